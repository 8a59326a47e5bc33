/*
 * Looks up entries for one dictionary, identified by dictId, and builds an HTML page for a chosen
 * entry. refresh reads key=value settings from infos.dat in assets, and open then opens the packed
 * index, extras and data files under data/<dictId>/, passing the date that loadInfos set.
 * getEntryHtml reads the entry's extras record into extrasDoc and fetches XML over HTTP from the
 * link it holds. It enriches that XML with transformXml, which also reads extrasDoc and so depends
 * on getEntryHtml having run first, then renders the result with the stylesheet at xslPath. A
 * separate sequential search runs startSearch, then repeated findNext calls, then endSearch over a
 * plain-text index.dat in the app cache directory.
 */
package app.dict;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import prefs.AppPrefs;
import android.util.ArrayMap;
import packed.text.NamedPackedStrings;
import app.main.AppSettings;

public class DictionaryQuery extends DictionaryLookup
{
	/**
	 * Used to build every asset and cache path as data/<dictId>/..., and as the prefix of the
	 * AppSettings expansion keys.
	 */
	protected String dictId;
	private String dictName;
	private Date date;
	String lastResponse;
	/**
	 * Asset path of the XSL stylesheet that getEntryHtml applies to the enriched XML.
	 */
	protected String xslPath;
	/**
	 * Prepended to the link text read from the extras record when it is not null.
	 */
	protected String urlPrefix;
	/**
	 * Extras record of the entry last requested by getEntryHtml, wrapped in an extras root;
	 * transformXml reads its similar-word list from here.
	 */
	Document extrasDoc;
	/**
	 * Packed extras records, read with a 0-based index, so recordId 1 is string 0.
	 */
	NamedPackedStrings entryFile;
	/**
	 * Each record holds tab-separated pairs of a source code and an id; opened only when dictId is
	 * "ddb".
	 */
	NamedPackedStrings meaningFile;	// ddb specific.
	private int entryCount;
	private String url;
    /**
     * Maps short source codes to full source titles for the external-source list in getEntryHtml.
     */
    ArrayMap<String, String> ddbAbbreviations;

	/**
	 * Fills ddbAbbreviations from the fixed table below, replacing any earlier map; open calls it
	 * only for the "ddb" dictionary.
	 */
	private void initAbbreviations()
	{
		ddbAbbreviations = new ArrayMap<>();

		String[][] abbrevs = {
				{ "agz", "A Glossary of Zen Terms (Inagaki)" },
				{ "bcs", "Buddhist Chinese-Sanskrit Dictionary (Hirakawa)" },
				{ "bdm", "Bukkyō daijiten (Mochizuki)" },
				{ "bdo", "Bukkyō daijiten (Oda)" },
				{ "bdn", "Bukkyōgo daijiten (Nakamura)" },
				{ "bju", "Bukkyo jiten (Ui)" },
				{ "bsj", "Bulgyo sajeon" },
				{ "bkd", "Bussho kaisetsu daijiten (Ono)" },
				{ "cbj", "Chūgoku bukkyōshi jiten" },
				{ "cbk", "Chūgoku bukkyōshi jiten (Kamata)" },
				{ "ddb", "DDB" },
				{ "dfb", "Ding Fubao" },
				{ "fgd", "Fo Guang Dictionary" },
				{ "fgs", "Fo Guang Shan Dictionary" },
				{ "hgb", "Han'guk bulgyo inmyeong sajeon (Yi)" },
				{ "ibk", "Index to the Bussho kaisetsu daijiten (Ono)" },
				{ "ibj", "Iwanami Bukkyō jiten" },
				{ "jeb", "Japanese-English Buddhist Dictionary (Daitō shuppansha)" },
				{ "jez", "Japanese-English Zen Buddhist Dictionary (Yokoi)" },
				{ "kbk", "Kankoku bussho kaidai jiten" },
				{ "kgm", "Kattō gosen (Mujaku Dōchū)" },
				{ "kog", "Koga" },
				{ "nbj", "Nihon bukkyō jinmei jiten (Saitō and Naruse)" },
				{ "rli", "Record of Linji: Rinzairoku (Yanagida)" },
				{ "rma", "Record of Mazu: Baso no goroku (Iriya)" },
				{ "sti", "Sanskrit-Tibetan Index for the Yogâcārabhūmi-śāstra (Yokoyama and Hirosawa)" },
				{ "tzk", "Teihon zenrin kushō (Shibayama)" },
				{ "zdu", "Zen Dust (Sasaki)" },
				{ "zdk", "Zengaku daijiten (Komazawa U.)" },
				{ "zzg", "Zengaku zokugokai (Genkyō Zenji)" },
				{ "zji", "Zengo jiten (Iriya and Koga)" },
				{ "zsm", "Zenrin shōkisen (Mujaku Dōchū)" }
		};

		for(int i = 0; i < abbrevs.length; i++)
		{
			ddbAbbreviations.put(abbrevs[i][0], abbrevs[i][1]);
		}
	}

