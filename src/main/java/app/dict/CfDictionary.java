/*
 * Describes the French file dictionary with id "cfdict". Source, short name and site are fixed
 * here, while the title comes from FileDictionary's loaded info file.
 */
package app.dict;

public class CfDictionary extends FileDictionary implements Repository {

	public CfDictionary()
	{
		dictId = "cfdict";
	}

	@Override
	public String getSource()
	{
		return "Le dictionnaire chinois-français gratuit, libre et téléchargeable";
	}

    @Override
	public String getShortName()
	{
		return "CFDict";
	}

	@Override
	public String getId()
	{
		return dictId;
	}

	@Override
	public String getUrl()
	{
		return "http://www.chine-informations.com";
	}
}
