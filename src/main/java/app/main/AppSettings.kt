/*
 * Keeps UI state (theme, open sections, search, series and tab choices) in the private
 * SharedPreferences file named by MainActivity.settingsPackage. Each property reads or writes that
 * file on every access. Setters go through put, which picks the typed editor call from the value's
 * runtime type and applies the change asynchronously. The @JvmStatic markers let Java code call
 * these as static methods, as LookupActivity does with AppSettings.isDarkMode().
 */
package app.main

import android.content.Context
import android.content.SharedPreferences
import net.prinoria.prinoria.sharedNot.application.MainActivity

/** The app's UI state, kept in the settings preferences (MainActivity.settingsPackage). */
object AppSettings {
    /**
     * Fetched anew on each access, so MainActivity.instance must be set before any property is
     * read.
     */
    private val prefs: SharedPreferences
        get() = MainActivity.instance.getSharedPreferences(MainActivity.settingsPackage, Context.MODE_PRIVATE)

    /**
     * Booleans and Ints keep their type; any other value is stored as its toString(), so getString
     * reads it back.
     */
    private fun put(key: String, value: Any) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic var isDarkMode: Boolean
        get() = prefs.getBoolean("darkMode", false)
        set(value) = put("darkMode", value)

    @JvmStatic var isFirstFound: Boolean
        get() = prefs.getBoolean("firstFound", true)
        set(value) = put("firstFound", value)

    @JvmStatic fun toggleFirstFound() { isFirstFound = !isFirstFound }

    @JvmStatic var isLangWiegerFr: Boolean
        get() = prefs.getBoolean("langWiegerFr", true)
        set(value) = put("langWiegerFr", value)

    @JvmStatic fun toggleLangWiegerFr() { isLangWiegerFr = !isLangWiegerFr }

    /** The Wieger sections show the chosen language; the others keep their own state. */
    @JvmStatic fun isExpanded(id: String): Boolean = when (id) {
        "wieger_fr" -> isLangWiegerFr
        "wieger_en" -> !isLangWiegerFr
        else -> prefs.getBoolean("expanded_$id", true)
    }

    @JvmStatic fun setExpanded(id: String, expanded: Boolean) = put("expanded_$id", expanded)

    /** Flips the section's state and returns the new one. */
    @JvmStatic fun toggleExpanded(id: String): Boolean {
        // An id never stored reads true, so its first toggle stores and returns false.
        val expanded = !isExpanded(id)
        setExpanded(id, expanded)
        return expanded
    }

    /** 0x20 searches meanings, 0x40 pinyin. */
    @JvmStatic var searchMethod: Int
        get() = prefs.getInt("searchMethod", 0x20)
        set(value) = put("searchMethod", value)

    /**
     * Writes without put, so a null value reaches putString, which removes the key and lets the
     * getter fall back to its default.
     */
    @JvmStatic var searchText: String?
        get() = prefs.getString("searchText", "")!!
        set(value) = prefs.edit().putString("searchText", value).apply()

    @JvmStatic var seriesChar: String
        get() = prefs.getString("seriesChar", "中")!!
        set(value) = put("seriesChar", value)

    @JvmStatic var seriesTab: String
        get() = prefs.getString("seriesTab", "weldezo")!!
        set(value) = put("seriesTab", value)

    @JvmStatic var isMainText: Boolean
        get() = prefs.getBoolean("mainText", true)
        set(value) = put("mainText", value)

    @JvmStatic var mivalinTab: String
        get() = prefs.getString("mivalinTab", "frequent")!!
        set(value) = put("mivalinTab", value)
}
