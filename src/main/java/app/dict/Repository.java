package app.dict;

import java.util.Date;

/**
 * Data source for dictionary records and character codes; getEntry and findNext report their
 * outcome through return values.
 */
public interface Repository {
    String getEntryHtml(int recordId, String word, String userName, String password);

    void open();

    boolean getEntry(int recordId, Record entry);

    int getCode(String word);

    String getId();

    Date getLastUpdated();

    int[] getCharCodes(String text);

    /**
     * isMapped is a boxed Boolean, so callers may pass null as well as true or false.
     */
    int[] getCodesChecked(String marker, Boolean isMapped);

    String getSource();

    String getTitle();

    String getUrl();

    String getExtras(int recordId);

    void startSearch();

    int getRadical(int code);

    int findNext(String query, String variant, int queryType);

    String getShortName();

    void endSearch();

    void refresh();
}
