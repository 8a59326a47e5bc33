package app.dict;

/**
 * Plain mutable holder; every field is a nullable String.
 */
public class Record {
    public String reading;
    public String meaning;
    public String simplified;
    public String url;
    public String traditional;
}
