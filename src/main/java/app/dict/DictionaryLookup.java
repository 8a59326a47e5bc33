/*
 * Resolves a Chinese character or word to integer codes that are stored as hex text in packed
 * string tables. A single character from U+2E80 to U+9FFF is looked up directly in wicData at its
 * offset from 0x2E80. Any other text is hashed by checksum into a bucket of wieData or widData,
 * and that bucket record is then searched for the exact word. getCodesChecked can first test a
 * per-word hash bit in bitmap to skip words that are absent. The tables and bitmap are filled by
 * FileDictionary.open before any lookup can work.
 */
package app.dict;

import java.nio.charset.StandardCharsets;

import net.prinoria.prinoria.shared.search.VariantConverter;

import packed.text.NamedPackedStrings;

public class DictionaryLookup {

    /**
     * wicData holds one record per character. wieData and widData hold word buckets keyed by
     * checksum and are read by findCodes and findValue respectively. index is read by
     * FileDictionary.getEntry.
     */
    protected NamedPackedStrings wicData, widData, wieData;
    protected NamedPackedStrings index;

    /**
     * Holds one bit per hash value from hashIndex, read at byte pos / 8 and bit pos % 8. It stays
     * null until loaded.
     */
    byte[] bitmap;
    int bitWidth = 23;
    /**
     * 0x7FFFFFFF >> 8 = 0x7FFFFF, the low 23 bits. Hash values stay below it, so the bitmap needs
     * up to 1,048,576 bytes.
     */
    int bitMask = Integer.MAX_VALUE >> (31 - bitWidth);

    // rotating hash of the word, used as bit position in the bitmap
    private int hashIndex(String s)
    {
        // An empty string throws here. The first character seeds the hash unrotated.
        int n = s.charAt(0);
        int shift = 11;
        for (int index = 1; index < s.length(); index++) {
            char c = s.charAt(index);
            // Each later character is rotated left by shift within 23 bits and added; because &
            // binds tighter than |, only the left-shifted part is masked. For "ab", 'b' = 98
            // rotated by 11 gives 200704, and adding 'a' = 97 gives 200801, which is bit 1 of byte
            // 25100.
            n = (n + (c >> (bitWidth - (shift % bitWidth)) | (c << (shift % bitWidth)) & bitMask)) % bitMask;
            // shift cycles through 11, 22, 10, 21, 9 and so on.
            shift = (shift + 11) % bitWidth;
        }
        return n;
    }

    /**
     * Sums the characters, doubling those at odd positions, and keeps the result below 2^17 as a
     * bucket number. For example, "ab" gives 97 + 2 × 98 = 293. Different words can share a sum,
     * which is why callers then search the bucket word by word.
     */
    private static int checksum(String word)
    {
        int n = 0;
        int shift = 0;
        for (int index = 0; index < word.length(); index++, shift++) {
            n += word.charAt(index) * ((shift & 1) == 1 ? 2 : 1);
        }
        return n % 131072;
    }

    /**
     * A wie record holds two hex digits with the entry count, then count eight-digit hex headers,
     * then the count words. Each header is four digits of byte offset and four of byte length.
     * Returns null when the bucket or the word is missing.
     */
    private int[] findCodes(String s)
    {
        int sum = checksum(s);
        String record = wieData.readString(sum);
        if(record == null)
            return null;

        int i, n;
        int count = Integer.parseInt(record.substring(0, 2), 16);
        int k = -1;
        String word;
        // find line within wie record
        for(n = 0, i = 2 + (count * 8); n < count; n++, i += word.length() + 1) {
            // With count = 2 the words start at 2 + 16 = 18. Every word, including the last, must
            // be followed by a tab or substring throws.
            int q = record.indexOf('\t', i);
            word = record.substring(i, i + q - i);
            if(word.equals(s)) {
                k = n;
                break;
            }
        }
        if(k < 0)	// not found
            return null;

        // Header k sits at 2 + k × 8. For k = 1, characters 10–13 hold the offset and 14–17 hold
        // the length.
        String offsetHex = record.substring(2 + (k * 8), 2 + (k * 8) + 4);
        String lengthHex = record.substring(2 + (k * 8) + 4, 2 + (k * 8) + 8);

        int offset = Integer.parseInt(offsetHex, 16);
        int len = Integer.parseInt(lengthHex, 16);

        // The offset counts bytes of the whole record in UTF-8, not characters, so the record is
        // re-encoded before slicing. Multibyte words earlier in the record would otherwise shift
        // the position.
        byte[] utf8 = record.getBytes(StandardCharsets.UTF_8);
        byte[] chars = new byte[len];
        for(i = 0; i < len; i++, offset++)
            chars[i] = utf8[offset];

        String line = new String(chars, StandardCharsets.UTF_8);
        // The slice holds space-separated hex codes: "1a 2b" gives [26, 43]. An empty token makes
        // parseInt throw, and nothing here catches it.
        String[] codes = line.split(" ");
        int[] result = new int[codes.length];

        for(i = 0; i < codes.length; i++)
            result[i] = Integer.parseInt(codes[i], 16);

        return result;
    }

