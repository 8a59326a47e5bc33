/*
 * Opens the search panel from the footer before each test, then runs searches through the
 * SearchView, the match labels (anywhere, start, end, exact) and the Chinese, pinyin and meaning
 * mode buttons. find and rows read back the simplified forms of the listed rows, or the no-result
 * text when the list is hidden. rows waits by polling while the loader is visible and idling the
 * main looper between rounds. Other tests check the label colours while typing, the shortest query
 * that gets searched, a later search replacing an earlier one, the lookup reached from a row and
 * back, the side lookup in landscape, and rows from several dictionaries.
 */
package net.prinoria.prinoria.shared.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.lookup.LookupPanelTest;
import app.lookup.LookupView;
import app.main.AppSettings;
import app.wordlist.WordEntry;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.lookup.LookupPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchPanelTest {
    private MainActivity activity;

    @Before
    public void openSearch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.footer_search).performClick();
        // Fails the set-up at once if the footer did not open the search panel.
        assertTrue(activity.masterPane.getChildAt(0) instanceof SearchPanel);
    }

    private SearchView box() { return activity.findViewById(R.id.search_view); }

    private void tap(int id) { activity.findViewById(id).performClick(); }

    /** Types the text, then taps the label (0: the keyboard's submit). */
    private String find(String text, int label) throws InterruptedException {
        box().setQuery(text, label == 0);
        if (label != 0) tap(label);
        return rows();
    }

    /** Waits for the search, then gives the simplified forms listed, or the "no result" text. */
    private String rows() throws InterruptedException {
        // The first round always runs (i == 0), so a search that has not yet shown its loader
        // still gets one idle pass; after that the loop runs while the loader is visible, up to
        // 500 rounds of 20 ms.
        for (int i = 0; i < 500 && (i == 0 || activity.findViewById(R.id.search_loader).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ListView list = activity.findViewById(R.id.search_list);
        // A hidden list means the no-result text is returned; that text is empty when no search
        // ran, as the short-query test expects.
        if (list.getVisibility() != View.VISIBLE)
            return ((TextView) activity.findViewById(R.id.search_noResult)).getText().toString();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++)
            titles.append(' ').append(((WordEntry) list.getItemAtPosition(i)).simplified);
        return titles.toString().trim();
    }

    private int color(int id) { return ((TextView) activity.findViewById(id)).getCurrentTextColor(); }

    @Test
    public void chineseStartFindsHeadwordsByTheirVariantForm() throws Exception {
        // The traditional query 中國 finds the headwords 中国 and 中国人, which are listed in simplified
        // form.
        assertEquals("中国 中国人", find("中國", R.id.search_start));
    }

    @Test
    public void meaningEndMatchesTheFoldedMeaningText() throws Exception {
        // The capitalised "Moon" still matches meanings that end in it, so the match ignores case.
        assertEquals("日月 明月", find("Moon", R.id.search_end));
    }

    @Test
    public void pinyinExactMatchesThePinyinKeyInLowerCase() throws Exception {
        // The query is set first so the pinyin mode button applies to it.
        box().setQuery("Zhong Guo", false);
        tap(R.id.search_byPinyin);
        // The exact match ignores case and spaces in the same way, returning only 中国.
        assertEquals("中国", find("Zhong Guo", R.id.search_exact));
    }

    @Test
    public void keyboardSubmitSearchesAnywhereInEveryDictionary() throws Exception {
        // Label 0 takes the keyboard submit path, which here matches anywhere: 国 alone and the two
        // words containing it.
        assertEquals("国 中国 中国人", find("国", 0));
    }

    /** The results of a search are not shown once a later search has started. */
    @Test
    public void aLaterSearchReplacesAnEarlierOne() throws Exception {
        box().setQuery("山", false);
        tap(R.id.search_exact);
        // The pause gives the earlier search time to start before the test holds the lock.
        Thread.sleep(300);
        // The later search waits here until the earlier one's results have reached the page.
        synchronized (SearchTask.class) {
            box().setQuery("火山", false);
            tap(R.id.search_exact);
            ShadowLooper.idleMainLooper();
            // While the lock is held the loader stays visible, showing that the later search has
            // not finished.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.search_loader).getVisibility());
        }
        // After the lock is released only the later query's rows are shown; the earlier 山 results
        // never replace them.
        assertEquals("火山", rows());
    }

    @Test
    public void noMatchGivesTheNoResultText() throws Exception {
        // The no-result text quotes the query and names the current dictionary's title.
        assertEquals("No result for \"xyzzy\" in " + activity.currentDictionary.getTitle() + ".", find("xyzzy", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.search_list).getVisibility());
    }

    @Test
    public void rowOpensTheLookupWhoseSearchButtonSearchesItsWord() throws Exception {
        find("国", 0);
        ListView list = activity.findViewById(R.id.search_list);
        // Row 1 of "国 中国 中国人" is 中国.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        assertTrue(activity.masterPane.getChildAt(0) instanceof LookupPanel);
        assertEquals("中国", ((TextView) activity.findViewById(R.id.hdLookup_title)).getText().toString());

        // The lookup's search button returns to the search panel with the word as its query and
        // searches again.
        tap(R.id.hdLookup_search);
        assertTrue(activity.masterPane.getChildAt(0) instanceof SearchPanel);
        assertEquals("中国", box().getQuery().toString());
        // 中国人 is listed too, so this search matches more than the exact word.
        assertEquals("中国 中国人", rows());
    }

    /** Landscape: the first result opens beside the list; the lookup's app://search link searches its text. */
    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheFirstResultOpensAndASearchLinkSearches() throws Exception {
        // In landscape the first result, 中国, opens in the side lookup panel.
        assertEquals("中国 中国人", find("中國", R.id.search_start));
        TextView title = activity.lookupPanel.findViewById(R.id.hdLookup_title);
        assertEquals("中国", title.getText().toString());
        WebView web = ((LookupView) ((ViewGroup) activity.lookupPanel.findViewById(R.id.lookupView_content)).getChildAt(0)).getWebView();
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://search?大学");
        assertEquals("大学", box().getQuery().toString());
        assertEquals("大学", rows());
        assertEquals("大学", title.getText().toString());
    }

    @Test
    public void typingPicksTheModeAndTheMatchLabels() {
        int accent = activity.getColor(R.color.accent_label), secondary = activity.getColor(R.color.secondary_label);
        box().setQuery("中文", false);
        // Chinese text lights the Chinese mode in the accent colour and leaves meaning grey.
        assertEquals(accent, color(R.id.search_byChinese));
        assertEquals(secondary, color(R.id.search_byMeaning));
        // Each label shows the query with asterisks marking the match shape: anywhere, start, end,
        // exact.
        assertEquals("*中文* 中文* *中文 中文", ((TextView) activity.findViewById(R.id.search_anywhere)).getText() + " "
                + ((TextView) activity.findViewById(R.id.search_start)).getText() + " "
                + ((TextView) activity.findViewById(R.id.search_end)).getText() + " "
                + ((TextView) activity.findViewById(R.id.search_exact)).getText());
        // Adding a full-width Latin letter switches the mode to meaning.
        box().setQuery("中文ａ", false);
        assertEquals(accent, color(R.id.search_byMeaning));
        tap(R.id.search_byPinyin);
        // After pinyin is picked, a Latin query keeps the pinyin mode lit instead of switching to
        // meaning.
        box().setQuery("wen", false);
        assertEquals(accent, color(R.id.search_byPinyin));
        assertEquals(secondary, color(R.id.search_byMeaning));
        tap(R.id.search_byMeaning);
        // Tapping the meaning mode stores the search method in AppSettings with the value this
        // test expects.
        assertEquals(0x20, AppSettings.getSearchMethod());
    }

    @Test
    public void tooShortQueriesAreNotSearched() throws Exception {
        int secondary = activity.getColor(R.color.secondary_label);
        // Meaning queries of one or two characters, including the accented "Té", run no search,
        // and the anywhere label stays grey.
        for (String meaning : new String[] {"a", "to", "Té"}) {
            assertEquals("", find(meaning, R.id.search_anywhere));
            assertEquals(secondary, color(R.id.search_anywhere));
        }
        tap(R.id.search_byPinyin);
        // A single pinyin letter is not searched, and the exact label turns grey too.
        assertEquals("", find("z", R.id.search_anywhere));
        assertEquals(secondary, color(R.id.search_exact));
        // A single Chinese character is long enough to search.
        assertEquals("人", find("人", R.id.search_exact));
    }

    @Test
    public void showInListsAllFoundKeepsEachDictionarysRowInOrder() throws Exception {
        assertEquals("中国", find("中国", R.id.search_exact));
        tap(R.id.footer_options);
        ((ListView) activity.findViewById(R.id.options_list)).performItemClick(null, 1, 1);
        LookupPanelTest.back(activity);
        // The same exact query now gives one row per dictionary.
        assertEquals("中国 中国 中国", find("中国", R.id.search_exact));
        ListView list = activity.findViewById(R.id.search_list);
        // The rows' sequence numbers run 1, 2, 3 in list order.
        for (int i = 0; i < 3; i++)
            assertEquals(i + 1, ((WordEntry) list.getItemAtPosition(i)).sequence);
    }
}
