/*
 * Builds the HTML sections of a word lookup page shown in a WebView, from the word's two script
 * forms held in primaryText and secondaryText. The per-character sections come from radical data,
 * Wieger etymology records and Howell entries. The contains and contained-in sections read the
 * documents map, keyed by repository id, for each loaded dictionary. Each section is wrapped by
 * collapsibleSection, whose open or closed state is read from AppSettings by content id. The
 * toggle and refresh methods later flip or reread that state and pass the same content id to the
 * page's updateItem script.
 */
package net.prinoria.prinoria.shared.lookup;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.dict.Repository;
import app.lookup.LookupWebClient;
import app.main.AppSettings;
import app.main.LookupActivity;
import app.series.SharedData;
import app.series.howell.Dictionaries;
import app.wordlist.WordEntry;

import prefs.AppPrefs;

import weldezo.WeldezoData;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public abstract class LookupItemView extends RelativeLayout
{
    /**
     * Parsed lookup results keyed by Repository.getId(); a repository with no entry here is
     * skipped by both the contains and contained-in sections.
     */
    public android.util.ArrayMap<String, Document> documents;

    public LookupPanel lookupPanel;
    public LookupWebClient webClient;

    protected WebView webView;
    /**
     * Per content id flags handed to optionsView.updateVisibility; it needs an entry for the tag
     * of every option button.
     */
    public android.util.ArrayMap<String, Boolean> sectionStates = new android.util.ArrayMap<String, Boolean>();
    
    protected LookupOptionsView optionsView;
    
    /**
     * When AppPrefs.isSimplified() is true this holds the simplified form and secondaryText the
     * traditional one, otherwise the reverse; the section builders pick sWord and tWord from them
     * on that basis.
     */
    protected String primaryText;
    protected String secondaryText;


    public LookupItemView(LookupPanel lookupPanel) {
        super(MainActivity.instance);
    }

    /**
     * Renders one character's radical as a link, or returns an empty string when
     * lookupRadicalStrokes has no data. The lookup string is split at its first dot into radical
     * number and extra strokes, so "85.3" gives radical 85, read from index 84 of both the meaning
     * and char arrays, and the tooltip suffix " + 3 strokes".
     */
    private static String weldezoRadicalHtml(char c, boolean includeChar)
    {
        StringBuilder sb = new StringBuilder();

        final String s = WeldezoData.lookupRadicalStrokes(c);
        if (s == null || s.isEmpty()) return "";

        final int i = s.indexOf('.');

        final int radicalNum = Integer.parseInt(s.substring(0, i));
        final int subNum = Integer.parseInt(s.substring(i + 1));
        final String radicalName = WeldezoData.lookupRadicalMeanings()[radicalNum - 1];
        final char radical = WeldezoData.lookupRadicalChars()[radicalNum - 1];

        // Zero extra strokes adds nothing, one uses the singular wording, and any other count is
        // printed as a number.
        final String subName =
                subNum == 0 ? "" :
                        subNum == 1 ? " + 1 stroke" :
                                " + " + subNum + " strokes";

        sb.append("<a href='app://show_series?type=weldezo&num=" + radicalNum + "'>");

        // Set when the radical belongs to the other script's form, so the reader sees which
        // character it describes.
        if (includeChar) {
            sb.append("<span class='chinese' style='color:gray; font-size:1.5em'>" + c + " </span>");
        }

        sb.append("<span title='" + radical + " Rad." + radicalNum + " \"" + radicalName + "\"" + subName + "'>")
                .append("<span class='chinese' style='color:green; font-size:1.5em;'>" + radical + "</span>")
                .append("<span style='display:inline-block; width:5em; margin-left:.25em;'> " + radicalNum + "." + subNum + "</span>")
                .append("</a>")
                .append("</span>");

        return sb.toString();
    }

    /**
     * Walks the simplified and traditional words side by side, one index each, and emits a row for
     * each character that has Wieger data. If any step throws, the partial output is replaced by a
     * single error line naming the word and the mode.
     */
    private String wiegerHtml(String words, String language)
    {
        final boolean simp = AppPrefs.isSimplified();
        final String sWord = simp ? primaryText : secondaryText;
        final String tWord = simp ? secondaryText : primaryText;
        final int len = sWord.length();
        final int tLen = tWord.length();
        StringBuilder b = new StringBuilder();

        try {
            // The loop stops at the end of the shorter word.
            for (int i = 0, j = 0; (i < len) && (j < tLen); i++, j++) {
                char sc = sWord.charAt(i), tc = tWord.charAt(j);

                boolean surrogate = false;

                // A surrogate code unit in either word moves that index one extra step and the
                // pair is skipped, so characters outside the Basic Multilingual Plane get no row.
                if ((Character.MIN_HIGH_SURROGATE <= sc)
                        && (sc <= Character.MAX_LOW_SURROGATE)) {
                    ++i;
                    surrogate = true;
                }

                if ((Character.MIN_HIGH_SURROGATE <= tc)
                        && (tc <= Character.MAX_LOW_SURROGATE)) {
                    ++j;
                    surrogate = true;
                }

                if (surrogate) continue;

                // Only code units from U+3400 to U+9FA5 are looked up; punctuation, Latin letters
                // and other text are passed over.
                if ((sc < 0x3400) || (sc > 0x9FA5)) continue;

                String s = SharedData.readChar(sc);
                if ((s != null) && !s.isEmpty()) {
                    b.append("<div>");

                    b.append("<span style='font-size:1.5em; display:inline-block; width:" + (simp ? "1.75em" : "1.5em") + ";'>")
                            .append("<a href='app://show_series?c=" + sc + "&type=wieger_etym' class='chinese' style='display:inline-block; width:1.75em;'>"
                                    + sc
                                    + "</a></span>");

                    // In traditional mode a blank spacer fills the second column, which the
                    // fallback rows below use for the traditional character.
                    if (!simp) {
                        b.append("<span style='color:gray; font-size:1.5em; display:inline-block; width: 1.5em;'> </span>");
                    }

                    b.append(etymologyHtml(sc, s, language))
                            .append("</div>");
                } else if (!simp && (tc != sc) && (tc >= 0x3400) && (tc <= 0x9FA5)) {
                    // fall back to the other form of the character
                    s = SharedData.readChar(tc);
                    if ((s != null) && !s.isEmpty()) {
                        b.append("<div>");
                        // The link opens the traditional character's data, but its text shows sc,
                        // with tc printed in gray beside it.
                        b.append("<span style='font-size:1.5em; display:inline-block; width:1.5em;'><a href='app://show_series?c=" + tc
                                + "&type=wieger_etym' class='chinese' style='display:inline-block; width:1.75em;'>"
                                + sc
                                + "</a></span>");
                        b.append("<span class='chinese' style='color:gray; font-size:1.5em; display:inline-block; width:1.5em;'>" + tc + " </span>");
                        b.append(etymologyHtml(tc, s, language));
                        b.append("</div>");
                    }
                }
            }
        } catch (Exception e) {
            b = new StringBuilder();
            b.append("GetWiegerData: " + sWord + "(" + simp + ")" + e.getMessage());
        }
        return b.toString();
    }

    /**
     * Source credit shown under each language pane; its toggle link switches between the French
     * and English panes built in getHtmlWieger.
     */
    private String wiegerFooter(String language)
    {
        return "<div style='color:gray; font-size:.8em; margin-top:1em;'>"
                + ((language == "fr")
                ? "Selon CARACTERES CHINOIS, P. Léon Wieger SJ. See <a href='app://toggle?lang_wieger'>English edition</a>"
                : "See <a href='https://www.amazon.com/gp/product/0486213218'>CHINESE CHARACTERS by Dr. L. Wieger SJ</a> - Voir le <a href='app://toggle?lang_wieger'>Français (avec leçons)</a>")
                + "</div>"
                + "<div class='dict footer'><a href='https://gallica.bnf.fr/edit/und/conditions-dutilisation-des-contenus-de-gallica'>Credits: gallica.bnf.fr / Bibliothèque nationale de France</a></div>";
    }

    /**
     * Decodes the packed record string s for character c. Each record starts with a length char,
     * followed by that many record chars. The first record char marks a record as French only
     * (178), English only (179) or shared. Language-specific records drop that marker and are
     * skipped when the language differs. Keys with their letters, and phonetic numbers, go into
     * hash sets, so duplicates collapse and the printed order follows set iteration rather than
     * record order.
     */
    private static String etymologyHtml(char c, String s, String language) {
        StringBuilder b = new StringBuilder();

        HashSet<Integer> phon = new HashSet<Integer>();
        HashSet<String> etym = new HashSet<String>();

        for (int i = 0; i < s.length(); ) {
            final int start = i + 1;
            // Example: a length char of U+4E05 gives 5, so the record spans i + 1 to i + 6 and the
            // next record starts at i + 6.
            final int length = (s.charAt(i) - 0x4E00) % 128;
            i = start + length;
            String rec = s.substring(start, i);

            // The offset from U+4E00, taken modulo 1024, is subtracted from 180; offsets 2 and 1
            // give 178 and 179.
            int recType = 180 - ((rec.charAt(0) - 0x4E00) % 1024);

            if (recType == 178)
            {
                // just French
                if (language == "fr") {
                    rec = rec.substring(1);
                }
                else {
                    continue;
                }
            }

            if (recType == 179)
            {
                // just English
                if (language == "en") {
                    rec = rec.substring(1);
                }
                else {
                    continue;
                }
            }

            // For records that are not language-specific, this is the same char that gave recType.
            // Example: offset 260 gives letterCount = 1 and key = 180 - 4 = 176.
            int packed = (rec.charAt(0) - 0x4E00) % 1024;
            int letterCount = packed / 256;
            int key = 180 - packed % 256;

            // The letterCount chars after the marker each map to one capital letter; for example
            // U+4E00 gives (0 + 2) % 26 = 2, printed as 'C'.
            String letters = rec.substring(1, 1 + letterCount);
            StringBuilder sb = new StringBuilder();

            for (int ii = 0; ii < letters.length(); ii++) {
                int letterIndex = (letters.charAt(ii) - 0x4E00 + 2) % 26;
                sb.append((char) (letterIndex + 'A'));
            }

            // Each entry reads like "176 C", the key followed by its letters.
            etym.add(key + " " + sb.toString());

            // Present only when chars remain after the letters. Example: U+4E00 gives 633 % 858
            // + 1 = 634.
            if (rec.length() > letterCount + 1) {
                int phonetic =
                ((rec.charAt(1 + letterCount) - 0x4E00) % 1024 + 633)
                        % 858
                        + 1;
                phon.add(phonetic);
            }
        }

        // The etymology link is added only when at least one record was decoded; an empty s yields
        // an empty string overall.
        if (etym.size() > 0) {
            b.append("<a href='app://show_series?c=" + c + "&type=wieger_etym' style='padding-right:1em;'>");

            boolean first = true;

            b.append("<span style='font-size:.8em; color:silver;'>Etym.: </span>");
            b.append("<span style='font-family:serif;'>");

            for (String et : etym) {
                if (first) {
                    first = false;
                } else {
                    b.append(", ");
                }

                b.append(et);
            }

            b.append("</span>");

            b.append("</a>");
        }

        // The phonetic link gets its own url type, so it opens a different series view from the
        // etymology link.
        if (phon.size() > 0) {
            b.append("<a href='app://show_series?c=" + c + "&type=wieger_phon' style='padding-left:1em; padding-right:1em;'>");

            boolean first = true;

            b.append("<span style='font-size:.8em; color:silver;" + (etym.size() > 0 ? " padding-left:0em;" : "") + "'>Phon.: </span>");
            b.append("<span style='font-family:serif;'>");

            for (int p : phon) {
                if (first) {
                    first = false;
                } else {
                    b.append(", ");
                }
                b.append(p);
            }

            b.append("</span>");

            b.append("</a>");
        }

        return b.toString();
    }

    /**
     * Returns c's Howell entry after the shared xmlTransformer has run over it. Returns null when
     * c is outside U+3400 to U+9FA2 or has no entry. If parsing or the transform throws, the raw
     * entry text is returned instead, still passed through decodeNumericEntities.
     */
    private String getHowellEntry(char c) {
        if (c < 0x3400 || c > 0x9FA2)
        {
            return null;
        }

        String s = Dictionaries.getCharEntry(c);
        if (s == null) return null;

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(s)));

            Element root = doc.getDocumentElement();
            // The link is set on the root before the transform, so the identity transform copies it
            // into the output.
            root.setAttribute("link", "app://show_series?c=" + c + "&type=howell");

            DOMSource domSource = new DOMSource(doc);
            StringWriter sw = new StringWriter();
            StreamResult sr = new StreamResult(sw);

            MainActivity.instance.xmlTransformer.transform(domSource, sr);

            s = sw.toString();
        }
        catch (Exception e) {}

        return LookupActivity.decodeNumericEntities(s);
    }
    
    protected String titleHeader(Repository dr)
    {
        StringBuilder item = new StringBuilder();

        item.append("<div class='h1 header empty'>");
        item.append("<div class='title'>" + dr.getTitle() + "</div>");
        item.append("</div>");

        return item.toString();
    }

    protected String toggleHeader(String contentId, String title, int level) {
        String cssClass = "h" + level;
        boolean expanded = AppSettings.isExpanded(contentId);

        StringBuilder item = new StringBuilder();

        item.append("<div id='" + contentId + "_header'>")
                .append("<a class='" + cssClass + " header' href='app://toggle?" + contentId + "'>")
                .append("<div class='title'>" + title + "</div>")
                .append("<div id='" + contentId + "_symbol_off' class='" + cssClass + " symbol off' style='opacity:"
                        + (expanded ? "0" : "1") + ";'>"
                        + "<img src='" + "../../shared/images/off.png" + "'/>"
                        + "</div>")
                .append("</a>")
                .append("</div>");

        return item.toString();
    }

    /**
     * Closable header rendered with display:none while the section is collapsed; its close mark
     * links to the same toggle url as the option button.
     */
    protected String optionOnHeader(String contentId, String title) {
        boolean expanded = AppSettings.isExpanded(contentId);

        StringBuilder item = new StringBuilder();

        item.append("<div id='" + contentId + "_option_on' style = 'display:" + (expanded ? "block" : "none") + ";'>");
        item.append("<a class='h1 header' href='app://toggle?" + contentId + "'>");
        item.append("<div class='title'>" + title + "</div>");
        item.append("<div class='h1 symbol'>" + " \u2715" + "</div>");
        item.append("</a>");
        item.append("</div>");

        return item.toString();
    }

    /**
     * Pairs a toggleHeader with a content div whose id is contentId + "_content". Both read the
     * same stored state, so header symbol and content agree when first rendered.
     */
    protected String sectionHtml(int level, String contentId, String title, String html) {
        boolean expanded = AppSettings.isExpanded(contentId);

        StringBuilder item = new StringBuilder();

        item.append(toggleHeader(contentId, title, level));
        item.append("<div id='" + contentId + "_content' class='h" + level + " content' style = 'display:" + (expanded ? "block" : "none") + "' >")
                .append(html)
                .append("</div>");

        return item.toString();
    }

    /**
     * Like sectionHtml but always level h1 and headed by optionOnHeader, so a collapsed section
     * shows nothing in the page; the option buttons in LookupOptionsView toggle it by id.
     */
    protected String collapsibleSection(String contentId, String title, String html) {
        boolean expanded = AppSettings.isExpanded(contentId);

        StringBuilder item = new StringBuilder();

        item.append(optionOnHeader(contentId, title));
        item.append("<div id='" + contentId + "_content' class='h1 content' style = 'display:" + (expanded ? "block" : "none") + "' >")
                .append(html)
                .append("</div>");

        return item.toString();
    }

    /**
     * Joins the Howell entries of every character pair. It tries the simplified-side character
     * first and, in traditional mode, the traditional one when the first has no entry. The joined
     * entries are wrapped in one howell root, so howellListTransformer gets a single document.
     * With no entries the result is an empty string.
     */
    protected String getHtmlHowell() {
        boolean simp = AppPrefs.isSimplified();

        String sWord = (simp ? primaryText : secondaryText),
                tWord = (simp ? secondaryText : primaryText);

        int len = sWord.length();
        int tLen = tWord.length();
        String found = null;

        for (int i = 0, j = 0; (i < len) && (j < tLen); i++, j++) {
            try {
                char sc = sWord.charAt(i), tc = tWord.charAt(j);

                boolean surrogate = false;

                if ((Character.MIN_HIGH_SURROGATE <= sc)
                        && (sc <= Character.MAX_LOW_SURROGATE)) {
                    ++i;
                    surrogate = true;
                }

                if ((Character.MIN_HIGH_SURROGATE <= tc)
                        && (tc <= Character.MAX_LOW_SURROGATE)) {
                    ++j;
                    surrogate = true;
                }

                if (!surrogate) {
                    String s = getHowellEntry(sc);
                    if (s == null) {
                        // we simply try traditional this second
                        if (!simp && (sc != tc)) {
                            s = getHowellEntry(tc);
                        }
                    }
                    if (s != null) {
                        found = (found == null) ? s : found + s;
                    }
                }
            } catch (Exception e) {
                String message = "HTML Kanji Networks: " + sWord + "(" + simp + ")" + e.getMessage();
                // An exception ends the walk, but the entries found so far are still rendered.
                break;
            }
        }

        if (found == null) return "";

        found =
                "<howell>"
                        + found
                        + "</howell>";

        String item = "";

        try {
            final ByteArrayInputStream stream =
                    new ByteArrayInputStream(found.getBytes("UTF-8"));

            StreamSource streamSource = new StreamSource(stream);
            StringWriter sw = new StringWriter();
            StreamResult sr = new StreamResult(sw);

            MainActivity.instance.howellListTransformer.transform(streamSource, sr);

            item = collapsibleSection("howell", "Kanji Networks", sw.toString());
        } catch (Exception e) { }

        return LookupActivity.decodeNumericEntities(item);
    }

    /**
     * Emits one row per character with radical data. In traditional mode, a differing traditional
     * character adds its own radical, prefixed by that character. Returns null, not an empty
     * string, when no row was built. An exception replaces all rows with an error line and stops
     * the walk; that line still becomes a section.
     */
    protected String getHtmlWeldezo() {
        boolean simp = AppPrefs.isSimplified();

        String sWord = (simp ? primaryText : secondaryText),
                tWord = (simp ? secondaryText : primaryText);

        int len = sWord.length();
        int tLen = tWord.length();
        StringBuilder b = new StringBuilder();

        for (int i = 0, j = 0; (i < len) && (j < tLen); i++, j++) {
            try {

                char sc = sWord.charAt(i), tc = tWord.charAt(j);

                boolean surrogate = false;

                if ((Character.MIN_HIGH_SURROGATE <= sc)
                        && (sc <= Character.MAX_LOW_SURROGATE)) {
                    ++i;
                    surrogate = true;
                }
                if ((Character.MIN_HIGH_SURROGATE <= tc)
                        && (tc <= Character.MAX_LOW_SURROGATE)) {
                    ++j;
                    surrogate = true;
                }

                if (!surrogate) {
                    String ks = weldezoRadicalHtml(sc, false);

                    if ((ks != null) && !ks.isEmpty()) {
                        b.append("<div><span style='font-size:1.5em;'><a href='app://show_series?c=" + sc + "&type=weldezo' class='chinese' style='display:inline-block; width:1.75em;'>" + sc + "</a></span>");

                        b.append(ks);

                        if (!simp && (tc != sc)) {
                            b.append(weldezoRadicalHtml(tc, true));
                        }

                        b.append("</div>");
                    }
                }
            } catch (Exception e) {
                b = new StringBuilder();
                b.append("GetHtmlWeldezo: " + sWord + "(" + simp + ")" + e.getMessage());
                break;
            }
        }

        if (b.length() == 0) return null;

        return collapsibleSection("weldezo", "Weldezo", b.toString());
    }

    /**
     * Builds both language versions up front and shows the one picked by
     * AppSettings.isLangWiegerFr with display:block, the other with display:none. Returns an empty
     * string when the French version has no rows, even if the English one has some.
     */
    protected String getHtmlWieger() {
        boolean simp = AppPrefs.isSimplified();

        String sWord = simp ? primaryText : secondaryText;

        String htmlWiegerFr = wiegerHtml(sWord, "fr");
        String htmlWiegerEn = wiegerHtml(sWord, "en");

        if (htmlWiegerFr == null || htmlWiegerFr.isEmpty()) return "";

        boolean enableWiegerFr = AppSettings.isLangWiegerFr();

        String wieger =
                "<div id='wieger_fr_content' style='display:" + (enableWiegerFr ? "block" : "none") + ";'>"
                        + htmlWiegerFr
                        + wiegerFooter("fr")
                        + "</div>"
                        + "<div id='wieger_en_content' style='display:" + (enableWiegerFr ? "none" : "block") + ";'>"
                        + htmlWiegerEn
                        + wiegerFooter("en")
                        + "</div>";

        return collapsibleSection("wieger", "Wieger", wieger);
    }

    /**
     * Links each distinct code unit of the preferred-script word once, in first-seen order.
     * Returns null for a null word or a single-char word; an empty word still yields a section
     * with no links.
     */
    protected String getItemCharacterLinks()
    {
        String s = AppPrefs.isSimplified() ? primaryText : secondaryText;

        if (s == null || s.length() == 1) return null;

        StringBuilder b = new StringBuilder();

        HashSet<String> seen = new HashSet<String>();
        for (int i = 0; i< s.length();) {
            // substring(i, ++i) takes one unit and advances the index in the same step.
            String c = s.substring(i, ++i);

            if (!seen.contains(c)) {
                seen.add(c);

                b.append("<a href='app://show_word?w=" + c + "'"
                        + "class='chinese' style='display:inline-block; margin-right:1em; font-size:1.5em;'>"
                        + c
                        + "</a>");
            }
        }

        return collapsibleSection("charlinks", "Characters", b.toString());
    }

    /**
     * Goes through loadedDictionaries in order. The "o" element holds space-separated record offsets.
     * Each word is listed once, with the first repository taking precedence, and the section stops
     * at 20 words in total.
     */
    public String getItemContainedIn() {
        HashSet<String> contained = new HashSet<String>();
        StringBuilder item = new StringBuilder();

        boolean exit = false;

        for (int i = 0; i < MainActivity.instance.loadedDictionaries.size(); ++i) {
            Repository dr = MainActivity.instance.loadedDictionaries.get(i);
            String author = dr.getId();
            Document doc = documents.get(author);
            if (doc == null) continue;

            // Put found words to list
            NodeList ls = doc.getElementsByTagName("o");

            if (ls.getLength() == 0) continue;

            // Each piece must parse as an int; Integer.parseInt throws on anything else, including
            // an empty piece from doubled spaces.
            String[] offsets = ls.item(0).getTextContent().split(" ");

            if (offsets == null) continue;

            for (int j = 0; j < offsets.length; j++) {
                int offset = Integer.parseInt(offsets[j]);
                WordEntry record = new WordEntry();

                dr.getEntry(offset, record);
                // sequence is the 1-based repository position, so only words from the first
                // repository render without the secondary class.
                record.sequence = i + 1;

                // Words are deduplicated in the preferred script, so entries that differ only in
                // the other script appear once.
                final String word = AppPrefs.isSimplified() ? record.simplified : record.traditional;

                if (!contained.contains(word)) {
                    contained.add(word);

                    item.append("<div class='list_item'>")
                            .append("<a href='app://show_word?" + "t=" + record.simplified + "&amp;s=" + record.traditional + "'>")
                            .append("<span class='list_chinese chinese" + (record.sequence == 1 ? "" : " secondary") + "'>" + word + "</span>")
                            .append("<span class='list_pinyin pinyin'>" + record.reading + "</span>")
                            .append("<br/>")
                            .append("<span class='list_meaning label'>" + record.meaning + "</span>")
                            .append("</a>")
                            .append("</div>");

                    // The exit flag carries the 20-word limit out to the outer repository loop as
                    // well.
                    if (contained.size() >= 20) {
                        exit = true;
                        break;
                    }
                }
            }

            if (exit) break;
        }

        if (item.length() == 0) return "";

        String word = AppPrefs.isSimplified() ? primaryText : secondaryText;

        item.append("<div style='margin-top:1em;'><a href='app://search?" + word + "'>Search " + word + " ...</a></div>");

        return collapsibleSection("contained_in", "Also contained in", item.toString());
    }

    /**
     * Lists each distinct string from the tab-separated "i" element of every repository document.
     * A string keeps the first repository that names it, and its link carries that repository id.
     * Links are separated by an ideographic space entity and get the secondary class unless they
     * come from the first loaded repository.
     */
    public String getItemContains() {
        HashSet<String> characters = new HashSet<String>();
        StringBuilder item = new StringBuilder();

        boolean first = true;

        for (int i = 0; i < MainActivity.instance.loadedDictionaries.size(); ++i) {
            Repository dr = MainActivity.instance.loadedDictionaries.get(i);

            String author = dr.getId();

            Document doc = documents.get(author);

            if (doc == null) continue;

            NodeList ls = doc.getElementsByTagName("i");

            if (ls.getLength() == 0) continue;

            String[] chars = ls.item(0).getTextContent().split("\t");

            if (chars == null) continue;

            for (int j = 0; j < chars.length; j++) {
                String c = chars[j];

                if (!characters.contains(c)) {
                    characters.add(c);

                    if (first) first = false;
                    else item.append("&#x3000;");

                    String link		= "app://show_word?dict=" + author + "&w=" + c;

                    item.append("<a href='" + link + "' class='chinese" + (i == 0 ? "" : " secondary") + "' style='font-size:1.5em;'>" + c + "</a>");
                }
            }
        }

        if (item.length() == 0) return "";

        return collapsibleSection("contains", "Contains", item.toString());
    }

    /**
     * Flips the stored state and asks the page to redraw that item; unlike toggleSection, the
     * option buttons are left as they are.
     */
    public void toggleItem(String contentId) {
        boolean expanded = AppSettings.toggleExpanded(contentId);

        runItemUpdate(contentId, expanded, true);
    }

    public void toggleSection(String contentId)
    {
        // Flips the stored state like toggleItem, but also refreshes the option buttons.
        boolean expanded = AppSettings.toggleExpanded(contentId);

        updateItemWithState(contentId, expanded, true);
    }

    /**
     * Reapplies the stored state without flipping it, passing false for enable.
     */
    public void refreshItem(String contentId) {
        boolean expanded = AppSettings.isExpanded(contentId);

        runItemUpdate(contentId, expanded, false);
    }

    /**
     * contentId is placed as is inside a single-quoted JavaScript string, so ids need to stay free
     * of quotes.
     */
    public void runItemUpdate(String contentId, Boolean expanded, Boolean enable) {
        String update =
                "updateItem('" + contentId + "', " + expanded + ", " + enable + ");";

        webView.evaluateJavascript(update, null);
    }

    public void updateItemWithState(String contentId, Boolean expanded, Boolean enable) {
        String update =
                "updateItem('" + contentId + "', " + expanded + ", " + enable + ");";

        webView.evaluateJavascript(update, null);

        optionsView.updateVisibility(sectionStates); // update visibility of the option buttons
    }

    public void arrangeOptions() {
        optionsView.arrangeOptions();
    }
}