    /**
     * Returns only the first code of key through findValue, or 0 when findValue finds nothing.
     */
    public int getCode(String key)
    {
        return findValue(key, true);
    }

    public int[] getCharCodes(String text)
    {
        // Only a single character in U+2E80–U+9FFF takes the character path. Longer text, or a
        // character outside that range, is treated as a word.
        boolean isChar = (text.length() == 1 && 0x2e80 <= text.charAt(0) && text.charAt(0) <= 0x9fff);

        // Words are converted with VariantConverter before the bucket search, which
        // getCodesChecked does not do.
        if(!isChar)
            return findCodes(VariantConverter.toVariant(text));

        // The record number is the character's offset from 0x2E80, so U+4E00 reads record 0x1F80.
        String line = wicData.readString(text.charAt(0) - 0x2e80);
        if(line == null)
            return null;

        int index = line.indexOf('\t');
        if(index < 0)
            return null;

        // The codes are the second tab field, up to the next tab or the end: "3a\t1a 2b\t3c" gives
        // [26, 43].
        index++;
        int index2 = line.indexOf('\t', index);
        String codesStr;
        if(index2 < 0) codesStr = line.substring(index);
        else if(index2 > 0) codesStr = line.substring(index, index2);
        else codesStr = null;

        if(codesStr == null || codesStr.isEmpty())
            return null;

        // The array is sized as the number of spaces plus one.
        int q = 1;	// we'll always have at least 1
        for(int i = 0; i < codesStr.length(); i++)
            if(codesStr.charAt(i) == ' ')
                q++;

        int[] codes = new int[q];
        String[] parts = codesStr.split(" ");
        int i = 0, j = 0;

        for(; i < parts.length; i++, j++)
            codes[j] = Integer.parseInt(parts[i], 16);

        return codes;
    }

    /**
     * Returns the codes for text, or null. For a word with memCheck, a clear hash bit means the
     * word is absent and skips the bucket search. A set bit still needs findCodes to confirm it.
     * bitmap must be loaded whenever memCheck is true.
     */
    public int[] getCodesChecked(String text, Boolean memCheck)
    {
        boolean isChar = (text.length() == 1 && 0x2e80 <= text.charAt(0) && text.charAt(0) <= 0x9fff);

        if(!isChar)
        {
            if(memCheck)
            {
                int pos = hashIndex(text);
                int bit = 1 << (pos % 8);
                if((bitmap[pos / 8] & bit) == 0)
                    return null;
            }
            // Unlike getCharCodes, text is searched exactly as given, with no VariantConverter
            // step.
            return findCodes(text);
        }
        else
        {
            String line = wicData.readString(text.charAt(0) - 0x2e80);
            if(line == null)
                return null;

            int index = line.indexOf('\t');
            if(index < 0)
                return null;

            index++;
            int index2 = line.indexOf('\t', index);
            // Both the second and third tab fields are read here, whereas getCharCodes reads only
            // the second.
            String codes1 = null, codes2 = null;
            if(index2 < 0) codes1 = line.substring(index);
            else if(index2 > 0) {
                codes1 = line.substring(index, index2);
                codes2 = line.substring(index2+1);
            }

            Boolean sim = (codes1 != null && !codes1.isEmpty());
            Boolean trd = (codes2 != null && !codes2.isEmpty());
            if(!sim && !trd)
                return null;

            int i, j;
            int q1 = 0, q2 = 0;
            if(sim) for(q1 = 1, i = 0; i < codes1.length(); i++)
                if(codes1.charAt(i) == ' ')
                    q1++;
            if(trd) for(q2 = 1, i = 0; i < codes2.length(); i++)
                if(codes2.charAt(i) == ' ')
                    q2++;

            // The result holds the second field's codes followed by the third's: "3a\t1 2\t3"
            // gives [1, 2, 3]. An empty field contributes nothing.
            int[] codes = new int[q1 + q2];
            j = 0;
            if(sim) {
                for(i = 0, j = 0; i < codes1.split(" ").length; i++, j++)
                    codes[j] = Integer.parseInt(codes1.split(" ")[i], 16);
            }
            if(trd) {
                for(i = 0; i < codes2.split(" ").length; i++, j++)
                    codes[j] = Integer.parseInt(codes2.split(" ")[i], 16);
            }

            return codes;
        }
    }

