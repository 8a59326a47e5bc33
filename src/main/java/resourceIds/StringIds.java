/*
 * Holds one int constant, STRING_ID, as a fixed compile-time value.
 */
package resourceIds;

public final class StringIds {
    public static final int STRING_ID = 2131755701;
}
