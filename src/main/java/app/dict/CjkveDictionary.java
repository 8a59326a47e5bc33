/*
 * Describes the CJKV-E source for lookups through the DictionaryQuery base. The constructor sets
 * its id, stylesheet path and address prefix, and the getters return a fixed title, source, short
 * name and site.
 */
package app.dict;

public class CjkveDictionary extends DictionaryQuery implements Repository {

	public CjkveDictionary()
	{
		dictId = "cjkve";
		xslPath = "sharedNot/lookup/cjkve.xsl";
		urlPrefix = "http://www.buddhism-dict.net";
	}

	@Override
	public String getTitle()
	{
		return "CJKV-E";
	}

	@Override
	public String getSource()
	{
		return "CJKV-English Dictionary of Confucian, Daoist, and Intellectual Historical Terms 漢日韓越-英辞典";
	}

    @Override
	public String getShortName()
	{
		return "CJKV-E";
	}

	@Override
	public String getId()
	{
		return dictId;
	}

	@Override
	public String getUrl()
	{
		return "http://www.buddhism-dict.net/dealt";
	}
}