	/**
	 * The low four bits of queryType pick the mode, so 0x42 means contains and 0x13 means begins
	 * with; values 5 to 15 match everything, like 0. For modes 3 and 4 the caller must make sure
	 * field is at least as long as queryText; findNext skips shorter fields before calling, which
	 * keeps these substrings in range.
	 */
	private boolean matchesField(String queryText, int queryType, String field)
	{
		int matchType = queryType & 0xf;

		switch(matchType)
		{
			case 0: // Unspecified.
				return true;

			case 1: // Equal.
				if(!field.equals(queryText))
					return false;
				break;

			case 2: // Contain.
				if(field.indexOf(queryText) < 0)
					return false;
				break;

			case 3: { // Begin with.
				String s = field.substring(0, queryText.length());
				if(!s.equals(queryText))
					return false;
				break; }
			case 4: { // Ends with.
				int len = field.length();
				// For example, field "abcde" and query "de" give len 5 and substring(3, 5), which
				// is "de", so it matches.
				String s = field.substring(len - queryText.length(), len);
				if(!s.equals(queryText))
					return false;
				break; }
		}

		return true;
	}

	/**
	 * Only rereads infos.dat; files that open has already opened stay open with the old date.
	 */
	public void refresh()
	{
		loadInfos();
	}

	public void open()
	{
		// Once index is set, later calls return at once, so repeated calls neither reopen files
		// nor pick up a date read by a later refresh.
		if(index != null)
			return;

		index = NamedPackedStrings.openSingle("data/" + dictId + "/index", false, date);
		wicData = NamedPackedStrings.openSingle("data/" + dictId + "/wic_acm", false, date);
		widData = NamedPackedStrings.openSingle("data/" + dictId + "/wid_acm", false, date);
		wieData = NamedPackedStrings.openSingle("data/" + dictId + "/wie_acm", false, date);
		entryFile = NamedPackedStrings.openSingle("data/" + dictId + "/xt", false, date);
		InputStream is = null;

		try
		{
			is = MainActivity.instance.getAssets().open("data/" + dictId + "/xcl_" + MainActivity.instance.accessMode + ".dat");
			// The buffer is sized from available() and filled by one read; any exception here is
			// swallowed and open goes on to the "ddb" step.
			bitmap = new byte[is.available()];
			is.read(bitmap);
			is.close();
		}
		catch(Exception e)
		{
		}

		if(dictId.equals("ddb"))
		{
			meaningFile = NamedPackedStrings.openSingle("data/" + dictId + "/meaning_t", false, date);
			initAbbreviations();
		}
	}

	// Return the raw extras record stored for a given entry.
	public String getExtras(int recordId)
	{
		return entryFile.readString(recordId - 1);
	}

