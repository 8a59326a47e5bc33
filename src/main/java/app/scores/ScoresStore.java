/*
 * Persists the activity's word-rating map as XML. buildDocument turns the map into a DOM. save
 * writes that DOM to scores/words.xml and to a copy for the current month. load rebuilds the map
 * from words.xml. The element and attribute names, w, s, n and t, must match between buildDocument
 * and load. WordLoadTask also reads buildDocument's output. Every method swallows its exceptions.
 */
package app.scores;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import prefs.AppPrefs;

import notifications.Notifier;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ScoresStore
{
	/**
	 * Serialises wordRatings into a words root with one w element per word: w is the word, s the
	 * score, t the last date. On any exception it returns what was built so far, which may be
	 * null.
	 */
	static public Document buildDocument()
	{
		Document document = null;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Parsing a literal gives a document whose root element is words.
			document = builder.parse(new InputSource(new StringReader("<words/>")));
		
			for (Map.Entry<String, WordRating> entry : MainActivity.instance.wordRatings.entrySet())
			{
				String key = entry.getKey();
				WordRating value = entry.getValue();
			
				Element nodeElement = document.createElement("w");
				nodeElement.setAttribute("w", key);
				nodeElement.setAttribute("s", String.valueOf(value.score));
				// n holds how many times the word was rated.
				nodeElement.setAttribute("n", String.valueOf(value.count));
				nodeElement.setAttribute("t", IsoDates.formatDate(value.lastDate));
	 
				document.getDocumentElement().appendChild(nodeElement);
			}
		}
		catch (Exception ex)
		{
		}
		return document;
	}

	static public void save()
	{
		try
		{
			Document document = buildDocument();
			// The saved time is recorded before any file is written, so it is set even if a write
			// then fails.
			AppPrefs.setScoresSaved(new Date());
	
			final File filesDir = MainActivity.instance.getFilesDir();
			File directory = new File(filesDir, "scores");
			// mkdir does nothing when the directory already exists.
			directory.mkdir();
		
			// The same DOMSource is transformed twice, once into each file.
			DOMSource domSource = new DOMSource(document);
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			{
				FileWriter writer = new FileWriter(new File(filesDir, "scores/words.xml"));
				StreamResult streamResult = new StreamResult(writer);
				transformer.transform(domSource, streamResult);
			
				writer.flush();
				writer.close();
			}
		
			File monthlyDir = new File(directory, "monthly");
			monthlyDir.mkdir();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
		
			{
				// The name carries only the year and month, so each save within a month overwrites
				// that month's file, leaving one snapshot per month.
				FileWriter writer = new FileWriter(new File(monthlyDir, "words_" + dateFormat.format(new Date()) + ".xml"));
				StreamResult streamResult = new StreamResult(writer);
				transformer.transform(domSource, streamResult);
			
				writer.flush();
				writer.close();
			}
			
			// Notifies only after both files were written without an exception.
			Notifier.notifyChanged();
		}
		catch (Exception ex)
		{
		}
	}

	static public void load()
	{
		try
		{
			// The map is replaced first. If the file is missing or unreadable, it stays empty, or
			// holds the entries read before the failure.
			MainActivity.instance.wordRatings = new LinkedHashMap<String, WordRating>();

			File filesDir = MainActivity.instance.getFilesDir();
			File scoresFile = new File(filesDir, "scores/words.xml");
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			Document document = documentBuilder.parse(scoresFile);
			
			// Elements come in document order and the LinkedHashMap keeps that order. A repeated
			// word overwrites its earlier entry.
			NodeList wordNodes = document.getElementsByTagName("w");
			for (int j = 0; j < wordNodes.getLength(); j++)
			{
				Element element = (Element) wordNodes.item(j);
				String key = element.getAttribute("w");
				WordRating value = new WordRating();
				// A missing or non-numeric s or n throws, which stops the rest of the loading.
				value.score = Integer.valueOf(element.getAttribute("s"));
				value.count = Integer.valueOf(element.getAttribute("n"));
				// An unparseable t still keeps the entry, with a null lastDate.
				value.lastDate = IsoDates.parseDate(element.getAttribute("t"));
				MainActivity.instance.wordRatings.put(key, value);
			}
		}
		catch (Exception ex)
		{
		}
	}
}
