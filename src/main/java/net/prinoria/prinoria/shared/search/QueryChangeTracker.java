package net.prinoria.prinoria.shared.search;

import app.main.AppSettings;
import progress.ProgressFlags;

/**
 * Adds the search text itself to the base progress check, so a new query counts as a change.
 */
public class QueryChangeTracker extends ProgressFlags
{
    private String lastQuery;

    /**
     * Returns true only if the base check passes and the search text
     * still equals the one saved by saveQuery().
     */
    @Override
    public boolean isQueryUnchanged()
    {
        return super.isQueryUnchanged()
            && lastQuery != null
            && lastQuery.equals(AppSettings.getSearchText());
    }

    @Override
    public void saveQuery()
    {
        super.saveQuery();
        // Captured here so the next isQueryUnchanged() compares against this text. Before the
        // first save it is null, so the query always counts as changed.
        lastQuery = AppSettings.getSearchText();
    }
}
