/*
 * Reads and writes user preferences in the same private SharedPreferences file as AppSettings,
 * fetching it from MainActivity.instance on each call. Setters whose values change lookups also
 * bump the in-memory stamp, which ProgressFlags compares to tell whether a loaded panel is stale.
 * syncDictionaries reloads the activity's dictionaries when they no longer match the stored list.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import app.dict.Repository;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

/** The user's preferences, kept in the activity's SharedPreferences. */
public class AppPrefs {

    /**
     * Not stored, so it starts at 0 in each process. The reading, mirror, dictionaries and sign-in
     * setters bump it; the speech, pronunciation and scores setters don't.
     */
    private static int stamp;

    private static SharedPreferences prefs() {
        return MainActivity.instance.getSharedPreferences(MainActivity.settingsPackage, Context.MODE_PRIVATE);
    }

    private static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Boolean, Float and Long keep their type; anything else is cast to String, so another
        // type, such as an Integer, throws ClassCastException.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, (String) value);
        editor.apply();
    }

    /** Lists show the first form (simplified) rather than the second (traditional). */
    public static boolean isSimplified() { return prefs().getBoolean("simplified", true); }

    public static boolean isJapanMirror() { return prefs().getBoolean("japanMirror", false); }
    public static void setJapanMirror(boolean mirror) { put("japanMirror", mirror); stamp++; }

    public static String getReading() { return prefs().getString("reading", "py"); }
    public static void setReading(String reading) { put("reading", reading); stamp++; }

    /** The active dictionaries as space-separated keys. */
    public static String getDictionaries() { return prefs().getString("dictionaries", "ddb cjkve cedict"); }
    public static void setDictionaries(String dictionaries) { put("dictionaries", dictionaries); stamp++; }

    /** Makes the loaded dictionaries follow the stored list. */
    public static void syncDictionaries() {
        StringBuilder keys = new StringBuilder();
        for (Repository dictionary : MainActivity.instance.loadedDictionaries)
            keys.append(keys.length() > 0 ? " " : "").append(dictionary.getId());
        if (!keys.toString().equals(getDictionaries())) MainActivity.instance.loadDictionaries();
    }

    public static String getUserName() { return prefs().getString("userName", ""); }
    public static void setUserName(String name) { put("userName", name); stamp++; }
    public static String getUserToken() { return prefs().getString("userToken", ""); }
    public static void setUserToken(String token) { put("userToken", token); stamp++; }

    /** Changes whenever a preference that affects lookups changes. */
    public static String getStamp() { return String.valueOf(stamp); }

    /**
     * Stored as epoch milliseconds through the Long branch of put.
     */
    public static void setScoresSaved(Date date) { put("scoresSaved", date.getTime()); }

    public static float getSpeechRate() { return prefs().getFloat("speechRate", 1.0f); }
    public static void setSpeechRate(float rate) { put("speechRate", rate); }

    public static boolean isPronunciationShown(String lang) { return prefs().getBoolean("pron_" + lang, true); }
    /**
     * With the default of true, the first toggle for a language stores false.
     */
    public static void togglePronunciation(String lang) { put("pron_" + lang, !isPronunciationShown(lang)); }
}
