/*
 * Serves one packed dictionary stored under data/<dictId>/, where each subclass constructor sets
 * dictId. loadInfo, also run through refresh, reads the title, address, date and entry count from
 * infos.dat. open then loads the lookup tables, the meaning, extra and example tables and the word
 * bitmap, passing that date along. getEntry and getEntryHtml read 1-based records, and
 * getEntryHtml passes the meaning XML through transformText and the xslPath stylesheet.
 * startSearch, findNext and endSearch scan a separate index.dat line by line, sharing reader and
 * lineNo.
 */
package app.dict;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import app.main.LookupActivity;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import packed.text.NamedPackedStrings;

public class FileDictionary extends DictionaryLookup {

	/**
	 * Filled by loadInfo. Each keeps its previous value when its key is missing from infos.dat.
	 */
	private String dictName;
	private Date date;
	private String url;
    private int entryCount;

	/**
	 * Opened by open. getEntryHtml reads meaningTrad and extraData.
	 */
	NamedPackedStrings meaningSimp, meaningTrad, exampleData;
	NamedPackedStrings extraData;
	/**
	 * Set by subclass constructors. It names the asset folder for every table and file used here.
	 */
	protected String dictId;
	/**
	 * Subclasses may replace this path, and getEntryHtml loads it from the assets.
	 */
	protected String xslPath = "sharedNot/lookup/basicdict.xsl";
	/**
	 * Holds the parsed extras of the last record passed to getEntryHtml. A failed parse leaves the
	 * earlier value in place.
	 */
	Document extrasDoc;

	/**
	 * The low four bits of criteria select 1 exact, 2 contains, 3 begins with, 4 ends with; any
	 * other value matches everything. For 3 and 4, field must be at least as long as query or
	 * substring throws, so findNext checks lengths first.
	 */
	private boolean matches(String query, int criteria, String field)
	{
		// For example, criteria 0x13 selects begins with, so field "abc" matches query "ab".
		switch(criteria & 0x0f) {
			case 1:	// exact
				if(!field.equals(query))
					return false;
				break;
			case 2:	// contains
				if(field.indexOf(query) < 0)
					return false;
				break;
			case 3:	// begins with
				if(!field.substring(0, query.length()).equals(query))
					return false;
				break;
			case 4:	// ends with
				int i = field.length();
				if(!field.substring(i - query.length(), i).equals(query))
					return false;
				break;
		}
		return true;
	}

	public String getTitle()
	{
		return dictName;
	}

	/**
	 * Re-reads infos.dat into the title, address, date and entry count.
	 */
	public void refresh()
	{
		loadInfo();
	}

	public void open()
	{
		// date is null until loadInfo has read a date line.
		index = NamedPackedStrings.openSingle("data/" + dictId + "/index", false, date);
		// The wic, wid and wie tables, like the bitmap file, are chosen by MainActivity's
		// accessMode suffix.
		wicData = NamedPackedStrings.openSingle("data/" + dictId + "/wic_" + MainActivity.instance.accessMode, false, date);
		widData = NamedPackedStrings.openSingle("data/" + dictId + "/wid_" + MainActivity.instance.accessMode, false, date);
		wieData = NamedPackedStrings.openSingle("data/" + dictId + "/wie_" + MainActivity.instance.accessMode, false, date);

		meaningSimp = NamedPackedStrings.openSingle("data/" + dictId + "/meaning_s", false, date);
		meaningTrad = NamedPackedStrings.openSingle("data/" + dictId + "/meaning_t", false, date);
		extraData = NamedPackedStrings.openSingle("data/" + dictId + "/xt", false, date);
		exampleData = NamedPackedStrings.openSingle("data/" + dictId + "/xs", false, date);

		try {
			// The bitmap size comes from available() and is filled by a single read call. Any
			// failure is ignored and bitmap stays as it was, so getCodesChecked with memCheck true
			// depends on this load.
			InputStream bitin = MainActivity.instance.getAssets().open("data/"+ dictId + "/xcl_" + MainActivity.instance.accessMode + ".dat");
			bitmap = new byte[bitin.available()];
			bitin.read(bitmap);
			bitin.close();
		}
		catch(Exception e) {
		}
	}

	public String getExtras(int recordId)
	{
		// recordId is 1-based, so record 1 is packed string 0.
		return extraData.readString(recordId - 1);
	}

