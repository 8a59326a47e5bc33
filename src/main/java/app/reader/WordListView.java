/*
 * Shows one of ReaderPage's three entry lists for a date, chosen by the static ReaderPage.mode,
 * and opens a lookup when a row is tapped. loadForDate rebuilds the adapter only when the date or
 * the mode differs from the last build.
 */
package app.reader;

import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.dict.Record;
import app.wordlist.WordAdapter;
import app.wordlist.WordEntry;
import app.wordlist.WordList;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

/** The reader's list of the words, characters or all entries found, in first-seen order. */
class WordListView extends LinearLayout {

    private final ReaderPage page;
    private final ListView listView = new ListView(MainActivity.instance);
    private Date date;
    private ReaderPage.ViewMode mode;

    WordListView(ReaderPage page) {
        super(MainActivity.instance);
        this.page = page;
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            Record item = (Record) adapterView.getItemAtPosition(position);
            // Rows are Records: the lookup gets the simplified form, then the traditional one, and
            // refreshAll updates the panes around it.
            MainActivity.instance.showLookupResult(item.simplified, item.traditional);
            MainActivity.instance.refreshAll();
        });
    }

    ListView getListView() { return listView; }

    /** Fills the list for the current mode, unless it already shows that mode for this date. */
    void loadForDate(Date date) {
        // && binds tighter than ||, so a null date always returns, and a repeat of the same date
        // and mode returns without rebuilding.
        if (date == null || date.equals(this.date) && mode == ReaderPage.mode) return;
        this.date = date;
        mode = ReaderPage.mode;
        // A copy is sorted by WordEntry's own ordering, so the page's list keeps its order.
        ArrayList<WordEntry> items = new ArrayList<>(mode == ReaderPage.ViewMode.Words ? page.wordItems
                : mode == ReaderPage.ViewMode.Chars ? page.charItems : page.allItems);
        Collections.sort(items);
        WordList list = new WordList(items, true);
        list.refresh();
        listView.setAdapter(new WordAdapter(list.getVisibleEntries(), true));
    }
}
