/*
 * Runs a dictionary search off the main thread and hands the sorted hits back through a callback.
 * doInBackground scans each loaded dictionary in order while holding a lock on the class. It adds
 * one WordEntry per record id from findNext, stopping when the id is zero or less, and tags each
 * entry with its dictionary's position, starting at 1. onComplete then sorts the shared list and
 * runs the callback.
 */
package net.prinoria.prinoria.shared.search;

import java.util.ArrayList;
import java.util.Collections;

import app.dict.Repository;
import app.main.BackgroundAction;
import app.wordlist.WordEntry;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class SearchTask extends BackgroundAction
{
    String query;
	int mode;
	Runnable onComplete;
	ArrayList<WordEntry> results;

	public SearchTask(ArrayList<WordEntry> results, String query, int mode, Runnable onComplete)
	{
		this.query = query;
		this.mode = mode;
		this.onComplete = onComplete;
		this.results = results;
	}

	@Override
	protected void doInBackground()
	{
	    // One search at a time: a later search would replace the reader that each dictionary
	    // keeps for this scan.
	    synchronized (SearchTask.class) {
	    int sequence = 0;
		for (Repository dictionary : MainActivity.instance.loadedDictionaries)
		{
		    sequence++;
            dictionary.startSearch();
            String variant = null;
            // Only Chinese-mode queries get a variant form. It stays null in other modes, and also
            // when the conversion fails.
            if ((mode & 0xF0) == 0x10)
            {
                variant = VariantConverter.toVariant(query);
            }
            while (true)
            {
                int recordId = dictionary.findNext(query, variant, mode);
                if (recordId <= 0) break;

                WordEntry entry = new WordEntry();
                dictionary.getEntry(recordId, entry);
                // Tags each entry with its dictionary's order; the first dictionary is 1.
                entry.sequence = sequence;
                results.add(entry);
            }

            dictionary.endSearch();
        }
	    }
	}

	@Override
    protected void onComplete()
	{
		// Sorts in place, so the caller's list, the same object, is ordered before the callback
		// reads it.
		Collections.sort(results);
		onComplete.run();
	}
}