    /**
     * Returns the HTML for record recordId, or null when the stylesheet step fails.
     */
    public String getEntryHtml(int recordId, String word, String userName, String password)
    {
		try {
			// The extras are wrapped in an extras root so that several sibling elements parse as
			// one document. A parse failure is ignored.
			String extras = extraData.readString(recordId - 1);
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;

			docBuilder = docBuilderFactory.newDocumentBuilder();
			extrasDoc = docBuilder.parse(new InputSource(new StringReader("<extras>" + extras + "</extras>")));

		}
		catch(Exception e) {
		}

		// The meaningTrad record goes through transformText, which subclasses override to rewrite
		// the XML before styling.
		String xml = transformText(meaningTrad.readString(recordId - 1));

		try {
			AssetManager assetManager = MainActivity.instance.getAssets();

			StreamSource xslStream = new StreamSource(assetManager.open(xslPath));
			StreamSource xmlSource = new StreamSource(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			Transformer transformer = TransformerFactory.newInstance().newTransformer(xslStream);
			// newTransformer has already read the whole stylesheet, so its stream can be closed
			// before transform.
			xslStream.getInputStream().close();
			StringWriter resultWriter = new StringWriter();
			transformer.transform(xmlSource, new StreamResult(resultWriter));
			String result = resultWriter.toString();
			// Numeric character entities in the output are decoded by LookupActivity before
			// returning.
			return LookupActivity.decodeNumericEntities(result);
		}
		catch(Exception e) {
			return null;
		}
	}

	public String getUrl()
	{
		return url;
	}

	public Date getLastUpdated()
	{
		return date;
	}

	// fills the entry from the tab-separated index line
	public boolean getEntry(int recordId, Record entry)
	{
		// Field order is: skipped, traditional, simplified, skipped, reading, url, meaning. Each
		// field must end in a tab or substring throws.
		String line = index.readString(recordId - 1);
		// recordId is 1-based. A missing record leaves line null, so the first indexOf throws. The
		// entry is filled in place, and true is returned whenever no exception is thrown.
		int start = line.indexOf('\t') + 1;
		int end = line.indexOf('\t', start);
		entry.traditional = line.substring(start, end);
		start = end + 1;
		end = line.indexOf('\t', start);
		entry.simplified = line.substring(start, end);
		// Skips the field after simplified.
		start = line.indexOf('\t', end + 1) + 1;
		end = line.indexOf('\t', start);
		entry.reading = line.substring(start, end);
		start = end + 1;
		end = line.indexOf('\t', start);
		entry.url = line.substring(start, end);
		start = end + 1;
		end = line.indexOf('\t', start);
		entry.meaning = line.substring(start, end);
		line.indexOf('\t', line.indexOf('\t', end + 1) + 1);
		return true;
	}

	/**
	 * Search state shared by startSearch, findNext and endSearch, so each object runs one search
	 * at a time.
	 */
	BufferedReader reader = null;
    /**
     * Number of lines read so far, which equals the 1-based number of the line just read.
     */
    int lineNo;

	public void endSearch()
	{
		// reader is closed but not cleared. A later findNext gets an IOException from the closed
		// reader and returns 0.
		if(reader != null) {
			try {
				reader.close();
			}
			catch(IOException e) {
			}
		}
	}

    /**
     * Opens index.dat from the cache directory, not the assets, and restarts line counting. On
     * failure reader is null and findNext finds nothing.
     */
    public void startSearch()
    {
        lineNo = 0;
        reader = null;
        try {
			// The file lives under the app cache directory and is opened as a whole-file
			// descriptor of unknown length.
			File indexFile = new File(MainActivity.instance.getCacheDir(), "data/" + dictId + "/index.dat");
			AssetFileDescriptor fd = new AssetFileDescriptor(ParcelFileDescriptor.open(indexFile, ParcelFileDescriptor.MODE_READ_ONLY), 0L, AssetFileDescriptor.UNKNOWN_LENGTH);
			InputStream indexStream = fd.createInputStream();
			InputStream buffer = new BufferedInputStream(indexStream);
            reader  = new BufferedReader(new InputStreamReader(buffer, "UTF-8"));
        }
        catch(IOException e) {
        }
    }

    /**
     * Scans on from where the last call stopped and returns the 1-based line number of the next
     * match. Returns 0 at end of file, on a read error or when startSearch could not open the
     * index.
     */
    public int findNext(String query, String variant, int queryType)
    {
		if (reader == null)
			return 0;
		try {
        	for( ; ; )
        	{
            	String line = reader.readLine();
            	// lineNo advances before the end check, so the first line returns 1, matching the
            	// 1-based recordId of getEntry.
            	lineNo++;

            	if(line == null)
                	return 0;	// not found

            	line.indexOf("zhongguo");

            	// Only a high nibble of exactly 0x10 takes this branch; 0x50 falls through to the
            	// 0x40 test. This branch matches variant against the first field, or query against
            	// the second.
            	if ((queryType & 0xf0) == 0x10) {
                	int first = line.indexOf('\t');
                	String variantField = line.substring(0, first);
                	// Lengths are checked before matches because criteria 3 and 4 slice the field
                	// by the query length. A line without a tab makes substring throw an unchecked
                	// exception that the IOException catch does not handle.
                	if (variantField.length() >= variant.length() && matches(variant, queryType, variantField))
                    	return lineNo;

                	int second = line.indexOf('\t', first + 1);
                	String traditionalField = line.substring(first + 1, second);
                	if (traditionalField.length() >= query.length() && matches(query, queryType, traditionalField))
                    	return lineNo;

            	} else if ((queryType & 0x40) == 0x40) {
                	// Matches query against the fourth field.
                	int index0 = line.indexOf('\t');
                	int index1 = line.indexOf('\t', index0 + 1);
                	int index2 = line.indexOf('\t', index1 + 1);

                	String pinyinField = line.substring(index2 + 1, line.indexOf('\t', index2 + 1));
                	if (pinyinField.length() < query.length())
                    	continue;
                	else if (matches(query, queryType, pinyinField))
                    	return lineNo;

            	} else {
                	// Matches query against the text after "/A", up to the next tab or the end of
                	// the line.
                	int markPos = line.indexOf("/A");
                	if (markPos < 0)
                    	continue;
                	// queryType 0x21 has neither a 0x10 high nibble nor the 0x40 bit, so it lands
                	// here with criteria 1: a line containing "/Ahouse\t" matches the query
                	// "house".
                	int meaningEnd = line.indexOf("\t", markPos);
                	String meaningField = (meaningEnd >= 0) ? line.substring(markPos + 2, meaningEnd) : line.substring(markPos + 2);
                	if (meaningField.length() < query.length())
                    	continue;
                	else if (matches(query, queryType, meaningField))
                    	return lineNo;
            	}
        	}
		}
		catch(IOException e) {
			return 0;
		}
    }

	/**
	 * Reads key=value lines, skipping blank lines, '#' comments and lines without '='. Keys are
	 * compared case-insensitively, and both key and value are trimmed.
	 */
	protected void loadInfo()
	{
		BufferedReader in = null;
		InputStreamReader isReader;
		String line;

		try
		{
			isReader = new InputStreamReader(MainActivity.instance.getAssets().open("data/" + dictId + "/infos.dat"));
			in  = new BufferedReader(isReader);

			while ((line = in.readLine()) != null)
			{
				if (line.length() == 0 || line.charAt(0) == '#')
					continue;

				int index = line.indexOf('=');
				if (index < 0)
					continue;

				// index++ steps past the '=', so "Entries = 120" gives key "Entries" and data
				// "120".
				String key = line.substring(0, index++).trim();
				String data = line.substring(index).trim();
				int c;
				// Keys first map to a case number, and the second switch assigns the field.
				// Unknown keys get -1 and are ignored.
				switch(key.toLowerCase()) {
					case "entries":
						c = 1;
						break;
					case "url":
						c = 2;
						break;
					case "date":
						c = 3;
						break;
					case "dictionary":
						c = 0;
						break;
					default:
						c = -1;
						break;
				}
				switch(c) {
					case 0:
						dictName = data;
						break;
					case 3:
						try {
							// A date SimpleDateFormat cannot parse is ignored, and the old date is
							// kept.
							date = new SimpleDateFormat("yyyy-MM-dd").parse(data);
						}
						catch (ParseException e) {
						}
						break;
					case 2:
						url = data;
						break;
                    case 1:
                        // A non-numeric count throws NumberFormatException, which the IOException
                        // catch does not stop, though the finally block still closes the reader.
                        entryCount = Integer.parseInt(data);
                        break;
				}
			}
		}
		catch(IOException e) {
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Identity hook that getEntryHtml applies to the meaning XML. HanDeDictionary overrides it.
	 */
	protected String transformText(String xml)
	{
		return xml;
	}
}
