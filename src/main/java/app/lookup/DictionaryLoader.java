/*
 * Fetches the HTML for one dictionary entry on a worker thread and hands it back to a LookupView
 * on the UI thread. start spawns a thread that runs fetch, which looks up the repository by name
 * and asks it for the entry at the given index, passing the stored user name and token. The result
 * is posted through runOnUiThread to deliver, which calls onDictionaryLoaded with the same name
 * and index.
 */
package app.lookup;

import app.dict.Repository;
import prefs.AppPrefs;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class DictionaryLoader
{
    private String dictName;
    private int index;
    private String query;
    private LookupView view;

    public DictionaryLoader(LookupView dictionaryView, String dictName, int index, String query)
    {
        view = dictionaryView;
        this.dictName = dictName;
        this.index = index;
        this.query = query;
    }

    private void postResult(String result)
    {
        deliver(result);
    }

    private void fetchInBackground()
    {
        final String result = fetch();
        // Only delivery moves to the UI thread, because the view renders into a WebView, which
        // must be touched from that thread; fetch stays on the worker thread.
        MainActivity.instance.runOnUiThread(()->postResult(result));
    }

    protected String fetch()
    {
        Repository d=MainActivity.instance.dictionaries.get(dictName);
        return d.getEntryHtml(index,query,AppPrefs.getUserName(), AppPrefs.getUserToken());
    }

    public void start()
    {
        Thread thread = new Thread(()->fetchInBackground());
        thread.start();
    }

    protected void deliver(String result)
    {
        view.onDictionaryLoaded(dictName, index, result);
    }
}
