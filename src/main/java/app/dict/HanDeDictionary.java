/*
 * Serves the German file dictionary with id "handedict" and rewrites each entry's meaning XML
 * before the stylesheet runs. transformText parses the XML and turns the letters of each s
 * element's f attribute into category elements, taking their text from the categories table. It
 * then drops the attribute and serialises the document with MainActivity's shared transformer. The
 * table is filled on the first transform and reused afterwards.
 */
package app.dict;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class HanDeDictionary extends FileDictionary implements Repository {
	/**
	 * Maps flag letters to category labels and stays empty until transformText first runs. Upper-
	 * and lower-case letters are separate keys.
	 */
	android.util.ArrayMap<Character, String> categories = new android.util.ArrayMap<Character, String>();

	public HanDeDictionary()
	{
		dictId = "handedict";
	}

    private void initCategories()
    {
        categories.put('A', "adj.");
        categories.put('B', "buddhism");
        categories.put('C', "psych.");
        categories.put('D', "adv.");
        categories.put('E', "eig.");
        categories.put('F', "famil. name");
        categories.put('G', "geschichte");
        categories.put('H', "philosophie");
        categories.put('I', "interjektion");
        categories.put('J', "agrar");
        categories.put('K', "kunst");
        categories.put('L', "literatur");
        categories.put('M', "musik");
        categories.put('N', "astronomie");
        categories.put('O', "geologie");
        categories.put('P', "pronomen");
        categories.put('Q', "präposition");
        categories.put('R', "religion");
        categories.put('S', "subst.");
        categories.put('T', "textil");
        categories.put('V', "verb");
        categories.put('W', "sprachw.");
        categories.put('Z', "zähl.");

        categories.put('a', "architektur");
        categories.put('b', "bio");
        categories.put('c', "chemie");
        categories.put('d', "druckwesen");
        categories.put('e', "essen");
        categories.put('f', "vorname");
        categories.put('g', "geographie");
        categories.put('h', "physik");
        categories.put('i', "EDV");
        categories.put('j', "militär");
        categories.put('k', "konjunktion");
        categories.put('l', "politik");
        categories.put('m', "medizin");
        categories.put('n', "meteorologie");
        categories.put('o', "organisation");
        categories.put('p', "person");
        categories.put('s', "sport");
        categories.put('t', "technik");
        categories.put('v', "vulgär");
        categories.put('w', "werk");
        categories.put('y', "mathematik");
        categories.put('z', "num.");
    }

	@Override
	public String getSource()
	{
		return "Das freie Chinesisch-Deutsche Wörterbuch";
	}

    @Override
	public String getShortName()
	{
		return "HanDeDict";
	}

	@Override
	public String getId()
	{
		return dictId;
	}

	@Override
	protected String transformText(String xml)
	{
        // Fills the table once per object, the first time it is found empty.
        if(categories.size() == 0)
            initCategories();

		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;

			docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new StringReader(xml)));

			NodeList list = doc.getElementsByTagName("s");
			Element elem;
			String flags;
			char c;
			int i, j;
			boolean isFirstCat;

			for(i = 0, j = list.getLength(); i < j; i++)
			{
				elem = (Element)list.item(i);
				// DOM getAttribute returns an empty string for a missing attribute, so an s
				// element without f gains no categories.
				flags = elem.getAttribute("f");
				// Add a category element for each flag except 'u'
				if(flags != null) {
					isFirstCat = true;
					for(int k = 0; k < flags.length(); k++) {
						c = flags.charAt(k);
						// 'u' adds no category. For f="SV", the element gains category "subst."
						// marked first="1", followed by "verb".
						if(c != 'u')
						{
							Element cat = doc.createElement("category");
							cat.appendChild(doc.createTextNode(categories.get(c)));
							if(isFirstCat)
							{
								cat.setAttribute("first", "1");
								isFirstCat = false;
							}
							elem.appendChild(cat);
						}
					}
					// The attribute is removed after expansion, leaving only the category children
					// for the stylesheet.
					elem.removeAttribute("f");
				}
			}

			DOMSource domSource = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			// Serialises with the transformer held by MainActivity rather than creating one per
			// call.
			MainActivity.instance.xmlTransformer.transform(domSource, result);

			xml = writer.toString();
		}
		catch(Exception e) {
		}
		// On any parse or serialise failure, the input XML is returned unchanged.
		return xml;
	}
}
