package app.dict;

import java.util.Date;

/**
 * Data source for dictionary records and character codes; applyRecord and insertRow report their
 * outcome through return values.
 */
public interface Repository {
    String buildKey(int codePage, String title, String author, String formatTag);

    void close();

    boolean applyRecord(int key, Record record);

    int getCode(String role);

    String getAuthor();

    Date getLastUpdated();

    int[] getCharCodes(String preferredHeading);

    /**
     * isMapped is a boxed Boolean, so callers may pass null as well as true or false.
     */
    int[] getCodesChecked(String marker, Boolean isMapped);

    String getSource();

    String getTitle();

    String getPath();

    String getNameAt(int codePage);

    void load();

    int getRadical(int value);

    int insertRow(String codes, String author, int title);

    String getUrl();

    void save();

    void refresh();
}