    /**
     * Returns the first two hex digits of a character's wic record, so a record starting "3a"
     * gives 58. It returns 0 for a missing record or for a code outside the two tested ranges.
     */
    public int getRadical(int code)
    {
        String radicalHex;
        if(0x2e80 <= code && code <= 0x9fff) {
            String line = wicData.readString(code - 0x2e80);
            if(line == null)
                return 0;

            radicalHex = line.substring(0, 2);

        }
        else if(0xd800 <= code && code <= 0xdbff || 0xf900 <= code && code <= 0xfaff) {
            // The surrogate and compatibility ranges share record 0x7180, the first slot after the
            // character range (0x9FFF − 0x2E80 = 0x717F). That whole record is parsed as hex.
            radicalHex = wicData.readString(0x7180);
        }
        else
            return 0;

        return Integer.parseInt(radicalHex, 16);
    }

    /**
     * Returns the first code when first is true, else the second code of s. A word goes through a
     * widData bucket whose header offset points at space-terminated hex codes, and a character
     * reads its wic record directly.
     */
    protected int findValue(String s, boolean first)
    {
        char ch = s.charAt(0);
        int n, val, index, index2, q;
        String code, record;
        boolean isChar = (s.length() == 1 && 0x2e80 <= ch && ch <= 0x9fff);

        if(!isChar) {
            n = checksum(s);
            record = widData.readString(n);
            if(record == null)
                return 0;

            int m = Integer.parseInt(record.substring(0, 2), 16);
            int k = -1;
            String w;
            // find line within wid record
            for(int i = 0, pos = 2 + (m * 8); i < m; i++, pos += w.length() + 1)
            {
                q = record.indexOf('\t', pos);
                w = record.substring(pos, pos + q - pos);
                if(w.equals(s)) {
                    k = i;
                    break;
                }
            }
            if(k < 0)	// not found
                return 0;

            // Only the offset half of header k is used here. Reading stops at a space rather than
            // using the stored length.
            index = 2 + (k * 8);
        }
        else {
            String line = wicData.readString(ch - 0x2e80);
            if(line == null)
                return 0;
            // For a character, the first code runs from character 2 to the first space, and the
            // second runs from after that space to the next tab or the end. A record without a
            // space makes substring throw, and this branch catches nothing.
            index = line.indexOf(' ');
            if(line.length() <= 2)
                return 0;

            if (first)
                return Integer.parseInt(line.substring(2, index), 16);

            index2 = line.indexOf('\t', index + 1);
            if (index2 < 0)
                return Integer.parseInt(line.substring(index + 1), 16);

            return Integer.parseInt(line.substring(index + 1, index2), 16);
        }

        // Byte offsets index the UTF-8 form of the record, as in findCodes.
        byte[] utf8 = record.getBytes(StandardCharsets.UTF_8);

        try
        {
            val = Integer.parseInt(record.substring(index, index + 4), 16);
            index = val;

            // For the second code, scan to the first space and start one byte after it. val and
            // index move together, so val + 1 is that start.
            if (!first) {
                while (true) {
                    if (utf8[index] == 0x20) break;
                    val++;
                    index++;
                }
                index = val + 1;
            }

            q = 0;
            // Every code must end with a space byte. Running off the array throws, and the catch
            // below turns that, like bad hex, into 0.
            for (int p = index; utf8[p] != 0x20; p++)
                q++;
            byte[] chars = new byte[q];

            int i = 0;
            while (i < q)
                chars[i++] = utf8[index++];

            code = new String(chars, StandardCharsets.UTF_8);
            return Integer.parseInt(code, 16);
        }
        catch(Exception e)
        {
            return 0;
        }
    }
}
