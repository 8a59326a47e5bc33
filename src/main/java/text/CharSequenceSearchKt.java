/*
 * Searches CharSequences for a char, any of several chars, or a substring, forwards or backwards,
 * with z choosing case-insensitive matching. When z is false and the receiver is a String, each
 * search hands off to the matching String method. Otherwise it scans position by position,
 * comparing through CharEqualsKt.charEquals or the region-matching helpers. The WithDefaults
 * variants read a bit mask in which bit 2 replaces the start index and bit 4 resets z to false
 * before delegating.
 */
package text;

import g1.q_2;

class CharSequenceSearchKt extends StringOpsKt {
    public static final int lastIndex(CharSequence charSequence) {
        i1.d_2.e(charSequence, "<this>");
        // An empty sequence gives -1.
        return charSequence.length() - 1;
    }

    public static final int indexOfChar(CharSequence charSequence, char c, int i, boolean z) {
        i1.d_2.e(charSequence, "<this>");
        // The String shortcut is taken only for case-sensitive searches; otherwise the char is
        // wrapped in a one-element array and searched with indexOfAny.
        return !z && (charSequence instanceof String) ? ((String)charSequence).indexOf(c, i) : indexOfAny(charSequence, new char[]{c}, i, z);
    }

    public static final int indexOfString(CharSequence charSequence, String str, int i, boolean z) {
        i1.d_2.e(charSequence, "<this>");
        i1.d_2.e(str, "string");
        return !z && (charSequence instanceof String) ? ((String)charSequence).indexOf(str, i) : indexOfSubSequence(charSequence, str, i, charSequence.length(), z, false);
    }

    /**
     * z2 selects which of two progressions is built from i and i2, and the scan then walks that
     * progression in its own step direction.
     */
    private static final int indexOfSubSequence(CharSequence charSequence, CharSequence charSequence2, int i, int i2, boolean z, boolean z2) {
        j1.a_2 intProgression;
        if (!z2) {
            intProgression = new j1.c_2(j1.d_2.a(i, 0), j1.d_2.b(i2, charSequence.length()));
        } else {
            intProgression = j1.d_2.c(j1.d_2.b(i, lastIndex(charSequence)), j1.d_2.a(i2, 0));
        }
        if ((charSequence instanceof String) && (charSequence2 instanceof String)) {
            int first = intProgression.a();
            int last = intProgression.b();
            int step = intProgression.c();
            // Returns -1 when the progression holds no value: a positive step with first above
            // last, a negative step with last above first, or a zero step.
            if ((step <= 0 || first > last) && (step >= 0 || last > first)) {
                return -1;
            }
            // Each candidate start is tried in turn, and the loop ends with -1 once the last
            // candidate has failed.
            while (!StringOpsKt.regionMatches((String) charSequence2, 0, (String) charSequence, first, charSequence2.length(), z)) {
                if (first == last) {
                    return -1;
                }
                first += step;
            }
            return first;
        } else {
            int first2 = intProgression.a();
            int last2 = intProgression.b();
            int step2 = intProgression.c();
            if ((step2 <= 0 || first2 > last2) && (step2 >= 0 || last2 > first2)) {
                return -1;
            }
            while (!regionMatchesChars(charSequence2, 0, charSequence, first2, charSequence2.length(), z)) {
                if (first2 == last2) {
                    return -1;
                }
                first2 += step2;
            }
            return first2;
        }
    }

