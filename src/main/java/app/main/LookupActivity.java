/*
 * Holds the state the app's pages share: the registered and active dictionaries, the word ratings,
 * the master and lookup panes, and orientation flags. Every show method ends in showLeftPane or
 * PaneManager.showInLeftPane, which replaces the single page of the master pane; dialog pages get
 * the covered page as owner. loadDictionaries opens the dictionaries that AppPrefs lists and makes
 * the first one current. refreshAll pushes changes to the visible master page, the landscape
 * lookup panel and the side menu.
 */
package app.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import app.about.AboutDialog;
import app.dict.Repository;
import app.home.HomePage;
import app.pages.ArphicPage;
import app.pages.CreditsPage;
import app.pages.DisclaimerPage;
import app.pages.HowellPage;
import app.reader.ReaderPage;
import app.scores.RatingsView;
import app.scores.WordRating;
import menu.SideMenu;
import mivalin.MivalinPage;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.ControlPanel;
import net.prinoria.prinoria.shared.controls.DialogPanel;
import net.prinoria.prinoria.shared.controls.OwnedLayout;
import net.prinoria.prinoria.shared.lookup.LookupPanel;
import net.prinoria.prinoria.shared.search.SearchPanel;
import net.prinoria.prinoria.shared.series.SeriesView;
import prefs.AppPrefs;
import settings.dialog.DictionariesDialogPage;
import settings.dialog.OptionsDialogPage;

/**
 * The activity base: the dictionaries, the two panes and the pages shown in them, the theme and
 * the shared XML transformers.
 */
public class LookupActivity extends Activity {

    public ArrayMap<String, Repository> dictionaries;
    public ArrayList<String> dictionaryKeys;
    /** The active dictionaries, in the order of AppPrefs.getDictionaries(). */
    public ArrayList<Repository> loadedDictionaries = new ArrayList<Repository>();
    public Repository currentDictionary;
    public LinkedHashMap<String, WordRating> wordRatings = new LinkedHashMap<String, WordRating>();

    public View menuButton;
    public RelativeLayout masterPane;
    public RelativeLayout lookupPane;
    public View markedIcon;

    /**
     * Set by PaneManager.initLookupPane from the current configuration; it decides whether lookups
     * use lookupPanel or the master pane.
     */
    public boolean isLandscape;
    public boolean rightPaneVisible;
    public boolean readerEnabled;
    public boolean autoSelect;

    public Transformer xmlTransformer;
    public Transformer howellListTransformer;

    /** The panel of the lookup pane, in landscape. */
    public LookupPanel lookupPanel;

    private ReaderPage readerPage;
    private SeriesView seriesView;
    private MivalinPage mivalinPage;

    public void applyTheme() {
        setTheme(AppSettings.isDarkMode() ? R.style.AppTheme_Dark : R.style.AppTheme_Light);
    }

    public void toggleDarkMode() {
        AppSettings.setDarkMode(!AppSettings.isDarkMode());
        // recreate rebuilds the activity, which applies the theme anew from the flag just stored.
        recreate();
    }

