/*
 * Renders the radical series as HTML for two web views. The master view is a grid of links to
 * radicals 1 to 214. The detail view lists one radical's characters from its WeldezoData entry.
 * When no series number is set, the detail view searches instead: the current series character is
 * mapped through the index file to a radical number, which is rendered and also recorded as the
 * shown series. onContentReady then fills the five-button strip around that shown number, which
 * setSeries, refresh and the search path keep current.
 */
package weldezo;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.binding.SeriesWeldezoBinding;
import app.main.AppSettings;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.series.SeriesPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

/**
 * Series panel for the 214 Weldezo radicals. Its master view is a grid of every radical; its detail
 * view lists the characters of one radical, with a five-button strip for moving between radicals.
 */
public final class WeldezoSeriesPage extends SeriesPanel {
    private SeriesWeldezoBinding binding;
    /**
     * The five strip buttons: first and final stay fixed on radicals 1 and 214, and the middle
     * three show the previous, current and next radical.
     */
    private RadicalView firstRadical;
    private RadicalView secondRadical;
    private RadicalView thirdRadical;
    private RadicalView fourthRadical;
    private RadicalView finalRadical;

    public WeldezoSeriesPage(View btnHeader) {
        super(btnHeader);
        firstRadical = new RadicalView();
        secondRadical = new RadicalView();
        thirdRadical = new RadicalView();
        fourthRadical = new RadicalView();
        finalRadical = new RadicalView();
        this.binding = SeriesWeldezoBinding.inflate(LayoutInflater.from(MainActivity.instance), this);
        // Tags carry the radical number, which the "weldezo" click handler reads.
        this.firstRadical.setRadicalAndNumber('一', 1);
        this.firstRadical.setTag(1);
        this.finalRadical.setRadicalAndNumber('龠', 214);
        this.finalRadical.setTag(214);
        // Each web view is registered through its setter before setupWebView runs on it, so the
        // getter returns the view just bound.
        WebView webView = this.binding.masterWebView;
        this.setM_webMaster(webView);
        this.setupWebView(this.getM_webMaster());
        webView = this.binding.detailWebView;
        this.setM_webDetail(webView);
        this.setupWebView(this.getM_webDetail());
        this.binding.weldezo1.addView(this.firstRadical);
        this.binding.weldezo2.addView(this.secondRadical);
        this.binding.weldezo3.addView(this.thirdRadical);
        this.binding.weldezo4.addView(this.fourthRadical);
        this.binding.weldezo5.addView(this.finalRadical);
        // All five buttons share the "weldezo" click type and differ only by tag; the middle three
        // receive their tags in onContentReady.
        this.setOnTypeClick(this.firstRadical, "weldezo");
        this.setOnTypeClick(this.secondRadical, "weldezo");
        this.setOnTypeClick(this.thirdRadical, "weldezo");
        this.setOnTypeClick(this.fourthRadical, "weldezo");
        this.setOnTypeClick(this.finalRadical, "weldezo");
        TextView weldezo214 = this.binding.weldezo214;
        this.setOnSeriesClick(weldezo214, "type=weldezo214");
    }

    /**
     * An empty set of numbers returns a gray message. Otherwise the first number becomes
     * m_numSeriesShow so the button strip centers on it, and each number is rendered with its own
     * pair of section indices.
     */
    private final String buildSearchHtml(char c) {
        HashSet<Integer> seriesNumbers = this.findSeriesNumbers(c);
        if (seriesNumbers.size() == 0) {
            return "<div style='color:gray; margin: 0 0 0 1em;'>No result for " + c;
        }

        Iterator<Integer> iterator = seriesNumbers.iterator();
        if (iterator.hasNext()) {
            Integer seriesNum = iterator.next();
            this.setM_numSeriesShow(seriesNum);
        }

        StringBuilder sb = new StringBuilder();
        // Each series uses two section indices, base and base + 1, for its "b" and "a" sections,
        // so the base advances by 2: the first series uses 1 and 2, a second would use 3 and 4.
        int sbBaseIndex = 1;
        for (Integer seriesNum : seriesNumbers) {
            String htmlForSeries = this.buildDetailHtml(sbBaseIndex, seriesNum);
            sb.append(htmlForSeries);
            sbBaseIndex += 2;
        }

        return sb.toString();
    }

