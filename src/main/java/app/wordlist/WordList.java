/*
 * Wraps a list of entries and chooses which one is visible. refresh shows the full list unless at
 * least two dictionaries are loaded and AppSettings.isFirstFound() holds. In that case it shows a
 * grouped list that keeps only entries with occurrence 1, built on first need and then cached.
 * getEntry and getVisibleEntries read the visible list, which stays null until refresh runs.
 */
package app.wordlist;

import java.util.ArrayList;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

import app.main.AppSettings;

//*************************************************************************************************
// class WordList
//
//*************************************************************************************************
public class WordList
{
    private ArrayList<WordEntry> groupedEntries;
    private ArrayList<WordEntry> visibleEntries;
    private ArrayList<WordEntry> entries;
    public boolean grouped;

    public WordList(ArrayList<WordEntry> entries)
    {
        this.entries = entries;
    }

    public WordList(ArrayList<WordEntry> entries, boolean grouped)
    {
        this.entries = entries;
        this.grouped = grouped;
    }

    /**
     * Duplicates are found only against the previous entry, so matching forms must be adjacent in
     * the input. Example: A(seq 1), A(seq 2), B(seq 1) get occurrences 1, 2, 1 and yield [A(seq
     * 1), B]. Two consecutive A(seq 1) both keep occurrence 1 and both are added. The occurrence
     * field is written on the shared entry objects themselves.
     */
    private void buildGroups()
    {
        groupedEntries = new ArrayList<>();

        WordEntry lastEntryRef = null;

        for (WordEntry entry : this.entries)
        {
            if (lastEntryRef == null)
            {
                entry.occurrence = 1;

                groupedEntries.add(entry);
            }
            else
            {
                // Same simplified and traditional forms as the previous entry
                if (entry.simplified.equals(lastEntryRef.simplified) && entry.traditional.equals(lastEntryRef.traditional))
                {
                    int occurrence = lastEntryRef.occurrence;

                    // Found in another dictionary
                    if (entry.sequence != lastEntryRef.sequence)
                        occurrence++;

                    entry.occurrence = occurrence;
                }
                else entry.occurrence = 1;

                // Not dup of last entry
                if (entry.occurrence == 1)
                    groupedEntries.add(entry);
            }

            lastEntryRef = entry;
        }
    }

    public void refresh()
    {
        ArrayList<WordEntry> visibleList;

        // If only one dictionary loaded then no point
        // that the list is grouped
        if (MainActivity.instance.loadedDictionaries.size() < 2 || !AppSettings.isFirstFound())
            visibleList = this.entries;
        else
        {
            // Built only while groupedEntries is null, so later changes to entries are not
            // reflected in the cached groups.
            if (groupedEntries == null)
                buildGroups();

            visibleList = this.groupedEntries;
        }

        visibleEntries = visibleList;
    }


    /**
     * Needs refresh() to have run first; before that visibleEntries is null and this throws
     * NullPointerException.
     */
    public WordEntry getEntry(int i)
    {
        return visibleEntries.get(i);
    }

    public ArrayList<WordEntry> getVisibleEntries()
    {
        return visibleEntries;
    }
}
