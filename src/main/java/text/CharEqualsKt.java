/*
 * Compares two chars. Equal chars always match; when z is true, unequal ones still match if their
 * upper-case forms agree or, failing that, if the lower-case forms of those agree, so 'a' and 'A'
 * match.
 */
package text;

class CharEqualsKt extends CharsBaseKt {
    public static final boolean charEquals(char c, char c2, boolean z) {
        boolean z2 = true;
        if (c == c2) {
            return true;
        }
        if (!z) {
            return false;
        }
        char upperCase = Character.toUpperCase(c);
        char upperCase2 = Character.toUpperCase(c2);
        if (upperCase != upperCase2) {
            upperCase = Character.toLowerCase(upperCase);
            upperCase2 = Character.toLowerCase(upperCase2);
            if (upperCase != upperCase2) {
                z2 = false;
            }
        }
        return z2;
    }
}
