/*
 * Keeps three lazily opened PackedStrings dictionaries in static fields and serves lookups through
 * one DictionaryAccessor. Each accessor method opens its dictionary from "data/shared" with the
 * series release date if none is stored, stores it through the matching setter, then reads one
 * entry. Exceptions from the reads are swallowed, so callers get null or an empty string instead.
 * Setting a dictionary to null makes the next lookup open it again.
 */
package app.series.howell;

import androidx.annotation.Nullable;

import net.prinoria.prinoria.shared.series.SeriesInfo;

import packed.text.PackedStrings;

import java.util.Date;

/**
 * Lazily opened access to the shared dictionaries.
 */
public final class Dictionaries {

    /**
     * Shared instance; the private constructor keeps other classes from creating more.
     */
    public static final DictionaryAccessor accessor = new DictionaryAccessor();

    /**
     * Read once when the class is initialized and passed to every PackedStrings.open call below.
     */
    private static Date seriesDate = SeriesInfo.info.getReleaseDate();

    /**
     * Each stays null until a lookup opens it or a setter assigns it.
     */
    private static PackedStrings charDictionary;
    private static PackedStrings hpDictionary;
    private static PackedStrings hsDictionary;


    public static Date getSeriesDate() {
        return seriesDate;
    }

    @Nullable
    public static PackedStrings getCharDictionary() {
        return charDictionary;
    }

    @Nullable
    public static PackedStrings getHpDictionary() {
        return hpDictionary;
    }

    @Nullable
    public static PackedStrings getHsDictionary() {
        return hsDictionary;
    }

    public static void setCharDictionary(@Nullable PackedStrings dictionary) {
        charDictionary = dictionary;
    }

    public static void setHpDictionary(@Nullable PackedStrings dictionary) {
        hpDictionary = dictionary;
    }

    public static void setHsDictionary(@Nullable PackedStrings dictionary) {
        hsDictionary = dictionary;
    }

    /**
     * Goes through the accessor, so the char dictionary is opened on the first call.
     */
    @Nullable
    public static String getCharEntry(char c) {
        return accessor.findCharEntry(c);
    }

    public static final class DictionaryAccessor {
        private DictionaryAccessor() {
        }

        @Nullable
        public String getHpText(int index) {
            // Index is 1-based, so index 1 reads entry 0. The result is null if no dictionary is
            // available, and stays "" if the read throws.
            String result = "";

            // Opens only when nothing is stored; if open yields null, the next call tries again.
            if (getHpDictionary() == null) {
                setHpDictionary(PackedStrings.open("data/shared",
                        "hp", "hp_x", false, getSeriesDate()));
            }

            try {
                PackedStrings dictionary = getHpDictionary();
                result = dictionary != null ? dictionary.readString(index - 1) : null;
            } catch (Exception ignored) {
            }

            return result;
        }

        @Nullable
        public String getHsText(int index) {
            // Same 1-based indexing and return cases as getHpText, against the "hs" dictionary.
            String result = "";
            if (getHsDictionary() == null) {
                setHsDictionary(PackedStrings.open("data/shared",
                        "hs", "hs_x", false, getSeriesDate()));
            }

            try {
                PackedStrings dictionary = getHsDictionary();
                result = dictionary != null ? dictionary.readString(index - 1) : null;

            } catch (Exception ignored) {
            }

            return result;
        }


        @Nullable
        public String findCharEntry(char c) {

            if (getCharDictionary() == null) {
                setCharDictionary(PackedStrings.open("data/shared",
                        "hc", "hc_x", false, getSeriesDate()));
            }

            String result = null;

            // Characters outside this range have no entry and return null without any read. For
            // example, U+3401 gives index 1.
            if (c >= '\u3400' && c <= '\u9FA1') {

                // entries are indexed from the start of the range at U+3400
                int index = c - '\u3400';

                try {
                    PackedStrings dictionary = getCharDictionary();

                    dictionary.readString(index);
                    dictionary = getCharDictionary();

                    // Any exception thrown by these reads leaves result null.
                    result = dictionary.readString(index);


                } catch (Exception ignored) {
                }
            }

            return result;
        }
    }
}
