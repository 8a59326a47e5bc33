package app.dict;

/**
 * Plain mutable holder; every field, date included, is a nullable String.
 */
public class Record {
    public String path;
    public String date;
    public String title;
    public String url;
    public String author;
}