    public static int indexOfCharWithDefaults(CharSequence charSequence, char c, int i, boolean z, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            i = 0;
        }
        if ((i2 & 4) != 0) {
            z = false;
        }
        return indexOfChar(charSequence, c, i, z);
    }

    public static final int indexOfAny(CharSequence charSequence, char[] cArr, int i, boolean z) {
        i1.d_2.e(charSequence, "<this>");
        i1.d_2.e(cArr, "chars");
        if (!z && cArr.length == 1 && (charSequence instanceof String)) {
            return ((String) charSequence).indexOf(g1.a_2.a(cArr), i);
        }
        // Each position is checked against every char in cArr, and the first position with a match
        // is returned.
        q_2 it = new j1.c_2(j1.d_2.a(i, 0), lastIndex(charSequence)).iterator();
        while (it.hasNext()) {
            int first = it.nextInt();
            char charAt = charSequence.charAt(first);
            int length = cArr.length;
            boolean z2 = false;
            int i2 = 0;
            while (true) {
                if (i2 >= length) {
                    break;
                } else if (CharEqualsKt.charEquals(cArr[i2], charAt, z)) {
                    z2 = true;
                    break;
                } else {
                    i2++;
                }
            }
            if (Boolean.valueOf(z2).booleanValue()) {
                return first;
            }
        }
        return -1;
    }

    public static final int lastIndexOfChar(CharSequence charSequence, char c, int i, boolean z) {
        i1.d_2.e(charSequence, "<this>");
        return !z && (charSequence instanceof String) ? ((String)charSequence).lastIndexOf(c, i) : lastIndexOfAny(charSequence, new char[]{c}, i, z);
    }

    public static int lastIndexOfCharWithDefaults(CharSequence charSequence, char c, int i, boolean z, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            // The default start is the last index, so a backward search without a start covers the
            // whole sequence.
            i = lastIndex(charSequence);
        }
        if ((i2 & 4) != 0) {
            z = false;
        }
        return lastIndexOfChar(charSequence, c, i, z);
    }

    public static final int lastIndexOfAny(CharSequence charSequence, char[] cArr, int i, boolean z) {
        i1.d_2.e(charSequence, "<this>");
        i1.d_2.e(cArr, "chars");
        if (!z && cArr.length == 1 && (charSequence instanceof String)) {
            return ((String) charSequence).lastIndexOf(g1.a_2.a(cArr), i);
        }
        int coerceAtMost = j1.d_2.b(i, lastIndex(charSequence));
        // Scanning downward from coerceAtMost to position 0, the first matching position found is
        // the last one in that stretch; -1 means no char of cArr occurs there.
        while (-1 < coerceAtMost) {
            char charAt = charSequence.charAt(coerceAtMost);
            boolean z2 = false;
            int length = cArr.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length) {
                    break;
                } else if (CharEqualsKt.charEquals(cArr[i2], charAt, z)) {
                    z2 = true;
                    break;
                } else {
                    i2++;
                }
            }
            if (Boolean.valueOf(z2).booleanValue()) {
                return coerceAtMost;
            }
            coerceAtMost--;
        }
        return -1;
    }

    public static final boolean regionMatchesChars(CharSequence charSequence, int i, CharSequence charSequence2, int i2, int i3, boolean z) {
        i1.d_2.e(charSequence, "<this>");
        i1.d_2.e(charSequence2, "other");
        // Both regions must lie fully inside their sequences, or false is returned without
        // comparing. For example, with i3 = 3, comparing "abc" at 0 with "xabc" at 1 passes the
        // bounds (0 <= 0 and 1 <= 1) and matches all three chars, while offset 2 in "xabc" fails
        // because 2 > 1.
        if (i2 < 0 || i < 0 || i > charSequence.length() - i3 || i2 > charSequence2.length() - i3) {
            return false;
        }
        for (int i4 = 0; i4 < i3; i4++) {
            if (!CharEqualsKt.charEquals(charSequence.charAt(i + i4), charSequence2.charAt(i2 + i4), z)) {
                return false;
            }
        }
        return true;
    }

    public static final void checkLimit(int i) {
        // Zero is accepted; only a negative limit raises IllegalArgumentException, with the value
        // in the message.
        if (!(i >= 0)) {
            String sb = "Limit must be non-negative, but was " + i;
            throw new IllegalArgumentException(sb.toString());
        }
    }
}
