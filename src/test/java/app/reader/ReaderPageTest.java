/*
 * Drives MainActivity under Robolectric through the reader. Each test submits Home's first sample
 * text and waits for the indexing to hide the loader. It then checks the position index, the three
 * word-list modes, the web view's tappable text, the lookup reached from a character or a list
 * row, and the footer and menu buttons that reopen the page. The helpers read the ReaderPage as
 * the first child of the activity's master pane, so they only work after a submit has put it
 * there.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.wordlist.WordEntry;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.lookup.LookupPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ReaderPageTest {
    /**
     * Rebuilt before each test by start; the helpers that find views go through it.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs the activity through its start-up callbacks, so its layout exists before a
        // test looks up views.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The click listener runs at once on the test thread; an id missing from the current layout
     * makes findViewById return null and the call throw.
     */
    private void tap(int id) { activity.findViewById(id).performClick(); }

    /** Home's sample 1 (中國人學中文。明月照山水，好人在大學。) then OK; waits for the index. */
    private ReaderPage submitSample() throws InterruptedException {
        tap(R.id.home_sample1);
        tap(R.id.home_ok);
        return awaitIndex();
    }

    /**
     * Reads the page before waiting, since submitting has already placed it in the master pane;
     * only its loader is watched.
     */
    private ReaderPage awaitIndex() throws InterruptedException {
        ReaderPage page = (ReaderPage) activity.masterPane.getChildAt(0);
        // Up to 500 rounds of 20 ms (about 10 s), idling the main looper each time so work posted
        // back by the indexing is run; on timeout the page is still returned and the later
        // assertions fail instead.
        for (int i = 0; i < 500 && page.findViewById(R.id.parse_loader).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return page;
    }

    /**
     * Each row adds a leading space and trim removes the first one, so an empty list gives "".
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++)
            titles.append(' ').append(((WordEntry) list.getItemAtPosition(i)).simplified);
        return titles.toString().trim();
    }

    /**
     * The mode views are placed inside container views, so the test takes the container's first
     * child.
     */
    private View child(int id) { return ((ViewGroup) activity.findViewById(id)).getChildAt(0); }

    /**
     * Only valid in a mode whose container holds a WordListView (Words, Chars or All).
     */
    private ListView wordList() { return ((WordListView) child(R.id.parse_mainlist)).getListView(); }

    /**
     * Passes only when the lookup has replaced the reader as the master pane child and its title
     * shows the word.
     */
    private void assertLookupOf(String word) {
        assertTrue(activity.masterPane.getChildAt(0) instanceof LookupPanel);
        assertEquals(word, ((TextView) activity.findViewById(R.id.hdLookup_title)).getText().toString());
    }

    @Test
    public void sampleTextIsIndexedIntoWordsCharsAndAllInFirstSeenOrder() throws Exception {
        ReaderPage page = submitSample();
        // 中 again at 4: each item found for it is listed there once.
        List<String> at4 = Arrays.asList(page.positionIndex.get(4).split(" "));
        // A set built from the items at position 4 is as large as the list only if no item
        // repeats; "中文 中 中文" would give 2 against 3.
        assertEquals(new HashSet<>(at4).size(), at4.size());
        tap(R.id.parse_itemWords);
        // Words lists only entries of two or more characters, and Chars lists single characters,
        // both in first-seen order; the typed 國 and 學 come out as their simplified forms 国 and 学.
        assertEquals("中国人 中国 中文 明月 山水 好人 大学", titles(wordList()));
        tap(R.id.parse_itemChars);
        assertEquals("中 国 人 学 文 明 月 山 水 好 大", titles(wordList()));
        tap(R.id.parse_itemAll);
        // At each position the words starting there come before the new characters: at 中 this
        // gives 中国人 and 中国, then 中 国 人. 学 has no word starting at its position, so it stands
        // alone. 中文 adds only 文, since 中 is already listed.
        assertEquals("中国人 中国 中 国 人 学 中文 文 明月 明 月 山水 山 水 好人 好 大学 大", titles(wordList()));
    }

    @Test
    public void tappedCharacterListsItsWordsAndHighlightsTheFirstThenOpensIt() throws Exception {
        submitSample();
        WebView webView = ((ParseTextView) child(R.id.parse_maintext)).getWebView();
        ShadowWebView shadow = Shadows.shadowOf(webView);
        String page = shadow.getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<body class=\"light\"><a id='0' href='app://c?0'>中</a><a id='1' href='app://c?1'>國</a>"));
        assertEquals(View.GONE, activity.findViewById(R.id.maintext_player).getVisibility());

        // Calling the client directly acts as a tap on the character at position 4, the second 中.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "app://c?4");
        // The top list holds the entries starting at position 4, longest first.
        assertEquals("中文 中", titles(activity.findViewById(R.id.maintext_listTop)));
        String script = shadow.getLastEvaluatedJavascript();
        // The first entry, 中文, is highlighted over both its characters at positions 4 and 5; the
        // check on id 6 proves the highlight stops at the word's end.
        assertTrue(script.contains("getElementById('4').style.background = 'paleturquoise'"));
        assertTrue(script.contains("getElementById('5').style.background = 'paleturquoise'"));
        assertFalse(script.contains("getElementById('6')"));

        // A second tap on the same position opens the entry already highlighted rather than
        // listing again.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "app://c?4");
        assertLookupOf("中文");
    }

    /** A mode tapped while the text is indexed waits for the index. */
    @Test
    public void modeTappedDuringIndexingWaitsForTheIndex() throws Exception {
        tap(R.id.home_sample1);
        tap(R.id.home_ok);
        // Text mode is picked right after OK, before the helper has waited for the index.
        tap(R.id.parse_itemText);
        ShadowWebView shadow = Shadows.shadowOf(((ParseTextView) child(R.id.parse_maintext)).getWebView());
        // Nothing has been loaded into the web view yet, so the mode has not drawn ahead of the
        // index.
        assertEquals(null, shadow.getLastLoadDataWithBaseURL());
        awaitIndex();
        // Once indexing ends, the deferred mode loads the linked text on its own.
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("<a id='0' href='app://c?0'>中</a>"));
    }

    @Test
    public void listRowOpensTheLookup() throws Exception {
        submitSample();
        tap(R.id.parse_itemWords);
        ListView list = wordList();
        // Row 2 of Words is 中文, after 中国人 and 中国; a null view is enough to reach the list's item
        // listener.
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        assertLookupOf("中文");
    }

    @Test
    public void readerIsEnabledOnlyAfterASubmitAndShowsTheSamePageAgain() throws Exception {
        View footerReader = activity.findViewById(R.id.footer_reader);
        // Before any submit there is no reader page, so both reader buttons start disabled.
        assertFalse(footerReader.isEnabled());
        assertFalse(activity.findViewById(R.id.menu_reader).isEnabled());

        ReaderPage page = submitSample();
        // Leaves the reader through Search so the reader button has a page to come back to.
        tap(R.id.footer_search);
        assertTrue(activity.findViewById(R.id.footer_reader).isEnabled());
        tap(R.id.footer_reader);
        // The same ReaderPage instance is shown again, not a newly indexed one.
        assertEquals(page, activity.masterPane.getChildAt(0));
        tap(R.id.footer_home);
        assertTrue(activity.findViewById(R.id.menu_reader).isEnabled());
        tap(R.id.menu_reader);
        assertEquals(page, activity.masterPane.getChildAt(0));
    }
}
