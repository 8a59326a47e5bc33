package progress;

import notifications.Notifier;
import prefs.AppPrefs;

/** Remembers whether a panel has loaded, and whether preferences or ratings changed since. */
public class ProgressFlags {

    private boolean loaded;
    private String stamp;
    private int changes;

    public void update() {
        loaded = true;
        stamp = AppPrefs.getStamp();
        changes = Notifier.changes;
    }

    public void saveQuery() { update(); }

    public boolean isLoaded() { return loaded; }

    public boolean isLoadedAlready() { return loaded; }

    /** Preferences unchanged since update(). */
    public boolean isQueryUnchanged() { return loaded && AppPrefs.getStamp().equals(stamp); }

    /** Neither preferences nor ratings changed since update(). */
    public boolean isUpToDate() { return isQueryUnchanged() && changes == Notifier.changes; }

    public boolean isNotFiltered() { return isUpToDate(); }

    public boolean isPending() { return false; }

    public boolean isRendered() { return true; }
}
