package app.lookup;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.main.AppSettings;
import app.pages.HowellPage;
import mivalin.MivalinPage;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.search.SearchPanel;
import net.prinoria.prinoria.shared.series.SeriesView;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import prefs.AppPrefs;

/**
 * Each test runs under Robolectric, so views, dialogs, intents and the main looper are simulated
 * in the JVM and inspected through Shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupPanelTest {

    /** Starts the app and ticks the dictionaries' boxes in Options → Dictionaries, then goes back Home. */
    static MainActivity start(String dictionaries) {
        // setup() runs create, start and resume, so the views exist before the first click; row 0
        // of the options list opens the Dictionaries page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.footer_options).performClick();
        ((ListView) activity.findViewById(R.id.options_list)).performItemClick(null, 0, 0);
        // Each checkbox's tag is a dictionary key, and a box is clicked only when its state
        // differs from whether the key occurs in the given string, so the boxes end as requested.
        // For example, with the defaults ddb, cjkve and cedict, start("cedict") clicks the ddb and
        // cjkve boxes off and leaves cedict alone. The test is a substring match on the
        // space-separated string.
        ViewGroup boxes = activity.findViewById(R.id.dictionaries_list);
        for (int i = 0; i < boxes.getChildCount(); i++)
            if (((CheckBox) boxes.getChildAt(i)).isChecked() != dictionaries.contains((String) boxes.getChildAt(i).getTag()))
                boxes.getChildAt(i).performClick();
        // Two backs are needed: the first leaves the Dictionaries page for Options, the second
        // leaves Options for Home.
        back(activity);
        back(activity);
        return activity;
    }

    /**
     * Sends a key-down to the activity, then drains the main looper so any work the back handler
     * posts has run before the caller checks the screen.
     */
    public static void back(MainActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** Searches the word from Home's footer and taps the first row; returns the lookup's WebView. */
    public static WebView lookUp(MainActivity activity, String word) throws InterruptedException {
        // setQuery with submit set to true starts the search; the results list gets its adapter
        // later, from posted work.
        activity.findViewById(R.id.footer_search).performClick();
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(word, true);
        ListView list = activity.findViewById(R.id.search_list);
        // Polls up to 250 times 20 ms, about five seconds, idling the looper each time so posted
        // results reach the list. It taps row 0 after the loop whether or not the adapter arrived.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        list.performItemClick(null, 0, 0);
        return web(activity);
    }

    /**
     * The lookup view is the first child of the lookupView_content container.
     */
    static WebView web(MainActivity activity) {
        ViewGroup content = activity.findViewById(R.id.lookupView_content);
        return ((LookupView) content.getChildAt(0)).getWebView();
    }

    /**
     * The shadow records only the last loadDataWithBaseURL call, so this returns the last full
     * page rendered; changes made later through evaluateJavascript do not show in it.
     */
    static String page(WebView web) {
        return Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.hdLookup_title)).getText().toString();
    }

    /** A word of two local dictionaries (the online ones inactive) with its sections; back returns. */
    @Test
    public void wordFromTwoLocalDictionaries() throws Exception {
        // Only the two local dictionaries are ticked, so the online ddb and cjkve sections are not
        // requested.
        MainActivity activity = start("handedict cedict");
        String html = page(lookUp(activity, "火山"));

        assertEquals("火山", title(activity));
        // cedict's section comes before handedict's, although the string lists handedict first, so
        // the order comes from the app and not from the argument.
        assertTrue(html.indexOf("cedict_content") < html.indexOf("handedict_content"));
        // Besides the dictionaries' own entries, the page carries character sections such as
        // Howell, both Wieger languages, Weldezo and the character links.
        for (String s : new String[] {"Vulkan", ">subst.<", ">geographie<", "volcano", "howell_content",
                "wieger_fr_content", "wieger_en_content", "weldezo_content", "charlinks_content"})
            assertTrue(s, html.contains(s));

        // The looper is not idled here, so the switch back to the SearchPanel must happen inside
        // onKeyDown itself.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.masterPane.getChildAt(0) instanceof SearchPanel);
    }

    /** A Characters link opens that character (Mivalin's stylesheet); an option button collapses a section. */
    @Test
    public void linkAndOptionButton() throws Exception {
        MainActivity activity = start("mivalin cedict");
        WebView web = lookUp(activity, "好人");
        // Calling shouldOverrideUrlLoading on the client that the shadow holds acts as a tap on a
        // link in the page.
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();

        // A show_word link replaces the lookup in place: the header title becomes the new word and
        // a new page is loaded.
        client.shouldOverrideUrlLoading(web, "app://show_word?w=好");
        assertEquals("好", title(activity));
        assertTrue(page(web).contains("bon ; aimer") && page(web).contains(">good<"));

        // The footer button collapses the section through JavaScript instead of reloading, stores
        // the collapsed state in AppSettings, and dims itself to an alpha of about 0.33.
        View howell = activity.findViewById(R.id.lookupFooter_howell);
        howell.performClick();
        assertEquals("updateItem('howell', false, true);", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(AppSettings.isExpanded("howell"));
        assertEquals(0.33f, howell.getAlpha(), 0.01f);
    }

    /** Links: a dictionary toggle, a section header, readings, goto, anchor, help, series, Mivalin, and a web address (browser). */
    @Test
    public void toggleAndWebLinks() throws Exception {
        MainActivity activity = start("cedict");
        WebView web = lookUp(activity, "火山");
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();

        // A toggle link flips the dictionary's section through updateItem in the page.
        client.shouldOverrideUrlLoading(web, "app://toggle?cedict");
        assertEquals("updateItem('cedict', false, true);", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        // The same holds for weldezo, a character section, and its footer button stays visible.
        client.shouldOverrideUrlLoading(web, "app://toggle?weldezo");
        assertEquals("updateItem('weldezo', false, true);", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lookupFooter_weldezo).getVisibility());
        // toggle_lang stores the reading as hidden in AppPrefs and hides the page elements of
        // class lang_kk through JavaScript.
        client.shouldOverrideUrlLoading(web, "app://toggle_lang?kk");
        assertFalse(AppPrefs.isPronunciationShown("kk"));
        assertTrue(Shadows.shadowOf(web).getLastEvaluatedJavascript().contains("getElementsByClassName('lang_kk')"));
        // goto on cjkve leaves cjkve expanded and ddb collapsed.
        client.shouldOverrideUrlLoading(web, "app://goto?cjkve");
        assertTrue(!AppSettings.isExpanded("ddb") && AppSettings.isExpanded("cjkve"));
        // anchor only scrolls the page to the section's element through scrollIntoView.
        client.shouldOverrideUrlLoading(web, "app://anchor?howell");
        assertEquals("document.getElementById('howell').scrollIntoView(true); ", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        // The lookup view is kept so the test can check that back restores this same object rather
        // than a rebuilt one.
        View lookup = activity.masterPane.getChildAt(0);
        // A help link pushes HowellPage above the lookup in the master pane.
        client.shouldOverrideUrlLoading(web, "app://help?howell");
        assertTrue(activity.masterPane.getChildAt(0) instanceof HowellPage);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame(lookup, activity.masterPane.getChildAt(0));
        // show_series with type and c opens the SeriesView and stores the character in
        // AppSettings.
        client.shouldOverrideUrlLoading(web, "app://show_series?type=weldezo&c=山");
        assertTrue(activity.masterPane.getChildAt(0) instanceof SeriesView);
        assertEquals("山", AppSettings.getSeriesChar());
        // show_mivalin_details opens the MivalinPage on its about tab.
        client.shouldOverrideUrlLoading(web, "app://show_mivalin_details");
        assertTrue(activity.masterPane.getChildAt(0) instanceof MivalinPage);
        assertEquals("about", AppSettings.getMivalinTab());

        client.shouldOverrideUrlLoading(web, "https://example.org/x");
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/x", intent.getDataString());
    }

    /** With the online dictionaries active, a word with no record in them renders at once; offline, the notice. */
    @Test
    public void onlineDictionariesAndNoNetwork() throws Exception {
        // The word has no record in DDB, so its section is rendered at once with the 'empty'
        // header class instead of waiting for a loader.
        MainActivity activity = start("cedict ddb cjkve");
        String html = page(lookUp(activity, "火山"));
        assertTrue(html.contains("volcano") && html.contains("<div class='h1 header empty'><div class='title'>DDB"));

        // A null active network makes the app see no connection, so the next show_word renders the
        // connection notice in place of the entry.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        WebView web = web(activity);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://show_word?w=山");
        assertTrue(page(web).contains("Please check your Internet connection."));
    }

    /**
     * Clicks the header's score glyph to open the scores dialog, clicks the given button in the
     * latest dialog, and returns the glyph for checks of its text and colour.
     */
    public static TextView rate(MainActivity activity, int button) {
        activity.findViewById(R.id.hdLookup_score).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return activity.findViewById(R.id.hdLookup_score);
    }

    /**
     * Reads the whole file as UTF-8 so the Chinese word in the XML can be matched.
     */
    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The header glyph opens the scores dialog; green is kept in words.xml and the month's copy, read back at the next start. */
    @Test
    public void ratingKeptAcrossRestart() throws Exception {
        // A green rating shows a filled square in forestgreen and is written to
        // files/scores/words.xml. A monthly copy is also written under monthly/, named from
        // yyyyMM, which is the four-digit year followed by the two-digit month.
        MainActivity activity = start("cedict");
        lookUp(activity, "火山");
        TextView glyph = rate(activity, R.id.scoresDialog_green);
        int green = activity.getColor(R.color.forestgreen);
        assertEquals("■", glyph.getText().toString());
        assertEquals(green, glyph.getCurrentTextColor());
        File scores = new File(activity.getFilesDir(), "scores");
        assertTrue(read(new File(scores, "words.xml")).contains("w=\"火山\""));
        assertTrue(new File(scores, "monthly/words_" + new SimpleDateFormat("yyyyMM").format(new Date()) + ".xml").exists());

        // A second activity built in the same test reloads the scores from disk: green is stored
        // as score 1 and colours the glyph again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, again.wordRatings.get("火山").score);
        lookUp(again, "火山");
        assertEquals(green, ((TextView) again.findViewById(R.id.hdLookup_score)).getCurrentTextColor());
    }

    /** Rating again counts and replaces the score; cancel changes nothing; clear removes the word. */
    @Test
    public void rateAgainCancelAndClear() throws Exception {
        // Two ratings in a row: words.xml keeps n="2" as the count of ratings and s="3" as the
        // latest score, which is red's.
        MainActivity activity = start("cedict");
        lookUp(activity, "火山");
        rate(activity, R.id.scoresDialog_yellow);
        rate(activity, R.id.scoresDialog_red);
        File words = new File(activity.getFilesDir(), "scores/words.xml");
        assertTrue(read(words).contains("n=\"2\"") && read(words).contains("s=\"3\""));

        // Cancel closes the dialog and leaves the stored score at 3.
        rate(activity, R.id.scoresDialog_cancel);
        assertEquals(3, activity.wordRatings.get("火山").score);
        // Clear removes the word's record from the file, and the glyph falls back to the flag.
        TextView glyph = rate(activity, R.id.scoresDialog_clear);
        assertFalse(read(words).contains("火山"));
        assertEquals("⚑", glyph.getText().toString());

        // A title of over ten characters is shortened in the header, but rated whole.
        WebView web = web(activity);
        // The 12-character title shows as its first 8 characters followed by "...", but the rating
        // is stored under all 12 characters.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://show_word?w=中國人中國人中國人中國人");
        assertEquals("中國人中國人中國...", title(activity));
        assertEquals("■", rate(activity, R.id.scoresDialog_green).getText().toString());
        assertEquals(1, activity.wordRatings.get("中國人中國人中國人中國人").score);
    }

    /** A copy into the cache cut short (empty flags and data) is made again at the next start. */
    @Test
    public void interruptedCacheCopyIsRepaired() throws Exception {
        // Empty index files at these two cache paths look like a copy that stopped early. start
        // must then copy the dictionary again, or the lookup would not find "volcano".
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        for (String path : new String[] {"data/cedict/index.dat", "flags_data/cedict/index.dat"}) {
            // mkdirs comes first because createNewFile needs the parent directory to exist.
            new File(cache, path).getParentFile().mkdirs();
            new File(cache, path).createNewFile();
        }
        MainActivity activity = start("cedict");
        assertTrue(page(lookUp(activity, "火山")).contains("volcano"));
    }
}
