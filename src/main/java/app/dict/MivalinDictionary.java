package app.dict;

public class MivalinDictionary extends FileDictionary implements Repository {

	public MivalinDictionary()
	{
		dictId = "mivalin";
		// getEntryHtml uses this stylesheet instead of the basic one.
		xslPath = "sharedNot/lookup/mivalin.xsl";
	}

	@Override
	public String getTitle()
	{
		// The title marks this data set as a demo.
		return "Mivalin (demo)";
	}

	@Override
	public String getSource()
	{
		return "Dictionnaire classique de la langue chinoise";
	}

    @Override
	public String getShortName()
	{
		return "Mivalin";
	}

	@Override
	public String getId()
	{
		return dictId;
	}

	@Override
	public String getUrl()
	{
		// Returns the book title rather than an address.
		return "DICTIONNAIRE CLASSIQUE DE LA LANGUE CHINOISE du père Séraphin Mivalin S.J.";
	}
}
