/*
 * Holds two int constants, FIRST_VIEW_ID and SECOND_VIEW_ID, as fixed values.
 */
package viewIds;

public final class ViewIds {
    public static final int FIRST_VIEW_ID = 2131296258;
    public static final int SECOND_VIEW_ID = 2131296271;
}
