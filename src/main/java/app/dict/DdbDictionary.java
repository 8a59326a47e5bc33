/*
 * Describes the DDB source, queried through the DictionaryQuery base. The constructor sets its id
 * and stylesheet path, and the getters return a fixed title, source, short name and site.
 */
package app.dict;

public class DdbDictionary extends DictionaryQuery implements Repository {

	public DdbDictionary()
	{
		dictId = "ddb";
		xslPath = "sharedNot/lookup/ddb.xsl";
	}

	@Override
	public String getTitle()
	{
		return "DDB";
	}

	@Override
	public String getSource()
	{
		return "Digital Dictionary of Buddhism";
	}

    @Override
	public String getShortName()
	{
		return "DDB";
	}

	@Override
	public String getId()
	{
		return dictId;
	}

	@Override
	public String getUrl()
	{
		return "http://www.buddhism-dict.net/ddb/";
	}
}
