/*
 * Holds one int constant, ATTR_ID, as a fixed compile-time value.
 */
package resourceIds;

public final class AttrIds {
    public static final int ATTR_ID = 2130903263;
}
