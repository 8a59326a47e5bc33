package net.prinoria.prinoria.shared.search;

import android.util.SparseArray;

/**
 * Folds accented and typographic characters to plain ASCII for meaning searches. CJK and other
 * listed blocks pass through unchanged.
 */
public class AccentFolder
{
    /**
     * SparseArray.append() falls back to put() when a key is not above the last one. Out-of-order
     * or repeated keys are therefore allowed, and a repeated key keeps its last value.
     */
    SparseArray<String> charMap = new SparseArray<String>();

    public AccentFolder()
    {
        fillMap();
    }

    void fillMap()
    {
    	charMap.append(0x2014, "-");  // em dash
    	charMap.append(0x2013, "-");  // en dash
    	charMap.append(0x2019, "'");   // right single quotation mark

    	charMap.append(0x00C2, "A");
    	charMap.append(0x0100, "A");
    	charMap.append(0x00C3, "A");
    	charMap.append(0x00C0, "A");
    	charMap.append(0x00C4, "A");
    	charMap.append(0x00C1, "A");
    	charMap.append(0x00C5, "A");
    	charMap.append(0x01CD, "A");  // A with caron

    	charMap.append(0x1EA5, "a");
    	charMap.append(0x00E4, "a");
    	charMap.append(0x00E0, "a");
    	charMap.append(0x00E1, "a");
    	charMap.append(0x00E2, "a");
    	charMap.append(0x0101, "a");
    	charMap.append(0x0103, "a");  // a with breve
    	charMap.append(0x01CE, "a");  // a with caron
    	charMap.append(0x00E5, "a");
    	charMap.append(0x00E6, "ae");

    	charMap.append(0x00C7, "C");
    	charMap.append(0x00E7, "c");  // c with cedilla

    	charMap.append(0x1E0D, "d");  // d with dot under

    	charMap.append(0x00C9, "E");
    	charMap.append(0x00C8, "E");
    	charMap.append(0x00CA, "E");
    	charMap.append(0x011A, "E");
    	charMap.append(0x0112, "E");

    	charMap.append(0x00E9, "e");
    	charMap.append(0x00E8, "e");
    	charMap.append(0x00EA, "e");
    	charMap.append(0x0113, "e");
    	charMap.append(0x00EB, "e");
    	charMap.append(0x011B, "e");

    	charMap.append(0x1E25, "h");  // h with dot under

    	charMap.append(0x012A, "I");
    	charMap.append(0x00CE, "I");

        charMap.append(0x012B, "i");
        charMap.append(0x00ED, "i");
    	charMap.append(0x00EC, "i");
    	charMap.append(0x00EE, "i");
    	charMap.append(0x01D0, "i");  // i with caron
    	charMap.append(0x00EF, "i");

    	charMap.append(0x1E37, "l");  // l with dot under

    	charMap.append(0x1E42, "M");  // M with dot below
    	charMap.append(0x1E3E, "M");  // M with acute

    	charMap.append(0x1E43, "m");
    	charMap.append(0x1E41, "m");  // m with dot above

    	charMap.append(0x1E47, "n");
    	charMap.append(0x00F1, "n");  // n with tilde
    	charMap.append(0x1E45, "n");  // n with dot above
    	charMap.append(0x014B, "n");
    	charMap.append(0x01F9, "n");  // n with grave

    	charMap.append(0x014C, "O");
    	charMap.append(0x00D4, "O");
    	charMap.append(0x00D6, "O");
    	charMap.append(0x00D3, "O");
    	charMap.append(0x00D2, "O");
    	charMap.append(0x01D1, "O");
    	charMap.append(0x00D5, "O");

    	charMap.append(0x00F4, "o");
    	charMap.append(0x014D, "o");  // o with macron
    	charMap.append(0x00F3, "o");
    	charMap.append(0x00F2, "o");
    	charMap.append(0x01D2, "o");
    	charMap.append(0x00F6, "o");
    	charMap.append(0x00F8, "o");

    	charMap.append(0x0152, "OE");
    	charMap.append(0x0153, "oe");

    	charMap.append(0x1E5A, "R");  // R with dot below
    	charMap.append(0x1E5B, "r");  // r with dot below

    	charMap.append(0x1E62, "S");  // S with dot under
    	charMap.append(0x015A, "S");
    	charMap.append(0x1E63, "s");  // s with dot below
    	charMap.append(0x015B, "s");
    	charMap.append(0x1E6D, "t");  // t with dot under

    	charMap.append(0x016C, "U");  // U with breve
    	charMap.append(0x00D9, "U");
    	charMap.append(0x00DC, "U");

    	charMap.append(0x00F9, "u");
    	charMap.append(0x00FA, "u");
    	charMap.append(0x016B, "u");  // u with macron
    	charMap.append(0x00FC, "u");
    	charMap.append(0x01DC, "u");  // u with diaeresis and grave
    	charMap.append(0x01DA, "u");  // u with diaeresis and caron
    	charMap.append(0x00FB, "u");
    	charMap.append(0x01D4, "u");  // u with caron
    	charMap.append(0x01D8, "u");  // u with diaeresis and acute

    	charMap.append(0x00F7, ":");
    	charMap.append(0x02BB, "'");
    	charMap.append(0x2010, "-");
    	charMap.append(0x2018, "'");
    	charMap.append(0x201C, "\"");
    	charMap.append(0x201D, "\"");
    	charMap.append(0x2022, ".");
    	charMap.append(0x2026, "...");  // ellipsis
    }

