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
     * Shorter simplified forms sort first, equal lengths by String.compareTo, identical ones by
     * sequence; for example "b" precedes "ab".
     */
    @Override
    public int compareTo(WordEntry word)
    {
        int res;

        if (this.simplified.length() > word.simplified.length())
            return 1;

        if (this.simplified.length() < word.simplified.length())
            return -1;

        // Returns 0 only when simplified and sequence both match.
        res = this.simplified.compareTo(word.simplified);

        // Same simplified form: order by sequence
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