    /**
     * A data entry holds one line per item, tab-separated: word, weldezo, pinyin, French meaning,
     * English meaning. A line whose first field is "b" or "a" is a section header.
     */
    private final String buildDetailHtml(int sbBaseIndex, int seriesNum) {
        // French when the app language code is "fr", English otherwise.
        boolean isFr = Intrinsics.areEqual(MainActivity.instance.getLanguageCode(), "fr");
        // seriesNum is the 1-based radical number; the lookup reads record seriesNum - 1 and opens
        // the data file if needed.
        String entry = WeldezoData.lookup.getRadicalEntry(seriesNum);
        String[] fileLines;
        if (entry != null) {
            fileLines = new Regex("\n").split(entry, 0).toArray(new String[0]);
        } else {
            fileLines = null;
        }
        // A null entry yields a plain error string instead of HTML.
        if (fileLines == null) {
            return "Unexpected case: getHtmlWeldezoByNumEmpty";
        }

        StringBuilder sb = new StringBuilder();
        // sectionIndex starts at the base, which the "b" header and its items use; sectionOpen
        // records whether a content div is open and not yet closed.
        int sectionIndex = sbBaseIndex;
        boolean sectionOpen = false;
        for (String line : fileLines) {
            String[] fields = new Regex("\t").split(line, 0).toArray(new String[0]);
            String word = fields[0];
            // "b" line: header of the radical's own section
            if (Intrinsics.areEqual(word, "b")) {
                // The "b" header does not open a content div; the first item line after it does.
                sb.append(this.buildToggleHeader(sectionIndex,
                        MainActivity.instance.getResources().getString(R.string.Weldezo_radical_num) + seriesNum));
                continue;
            }
            // "a" line: header of the section of unfrequent characters
            if (Intrinsics.areEqual(word, "a")) {
                // Closes the previous section's content div before the unfrequent header, so the
                // two content divs are siblings.
                if (sectionOpen) {
                    sb.append("</div>");
                }
                sectionIndex = sbBaseIndex + 1;
                sb.append(this.buildToggleHeader(sectionIndex,
                        MainActivity.instance.getResources().getString(R.string.Radical_num) + seriesNum
                        + " <span style='color:gray;'>("
                        + MainActivity.instance.getResources().getString(R.string.unfrequent_characters) + ")</span>"));
                // Cleared so the next item line opens a new content div under the id base + 1.
                sectionOpen = false;
                continue;
            }
            // Content divs open lazily, so a header with no items gets no empty div. Example with
            // base 3: lines b, x, y, a, z give header 3, div 3_content holding x and y, then
            // header 4 and div 4_content holding z.
            if (!sectionOpen) {
                sb.append("<div id='" + sectionIndex + "_content' class='content' style='display:block;'>");
                sectionOpen = true;
            }

            // Columns missing from a short line keep these empty strings.
            String weldezo = "";
            String pinyin = "";
            String englishMeaning = "";
            String frenchMeaning = "";
            // Column 3 holds the French meaning and column 4 the English one; any column past 4 is
            // ignored.
            for (int col = 0; col < fields.length; col++) {
                String value = fields[col];
                if (col == 1) {
                    weldezo = value;
                } else if (col == 2) {
                    pinyin = value;
                } else if (col == 3) {
                    frenchMeaning = value;
                } else if (col == 4) {
                    englishMeaning = value;
                }
            }
            sb.append("<div class='list_item'>");
            sb.append("<span class='list_weldezo weldezo'>" + weldezo + "</span>");
            sb.append("<a class='pin' href='app://pin_character?c=" + word + "&type=weldezo'>&#x2606;</a>");
            sb.append("<a class='list_chinese chinese' href='app://show_word?w=" + word + "'>" + word + "</a>");
            sb.append("<span class='list_pinyin pinyin'>" + pinyin + "</span>");
            sb.append("<span class='list_meaning label'>" + (isFr ? frenchMeaning : englishMeaning) + "</span>");
            sb.append("</div>");
        }
        // Closes the last section's div when at least one item followed the final header.
        if (sectionOpen) {
            sb.append("</div>");
        }

        return sb.toString();
    }

    /**
     * Returns at most one radical number, the integer prefix of the index record before its first
     * '.'; a record starting "9." gives 9. An empty record gives an empty set.
     */
    private final HashSet<Integer> findSeriesNumbers(char c) {
        HashSet<Integer> numbers = new HashSet<>();
        String entry = WeldezoData.lookup.getRadicalStrokes(c);
        if (Intrinsics.areEqual(entry, "")) {
            return numbers;
        } else {
            // the radical number is the part before the first '.'
            String radicalNum = entry.substring(0, StringsKt.indexOf(entry, '.', 0, false));
            numbers.add(Integer.parseInt(radicalNum));
            return numbers;
        }
    }

