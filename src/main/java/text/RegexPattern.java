/*
 * Wraps a compiled java.util.regex.Pattern, offering split and a toString that returns the
 * pattern's source. split cuts the input at each match, keeping the text between matches and the
 * tail, and a positive limit caps the number of pieces.
 */
package text;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexPattern implements Serializable {
    public static final Companion Companion = new Companion(null);

    private final Pattern nativePattern;

    public RegexPattern(Pattern pattern) {
        i1.d_2.e(pattern, "nativePattern");

        this.nativePattern = pattern;
    }

    public RegexPattern(String pattern) {
        this(Pattern.compile(pattern));
    }

    public final List<String> split(CharSequence input, int limit) {
        i1.d_2.e(input, "input");

        CharSequenceSearchKt.checkLimit(limit);

        Matcher matcher = this.nativePattern.matcher(input);
        // A limit of 1 skips matching entirely; when find succeeds, it leaves the matcher on the
        // first match, which the loop below consumes first.
        if (limit == 1 || !matcher.find()) {
            return g1.f_2.a(input.toString());
        }

        int start = 0;
        ArrayList<String> list = new ArrayList<>(limit > 0 ? j1.d_2.b(limit, 10) : 10);
        do {
            list.add(input.subSequence(start, matcher.start()).toString());
            start = matcher.end();
            // Stopping at limit - 1 pieces leaves the rest of the input for the final piece:
            // splitting "a,b,c" on "," with limit 2 gives "a" then "b,c", and with limit 0 gives
            // "a", "b", "c".
            if (limit > 0 && list.size() == limit - 1) {
                break;
            }
        } while (matcher.find());

        list.add(input.subSequence(start, input.length()).toString());
        return list;
    }

    @Override
    public String toString() {
        String pattern = this.nativePattern.toString();
        i1.d_2.d(pattern, "nativePattern.toString()");
        return pattern;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(i1.c_2 constructorMarker) {
            this();
        }
    }
}