	/**
	 * Returns one of several HTML results: a list of external sources for "ddb" entries without a
	 * link, a gray error block when the request fails, a notice when the guest quota is used up,
	 * or the header plus the stylesheet output. It returns null if the stylesheet step throws.
	 */
	public String getEntryHtml(int recordId, String word, String userName, String password)
	{
		HttpURLConnection connection = null;
		lastResponse = null;
		String urlQuery = null;
		String auth = null;

		if((userName != null) && !userName.isEmpty())
		{
			// Sends Basic credentials only when a user name is given; the password is joined after
			// a colon as is.
			auth = "Basic " + Base64.encodeToString((userName + ":" + password).getBytes(), Base64.NO_WRAP);
		}

		try
		{
			String str = entryFile.readString(recordId - 1);
			// Extras records are stored without a root element, so they are wrapped to parse as
			// one document; a parse failure is ignored and leaves extrasDoc as it was.
			str = "<extras>" + str + "</extras>";
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			extrasDoc = db.parse(new InputSource(new StringReader(str)));
		}
		catch(Exception e)
		{
		}

		InputStream is = null;

		try
		{
			NodeList ids = extrasDoc.getElementsByTagName("x");

			// DDB entries without a link: list the external sources from the meaning file instead.
			if(dictId.equals("ddb") && (ids.getLength() == 0))
			{
				// For example, "fgd\t123\tbdn\t45" becomes "Fo Guang Dictionary 123<br>Bukkyōgo
				// daijiten (Nakamura) 45"; a code not in the map is shown as is.
				String meaning = meaningFile.readString(recordId - 1);
				String[] abbrevs = meaning.split("\t");
				StringBuilder abbrevList = new StringBuilder();

				for(int j = 0; j < abbrevs.length; j++)
				{
					// Convert to long form.
					String abbrev = abbrevs[j];
					String name = ddbAbbreviations.get(abbrev);
					if((name != null) && !name.isEmpty())
						abbrev = name;

					// j is advanced here as well as in the loop header, so each pass consumes one
					// code and its id.
					String id = (++j < abbrevs.length) ? abbrevs[j] : null;

					if(abbrevList.length() > 0)
						abbrevList.append("<br>");

					abbrevList.append(abbrev + " " + id);
				}

				return "<div style='margin: 0 0 1.5em 1em;'>" +
						"<div style='margin:.5em 0 .5em 0;'>" +
						"<span style='font-size:smaller; font-style:italic;'>No DDB entry found for</span> " +
						word +
						"<span style='font-size:smaller; font-style:italic;'>. You may wish consult the following external source(s):</span></div>" +
						"<div style='margin-left:1em;'>" +
						abbrevList +
						"</div>" +
						"</div>";
			}

			// Only the first link element is used, and the suffix asks the server for XML.
			urlQuery = ids.item(0).getTextContent() + "+format=xml";

			if(urlPrefix != null)
				urlQuery = urlPrefix + urlQuery;

			// Switch query server to alternative site in Japan.
			if(AppPrefs.isJapanMirror())
			{
				// Replaces the host name in the URL with the mirror host name.
				urlQuery = urlQuery.replace("buddhism-dict.net", "buddhism-dict2.net");
			}

			URL requestUrl = new URL(urlQuery);
			connection = (HttpURLConnection) requestUrl.openConnection();
			// Both the connect and the read wait up to 30 seconds.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("GET");

			if(auth != null)
				connection.addRequestProperty("Authorization", auth);

			connection.connect();

			is = connection.getInputStream();
		}
		catch(MalformedURLException e)
		{
		}
		catch(IOException e)
		{
			String errorMsg;

			try
			{
				// A 401 response means the credentials were rejected; any other code is reported
				// as the server being unreachable.
				if(connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED)
				{
					errorMsg = "<div style='margin-bottom:.5em;'>Could not reach DDB/CJKVE server.</div>";
					errorMsg += "In case of problem, try changing server in Settings (Main server / Japan mirror)";
				}
				else
				{
					errorMsg = "<div style='margin-bottom:.5em;'>Authentication failed, please check login and password.</div>";
					errorMsg += "In case of problem, try changing server in Settings (Main server / Japan mirror)";
				}
			}
			catch(Exception ex)
			{
				// Reached when reading the response code also fails; it shows the exception
				// message and the platform SDK level.
				errorMsg = ex.getMessage() + "<br>SDK_INT=" + Build.VERSION.SDK_INT;
			}

			return "<div style='color:gray; font-style:italic;'>" + errorMsg + "</div>";
		}

		// Reads the whole body with the platform default charset and ends each line with a
		// newline.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line;

		try
		{
			while((line = reader.readLine()) != null)
			{
				sb.append(line);
				sb.append("\n");
			}
		}
		catch(IOException e)
		{
		}
		finally
		{
			try
			{
				is.close();
			}
			catch(IOException e)
			{
			}
		}

		String result = sb.toString();

		String resultSearch = result.toLowerCase();
		// The check ignores case and needs all three words in a body longer than 20 characters, so
		// a short body or a normal entry that mentions only "quota" is not taken as the notice.
		if((resultSearch.length() > 20) && (resultSearch.indexOf("quota") >= 0) && (resultSearch.indexOf("exceeded") >= 0) && (resultSearch.indexOf("guest") >= 0))
		{
			return
				"<div style='font-style:italic; color:gray;'>" +
				"Sorry, you have used up your guest query quota for today of 20.<br/>" +
				"You will be able to submit more guest queries in 24 hours time." +
				"</div>";
		}

		ResultHeader header = new ResultHeader();

		// header is filled as a side effect; if enrichment fails, the unchanged response text
		// comes back and is still styled.
		String html = transformXml(result, header);

		try
		{
			AssetManager assetManager = MainActivity.instance.getAssets();
			StreamSource xsl = new StreamSource(assetManager.open(xslPath));
			StreamSource xml = new StreamSource(new ByteArrayInputStream(html.getBytes("UTF-8")));
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer(xsl);
			// Closing the stylesheet stream is done after newTransformer has already read it.
			xsl.getInputStream().close();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(xml, new StreamResult(writer));
			html = writer.toString();

			// With no headword and no translation, the header is an empty div followed by the
			// body.
			String headerHtml = "<div class='dict header'>";

			if((header.chinese != null) && !header.chinese.isEmpty())
				headerHtml = "<div class='dict header'><span class='chinese' style='margin-right:1em;'>" + header.chinese + "</span>";

			if((header.meaning != null) && !header.meaning.isEmpty())
				headerHtml += "<span class='meaning'>" + header.meaning + "</span>";

			headerHtml += "</div>";

			headerHtml += html;
			return headerHtml;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public Date getLastUpdated()
	{
		return date;
	}

	/**
	 * Index lines are tab-separated: field 1 is traditional, 2 simplified, 4 pinyin, 5 meaning and
	 * 6 url, while 0, 3, 7 and 8 are skipped. The pinyin is kept only when the reading preference
	 * is "py". It always returns true, and a line with too few tabs makes substring throw.
	 */
	public boolean getEntry(int recordId, Record entry)
	{
		String indentryStr = index.readString(recordId - 1);

		String lang = AppPrefs.getReading();
		int pos_end = indentryStr.indexOf('\t');
		int pos_start = pos_end + 1;
		pos_end = indentryStr.indexOf('\t', pos_start);
		entry.traditional = indentryStr.substring(pos_start, pos_end);
		pos_start = pos_end + 1;
		pos_end = indentryStr.indexOf('\t', pos_start);
		entry.simplified = indentryStr.substring(pos_start, pos_end);
		// Skips field 3 and lands on the start of field 4.
		pos_start = indentryStr.indexOf('\t', pos_end + 1) + 1;
		pos_end = indentryStr.indexOf('\t', pos_start);

		if(lang.equals("py"))
			entry.reading = indentryStr.substring(pos_start, pos_end);
		else
			entry.reading = "";

		pos_start = pos_end + 1;
		pos_end = indentryStr.indexOf('\t', pos_start);
		entry.meaning = indentryStr.substring(pos_start, pos_end);
		pos_start = pos_end + 1;
		pos_end = indentryStr.indexOf('\t', pos_start);
		entry.url = indentryStr.substring(pos_start, pos_end);

		pos_end = indentryStr.indexOf('\t', pos_end + 1);
		// These two searches step past fields 7 and 8; the reading fields that follow are
		// separated by "\t/".
		pos_end = indentryStr.indexOf('\t', pos_end + 1);

		do
		{
			pos_start = pos_end + 1;
			pos_end = indentryStr.indexOf("\t/", pos_start);
			String readingField;

			if(pos_end >= 0)
				readingField = indentryStr.substring(pos_start, pos_end);
			else
				readingField = indentryStr.substring(pos_start);

			// Each reading field starts with "/", then 'R', then a two-letter language code, then
			// the reading. For example, with preference "ja" the field "/Rjaxyz" gives "xyz"; a
			// later match overrides an earlier one and the pinyin.
			if((readingField.charAt(1) == 'R') && readingField.substring(2, 4).equals(lang))
				entry.reading = readingField.substring(4);
		}
		while(pos_end >= 0);

		return true;
	}

	public void endSearch()
	{
		if(reader != null)
		{
			try
			{
				reader.close();
			}
			catch(IOException ex)
			{
			}
		}
	}

	/**
	 * Sequential-search reader shared by startSearch, findNext and endSearch; lineNumber is the
	 * 1-based number of the last line read.
	 */
	BufferedReader reader = null;
	int lineNumber;

	/**
	 * Opens index.dat from the cache directory as UTF-8 and restarts counting; on failure reader
	 * stays null, so findNext returns 0 at once.
	 */
	public void startSearch()
	{
		lineNumber = 0;
		reader = null;

		try
		{
			File file = new File(MainActivity.instance.getCacheDir(), "data/" + dictId + "/index.dat");
			ParcelFileDescriptor parcel = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			AssetFileDescriptor descriptor = new AssetFileDescriptor(parcel, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
			FileInputStream fis = descriptor.createInputStream();
			BufferedInputStream bis = new BufferedInputStream(fis);
			reader = new BufferedReader(new InputStreamReader(bis, "UTF-8"));
		}
		catch(IOException ex)
		{
		}
	}

	/**
	 * Returns the 1-based line number of the next matching line, or 0 at end of file, on a read
	 * error or when no search is open. The reader keeps its place, so the next call resumes after
	 * the last match. Bit 0x10 matches variant against field 0, bit 0x40 matches query against
	 * field 3, and otherwise query is matched against the text after "/A".
	 */
	public int findNext(String query, String variant, int queryType)
	{
		if(reader == null)
			return 0;

		try
		{
			while(true)
			{
				String indentryStr = reader.readLine();
				lineNumber++;

				if(indentryStr == null)
					break;

				if((queryType & 0x10) == 0x10)
				{
					String field_string = indentryStr.substring(0, indentryStr.indexOf('\t'));

					// Shorter fields cannot match and would push matchesField's prefix or suffix
					// substring out of range.
					if(field_string.length() < variant.length())
						continue;

					if(matchesField(variant, queryType, field_string))
						return lineNumber;
				}
				else
				{
					String field_string;

					if((queryType & 0x40) == 0x40)
					{
						int pos_end = indentryStr.indexOf('\t');
						int pos_start = pos_end + 1;
						pos_end = indentryStr.indexOf('\t', pos_start);
						pos_start = pos_end + 1;
						pos_end = indentryStr.indexOf('\t', pos_start);
						pos_start = pos_end + 1;
						pos_end = indentryStr.indexOf('\t', pos_start);
						// The three steps above move past fields 0, 1 and 2, so this is field 3.
						field_string = indentryStr.substring(pos_start, pos_end);

						if(field_string.length() < query.length())
							continue;

						if(matchesField(query, queryType, field_string))
							return lineNumber;
					}
					else
					{
						// Lines without an "/A" marker are skipped; the field runs to the next tab
						// or to the end of the line.
						int pos_mark = indentryStr.indexOf("/A");
						if(pos_mark < 0)
							continue;
						int pos_end = indentryStr.indexOf("\t", pos_mark);
						int pos_start = pos_mark + 2;

						if(pos_end >= 0)
							field_string = indentryStr.substring(pos_start, pos_end);
						else
							field_string = indentryStr.substring(pos_start);

						if(field_string.length() < query.length())
							continue;

						if(matchesField(query, queryType, field_string))
							return lineNumber;
					}
				}
			}
		}
		catch(IOException ex)
		{
		}

		return 0;
	}

	/**
	 * Reads infos.dat as key=value lines; blank lines, lines starting with '#' and lines without
	 * '=' are skipped. Keys ignore case and both sides are trimmed, so " Entries = 1200" sets
	 * entryCount to 1200, and unknown keys are ignored.
	 */
	protected void loadInfos()
	{
		BufferedReader reader = null;

		try
		{
			InputStream is = MainActivity.instance.getAssets().open("data/" + dictId + "/infos.dat");
			reader = new BufferedReader(new InputStreamReader(is));

			while(true)
			{
				String line = reader.readLine();

				if(line == null)
					break;

				if(line.length() == 0)
					continue;

				if(line.charAt(0) == '#')
					continue;

				int posEqual = line.indexOf('=');

				if(posEqual < 0)
					continue;

				String key = line.substring(0, posEqual).trim();
				String value = line.substring(posEqual + 1).trim();

				switch(key.toLowerCase())
				{
					case "date":
						try
						{
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
							// An unparsable date leaves the previous date in place.
							date = dateFormat.parse(value);
						}
						catch(ParseException ex)
						{
						}

						break;

					case "dictionary":
						dictName = value;
						break;

					case "entries":
						entryCount = Integer.parseInt(value);
						break;

					case "url":
						url = value;
						break;
				}
			}
		}
		catch(IOException ex)
		{
		}
		finally
		{
			if(reader != null)
			{
				try
				{
					reader.close();
				}
				catch(IOException ex)
				{
				}
			}
		}
	}

	/**
	 * Parses the server XML and adds to it for the stylesheet: a list of distinct pronunciation
	 * systems, expansion flags taken from AppSettings, and similar words. It also fills
	 * resultHeader and serializes the document back to text. Any exception, such as a response
	 * with no pron_list, returns source unchanged.
	 */
	String transformXml(String source, ResultHeader resultHeader)
	{
		String result = source;

		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(source)));
			Node entryNode = doc.getElementsByTagName("entry").item(0);
			Element entryElement = (Element) entryNode;
			HashSet<String> sysList = new HashSet<>();
			NodeList listPron = doc.getElementsByTagName("pron_list");
			Element pronElement = (Element) listPron.item(0);
			Element showLangListElement = doc.createElement("list_show_lang");
			pronElement.appendChild(showLangListElement);
			NodeList listPronPara = pronElement.getElementsByTagName("pron");

			for(int i = 0; i < listPronPara.getLength(); i++)
			{
				Element pronNode = (Element) listPronPara.item(i);
				String system = pronNode.getAttribute("system");

				if(system != null)
				{
					// Reconcile non-standard language code.
					switch(system)
					{
						case "mc":
							system = "rr";
							pronNode.setAttribute("system", system);
							break;

						case "qn":
							system = "vi";
							pronNode.setAttribute("system", system);
							break;
					}

					if(!sysList.contains(system))
					{
						sysList.add(system);
						Element showLangNode = doc.createElement("show_lang");
						showLangNode.setAttribute("system", system);
						showLangListElement.appendChild(showLangNode);
					}
				}
			}

			// display sense area ?
			NodeList senseAreaList = entryElement.getElementsByTagName("sense_area");

			if(senseAreaList.getLength() > 0)
			{
				Element senseAreaElement = (Element) senseAreaList.item(0);

				if(AppSettings.isExpanded(dictId + "_senses"))
					senseAreaElement.setAttribute("expanded", "1");
			}

			// Display reference (dict. ids).
			NodeList nodeList = entryElement.getElementsByTagName("dictref");

			if(nodeList.getLength() > 0)
			{
				Element dictrefElement = (Element) nodeList.item(0);

				if(AppSettings.isExpanded(dictId + "_references"))
					dictrefElement.setAttribute("expanded", "1");
			}

			nodeList = extrasDoc.getElementsByTagName("s");

			// Display similar words.
			if(nodeList.getLength() > 0)
			{
				Node snode = nodeList.item(0);
				String sidList = snode.getTextContent();
				// The first similar-word element holds space-separated record ids; each is looked
				// up with getEntry, so a non-numeric id throws and cancels the whole enrichment.
				String[] sids = sidList.split(" ");
				// The element name depends on the dictionary, for example ddb_similar_list.
				Element listNode = doc.createElement(dictId + "_similar_list");

				for(int i = 0; i < sids.length; i++)
				{
					int sid = Integer.parseInt(sids[i]);

					Record record = new Record();
					getEntry(sid, record);

					Element child = doc.createElement("similar");

					if(record.simplified != null)
						child.setAttribute("zh", record.simplified);

					if(record.reading != null)
						child.setAttribute("pinyin", record.reading);

					if(record.meaning != null)
						child.setAttribute("meaning", record.meaning);

					listNode.appendChild(child);
				}

				// The title uses dictName from infos.dat, and num is the count of ids.
				listNode.setAttribute("title", "Similar words in " + dictName);
				listNode.setAttribute("num", String.valueOf(sids.length));

				if(AppSettings.isExpanded(dictId + "_similar"))
					listNode.setAttribute("expanded", "1");

				entryElement.appendChild(listNode);
			}

			// Fill-in header Chinese word.
			nodeList = entryElement.getElementsByTagName("hdwd");

			if(nodeList.getLength() > 0)
			{
				Node snode = nodeList.item(0);
				resultHeader.chinese = snode.getTextContent();
			}

			if((dictId == "cjkve") && AppSettings.isExpanded(dictId + "_further"))
				entryElement.setAttribute("further_expanded", "1");

			// Fill-in header meaning.
			if(senseAreaList.getLength() > 0)
			{
				Element senseAreaElement = (Element) senseAreaList.item(0);
				nodeList = senseAreaElement.getElementsByTagName("trans");

				if(nodeList.getLength() > 0)
				{
					Node snode = nodeList.item(0);
					// The header meaning is the first translation inside the first sense area.
					resultHeader.meaning = snode.getTextContent();
				}
			}

			// A default transformer writes the changed DOM back to text, which getEntryHtml then
			// runs through the XSL stylesheet.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));

			StringBuffer cont = writer.getBuffer();
			result = cont.toString();
		}
		catch(Exception e)
		{
		}

		return result;
	}

	/**
	 * Filled by transformXml with the headword text and first translation; a field stays null when
	 * its element is missing, and getEntryHtml then leaves that span out.
	 */
	private class ResultHeader
	{
		public String chinese;
		public String meaning;
	}
}