    @Override
    public void refresh() {
        // Clearing the series number makes the next getHtmlDetail call run a search instead of
        // showing a fixed radical.
        this.setM_numSeries(0);
    }

    @Override
    public String getHtmlDetail() {
        // A positive series number renders that radical with section indices 1 and 2; otherwise
        // the first character of the saved series character is searched.
        return this.getM_numSeries() > 0 ?
                this.buildDetailHtml(1, this.getM_numSeries()) : this.buildSearchHtml(AppSettings.getSeriesChar().charAt(0));
    }

    @Override
    public String getHtmlMaster() {
        StringBuilder sb = new StringBuilder();
        int numWeldezo = 1;

        while (true) {
            // Covers radicals 1 to 214, reading each table at numWeldezo - 1.
            if (numWeldezo >= 215) {
                return sb.toString();
            }

            // Each cell links to show_series with the radical number, uses the French meaning as
            // its title tooltip, and shows the radical character above its number.
            sb.append("<a href=\'app://show_series?type=weldezo&num=" + numWeldezo + "\' title=\'" + WeldezoData.lookup.getFrenchMeanings()[
                            numWeldezo - 1] + "\'><div style=\'display:inline-block; width:3.5em; height:3.5em; border:gainsboro solid 1px; margin:-1px -1px 0 0;\'><div style=\'font-family:simsun; font-size:2em; color:forestgreen; text-align:center; margin:-0em 0 -.1em 0;\'>" + WeldezoData.lookup.getRadicalChars()[numWeldezo - 1] + "</div><div style=\'font-size:.66em; color:salmon; text-align:center;\'>" + numWeldezo + "</div></div></a>");
            ++numWeldezo;
        }
    }

    @Override
    public void onContentReady() {
        // In master mode the whole strip is hidden. In detail mode, with n = m_numSeriesShow:
        // first shows radical 1 only when n > 2, second shows n - 1, third n, fourth n + 1 while n
        // < 214, and final radical 214 only when n < 213, so no radical appears twice. For n = 2
        // the strip shows 1, 2, 3 and 214; for n = 213 it shows 1, 212, 213 and 214.
        View toggledView;
        if (this.isMaster()) {
            toggledView = this.binding.buttons;
        } else {
            this.binding.buttons.setVisibility(View.VISIBLE);
            if (this.getM_numSeriesShow() > 2) {
                this.firstRadical.setVisibility(View.VISIBLE);
            } else {
                this.firstRadical.setVisibility(View.GONE);
            }

            if (this.getM_numSeriesShow() > 1) {
                this.secondRadical.setVisibility(View.VISIBLE);
                // Array index n - 2 holds radical n - 1, since the tables start at index 0.
                this.secondRadical.setRadicalAndNumber(WeldezoData.lookup.getRadicalChars()[this.getM_numSeriesShow() - 2], this.getM_numSeriesShow() - 1);
                this.secondRadical.setTag(this.getM_numSeriesShow() - 1);
            } else {
                this.secondRadical.setVisibility(View.GONE);
            }

            if (this.getM_numSeriesShow() > 0) {
                this.thirdRadical.setVisibility(View.VISIBLE);
                this.thirdRadical.setRadicalAndNumber(WeldezoData.lookup.getRadicalChars()[this.getM_numSeriesShow() - 1], this.getM_numSeriesShow());
                this.thirdRadical.setTag(this.getM_numSeriesShow());
            } else {
                this.thirdRadical.setVisibility(View.GONE);
            }

            if (this.getM_numSeriesShow() <= 0 || this.getM_numSeriesShow() >= 214) {
                this.fourthRadical.setVisibility(View.GONE);
            } else {
                this.fourthRadical.setVisibility(View.VISIBLE);
                // Index n holds radical n + 1; the guard above stops at the last radical.
                this.fourthRadical.setRadicalAndNumber(WeldezoData.lookup.getRadicalChars()[this.getM_numSeriesShow()], this.getM_numSeriesShow() + 1);
                this.fourthRadical.setTag(this.getM_numSeriesShow() + 1);
            }

            // final keeps radical 214 from the constructor; only its visibility changes here.
            toggledView = this.finalRadical;
            if (this.getM_numSeriesShow() >= 213) {
                toggledView.setVisibility(View.GONE);
                return;
            }

            toggledView.setVisibility(View.VISIBLE);
            return;
        }

        toggledView.setVisibility(View.GONE);
    }

    @Override
    public void setSeries(int seriesNum) {
        // Points both the rendered series and the strip's center at the same radical.
        this.setM_numSeries(seriesNum);
        this.setM_numSeriesShow(seriesNum);
    }
}
