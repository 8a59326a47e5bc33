/*
 * Tests of the app shell, each acting on MainActivity as a user does: taps, back keys, links in
 * WebViews and option rows. The static helpers read the current page as the first child of
 * MainActivity.instance's masterPane, so they keep working after a theme change recreates the
 * activity. tap, back, link and clickRow each advance the main looper by 600 ms afterwards, so
 * animations and posted work have finished before the next check. A fresh activity is built before
 * every test.
 */
package app.main;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.about.AboutDialog;
import app.home.HomePage;
import app.lookup.LookupPanelTest;
import app.pages.ArphicPage;
import app.pages.CreditsPage;
import app.pages.DisclaimerPage;
import app.pages.HowellPage;
import app.reader.ReaderPage;
import app.scores.RatingsView;
import mivalin.MivalinPage;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.lookup.LookupPanel;
import net.prinoria.prinoria.shared.search.SearchPanel;
import net.prinoria.prinoria.shared.series.SeriesView;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import prefs.AppPrefs;
import settings.dialog.DictionariesDialogPage;
import settings.dialog.OptionsDialogPage;
import settings.dialog.ReadingsDialogPage;

/** The shell's jobs, each reached from MainActivity as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Set before each test; after a theme switch MainActivity.instance no longer equals this
     * field.
     */
    MainActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static View page() { return MainActivity.instance.masterPane.getChildAt(0); }

    /**
     * Advances the looper clock by 600 ms, running every task due in that time.
     */
    static void idle() { ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS); }

    /** Taps a view of the page shown, else of the activity (side menu). */
    static void tap(int id) {
        // Looks in the page first; an id found nowhere in the page, such as a side menu entry, is
        // searched in the whole activity.
        View v = page().findViewById(id);
        (v != null ? v : MainActivity.instance.findViewById(id)).performClick();
        idle();
    }

    static String text(int id) { return ((TextView) page().findViewById(id)).getText().toString(); }

    /**
     * Returns whether the activity handled the key, so tests can check that back was consumed.
     */
    static boolean back() {
        boolean handled = MainActivity.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return handled;
    }

    /**
     * Acts as a tap on a link in the page's WebView, then idles.
     */
    static void link(int webViewId, String url) {
        WebView web = page().findViewById(webViewId);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
    }

    /**
     * Returns the HTML of the page WebView's last loadDataWithBaseURL call.
     */
    static String html(int webViewId) {
        return Shadows.shadowOf((WebView) page().findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    /** The row as laid out, or as the adapter draws it when off screen. */
    static String row(ListView list, int i) {
        // Rows beyond the laid-out children are built by the adapter. This assumes child i shows
        // row i, that is, the list is not scrolled.
        View row = i < list.getChildCount() ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.option_name)).getText() + "=" + ((TextView) row.findViewById(R.id.option_value)).getText();
    }

    /**
     * Passes the laid-out child as the clicked view, and i as both position and id.
     */
    static void clickRow(int i) {
        ListView list = page().findViewById(R.id.options_list);
        list.performItemClick(list.getChildAt(i), i, i);
        idle();
    }

    /**
     * Types the text, taps OK, reads the cleaned text the ReaderPage received, and goes back Home
     * for the next call.
     */
    String submit(String text) {
        ((EditText) page().findViewById(R.id.home_textBox)).setText(text);
        tap(R.id.home_ok);
        String result = ((ReaderPage) page()).text2;
        back();
        return result;
    }

    String asset(String name) throws Exception {
        // A Scanner with the \A delimiter returns the whole stream as one token; an empty asset
        // would have no token.
        try (InputStream in = a.getAssets().open(name)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void backKeyClosesLookupAndDialogsThenReturnsHome() {
        // A show_word link from Credits opens the lookup as the page; back closes it to Credits,
        // and then to Home.
        tap(R.id.menu_creditsText);
        View credits = page();
        link(R.id.credits_webView, "app://show_word?w=大学");
        assertTrue(page() instanceof LookupPanel);
        assertTrue(back());
        assertSame(credits, page());
        assertTrue(back());
        View home = page();
        assertTrue(home instanceof HomePage);
        // Options opened from Search returns to that same Search page, and the next back returns
        // Home.
        tap(R.id.footer_search);
        View search = page();
        tap(R.id.footer_options);
        assertTrue(back());
        assertSame(search, page());
        assertTrue(back());
        assertTrue(page() instanceof HomePage);
        home = page();
        // Back on Home is not checked for its return value, only for leaving Home in place.
        back();
        assertSame(home, page());
    }

    @Test
    public void sideMenuOpensClosesAndOpensEachPage() {
        View menu = a.findViewById(R.id.menu_view);
        // The open menu width is 240 dp rounded to pixels, for example 360 at density 1.5.
        int open = (int) (240 * a.getResources().getDisplayMetrics().density + 0.5f);
        tap(R.id.main_menuButton);
        assertEquals(open, menu.getWidth());
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_menuCloseArea).getVisibility());
        tap(R.id.main_menuCloseArea);
        assertEquals(0, menu.getWidth());
        assertEquals(View.GONE, a.findViewById(R.id.main_menuCloseArea).getVisibility());
        // A drag from (100,100) straight down by 100 opens the menu; a drag 100 to the left closes
        // it.
        swipe(0, 100);
        assertEquals(open, menu.getWidth());
        swipe(-100, 0);
        assertEquals(0, menu.getWidth());
        // Two taps on the menu button leave it closed; the More entry opens it.
        tap(R.id.main_menuButton);
        tap(R.id.main_menuButton);
        assertEquals(0, menu.getWidth());
        tap(R.id.menu_more);
        assertEquals(open, menu.getWidth());

        // The Reader entry stays disabled until some text has been submitted.
        assertFalse(a.findViewById(R.id.menu_reader).isEnabled());
        int[] ids = {R.id.menu_search, R.id.menu_series, R.id.menu_ratings, R.id.menu_mivalinText, R.id.menu_options,
                R.id.menu_aboutText, R.id.menu_creditsText, R.id.menu_disclaimerText, R.id.menu_home};
        Class<?>[] pages = {SearchPanel.class, SeriesView.class, RatingsView.class, MivalinPage.class, OptionsDialogPage.class,
                AboutDialog.class, CreditsPage.class, DisclaimerPage.class, HomePage.class};
        // Each menu entry opens its page and closes the menu; the Mivalin entry leaves the tab at
        // about.
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page()));
            assertEquals(0, menu.getWidth());
        }
        assertEquals("about", AppSettings.getMivalinTab());
    }

    /**
     * A down at (100,100) and an up at the offset, with no move events and zero times.
     */
    void swipe(float dx, float dy) {
        View scroll = a.findViewById(R.id.menu_scrollview);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        idle();
    }

    /** The footer's marker of the page shown sits centred under the given icon. */
    static void assertMarkerUnder(int icon) {
        // Expected x is the footer group's x plus the icon's x plus half the width difference. For
        // example, an icon at 200 that is 96 wide with a 32-wide marker gives 232. The x > 0 check
        // shows that layout has taken place.
        View marker = page().findViewById(R.id.footer_marker), view = page().findViewById(icon);
        float x = page().findViewById(R.id.footer_group).getX() + view.getX() + (view.getWidth() - marker.getWidth()) / 2f;
        assertTrue(x > 0);
        assertEquals(x, marker.getX(), 0.5f);
    }

    @Test
    public void footerOpensPagesAndMarksTheShownOne() {
        assertMarkerUnder(R.id.footer_home);
        assertFalse(page().findViewById(R.id.footer_reader).isEnabled());
        // Search is tapped twice to show that a second tap keeps the SearchPanel. The marker is
        // checked for the first five entries only.
        int[] ids = {R.id.footer_search, R.id.footer_search, R.id.footer_series, R.id.footer_ratings, R.id.footer_home, R.id.footer_options};
        Class<?>[] pages = {SearchPanel.class, SearchPanel.class, SeriesView.class, RatingsView.class, HomePage.class, OptionsDialogPage.class};
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page()));
            if (i < 5) assertMarkerUnder(ids[i]);
        }
        // Back leaves Options; the footer's More button then opens the side menu.
        back();
        tap(R.id.footer_more);
        assertTrue(a.findViewById(R.id.menu_view).getWidth() > 0);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsLookupsBesideThePage() {
        // In landscape the lookup pane and separator are visible, and lookupPanel sits in the
        // lookup pane rather than in the master pane.
        assertTrue(a.isLandscape);
        assertEquals(View.VISIBLE, a.lookupPane.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_separator).getVisibility());
        assertSame(a.lookupPanel, a.lookupPane.getChildAt(0));
        // The lookup header's search button opens the SearchPanel in the master pane.
        a.lookupPanel.findViewById(R.id.hdLookup_search).performClick();
        assertTrue(page() instanceof SearchPanel);
        tap(R.id.menu_creditsText);
        View credits = page();
        // A link from Credits fills the side lookup panel with 大学 and leaves the Credits page in
        // place; the close control is hidden.
        link(R.id.credits_webView, "app://show_word?w=大学");
        assertSame(credits, page());
        assertSame(a.lookupPanel, a.lookupPane.getChildAt(0));
        assertEquals("大学", ((TextView) a.lookupPanel.findViewById(R.id.hdLookup_title)).getText().toString());
        assertEquals(View.GONE, a.lookupPanel.findViewById(R.id.hdLookup_closeLayout).getVisibility());
    }

    @Test
    public void okSubmitsTheCleanedTextToTheReaderClearAndPaste() {
        EditText box = page().findViewById(R.id.home_textBox);
        assertEquals(View.GONE, page().findViewById(R.id.home_ok).getVisibility());
        // Leading spaces, the ideographic space among them, are trimmed. \r\n and \r become \n,
        // and the three line breaks and the tab before 學中文 shrink to one blank line. The space
        // before \r stays, giving "中國人\n\n學中文 \n明月".
        box.setText(" \u3000中國人\r\n\r\n\r\n\t學中文 \r明月");
        assertEquals(View.VISIBLE, page().findViewById(R.id.home_ok).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.home_okDisabled).getVisibility());
        tap(R.id.home_ok);
        ReaderPage reader = (ReaderPage) page();
        assertEquals("中國人\n\n學中文 \n明月", reader.text2);
        // Submitting enables the Reader entries in both the footer and the side menu, and both
        // return the same ReaderPage object.
        assertTrue(reader.findViewById(R.id.footer_reader).isEnabled());
        assertTrue(a.findViewById(R.id.menu_reader).isEnabled());
        back();
        tap(R.id.footer_reader);
        assertSame(reader, page());
        tap(R.id.menu_home);
        tap(R.id.menu_reader);
        assertSame(reader, page());
        back();

        box = page().findViewById(R.id.home_textBox);
        box.setText("山水");
        tap(R.id.home_clear);
        assertEquals("", box.getText().toString());
        assertEquals(View.VISIBLE, page().findViewById(R.id.home_okDisabled).getVisibility());
        // Paste takes the clipboard text; for an HTML clip it takes the plain text, not the
        // markup.
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "中文"));
        tap(R.id.home_paste);
        assertEquals("中文", box.getText().toString());
        clipboard.setPrimaryClip(ClipData.newHtmlText("h", "明月", "<b>明月</b>"));
        tap(R.id.home_paste);
        assertEquals("明月", box.getText().toString());
    }

    @Test
    public void okKeepsOneOpeningBreakAndSubmitsBlanksAsEmpty() {
        // "\n\n\n中" keeps one opening line break, and a box holding only whitespace is submitted
        // as an empty string.
        assertEquals("\n中", submit("\n\n\n中"));
        assertEquals("", submit(" \t"));
    }

    @Test
    public void samplesFillTheTextBox() throws Exception {
        // Each sample button fills the box with its asset file verbatim.
        int[] ids = {R.id.home_sample1, R.id.home_sample2, R.id.home_sample3};
        for (int i = 0; i < 3; i++) {
            tap(ids[i]);
            assertEquals(asset("sharedNot/samples/sample" + (i + 1) + ".txt"), text(R.id.home_textBox));
        }
    }

    @Test
    public void seriesCardsOpenTheirTab() {
        // Each Home series card opens the SeriesView on its own tab.
        int[] ids = {R.id.home_series_weldezo_en, R.id.home_series_howell_en, R.id.home_series_phon_en, R.id.home_series_etym_en};
        String[] types = {"weldezo", "howell", "wieger_phon", "wieger_etym"};
        for (int i = 0; i < 4; i++) {
            tap(ids[i]);
            assertTrue(page() instanceof SeriesView);
            assertEquals(types[i], AppSettings.getSeriesTab());
            back();
        }
    }

    @Test
    public void mivalinButtonsAndSampleDialog() throws Exception {
        int[] ids = {R.id.home_mivalin_frequent, R.id.home_mivalin_rare, R.id.home_mivalin_all, R.id.home_mivalin_about};
        String[] tabs = {"frequent", "rare", "all", "about"};
        for (int i = 0; i < 4; i++) {
            tap(ids[i]);
            assertTrue(page() instanceof MivalinPage);
            assertEquals(tabs[i], AppSettings.getMivalinTab());
            back();
        }
        // Declining the sample dialog changes neither the dictionaries nor the empty text box.
        tap(R.id.home_mivalin_vogelsang);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("ddb cjkve cedict", AppPrefs.getDictionaries());
        assertEquals("", text(R.id.home_textBox));
        tap(R.id.home_mivalin_vogelsang);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting puts mivalin first in the dictionary list, makes it the current dictionary
        // with four loaded, and fills the box with the sample.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("mivalin ddb cjkve cedict", AppPrefs.getDictionaries());
        assertSame(a.dictionaries.get("mivalin"), a.currentDictionary);
        assertEquals(4, a.loadedDictionaries.size());
        assertEquals("Mivalin (demo)", text(R.id.hdDicts_dictionaryB));
        String sample = asset("sharedNot/samples/vogelsang.txt");
        assertEquals(sample, text(R.id.home_textBox));
        tap(R.id.home_clear);
        // After Clear, the button refills the box without a new dialog, since the latest dialog is
        // still the earlier one.
        tap(R.id.home_mivalin_vogelsang);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(sample, text(R.id.home_textBox));
    }

    @Test
    public void homeWordsAboutServerVersionAndMemory() {
        tap(R.id.home_wordsRatings);
        assertTrue(page() instanceof RatingsView);
        back();
        tap(R.id.home_about);
        assertTrue(page() instanceof AboutDialog);
        back();
        assertEquals("Main server", text(R.id.home_server));
        // The server label switches between the main server and the Japan mirror, stores the
        // choice, and turns white while the mirror is chosen.
        tap(R.id.home_server);
        assertEquals("Japan mirror", text(R.id.home_server));
        assertTrue(AppPrefs.isJapanMirror());
        assertEquals(a.getColor(R.color.white), ((TextView) page().findViewById(R.id.home_server)).getCurrentTextColor());
        tap(R.id.home_server);
        assertFalse(AppPrefs.isJapanMirror());
        assertEquals("2023.07 (22)", text(R.id.home_version));
        assertTrue(text(R.id.home_memory).matches("\\d+/\\d+ \\(\\d+\\)"));
        // Splitting on slash or space turns "450/1000 (7)" into 450, 1000 and "(7)". That gives 45
        // percent by integer division, so the tertiary label colour applies. Below 60 the colour
        // is tertiary, below 75 gold, and from 75 red.
        String[] mem = text(R.id.home_memory).split("[/ ]");
        long used = Long.parseLong(mem[0]) * 100 / Long.parseLong(mem[1]);
        assertEquals(used < 60 ? a.resolveThemeColor(R.attr.color_tertiary_label) : a.getColor(used < 75 ? R.color.gold : R.color.red),
                ((TextView) page().findViewById(R.id.home_memory)).getCurrentTextColor());
    }

    @Test
    public void themeGlyphAndOptionsRowSwitchTheTheme() {
        int light = a.resolveThemeColor(R.attr.color_label);
        assertEquals("\u263C", text(R.id.hdHome_darklight));
        // The theme glyph recreates the activity, so MainActivity.instance changes and the glyph
        // becomes the moon.
        tap(R.id.hdHome_darklight);
        MainActivity dark = MainActivity.instance;
        assertNotSame(a, dark);
        assertEquals("\u263E", text(R.id.hdHome_darklight));
        assertNotEquals(light, dark.resolveThemeColor(R.attr.color_label));
        tap(R.id.home_about);
        assertTrue(html(R.id.about_webView).contains("class=\"dark\""));
        tap(R.id.menu_search);
        tap(R.id.footer_options);
        // Options row 5 switches back to the light theme, which recreates the activity again.
        clickRow(5);
        assertNotSame(dark, MainActivity.instance);
        assertFalse(AppSettings.isDarkMode());
        assertEquals(light, MainActivity.instance.resolveThemeColor(R.attr.color_label));
    }

    @Test
    public void optionsRowsShowAndChangeTheSettings() {
        tap(R.id.footer_options);
        ListView list = page().findViewById(R.id.options_list);
        // The default rows; clicking rows 1, 3 and 4 switches each setting to its other value.
        String[] rows = {"Dictionaries=DDB, CJKV-E, CC-CEDICT", "Show in lists=First dictionary found (DDB + 2)",
                "Readings (lists)=Pinyin", "Phonetic series (Wieger)=FR", "Server=Main server", "Theme=Light background"};
        for (int i = 0; i < rows.length; i++)
            assertEquals(rows[i], row(list, i));
        clickRow(1);
        clickRow(3);
        clickRow(4);
        assertEquals("Show in lists=All found dictionaries (DDB  &  2)", row(list, 1));
        assertEquals("Phonetic series (Wieger)=EN", row(list, 3));
        assertEquals("Server=Japan mirror", row(list, 4));
        assertFalse(AppSettings.isFirstFound() || AppSettings.isLangWiegerFr() || !AppPrefs.isJapanMirror());

        View options = page();
        clickRow(0);
        assertTrue(page() instanceof DictionariesDialogPage);
        android.view.ViewGroup boxes = page().findViewById(R.id.dictionaries_list);
        // Starting from ddb, cjkve and cedict, the clicks untick DDB and CJKV-E, tick CFDICT and
        // untick CEDICT. The test expects the second click on box 3 to leave it checked, since
        // CFDICT is then the only dictionary selected.
        for (int i : new int[] {0, 1, 3, 2, 3})
            boxes.getChildAt(i).performClick();
        assertTrue(((android.widget.CheckBox) boxes.getChildAt(3)).isChecked());
        assertEquals("cfdict", AppPrefs.getDictionaries());
        assertEquals(1, a.loadedDictionaries.size());
        // Closing returns to the same Options page with the new name in row 0; Home's header strip
        // then names only CFDICT.
        tap(R.id.hdDialog_closeLayout);
        assertSame(options, page());
        assertEquals("Dictionaries=CFDICT (sample)", row(list, 0));
        back();
        assertEquals("CFDICT (sample)", text(R.id.hdDicts_dictionaryB));
        assertEquals("", text(R.id.hdDicts_dictionariesAlt));
    }

    @Test
    public void readingsChoiceIsKeptAndNamedInOptions() throws Exception {
        tap(R.id.footer_options);
        // Row 2 opens the readings choice. Picking katakana stores kk, and Options names it
        // Katakana.
        clickRow(2);
        assertTrue(page() instanceof ReadingsDialogPage);
        assertTrue(((RadioButton) page().findViewById(R.id.readings_py)).isChecked());
        ((RadioButton) page().findViewById(R.id.readings_kk)).performClick();
        assertEquals("kk", AppPrefs.getReading());
        tap(R.id.hdDialog_back);
        assertEquals("Readings (lists)=Katakana", row(page().findViewById(R.id.options_list), 2));
        clickRow(2);
        assertTrue(((RadioButton) page().findViewById(R.id.readings_kk)).isChecked());
        back();
        back();
        // A rated word's row in the ratings list shows its reading in the chosen katakana.
        LookupPanelTest.lookUp(a, "中");
        LookupPanelTest.rate(a, R.id.scoresDialog_green);
        tap(R.id.menu_ratings);
        ListView list = page().findViewById(R.id.ratingsView_list);
        // The ratings list gets its adapter from posted work, so this polls as lookUp does.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("チュウ", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.listRow_pinyin)).getText().toString());
    }

    @Test
    public void dictionaryStripNamesTheDictionariesAndOpensOptions() {
        // With three dictionaries the strip shows the first and a count of the others. After DDB
        // is unticked, it shows the first and names the remaining one.
        assertEquals("DDB", text(R.id.hdDicts_dictionaryB));
        assertEquals(" + 2", text(R.id.hdDicts_dictionariesAlt));
        tap(R.id.hdDicts_dictionaries);
        assertTrue(page() instanceof OptionsDialogPage);
        clickRow(0);
        android.view.ViewGroup boxes = page().findViewById(R.id.dictionaries_list);
        boxes.getChildAt(0).performClick();
        tap(R.id.hdDialog_back);
        back();
        assertEquals("CJKV-E", text(R.id.hdDicts_dictionaryB));
        assertEquals(" + CEDICT", text(R.id.hdDicts_dictionariesAlt));
    }

    @Test
    public void pagesShowTheirTextAndFollowTheirLinks() throws Exception {
        tap(R.id.menu_aboutText);
        String about = html(R.id.about_webView);
        // The About page carries the version and build, the light theme class, and the title of
        // every dictionary in dictionaryKeys.
        assertTrue(about.contains("Version 2023.07, build 22") && about.contains("class=\"light\""));
        for (String key : a.dictionaryKeys)
            assertTrue(about.contains(a.dictionaries.get(key).getTitle()));
        link(R.id.about_webView, "app://show_mivalin");
        assertTrue(page() instanceof MivalinPage);
        // The check uses the HTML read before the link was followed.
        assertTrue(about.contains("app://show_mivalin"));

        tap(R.id.menu_disclaimerText);
        assertTrue(html(R.id.disclaimer_webView).contains("warranty"));
        tap(R.id.menu_creditsText);
        View credits = page();
        // Help links from Credits open HowellPage and ArphicPage, and both their back and close
        // controls return to the same Credits object.
        link(R.id.credits_webView, "app://help?howell");
        assertTrue(page() instanceof HowellPage);
        assertTrue(html(R.id.howell_webView).contains("phonosemantic"));
        tap(R.id.hdDialog_back);
        assertSame(credits, page());
        link(R.id.credits_webView, "app://help?arphic");
        assertTrue(page() instanceof ArphicPage);
        assertEquals(asset("shared/lambda/arphic.txt"), text(R.id.arphic_content));
        tap(R.id.hdDialog_closeLayout);
        assertSame(credits, page());
        // A web link starts an ACTION_VIEW intent and leaves the Credits page shown.
        link(R.id.credits_webView, "http://www.buddhism-dict.net/ddb/");
        Intent intent = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.buddhism-dict.net/ddb/", intent.getDataString());
        assertSame(credits, page());
    }
}
