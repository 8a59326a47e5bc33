package app.scores;

import java.util.ArrayList;
import java.util.Collections;

import app.dict.Record;
import app.dict.Repository;
import app.main.BackgroundAction;
import app.wordlist.WordEntry;

import prefs.AppPrefs;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds one WordRating per dictionary record matching a rated word, then sorts them and counts
 * them per score.
 */
public class WordLoadTask extends BackgroundAction
{
	ArrayList<WordEntry> words;
	Runnable onDone;
	WordCounts counts;
	
	public WordLoadTask(ArrayList<WordEntry> words, Runnable onDone, WordCounts counts)
	{
		this.words = words;
		this.onDone = onDone;
		this.counts = counts;
	}

	private void loadWords()
	{
		boolean byTitle = AppPrefs.isSimplified();

		Document srcDocument = ScoresStore.buildDocument();
		NodeList wordNodes = srcDocument.getElementsByTagName("w");
		for (int j = 0; j < wordNodes.getLength(); j++)
		{
			Element element = (Element) wordNodes.item(j);
			String word = element.getAttribute("w");
			// s must be an integer.
			int score = Integer.parseInt(element.getAttribute("s"));

			for (int i = 0; i < MainActivity.instance.loadedDictionaries.size(); i++)
			{
				Repository repository = MainActivity.instance.loadedDictionaries.get(i);

				int[] charCodes = repository.getCharCodes(word);
				if (charCodes == null) continue;

				for (int chCode : charCodes)
				{
					final WordRating record = new WordRating();
					repository.getEntry(chCode, record);
					// Keeps only records whose simplified form, or whose traditional form when
					// simplified is off, equals the word exactly. Other records sharing its char
					// codes are dropped.
					if ((byTitle && !record.simplified.equals(word)) || (!byTitle && !record.traditional.equals(word))) continue;

					// sequence is the 1-based index of the dictionary the record came from.
					record.sequence = i + 1;
					record.score = score;
					
					words.add(record);
				}
			}
		}
	}

	/**
	 * Only neighbouring entries with the same simplified or traditional form are skipped. A word
	 * found in several dictionaries counts once only if the sort keeps its entries together.
	 * Scores outside 1 to 3 are not counted.
	 */
	private void countWords()
	{
		final boolean byTitle = AppPrefs.isSimplified();

		Record prev = null;

		for (WordEntry wordEntry : words)
		{
			WordRating record = (WordRating) wordEntry;
			if (prev != null)
			{
				if (byTitle && record.simplified.equals(prev.simplified)) continue;
				if (!byTitle && record.traditional.equals(prev.traditional)) continue;
			}
	
			switch (record.score)
			{
			case 3:
				counts.redCount++;
				break;
				
			case 2:
				counts.yellowCount++;
				break;
				
			case 1:
				counts.greenCount++;
				break;
			}

			prev = record;
		}
	}

	@Override
	protected void doInBackground()
	{
		loadWords();

		// Sorting must come before countWords, which compares only neighbours.
		Collections.sort(words);
		
		countWords();
	}

	@Override
	protected void onComplete()
	{
		onDone.run();
	}

}