    public int resolveThemeColor(int attr) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(attr, value, true);
        // A color attribute either points to a color resource (resourceId set, resolved through
        // getColor) or holds the color value inline in data.
        return value.resourceId != 0 ? getColor(value.resourceId) : value.data;
    }

    /** Fills the %THEME% placeholder of an HTML template with "dark" or "light". */
    public String applyThemeToText(String html) {
        return html.replace("%THEME%", AppSettings.isDarkMode() ? "dark" : "light");
    }

    private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(x?)([0-9a-fA-F]+);");

    /**
     * Turns the numeric character references of non-ASCII characters into the characters, joining
     * surrogate pairs; ASCII references stay, as they may stand for markup.
     */
    public static String decodeNumericEntities(String text) {
        Matcher m = NUMERIC_ENTITY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // Group 1 is "x" for hex references: &#x4E2D; parses 4E2D in base 16, and &#20013;
            // parses 20013 in base 10, giving the same char. Digits that overflow an int throw, as
            // do decimal references that contain the letters a to f.
            int code = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
            // Codes under 128 keep the whole reference, so &#60; stays as written. Higher codes
            // become one char, or a surrogate pair above 0xFFFF, and are quoted because
            // appendReplacement treats $ and \ as special. Codes past 0x10FFFF make toChars throw.
            m.appendReplacement(out, code < 128 ? m.group() : Matcher.quoteReplacement(new String(Character.toChars(code))));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * Builds an identity transformer that writes UTF-8 without an XML declaration, and another
     * compiled from the howell.xsl asset; any failure, including a missing asset, is rethrown
     * unchecked.
     */
    public void initTransformers() {
        try {
            TransformerFactory factory = TransformerFactory.newInstance();
            xmlTransformer = factory.newTransformer();
            xmlTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            xmlTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            howellListTransformer = factory.newTransformer(new StreamSource(getAssets().open("shared/series/howell.xsl")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Refills loadedDictionaries in the order of the stored keys, opening each one and skipping
     * keys that are not registered. The first one loaded becomes current, so at least one stored
     * key must be registered, or get(0) throws.
     */
    public void loadDictionaries() {
        loadedDictionaries.clear();
        for (String key : AppPrefs.getDictionaries().split(" ")) {
            Repository dictionary = dictionaries.get(key);
            if (dictionary == null) continue;
            dictionary.open();
            loadedDictionaries.add(dictionary);
        }
        currentDictionary = loadedDictionaries.get(0);
    }

    /** Puts a page into the master pane; a dialog page returns to the page it covers. */
    public void showLeftPane(OwnedLayout page) {
        View previous = masterPane.getChildAt(0);
        // previous != page keeps a page that is shown again from becoming its own owner.
        if (page instanceof DialogPanel && previous instanceof OwnedLayout && previous != page)
            ((DialogPanel) page).setOwner((OwnedLayout) previous);
        PaneManager.showInLeftPane(page);
    }

    public void refreshAll() {
        View page = masterPane.getChildAt(0);
        if (page instanceof ControlPanel)
            ((ControlPanel) page).refreshAll();
        else if (page instanceof LookupPanel)
            ((LookupPanel) page).refresh();
        if (isLandscape && lookupPanel != null)
            lookupPanel.refresh();
        SideMenu.refreshReaderEnabled();
    }

    public void afterMenuNavigation() {
        refreshAll();
    }

    public void showHome() {
        showLeftPane(new HomePage());
    }

    public void showSearchPanel() {
        showLeftPane(new SearchPanel());
    }

    public void search(String text) {
        AppSettings.setSearchText(text);
        showSearchPanel();
    }

    public void showReader(String text) {
        // Each text gets a fresh ReaderPage, kept in readerPage so the no-argument showReader can
        // show it again; it does nothing before one exists.
        readerPage = new ReaderPage();
        readerPage.setText(text);
        readerEnabled = true;
        showLeftPane(readerPage);
    }

    public void showReader() {
        if (readerPage != null)
            showLeftPane(readerPage);
    }

    public void showSeriesPanel(String query, boolean launch) {
        // One SeriesView is reused across calls, so its state survives; the query is applied after
        // the view is placed in the pane.
        if (seriesView == null)
            seriesView = new SeriesView();
        showLeftPane(seriesView);
        seriesView.applyQuery(query, launch);
    }

    public void showRatings() {
        showLeftPane(new RatingsView());
    }

    public void showOptions() {
        showLeftPane(new OptionsDialogPage());
    }

    public void showDictionaries() {
        showLeftPane(new DictionariesDialogPage());
    }

    public void showAbout() {
        showLeftPane(new AboutDialog());
    }

    public void showCredits() {
        showLeftPane(new CreditsPage());
    }

    public void showDisclaimer() {
        showLeftPane(new DisclaimerPage());
    }

    public void showArphic() {
        showLeftPane(new ArphicPage());
    }

    public void showHowell() {
        showLeftPane(new HowellPage());
    }

    public void showMivalinPanel(String tab) {
        // Reused in the same way as seriesView; the tab is selected after the page is shown.
        if (mivalinPage == null)
            mivalinPage = new MivalinPage();
        showLeftPane(mivalinPage);
        mivalinPage.selectTab(tab);
    }

    public void openMivalinTab(String tab) {
        showMivalinPanel(tab);
        // Unlike showMivalinPanel alone, this also refreshes the shown page, the landscape lookup
        // panel and the side menu.
        refreshAll();
    }

    /** Shows a word: over the current page in portrait, in the lookup pane in landscape. */
    public void showLookupResult(String title, String author) {
        // In landscape, the lookupPanel that PaneManager.initLookupPane placed is updated in place
        // and the master pane is left alone.
        LookupPanel panel = lookupPanel;
        if (!isLandscape) {
            View previous = masterPane.getChildAt(0);
            // A LookupPanel already on screen is reused; otherwise a new one is owned by the
            // covered page, so closing it returns there.
            panel = previous instanceof LookupPanel ? (LookupPanel) previous : new LookupPanel();
            if (previous instanceof OwnedLayout && previous != panel)
                panel.setOwner((OwnedLayout) previous);
            PaneManager.showInLeftPane(panel);
            rightPaneVisible = true;
        }
        panel.updateQuery(title, author);
    }

    /** Opens a lookup from a query: w=word, t=form&s=other form, or dict=author&w=word. */
    public void openFromQuery(String query) {
        // Pairs without '=', or with it at index 0, are dropped, and a repeated key keeps its last
        // value. For "t=中國&s=中国", word is 中國 and other is 中国; for "w=明", other falls back to word,
        // giving 明 twice.
        Map<String, String> pairs = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0)
                pairs.put(pair.substring(0, index), pair.substring(index + 1));
        }
        String word = pairs.containsKey("w") ? pairs.get("w") : pairs.get("t");
        String other = pairs.containsKey("s") ? pairs.get("s") : word;
        showLookupResult(word, other);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes isLandscape and shows or hides the lookup pane before refreshAll, which reads
        // both.
        PaneManager.initLookupPane();
        refreshAll();
    }
}
