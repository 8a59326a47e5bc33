/*
 * Remembers which lookup was last rendered, along with the prefs stamp, the script mode and the
 * Wieger language in force then. matches is false before the first store call. isStateCurrent
 * checks only the language flag, so a language change can be told apart from a different lookup.
 */
package net.prinoria.prinoria.shared.lookup;

import app.main.AppSettings;

import prefs.AppPrefs;

public class LookupKey {

    private String stamp;
    private String key;
    private String subKey;
    private boolean simplified;
    private boolean frenchMode;

    public LookupKey() { }

    public boolean matches(String key, String subKey)
    {
        return stamp != null && stamp.equals(AppPrefs.getStamp())
                && this.key != null && this.key.equals(key)
                && this.subKey != null && this.subKey.equals(subKey)
                && simplified == AppPrefs.isSimplified();
    }

    public boolean isStateCurrent()
    {
        return frenchMode == AppSettings.isLangWiegerFr();
    }

    public void store(String key, String subKey)
    {
        this.stamp = AppPrefs.getStamp();
        this.key = key;
        this.subKey = subKey;
        this.simplified = AppPrefs.isSimplified();
        this.frenchMode = AppSettings.isLangWiegerFr();
    }
}
