package app.series;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Iterator;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.text.Regex;

import app.binding.SeriesPhonBinding;
import app.main.AppSettings;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.series.SeriesPanel;
import net.prinoria.prinoria.shared.series.SeriesState;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public final class WiegerSeriesView extends SeriesPanel {
    private boolean ctxIsLangWiegerFR = true;
    private int numSeriesEN;
    private int[] phonEN2FR = new int[858];
    private int[] phonFR2EN = new int[858];
    private SeriesPhonBinding binding;
    private String warningFR =
        "<div class='fr' style='font-size:.75em; font-style:italic; color: gray;'>Les s\u00e9ries phon\u00e9tiques sont num\u00e9rot\u00e9es diff\u00e9remment dans les \u00e9ditions fran\u00e7aise et anglaise. Les le\u00e7ons \u00e9tymologiques ont les m\u00eames num\u00e9ros.</div>";
    private String warningEN = "<div class='en' style='font-size:.75em; font-style:italic; color: gray;'>Phonetic series have different numbers in English and French editions. Etymological lessons have the same numbers.</div>";

    public WiegerSeriesView(View btnHeader) {
        super(btnHeader);
        this.binding = SeriesPhonBinding.inflate(LayoutInflater.from(MainActivity.instance), this);
        WebView webView = this.binding.masterWebView;
        setM_webMaster(webView);
        setupWebView(getM_webMaster());
        webView = this.binding.detailWebView;
        setM_webDetail(webView);
        setupWebView(getM_webDetail());
        ImageView imageView = this.binding.phon1;
        setOnSeriesClick(imageView, "type=wieger_phon&num=1");
        imageView = this.binding.phon2;
        setOnTypeClick(imageView, "wieger_phon");
        TextView textView = this.binding.phon3;
        setOnTypeClick(textView, "wieger_phon");
        imageView = this.binding.phon4;
        setOnTypeClick(imageView, "wieger_phon");
        imageView = this.binding.phon5;
        setOnSeriesClick(imageView, "type=wieger_phon&num=858");
        textView = this.binding.phon858;
        setOnSeriesClick(textView, "type=phon858");
        this.binding.phonLangWieger.setOnClickListener(WiegerSeriesView::onToggleLanguage);
        String[] arr = new String[2];
        SharedData.Companion.readWqLines(arr);
        String csWiegerPhnMap = arr[1];
        String[] rows = new Regex("\t").split(csWiegerPhnMap, 0).toArray(new String[0]);
        int i = 1;
        for (String row : rows) {
            String[] mapItem = new Regex(" ").split(row, 0).toArray(new String[0]);
            int j = 1;
            while (j < mapItem.length) {
                int codeFr = Integer.parseInt(mapItem[j]);
                this.phonEN2FR[i - 1] = codeFr;
                this.phonFR2EN[codeFr - 1] = i;
                j += 2;
                i++;
            }
        }
    }

    private static final void onToggleLanguage(View it) {
        AppSettings.toggleLangWiegerFr();
        MainActivity.instance.showSeriesPanel("type=wieger_phon", true);
        MainActivity.instance.refreshAll();
    }

    /**
     * Lists the phonetic series of the char, or a "no result" message
     */
    private final String buildCharResultHtml(char ch) {
        String noResult = "<div style='color:gray; margin: 0 0 0 1em;'>" + MainActivity.instance.getString(R.string.No_result_for) + " " + ch;
        String word = SharedData.readChar(ch);
        if (word == null || word.length() == 0) {
            return noResult;
        }
        HashSet<Integer> nums = new HashSet<>();
        int pos = 0;
        while (pos < word.length()) {
            int oldPos = pos;
            pos = 1 + oldPos;
            // the leading char encodes the length of the segment
            int end = ((word.charAt(oldPos) - 19968) % 128) + pos;
            String part = word.substring(pos, end);
            pos = end;
            int nLen = (part.charAt(0) - 19968) % 1024;
            if (180 - nLen == 178) {
                String rest = part.substring(1);
                int nHean = ((rest.charAt(0) - 19968) % 1024) / 256;
                if (rest.length() > nHean + 1) {
                    nums.add(Integer.valueOf(((((rest.charAt(nHean + 1) - 19968) % 1024) + 633) % 858) + 1));
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        pos = 1;
        for (Integer phonNum : nums) {
            if (pos == 1) setM_numSeriesShow(AppSettings.isLangWiegerFr() ? phonNum : this.phonFR2EN[phonNum - 1]);
            builder.append(buildPhoneticHtml(pos, phonNum.intValue()));
            pos++;
        }
        String html = builder.toString();
        return html.length() != 0 ? html : noResult;
    }

    private final String buildPhoneticHtml(int index, int numSeries) {
        boolean isOpen = false;
        boolean isFr = AppSettings.isLangWiegerFr();
        StringBuilder builder = new StringBuilder();
        String syllableLines = SharedData.Companion.readWp(numSeries);
        String[] lines = syllableLines == null ? null : new Regex("\u0003").split(syllableLines, 0).toArray(new String[0]);
        if (lines != null) {
            Iterator<String> iter = ArrayIteratorKt.iterator(lines);
            while (iter.hasNext()) {
                String item = iter.next();
                String[] mapItems = new Regex("\t").split(item, 0).toArray(new String[0]);
                String chinese = mapItems[0];
                if ("h".equals(chinese)) {
                    // header line of the series
                    String character = "";
                    String wieger = "";
                    String wiegerExtra = "";
                    int numEN = 0;
                    for (int k = 0; k < mapItems.length; k++) {
                        String word = mapItems[k];
                        switch (k) {
                        case 1:
                            character = word;
                            break;
                        case 2:
                            numEN = Integer.parseInt(word);
                            break;
                        case 3:
                            wieger = word;
                            break;
                        case 4:
                            wiegerExtra = word;
                            break;
                        default:
                            break;
                        }
                    }
                    StringBuilder title = new StringBuilder();
                    title.append(isFr ? "El\u00e9ment phon\u00e9tique n\u00b0" + numSeries + ".fr" : "Phonetic element #" + numEN + ".en").append("<span style='font-family:SimSun; font-size:1.5em;'> ").append(character).append("</span><span style='color:dimgray;'> (Wieger ").append(wieger);
                    String extraSeparator = wiegerExtra.length() > 0 ? " " : "";
                    builder.append(buildToggleHeader(index, title.append(extraSeparator).append(wiegerExtra).append(")</span>").toString()));
                    continue;
                }
                if (!isOpen) {
                    builder.append("<div id='" + index + "_content' style='display:block;'>");
                    isOpen = true;
                }
                if ("-".equals(chinese)) {
                    builder.append("<div style='width:6em; margin:.3em 0 .2em 5em; height:1px; color:red; background:gray;'></div>");
                    continue;
                }
                String weldezo = "";
                String pinyin = "";
                String meaningFR = "";
                String meaningEN = "";
                for (int g = 0; g < mapItems.length; g++) {
                    String line = mapItems[g];
                    switch (g) {
                    case 1:
                        weldezo = line;
                        break;
                    case 2:
                        pinyin = line;
                        break;
                    case 3:
                        meaningFR = line;
                        break;
                    case 4:
                        meaningEN = line;
                        break;
                    default:
                        break;
                    }
                }
                builder.append("<div class='list_item'>");
                builder.append("<a class='list_weldezo weldezo' href='app://show_series?type=weldezo&c=" + chinese + "'>" + weldezo + "</a>");
                builder.append("<a class='pin' href='app://pin_character?c=" + chinese + "&type=weldezo'>&#x2606;</a>");
                builder.append("<a class='list_chinese chinese' href='app://show_word?w=" + chinese + "'>" + chinese + "</a>");
                builder.append("<span class='list_pinyin pinyin'>" + pinyin + "</span>");
                builder.append("<span class='list_meaning label'>" + (isFr ? meaningFR : meaningEN) + "</span>");
                builder.append("</div>");
            }
        }
        if (isOpen) {
            builder.append("</div>");
        }
        return builder.toString();
    }

    @Override
    public void refresh() {
        setM_numSeries(0);
    }

    @Override
    public String getHtmlDetail() {
        return getM_numSeries() > 0 ? buildPhoneticHtml(1, getM_numSeries()) : buildCharResultHtml(AppSettings.getSeriesChar().charAt(0));
    }

    @Override
    public String getHtmlMaster() {
        String[] ar = new String[2];
        SharedData.Companion.readWqLines(ar);
        return AppSettings.isLangWiegerFr() ? this.warningFR + buildSeriesHtml(ar[0], "fr") : this.warningEN + buildSeriesHtml(ar[1], "en");
    }

    @Override
    public boolean getIsValidData() {
        boolean isLangValid = this.ctxIsLangWiegerFR == AppSettings.isLangWiegerFr();
        this.ctxIsLangWiegerFR = AppSettings.isLangWiegerFr();
        if (!isLangValid) setM_context(new SeriesState());
        return !isLangValid ? false : super.getIsValidData();
    }

    @Override
    public void onContentReady() {
        this.binding.phonLangWieger.setText(AppSettings.isLangWiegerFr() ? "fr" : "en");
        if (isMaster()) {
            this.binding.phonButtons.setVisibility(View.GONE);
            return;
        } else {
            ImageView imagePhon1 = this.binding.phon1;
            ImageView imagePhon2 = this.binding.phon2;
            TextView textPhon3 = this.binding.phon3;
            ImageView imagePhon4 = this.binding.phon4;
            ImageView imagePhon5 = this.binding.phon5;
            this.binding.phonButtons.setVisibility(View.VISIBLE);
            if (getM_numSeries() > 0) setM_numSeriesShow(AppSettings.isLangWiegerFr() ? getM_numSeries() : this.numSeriesEN);
            imagePhon2.setTag(Integer.valueOf(getM_numSeriesShow() - 1));
            textPhon3.setText(String.valueOf(getM_numSeriesShow()));
            textPhon3.setTag(Integer.valueOf(getM_numSeriesShow()));
            imagePhon4.setTag(Integer.valueOf(getM_numSeriesShow() + 1));
            imagePhon1.setVisibility(getM_numSeriesShow() >= 3 ? View.VISIBLE : View.GONE);
            imagePhon2.setVisibility(getM_numSeriesShow() >= 2 ? View.VISIBLE : View.GONE);
            textPhon3.setVisibility(getM_numSeriesShow() > 0 ? View.VISIBLE : View.GONE);
            imagePhon4.setVisibility(getM_numSeriesShow() > 0 && getM_numSeriesShow() <= 857?  View.VISIBLE : View.GONE);
            imagePhon5.setVisibility(getM_numSeriesShow() > 0 && getM_numSeriesShow() <= 856?  View.VISIBLE : View.GONE);
        }
    }

    public final String buildSeriesHtml(String csWiegerPhnMap, String csLng) {
        StringBuilder sb = new StringBuilder();
        sb.append("<div class='" + csLng + "' style='margin-top:1.5em;'>");
        int i = 1;
        String[] rowsTab = new Regex("\t").split(csWiegerPhnMap, 0).toArray(new String[0]);
        for (String row : rowsTab) {
            String[] mapItem = new Regex(" ").split(row, 0).toArray(new String[0]);
            sb.append("<div style='margin-left:0em; height:3em;'>" + mapItem[0] + "</div>");
            sb.append("<div style='margin:-3.5em 0 0 1em; min-height:3.5em; margin-bottom:1em;' lang='zh'>");
            for (int j = 1; j < mapItem.length; j += 2, ++i) {
                // Calc char
                char ch = mapItem[j + 1].charAt(0);
                if (ch < '\u3400' || ch > '\u9FFF') {
                    ch = '?';
                }
                // Add char icon
                sb.append("<a href='app://show_series?type=wieger_phon&num=" + i + "'>"
                        + "<div style='display:inline-block; width:2.2em; height:3em;'><div class='w' style='font-size:1.5em; text-align:center;'>" + ch + "</div>"
                        + "<div style='font-size:.75em; color:gray; text-align:center; margin-top:-.3em;'>" + i + "</div></div></a>");
            }
            sb.append("</div>");
        }
        sb.append("</div>");
        return sb.toString();
    }

    public final boolean getM_ctxIsLangWiegerFR() {
        return this.ctxIsLangWiegerFR;
    }

    public final int getM_numSeriesEN() {
        return this.numSeriesEN;
    }

    public final int[] getM_phonEN2FR() {
        return this.phonEN2FR;
    }

    public final int[] getM_phonFR2EN() {
        return this.phonFR2EN;
    }

    public final String getM_warningEN() {
        return this.warningEN;
    }

    public final String getM_warningFR() {
        return this.warningFR;
    }

    public final void setM_ctxIsLangWiegerFR(boolean value) {
        this.ctxIsLangWiegerFR = value;
    }

    public final void setM_numSeriesEN(int value) {
        this.numSeriesEN = value;
    }

    public final void setM_phonEN2FR(int[] value) {
        this.phonEN2FR = value;
    }

    public final void setM_phonFR2EN(int[] value) {
        this.phonFR2EN = value;
    }

    public final void setM_warningEN(String value) {
        this.warningEN = value;
    }

    public final void setM_warningFR(String value) {
        this.warningFR = value;
    }

    @Override
    public void setSeries(int value) {
        if (AppSettings.isLangWiegerFr()) {
            setM_numSeries(value);
            setM_numSeriesShow(value);
            this.numSeriesEN = this.phonFR2EN[value - 1];
        } else {
            this.numSeriesEN = value;
            setM_numSeriesShow(value);
            setM_numSeries(this.phonEN2FR[value - 1]);
        }
    }
}
