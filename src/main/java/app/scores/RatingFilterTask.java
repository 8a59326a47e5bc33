/*
 * Background task that keeps only the entries with a given score from a source list, then runs a
 * completion callback. The caller supplies and owns the result list, which is filled in place.
 */
package app.scores;

import java.util.ArrayList;

import app.main.BackgroundAction;
import app.wordlist.WordEntry;

public class RatingFilterTask extends BackgroundAction
{
	ArrayList<WordEntry> ratings;
	ArrayList<WordEntry> source;
	int score;
	Runnable onDone;
	WordCounts counts;
	
	public RatingFilterTask(ArrayList<WordEntry> ratings, ArrayList<WordEntry> source, int score,
			Runnable onDone, WordCounts counts)
	{
		this.ratings = ratings;
		this.source = source;
		this.score = score;
		this.onDone = onDone;
		this.counts = counts;
	}

	@Override
	protected void doInBackground()
	{
		for (WordEntry wordEntry : source)
		{
			// Every source entry must be a WordRating, or the cast throws.
			WordRating  rating = (WordRating)wordEntry;

			if (rating.score != score) continue;
				
			// Source order is kept in the result.
			ratings.add(rating);
		}
	}

	@Override
	protected void onComplete()
	{
		onDone.run();
	}

}
