/*
 * Compares String regions and replaces every occurrence of one string with another, optionally
 * ignoring case; replaceWithDefaults clears z when bit 4 of its mask is set.
 */
package text;

class StringOpsKt extends StringOpsBaseKt {
    public static final boolean regionMatches(String str, int i, String str2, int i2, int i3, boolean z) {
        i1.d_2.e(str, "<this>");
        i1.d_2.e(str2, "other");
        return !z ? str.regionMatches(i, str2, i2, i3) : str.regionMatches(z, i, str2, i2, i3);
    }

    public static final String replaceAll(String str, String str2, String str3, boolean z) {
        i1.d_2.e(str, "<this>");
        i1.d_2.e(str2, "oldValue");
        i1.d_2.e(str3, "newValue");
        int i = 0;
        int indexOfString = CharSequenceSearchKt.indexOfString(str, str2, 0, z);
        // With no occurrence, the input string itself is returned.
        if (indexOfString < 0) {
            return str;
        }
        int length = str2.length();
        int coerceAtLeast = j1.d_2.a(length, 1);
        // Capacity estimate: for "banana" with oldValue "a" and newValue "xy" it is 6 - 1 + 2 = 7;
        // an int overflow to a negative value is reported as OutOfMemoryError.
        int length2 = (str.length() - length) + str3.length();
        if (length2 < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(length2);
        do {
            sb = sb.append(str, i, indexOfString).append(str3);
            i = indexOfString + length;
            // A match at or past the string's length ends the loop before any search beyond it.
            if (indexOfString >= str.length()) {
                break;
            }
            indexOfString = CharSequenceSearchKt.indexOfString(str, str2, indexOfString + coerceAtLeast, z);
        } while (indexOfString > 0);
        String sb2 = sb.append(str, i, str.length()).toString();
        i1.d_2.d(sb2, "stringBuilder.append(this, i, length).toString()");
        return sb2;
    }

    public static String replaceWithDefaults(String str, String str2, String str3, boolean z, int i, Object obj) {
        if ((i & 4) != 0) {
            z = false;
        }
        return replaceAll(str, str2, str3, z);
    }
}
