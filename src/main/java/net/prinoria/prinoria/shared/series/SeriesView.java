/*
 * Hosts the four series panels in one container, with a tab button for each and a header showing
 * the current series character. applyQuery() parses a query such as "type=weldezo&num=12", picks
 * the current panel and its master or detail mode, and saves the tab in AppSettings. refreshAll()
 * then shows only that panel, dims the other buttons, renders the panel and ties the sliding pane
 * to its web view. A panel must be set by applyQuery() before refreshAll() runs, because
 * refreshAll() dereferences it.
 */
package net.prinoria.prinoria.shared.series;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import android.util.ArrayMap;

import app.binding.SeriesViewBinding;
import app.series.howell.HowellSeriesView;
import weldezo.WeldezoSeriesPage;
import app.main.AppSettings;
import app.series.EtymSeriesView;
import app.series.WiegerSeriesView;

import java.util.Locale;
import java.util.Map;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.ControlPanel;
import net.prinoria.prinoria.shared.controls.SeriesHeader;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import net.prinoria.prinoria.sharedNot.controls.FooterView;

public class SeriesView extends ControlPanel {

    private SeriesViewBinding binding;
    private SeriesPanel currentSeries;

    /**
     * Keyed by SeriesKind. refreshAll() and applyQuery() loop over it to show, hide or refresh
     * every panel.
     */
    ArrayMap<SeriesKind, SeriesPanel> seriesMap = new ArrayMap<>();

