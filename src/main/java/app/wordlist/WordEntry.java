package app.wordlist;

import app.dict.Record;

//*************************************************************************************************
// public class WordEntry
//
//*************************************************************************************************
public class WordEntry extends Record implements Comparable<WordEntry>
{
    public int sequence;
    public int occurrence;

    public WordEntry()
    {

    }

    /**
     * Shorter titles sort first, equal lengths by String.compareTo, identical titles by sequence;
     * for example "b" precedes "ab".
     */
    @Override
    public int compareTo(WordEntry word)
    {
        int res;

        if (this.title.length() > word.title.length())
            return 1;

        if (this.title.length() < word.title.length())
            return -1;

        // Returns 0 only when title and sequence both match.
        res = this.title.compareTo(word.title);

        // Same title: order by sequence
        if (res == 0)
        {
            if (sequence > word.sequence)
                return 1;

            if (sequence < word.sequence)
                return -1;
        }

        return res;
    }
}
