/*
 * Rates sample words through the lookup panel and then checks the My words page. Each test builds
 * a new activity and gives its ratings through the LookupPanelTest helpers. Since the ratings list
 * gets its adapter only after a load, the test waits by polling a condition while idling the main
 * looper. tapAndWait keeps the list and its last adapter, so the next call can tell a reload from
 * the list already shown.
 */
package app.scores;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.dict.Record;
import app.lookup.LookupPanelTest;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.lookup.LookupPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

/** My words: counts and lists per score, a row opening the lookup, reloads after a rating. */
@RunWith(RobolectricTestRunner.class)
public class RatingsViewTest {
    /**
     * Rebuilt by start for each test; list is the ratings list found by the last tapAndWait, or
     * null before the first.
     */
    MainActivity a;
    ListView list;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Finds the word from Home, rates it with the lookup header's glyph, and goes back Home. */
    void rate(String word, int button) throws InterruptedException {
        LookupPanelTest.lookUp(a, word);
        LookupPanelTest.rate(a, button);
        LookupPanelTest.back(a);
        LookupPanelTest.back(a);
    }

    /**
     * Up to 250 rounds of 20 ms (about 5 s), each idling the main looper; the final assertion
     * makes a timeout fail the test here rather than later.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    View page() { return a.masterPane.getChildAt(0); }

    /** Taps a view of My words and waits for the list it leads to. */
    void tapAndWait(int id) throws InterruptedException {
        // Keeps the previous adapter so a tap that reloads the same list waits for a new one; on
        // the first call it is null and any adapter counts.
        ListAdapter before = list == null ? null : list.getAdapter();
        page().findViewById(id).performClick();
        // The list is found again after the click because a tap from Home puts a new page in the
        // master pane.
        list = page().findViewById(R.id.ratingsView_list);
        await(() -> list.getAdapter() != null && list.getAdapter() != before);
    }

    String counts() {
        // Joins the green, yellow and red counters without separators: two green, one yellow and
        // one red read "211".
        return text(page(), R.id.ratingsView_countGreen) + text(page(), R.id.ratingsView_countYellow) + text(page(), R.id.ratingsView_countRed);
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    String words() {
        // Every simplified form is followed by a space, so one word reads "大学 " and an empty list
        // "".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            s.append(((Record) list.getAdapter().getItem(i)).simplified).append(' ');
        return s.toString();
    }

    @Test
    public void countsAndListsPerScore() throws Exception {
        rate("中国", R.id.scoresDialog_green);
        rate("中", R.id.scoresDialog_green);
        rate("大学", R.id.scoresDialog_yellow);
        rate("火山", R.id.scoresDialog_red);
        tapAndWait(R.id.home_wordsRatings);
        assertEquals(View.GONE, page().findViewById(R.id.ratingsView_loader).getVisibility());
        // Four ratings, two of them green, give "211". The green list shows 中 before 中国 although
        // 中国 was rated first, so the list order is not the rating order.
        assertEquals("211", counts());
        assertEquals("中 中国 ", words());
        // Builds row 0 straight from the adapter to read its Chinese, pinyin and meaning fields.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("中", text(row, R.id.listRow_chinese));
        assertEquals("zhōng", text(row, R.id.listRow_pinyin));
        assertFalse(text(row, R.id.listRow_meaning).isEmpty());
        // Tapping a score button gives the list a new adapter, which tapAndWait waits for.
        tapAndWait(R.id.ratingsView_scoreYellow);
        assertEquals("大学 ", words());
        tapAndWait(R.id.ratingsView_scoreRed);
        assertEquals("火山 ", words());
    }

    /** A score tapped while the words load is shown once they are loaded. */
    @Test
    public void scoreTappedDuringTheLoadIsShown() throws Exception {
        rate("中", R.id.scoresDialog_green);
        rate("大学", R.id.scoresDialog_yellow);
        a.findViewById(R.id.home_wordsRatings).performClick();
        // Yellow is tapped right after opening My words, without waiting for the load.
        page().findViewById(R.id.ratingsView_scoreYellow).performClick();
        list = page().findViewById(R.id.ratingsView_list);
        // There is no earlier adapter to compare, so any adapter ends the wait.
        await(() -> list.getAdapter() != null);
        // The list shows the yellow word, not the green default.
        assertEquals("大学 ", words());
    }

    @Test
    public void aRowOpensTheLookup() throws Exception {
        rate("山水", R.id.scoresDialog_yellow);
        tapAndWait(R.id.home_wordsRatings);
        View ratings = page();
        // A null view and id 0 are enough to reach the list's item listener for the only row.
        list.performItemClick(null, 0, 0);
        assertTrue(page() instanceof LookupPanel);
        assertEquals("山水", text(page(), R.id.hdLookup_title));
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        // Back returns to the very RatingsView instance, not a reloaded one.
        assertSame(ratings, page());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheFirstWordOpensAtOnceWithoutLooping() throws Exception {
        rate("明月", R.id.scoresDialog_green);
        tapAndWait(R.id.home_wordsRatings);
        // In landscape the side lookup panel shows the first word as soon as the list is loaded.
        assertEquals("明月", text(a.lookupPanel, R.id.hdLookup_title));
        ListAdapter shown = list.getAdapter();
        // Twenty more idle rounds give any reload caused by opening that lookup time to run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The same adapter and master page prove that opening the lookup did not start another
        // load.
        assertSame(shown, list.getAdapter());
        assertTrue(page() instanceof RatingsView);
    }

    @Test
    public void countsFollowARatingChange() throws Exception {
        rate("中国", R.id.scoresDialog_green);
        rate("中", R.id.scoresDialog_green);
        tapAndWait(R.id.home_wordsRatings);
        assertEquals("200", counts());
        ListAdapter before = list.getAdapter();
        // The row's score view opens the scores dialog for 中; choosing red moves it from green to
        // red.
        list.getAdapter().getView(0, null, list).findViewById(R.id.listRow_score).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.scoresDialog_red).performClick();
        // The rating change reloads the list with a new adapter, which also refreshes the counters
        // from "200" to "101".
        await(() -> list.getAdapter() != before);
        assertEquals("101", counts());
        assertEquals("中国 ", words());
    }
}
