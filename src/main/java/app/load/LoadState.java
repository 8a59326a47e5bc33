package app.load;

/** Set once a load has started. */
public class LoadState {

    private boolean loaded;

    public boolean isLoaded() { return loaded; }

    public void markLoaded() { loaded = true; }
}
