package net.prinoria.prinoria.shared.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.main.AppSettings;
import app.pages.HowellPage;
import app.series.EtymSeriesView;
import app.series.WiegerSeriesView;
import app.series.howell.HowellSeriesView;
import mivalin.MivalinPage;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.lookup.LookupPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import weldezo.WeldezoSeriesPage;

@RunWith(RobolectricTestRunner.class)
public class SeriesViewTest {
    MainActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    SeriesView view() {
        // The cast only holds while a SeriesView is the master pane child.
        return (SeriesView) a.masterPane.getChildAt(0);
    }

    SeriesPanel shown() {
        // Returns the first panel found VISIBLE in the map's iteration order; when none is, the
        // result is null and page() then throws.
        for (SeriesPanel p : view().seriesMap.values())
            if (p.getVisibility() == View.VISIBLE) return p;
        return null;
    }

    static String data(WebView w) {
        // Reads the HTML last passed to loadDataWithBaseURL, as recorded by the Robolectric
        // shadow.
        return Shadows.shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    String page() {
        return data(shown().getWebView());
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void tap(String url) {
        tap(shown().getWebView(), url);
    }

    static void tap(WebView w, String url) {
        // Calls the request-based overload directly, so the link is handled without a page load;
        // only the URL carries data, and the request reports a main-frame GET with a user gesture.
        Shadows.shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    /** The footer opens the saved tab; tab buttons switch panels; the header shows its character's series. */
    @Test
    public void seriesViewTabsAndHeader() {
        click(R.id.footer_series);
        // The footer opens the saved tab, here Weldezo, on the current character 中, which shows
        // radical #2.
        assertTrue(shown() instanceof WeldezoSeriesPage);
        assertTrue(page().contains("Weldezo radical #2") && page().contains("show_word?w=中"));
        click(R.id.series_button_howell);
        assertTrue(shown() instanceof HowellSeriesView);
        // The inactive tab button is dimmed to alpha 0.4 and the active one shown at 1.
        assertEquals(0.4f, a.findViewById(R.id.series_button_weldezo).getAlpha(), 0);
        assertEquals(1f, a.findViewById(R.id.series_button_howell).getAlpha(), 0);
        click(R.id.series_button_weldezo);
        // A show_series link with num opens that radical directly.
        tap("app://show_series?type=weldezo&num=9");
        assertTrue(page().contains("Weldezo radical #9"));
        TextView header = a.findViewById(R.id.series_current_char);
        // The header is grey while the series shown is not its character's; tapping it returns to
        // radical #2 and turns it orangered.
        assertEquals(a.getColor(R.color.gray), header.getCurrentTextColor());
        header.performClick();
        assertTrue(page().contains("Weldezo radical #2"));
        assertEquals(a.getColor(R.color.orangered), header.getCurrentTextColor());
    }

    /** Home's card, the 214 grid, a radical with its unfrequent section, the strip, by character. */
    @Test
    public void weldezoRadicals() {
        click(R.id.home_series_weldezo_en);
        assertTrue(page().contains("Weldezo radical #2"));
        click(R.id.series_weldezo_214);
        // The 214 grid links up to num=214 and includes the glyph 龠.
        assertTrue(page().contains("type=weldezo&num=214") && page().contains("龠"));
        tap("app://show_series?type=weldezo&num=39");
        // Radical 39 opens its section of unfrequent characters under a grey note.
        assertTrue(page().contains("Radical #39 <span style='color:gray;'>(unfrequent characters)</span>"));
        assertTrue(page().contains("show_word?w=學") && page().contains("show_word?w=字"));
        // In the navigation strip the first slot is visible and the second holds the previous
        // radical, 38, which opens #38 when clicked.
        assertEquals(View.VISIBLE, ((ViewGroup) a.findViewById(R.id.series_weldezo_1)).getChildAt(0).getVisibility());
        View previous = ((ViewGroup) a.findViewById(R.id.series_weldezo_2)).getChildAt(0);
        assertEquals("38", ((TextView) previous.findViewById(R.id.series_weldezo_button_num)).getText().toString());
        previous.performClick();
        assertTrue(page().contains("Weldezo radical #38") && page().contains("show_word?w=女"));
        // With c instead of num, the link opens the radical of the character: 國 leads to #31,
        // which lists 国.
        tap("app://show_series?type=weldezo&c=國");
        assertTrue(page().contains("Weldezo radical #31") && page().contains("show_word?w=国"));
    }

    /** The 858 map in fr and en, a series by English number, the last button, by character. */
    @Test
    public void phoneticSeries() {
        click(R.id.home_series_phon_en);
        assertTrue(shown() instanceof WiegerSeriesView);
        // The phonetic card opens the Wieger view on French element n°7 for 中.
        assertTrue(page().contains("phonétique n°7") && page().contains("w=仲"));
        click(R.id.series_phon_858);
        // The 858 map is in French and places 中 under num=7.
        assertTrue(page().contains("numérotées") && page().contains("num=7'><div style='display:inline-block; width:2.2em; height:3em;'><div class='w' style='font-size:1.5em; text-align:center;'>中"));
        // The language button switches to English, where the map places 中 under num=9, so the
        // numbering differs between editions.
        click(R.id.series_phon_lang_wieger);
        assertEquals("en", text(R.id.series_phon_lang_wieger));
        assertTrue(page().contains("num=9'><div style='display:inline-block; width:2.2em; height:3em;'><div class='w' style='font-size:1.5em; text-align:center;'>中"));
        tap("app://show_series?type=wieger_phon&num=9");
        assertTrue(page().contains("Phonetic element #9") && page().contains("middle"));
        // Strip button 3 shows the current number, 9.
        assertEquals("9", text(R.id.series_phon_3));
        // Button 5 jumps to the last element, #858.
        click(R.id.series_phon_5);
        assertTrue(page().contains("Phonetic element #858") && page().contains("w=伙"));
        // Pinning 汕 and then opening the phonetic tab gives element #300, which lists 山.
        tap("app://pin_character?c=汕&type=weldezo");
        click(R.id.series_button_phon);
        assertTrue(page().contains("Phonetic element #300") && page().contains("w=山"));

        // Switching language while English #28 is shown converts it to French n°30, and button 3
        // follows to 30.
        tap("app://show_series?type=wieger_phon&num=28");
        click(R.id.series_phon_lang_wieger);
        assertTrue(page().contains("n°30.fr"));
        assertEquals("30", text(R.id.series_phon_3));
        click(R.id.series_phon_858);
        assertTrue(page().contains("numérotées"));
        click(R.id.series_phon_lang_wieger);
        // After the map and a switch back to English, number 28 is read in the English numbering
        // again.
        tap("app://show_series?type=wieger_phon&num=28");
        assertTrue(page().contains("Phonetic element #28.en"));
    }

    /** Lessons marked by done.dat, an XML and a list lesson, next and last buttons, fr/en, by character. */
    @Test
    public void etymLessons() {
        click(R.id.home_series_etym_en);
        assertTrue(shown() instanceof EtymSeriesView);
        // The etym card opens the French lesson n°5 for the current character.
        assertTrue(page().contains("Leçon étymologique n°5") && page().contains("w=蚊"));
        click(R.id.series_etym_177);
        // On the 177 list, lesson 5 is marked done with class w and lesson 6 is grey.
        assertTrue(page().contains("<div class='w' style='text-align:center;'>5</div>"));
        assertTrue(page().contains("<div  style='color:gray; text-align:center;'>6</div>"));
        tap("app://show_series?type=wieger_etym&num=6");
        assertTrue(page().contains("n°6"));
        tap("app://show_series?type=wieger_etym&num=3");
        // Lesson 3 is rendered from XML into a wieger_lesson block with percent-encoded show_word
        // links.
        assertTrue(page().contains("<div class='wieger_lesson'><p>") && page().contains("href=\"app://show_word?w=%E6%98%8E\""));
        // Button 4 opens lesson 4, and button 5 the last lesson, 177.
        click(R.id.series_etym_4);
        assertTrue(page().contains("n°4") && page().contains("show_word?w=汕"));
        click(R.id.series_etym_5);
        assertTrue(page().contains("n°177") && page().contains("show_word?w=伙"));
        // The language button switches the same lesson to the English edition.
        click(R.id.series_etym_lang_wieger);
        assertTrue(page().contains("Etym lesson #177") && page().contains("English edition"));
        // A show_series link with c=明 sets the current character, and the etym tab then opens its
        // lesson, #3, which lists 月.
        tap("app://show_series?type=weldezo&c=明");
        click(R.id.series_button_etym);
        assertTrue(page().contains("Etym lesson #3") && page().contains("show_word?w=月"));

        tap("app://show_series?type=wieger_etym&num=3");
        click(R.id.series_etym_177);
        click(R.id.series_etym_lang_wieger);
        // After English lesson 3, the list and a switch back to French, num=3 opens the French
        // lesson n°3.
        tap("app://show_series?type=wieger_etym&num=3");
        assertTrue(page().contains("Leçon étymologique n°3"));
    }

    /** The elements of the current character through the Howell stylesheet, a member's link, no result. */
    @Test
    public void howellElements() {
        click(R.id.home_series_howell_en);
        assertTrue(page().contains("Phonosemantic element 中"));
        String link = "app://show_series?c=%E4%BB%B2&type=howell";
        // Member links are HTML-escaped, so the & in the href appears as &amp;.
        assertTrue(page().contains("href=\"" + link.replace("&", "&amp;") + "\">仲</a>"));
        tap(link);
        // Following the link for 仲 shows its elements: phonosemantic 中 and semantic 人.
        assertTrue(page().contains("Phonosemantic element 中") && page().contains("Semantic element 人"));
        tap("app://show_series?c=我&type=howell");
        // A character with no Howell entry gives the no-result text.
        assertTrue(page().contains("No result for 我"));
    }

    /** The show_word, toggle, pin_character, help?howell and https links of a series page. */
    @Test
    public void seriesLinks() {
        click(R.id.footer_series);
        WebView w = shown().getWebView();
        tap("app://toggle?1");
        // A toggle link runs toggleItem in the page instead of navigating.
        assertEquals("toggleItem(1);", Shadows.shadowOf(w).getLastEvaluatedJavascript());
        // A pin sets the header character and shows its radical, #38 for 好.
        tap("app://pin_character?c=好&type=weldezo");
        assertEquals("好", text(R.id.series_current_char));
        assertTrue(page().contains("Weldezo radical #38"));
        // A trailing & after the parameters is accepted.
        tap("app://pin_character?c=水&type=weldezo&");
        assertEquals("水", text(R.id.series_current_char));
        // An https link is handed to an ACTION_VIEW intent with the same URL.
        tap("https://example.org/x");
        Intent intent = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/x", intent.getDataString());
        // show_word opens the lookup of the word; back then returns to the series view.
        tap("app://show_word?w=好");
        assertTrue(a.masterPane.getChildAt(0) instanceof LookupPanel);
        assertEquals("好", text(R.id.hdLookup_title));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // help?howell opens the Howell help page.
        tap("app://help?howell");
        assertTrue(a.masterPane.getChildAt(0) instanceof HowellPage);
    }

    /** Series links and the header in landscape: a pin and the header also open the character's lookup. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeOpensLookup() {
        click(R.id.footer_series);
        tap("app://pin_character?c=好&type=weldezo");
        // In landscape a pin also opens the lookup of the pinned character.
        assertEquals("好", text(R.id.hdLookup_title));
        // A show_series link by character changes the series but leaves the lookup on 好.
        tap("app://show_series?type=weldezo&c=水");
        assertEquals("好", text(R.id.hdLookup_title));
        // Tapping the header, now 水, opens the lookup of 水.
        click(R.id.series_current_char);
        assertEquals("水", text(R.id.hdLookup_title));
    }

    /** Home's button opens the Mivalin page on its tab; the page's tabs; a character opens the lookup. */
    @Test
    public void mivalinTabs() {
        click(R.id.home_mivalin_rare);
        // Home's button opens MivalinPage with its rare tab visible and the frequent tab hidden.
        assertTrue(a.masterPane.getChildAt(0) instanceof MivalinPage);
        WebView rare = a.findViewById(R.id.mivalin_rare_webview);
        assertEquals(View.VISIBLE, rare.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mivalin_frequent_webview).getVisibility());
        // The rare list links 國 but not 人, which appears only in the all list.
        assertTrue(data(rare).contains("show_word?w=國") && !data(rare).contains("w=人"));
        assertTrue(data(a.findViewById(R.id.mivalin_all_webview)).contains("w=人"));
        // The about tab hides the rare tab and loads its page with the light theme class.
        click(R.id.mivalin_about_button);
        WebView about = a.findViewById(R.id.mivalin_about_webview);
        assertEquals(View.VISIBLE, about.getVisibility());
        assertEquals(View.GONE, rare.getVisibility());
        assertTrue(data(about).contains("<h3>Mivalin</h3>") && data(about).contains("class=\"light\""));
        // A show_word link from the now hidden rare web view still opens the lookup of 國.
        tap(rare, "app://show_word?w=國");
        assertEquals("國", text(R.id.hdLookup_title));
    }

    /** applyQuery: num wins over c, a missing type takes the saved tab, the numbered types open the master, plain ones keep it, howell and unknown types keep the mode. */
    @Test
    public void applyQueryRules() {
        click(R.id.footer_series);
        SeriesView v = view();
        SeriesPanel etym = v.seriesMap.get(SeriesKind.Etym);
        // num wins over c: the current character stays 中, and the tab is saved as wieger_etym.
        v.applyQuery("type=wieger_etym&num=2&c=人", true);
        assertEquals("中", AppSettings.getSeriesChar());
        assertEquals("wieger_etym", AppSettings.getSeriesTab());
        // c alone, with no type, changes the character in the saved tab.
        v.applyQuery("c=人", true);
        assertEquals("人", text(R.id.series_current_char));
        a.refreshAll();
        // After refreshAll the etym panel shows lesson n°1 for 人.
        assertTrue(page().contains("n°1") && shown() == etym);
        // type=etym177 opens the master, and a plain type=wieger_etym leaves it open.
        v.applyQuery("type=etym177", true);
        assertTrue(etym.isMaster());
        v.applyQuery("type=wieger_etym", true);
        assertTrue(etym.isMaster());
        // Adding num=4 opens a single lesson, so the panel is no longer the master.
        v.applyQuery("type=wieger_etym&num=4", true);
        assertFalse(etym.isMaster());
        // After howell and then the unknown kangxi, the Howell panel is still shown following
        // refreshAll, while the saved tab becomes kangxi.
        v.applyQuery("type=howell", true);
        v.applyQuery("type=kangxi&num=3", true);
        a.refreshAll();
        assertTrue(shown() instanceof HowellSeriesView);
        assertEquals("kangxi", AppSettings.getSeriesTab());
    }
}