    /**
     * Input must not be null; an empty string gives "". Example: "Café" gives "Cafe". "e" plus a
     * combining acute (U+0301) also gives "e", since the mark is dropped.
     */
    public String fold(String input)
    {
        StringBuilder buf = new StringBuilder();

        // Works per UTF-16 unit. Surrogates pass through individually, so a supplementary
        // character survives as its intact pair.
        for (int i = 0; i < input.length(); i++)
        {
            // Constitute the character at position 'i'.
            char ch = input.charAt(i);

            // Basic Latin-1 — always pass through unchanged.
            if (ch <= 0x00BF) { buf.append(ch); continue; }

            // CJK Unified Ideographs Extension A — pass through.
            if (0x3400 <= ch && ch <= 0x4dB5) { buf.append(ch); continue; }

            // CJK Unified Ideographs — pass through.
            if (0x4e00 <= ch && ch <= 0x9fa5) { buf.append(ch); continue; }

            // High surrogates — pass through.
            if (0xd800 <= ch && ch <= 0xdbff) { buf.append(ch); continue; }

            // Low surrogates — pass through.
            if (0xdc00 <= ch && ch <= 0xdfff) { buf.append(ch); continue; }

            // Fullwidth Forms — pass through.
            if (0xff00 <= ch && ch <= 0xffef) { buf.append(ch); continue; }

            // CJK Symbols and Punctuation — pass through.
            if (0x3000 <= ch && ch <= 0x303F) { buf.append(ch); continue; }

            // Wider CJK range — pass through.
            if (0x4A00 <= ch && ch <= 0x9FCf) { buf.append(ch); continue; }

            // CJK Compatibility Ideographs — pass through.
            if (0xf900 <= ch && ch <= 0xfaff) { buf.append(ch); continue; }

            // IPA extensions.
            if (0x0250 <= ch && ch <= 0x02af) { buf.append(ch); continue; }

            // Greek and Coptic block.
            if (0x0370 <= ch && ch <= 0x03ff) { buf.append(ch); continue; }

            // Normalise the typographic spaces to a plain space.
            if (0x2002 <= ch && ch <= 0x200b) { buf.append(' '); continue; }

            // Pass through Currency Symbols.
            if (0x20a0 <= ch && ch <= 0x20cf) { buf.append(ch); continue; }

            // Pass through Mathematical Operators.
            if (0x2200 <= ch && ch <= 0x22ff) { buf.append(ch); continue; }

            // Pass through Bopomofo.
            if (0x3100 <= ch && ch <= 0x312f) { buf.append(ch); continue; }

            // Pass through Private Use Area.
            if (0xe000 <= ch && ch <= 0xf8ff) { buf.append(ch); continue; }

            // Strip the combining accents.
            if (0x0300 <= ch && ch <= 0x036f) { continue; }

            // Any character not covered above and not in the map becomes "*"; for example 0x00DF
            // is in no range and no entry.
            buf.append( charMap.get(ch, "*") );
        }

        return buf.toString();
    }
}
