/*
 * Describes the CC-CEDICT file dictionary with id "cedict". Its title is fixed here, while its
 * address comes from FileDictionary's loaded info.
 */
package app.dict;

public class CedictDictionary extends FileDictionary implements Repository {

	public CedictDictionary()
	{
		dictId = "cedict";
	}

	@Override
	public String getTitle()
	{
		return "CC-CEDICT";
	}

	@Override
	public String getSource()
	{
		return "MDBG Chinese-English dictionary";
	}

    @Override
	public String getShortName()
	{
		return "CEDICT";
	}

	@Override
	public String getId()
	{
		return dictId;
	}
}
