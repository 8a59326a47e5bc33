/*
 * Exposes three search and replace helpers publicly by forwarding every argument, the bit mask
 * included, unchanged to the package-private StringOpsKt and CharSequenceSearchKt.
 */
package text;

public final class StringFacadeKt extends StringFacadeBaseKt {
    public static String replaceWithDefaults(String str, String str2, String str3, boolean z, int i, Object obj) {
        return StringOpsKt.replaceWithDefaults(str, str2, str3, z, i, obj);
    }

    public static int indexOfCharWithDefaults(CharSequence charSequence, char c, int i, boolean z, int i2, Object obj) {
        return CharSequenceSearchKt.indexOfCharWithDefaults(charSequence, c, i, z, i2, obj);
    }

    public static int lastIndexOfCharWithDefaults(CharSequence charSequence, char c, int i, boolean z, int i2, Object obj) {
        return CharSequenceSearchKt.lastIndexOfCharWithDefaults(charSequence, c, i, z, i2, obj);
    }
}