    private void setupItem(float scale, View button, float offset, final String type) {
        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams ) button.getLayoutParams();
        // Offsets are in density-independent units: an offset of 110 at density 2.0 gives a left
        // margin of 220 pixels.
        int left = (int ) (offset*scale);
        layout.setMargins(left, layout.topMargin, layout.rightMargin, layout.bottomMargin);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only the type, with no num or c. applyQuery() therefore leaves the panel's
                // master flag as it was.
                MainActivity.instance.showSeriesPanel("type=" + type, true);
                MainActivity.instance.refreshAll();
            }
        });
    }

    private void setupViews() {
        // French places the tabs as weldezo, etym, phon, howell; other locales as weldezo, howell,
        // phon, etym.
        boolean isFR = "fr".equals(Locale.getDefault().getLanguage().toLowerCase());
        float scale = MainActivity.instance.getResources().getDisplayMetrics().density;
        setupItem(scale, binding.buttonWeldezo, 50, "weldezo");
        setupItem(scale, binding.buttonHowell, isFR ? 280 : 110, "howell");
        setupItem(scale, binding.buttonPhon, isFR ? 180 : 185, "wieger_phon");
        setupItem(scale, binding.buttonEtym, isFR ? 110 : 285, "wieger_etym");
        binding.currentChar.setText(AppSettings.getSeriesChar());
        // The character starts in the normal color; applyQuery() greys it when a series number is
        // chosen.
        updateHeaderColor(true);
        binding.currentChar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the series for the current character. In landscape it also opens that
                // character as a word with a w= query.
                String query = "c=" + AppSettings.getSeriesChar();
                MainActivity.instance.showSeriesPanel(query, true);
                if (MainActivity.instance.isLandscape)
                    MainActivity.instance.openFromQuery("w=" + AppSettings.getSeriesChar());
                MainActivity.instance.refreshAll();
            }
        });
    }

    public SeriesView() {
        super(MainActivity.instance.getResources().getString(R.string.Series));
        initViews();
    }

    private void initViews() {

        binding = SeriesViewBinding.inflate(LayoutInflater.from(MainActivity.instance), this);

        WeldezoSeriesPage weldezoSeries = new WeldezoSeriesPage(binding.buttonWeldezo);
        binding.tabWeldezo.addView(weldezoSeries);
        seriesMap.put(SeriesKind.Weldezo, weldezoSeries);

        HowellSeriesView howellSeries = new HowellSeriesView(binding.buttonHowell);
        // All four panels share the tabWeldezo container; refreshAll() leaves only the current one
        // visible.
        binding.tabWeldezo.addView(howellSeries);
        seriesMap.put(SeriesKind.Howell, howellSeries);

        WiegerSeriesView phonSeries = new WiegerSeriesView(binding.buttonPhon);
        binding.tabWeldezo.addView(phonSeries);
        seriesMap.put(SeriesKind.Phon, phonSeries);

        EtymSeriesView etymSeries = new EtymSeriesView(binding.buttonEtym);
        binding.tabWeldezo.addView(etymSeries);
        seriesMap.put(SeriesKind.Etym, etymSeries);

        header = new SeriesHeader(getResources().getString(R.string.Series));
        binding.header.addView(header);

        footer = new FooterView("series");
        RelativeLayout footerSeries = findViewById(R.id.series_footer_2);
        footerSeries.addView(footer);

        View footerURL = footer.findViewById(R.id.footer_url);
        // Hides the footer's URL view in this panel.
        footerURL.setVisibility(View.GONE);

        // The button and header setup reads the binding, so it must follow the inflation above.
        setupViews();
        refreshState();
    }

    private void setupWebView(WebView webView) {
        View varHeader = this.findViewById(R.id.series_varHeader);
        // Rebuilt on each refreshAll(), because the current panel changes, and with it the web
        // view that needs touch handling.
        initSlidingPane(this.findViewById(R.id.series_content), varHeader, footer);
        slidingPane.attachTouchListener(webView);
        slidingPane.measureViews();
    }

    private void updateHeaderColor(boolean isNormal) {
        int clr = isNormal ? R.color.orangered : R.color.gray;
        binding.currentChar.setTextColor(MainActivity.instance.getResources().getColor(clr, null));
    }

    @Override
    public void refreshAll() {
        super.refreshAll();
        // Only the current panel stays visible and its tab button fully opaque. The other panels
        // are hidden and their buttons dimmed to 40%.
        for (Map.Entry<SeriesKind, SeriesPanel> entry : seriesMap.entrySet()) {
            SeriesPanel panel = entry.getValue();
            boolean selected = panel == currentSeries;
            panel.setVisibility(selected ? VISIBLE : GONE);
            panel.getBtnHeader().setAlpha(selected ? 1.0f : 0.4f);
        }
        // render() must run first so getWebView() returns the web view for the current mode.
        currentSeries.render();
        setupWebView(currentSeries.getWebView());
    }

    /**
     * Reads three keys: type (the tab name), num (the series number) and c (a character). Missing
     * keys fall back to the saved tab, 0 and no character.
     */
    public void applyQuery(String input, boolean launch) {
        // make a map to hold key value pairs
        Map<String, String> queryPairs = new ArrayMap<String, String>();

        if (input != null) {
            // parse search string on &
            String[] pairs = input.split("&");

            // parse pairs on = and add key/value to map
            for (String pair : pairs) {
                // Every pair must contain '=': without it indexOf returns -1 and substring throws.
                // A repeated key keeps its last value.
                int index = pair.indexOf('=');
                String name = pair.substring(0, index).trim();
                String value = pair.substring(index + 1).trim();
                queryPairs.put(name, value);
            }
        }

        // get type and get defaults for type, num, and char
        String type = queryPairs.get("type");
        if (type == null)
            type = AppSettings.getSeriesTab().toLowerCase();
        String sNum = queryPairs.get("num");
        int num = 0;
        if (sNum != null && !sNum.isEmpty())
            num = Integer.parseInt(sNum);
        String sChar = queryPairs.get("c");
        char theChar = 0;
        if (sChar != null && !sChar.isEmpty())
            theChar = sChar.charAt(0);

        // update displays
        if (num > 0)
            updateHeaderColor(false);
        else if (theChar > 0) {
            // Reached only when no series number was given, since a number takes precedence: it
            // greys the header and ignores the character. Here the character is saved, shown in
            // the normal color, and every panel's refresh() is called.
            String strChar = String.valueOf(theChar);
            AppSettings.setSeriesChar(strChar);
            binding.currentChar.setText(strChar);
            updateHeaderColor(true);

            for (Map.Entry<SeriesKind, SeriesPanel> entry : seriesMap.entrySet()) {
                SeriesPanel panel = entry.getValue();
                panel.refresh();
            }
        }

        // then configure the series
        if (type != null)
            switch (type) {
                // Plain tab names switch to detail mode only when num or c is given. weldezo214,
                // phon858 and etym177 force master mode, and howell never touches the mode. For
                // "type=weldezo&num=12" the Weldezo panel goes to detail mode and receives
                // setSeries(12) below.
                case "weldezo":
                    currentSeries = seriesMap.get(SeriesKind.Weldezo);
                    if (theChar > 0 || num > 0)
                        currentSeries.setIsMaster(false);
                    break;
                case "weldezo214":
                    currentSeries = seriesMap.get(SeriesKind.Weldezo);
                    currentSeries.setIsMaster(true);
                    break;
                case "howell":
                    currentSeries = seriesMap.get(SeriesKind.Howell);
                    break;
                case "wieger_phon":
                    currentSeries = seriesMap.get(SeriesKind.Phon);
                    if (theChar > 0 || num > 0)
                        currentSeries.setIsMaster(false);
                    break;
                case "phon858":
                    currentSeries = seriesMap.get(SeriesKind.Phon);
                    currentSeries.setIsMaster(true);
                    break;
                case "wieger_etym":
                    currentSeries = seriesMap.get(SeriesKind.Etym);
                    if (theChar > 0 || num > 0)
                        currentSeries.setIsMaster(false);
                    break;
                case "etym177":
                    currentSeries = seriesMap.get(SeriesKind.Etym);
                    currentSeries.setIsMaster(true);
                    break;
            }

        // currentSeries must be set by now. A type matching no case keeps the panel chosen by an
        // earlier call.
        if (!currentSeries.isMaster() && num > 0)
            currentSeries.setSeries(num);

        // Saving the tab lets a later query without a type reopen it; the saved value is read back
        // in lower case.
        AppSettings.setSeriesTab(type);
    }

}
