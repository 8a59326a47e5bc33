/*
 * Base class for a series tab that shows HTML in one of two web views: a master view or a detail
 * view, chosen by the master flag. render() reveals the matching web view and records what it
 * shows in a SeriesState. It reloads the series.html asset only when that state says the content
 * is stale, filling %SERIES% with getHtmlMaster() or getHtmlDetail() from the subclass. Subclasses
 * must set both web views before render(). Toggle links built by buildToggleHeader() are answered
 * by SeriesWebViewClient.
 */
package net.prinoria.prinoria.shared.series;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

public abstract class SeriesPanel extends RelativeLayout {

    private View m_btnHeader;

    protected WebView m_webMaster;
    protected WebView m_webDetail;
    public WebView m_webView;
    private int m_numSeries;
    private int m_numSeriesShow;
    private boolean m_isMaster;
    /**
     * Remembers what was last loaded into the web views, so getIsValidData() can skip a reload.
     */
    private SeriesState m_context = new SeriesState();

    public SeriesPanel(View btnHeader) {
        super(MainActivity.instance);
        m_btnHeader = btnHeader;
    }

    /**
     * The view argument is unused. The query is passed on as given, then the whole app refreshes
     * so the panel renders.
     */
    private static final void showSeries(String query, View view) {
        MainActivity.instance.showSeriesPanel(query, true);
        MainActivity.instance.refreshAll();
    }

    /**
     * The clicked view's tag supplies the series number: type "howell" with tag 12 gives
     * "type=howell&num=12".
     */
    private static final void selectType(String type, View view) {
        String query = "type=" + type + "&num=" + view.getTag();
        MainActivity.instance.showSeriesPanel(query, true);
        MainActivity.instance.refreshAll();
    }


    public final View getBtnHeader() {
        return m_btnHeader;
    }

    public abstract void refresh();

    public String buildToggleHeader(int index, String title) {
        return "<a class='header' href='app://toggle?" + index + "'><div style='display:inline-block; width:2em; text-align:center;'><div id='" + index + "_symbol_off' class='symbol off' style='display:none;'><img class='symbol off' src='../lambda/images/expand.png'/></div><div id='" + index + "_symbol_on' class='symbol on' style='display:inline-block;'><img class='symbol on' src='../lambda/images/unexpand.png'/></div></div>" + title + "</a>";
    }

    public void setupWebView(WebView webView) {
        if (webView == null)
            return;
        // Routes every link in the page through SeriesWebViewClient instead of letting the web
        // view navigate.
        webView.setWebViewClient(new SeriesWebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // JavaScript is needed for the toggleItem calls that SeriesWebViewClient evaluates in the
        // page.
        settings.setJavaScriptEnabled(true);
    }

    public final boolean isMaster() {
        return m_isMaster;
    }

    public String getHtmlDetail() {
        return "";
    }

    public String getHtmlMaster() {
        return "";
    }

    public boolean getIsValidData() {
        // In master mode the content counts as loaded once markMaster() has run on the state. In
        // detail mode it counts as loaded only when the stored number equals m_numSeries and the
        // stored character equals the current settings character.
        return this.isMaster() ? m_context.isMaster() : m_context.isValid(this.m_numSeries);
    }

    public final View getM_btnHeader() {
        return this.m_btnHeader;
    }

    public final SeriesState getM_context() {
        return this.m_context;
    }

    public final boolean getM_isMaster() {
        return this.m_isMaster;
    }

    protected final int getM_numSeries() {
        return this.m_numSeries;
    }

    protected final int getM_numSeriesShow() {
        return this.m_numSeriesShow;
    }

    protected final WebView getM_webDetail() {
        return this.m_webDetail;
    }

    protected final WebView getM_webMaster() {
        return this.m_webMaster;
    }

    public final WebView getM_webView() {
        return this.m_webView;
    }

    public final String getSeriesTemplate() {
        String file = "series.html";

        try {
            InputStreamReader reader;
            BufferedReader buffer;
            reader = new InputStreamReader( MainActivity.instance.getAssets().open("shared/series/" + file), "UTF-8");
            buffer = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String line = "";
            // readLine() drops line terminators, so the template lines are joined with no newline
            // between them.
            while ((line = buffer.readLine()) != null)
                sb.append(line);
            buffer.close();
            return sb.toString();
        } catch (IOException e) {
            // Rethrows the IOException unchecked, so this method needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    public void onContentReady() {
    }

    public void render() {
        // Validity must be read before the state is updated below, because markMaster() or
        // snapshot() would make the check pass every time.
        boolean isLoaded = this.getIsValidData();
        if (m_isMaster) {
            showMaster();
            m_context.markMaster();
            // m_webView follows the visible view, so getWebView() returns the one SeriesView
            // attaches touch handling to.
            m_webView = m_webMaster;
        } else {
            showDetail();
            m_context.snapshot(m_numSeries);
            m_webView = m_webDetail;
        }
        if (!isLoaded) {
            String html = this.getSeriesTemplate();
            html = MainActivity.instance.applyThemeToText(html);
            html = html.replace("%SERIES%", this.m_isMaster ? this.getHtmlMaster() : this.getHtmlDetail());
            // The asset base URL lets relative paths in the page, such as
            // ../lambda/images/expand.png, resolve to files under shared/lambda/images.
            this.m_webView.loadDataWithBaseURL("file:///android_asset/shared/series/", html, null, "UTF-8", null);
        }

        // Called on every render, whether or not the HTML was reloaded.
        this.onContentReady();
    }

    public final WebView getWebView() {
        return this.getM_webView();
    }

    public final void setIsMaster(boolean val) {
        this.m_isMaster = val;
    }

    public final void setM_btnHeader(View btnHeader) {
        this.m_btnHeader = btnHeader;
    }

    public final void setM_context(SeriesState context) {
        this.m_context = context;
    }

    public final void setM_isMaster(boolean isMaster) {
        this.m_isMaster = isMaster;
    }

    protected final void setM_numSeries(int numSeries) {
        this.m_numSeries = numSeries;
    }

    protected final void setM_numSeriesShow(int numSeriesShow) {
        this.m_numSeriesShow = numSeriesShow;
    }

    protected final void setM_webDetail(WebView webDetail) {
        this.m_webDetail = webDetail;
    }

    protected final void setM_webMaster(WebView webMaster) {
        this.m_webMaster = webMaster;
    }

    public final void setM_webView(WebView webView) {
        this.m_webView = webView;
    }

    public void setOnSeriesClick(View button, String query) {
        button.setOnClickListener(view -> SeriesPanel.showSeries(query, view));
    }

    public final void setOnTypeClick(View viewNum, String type) {
        viewNum.setOnClickListener(view -> SeriesPanel.selectType(type, view));
    }

    public final void showDetail() {
        // Both web views must already be set, or these calls throw NullPointerException.
        this.getM_webMaster().setVisibility(View.GONE);
        this.getM_webDetail().setVisibility(View.VISIBLE);
    }

    public final void showMaster() {
        this.getM_webMaster().setVisibility(View.VISIBLE);
        this.getM_webDetail().setVisibility(View.GONE);
    }

    /**
     * SeriesView.applyQuery calls this with the series number only in detail mode and only when
     * the number is above zero.
     */
    public abstract void setSeries(int num);

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
