package app.lookup;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import prefs.AppPrefs;

import app.main.AppSettings;

import net.prinoria.prinoria.shared.lookup.LookupPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class LookupWebClient extends WebViewClient {

    LookupView view;
    LookupPanel host;
    WebView webView;
    public LookupWebClient(LookupView view, LookupPanel host){
        super();
        this.view=view;
        this.host=host;
        // The view must already have created its WebView, since the reference is taken only once,
        // here.
        webView=view.getWebView();
    }


    /**
     * Collapses ddb and expands cjkve, then refreshes both items so the change shows; switchToDdb
     * does the reverse.
     */
    private void switchToCjkve() {
        AppSettings.setExpanded("ddb", false);
        AppSettings.setExpanded("cjkve", true);
        refreshItem("ddb");
        refreshItem("cjkve");
    }

    private void switchToDdb() {
        AppSettings.setExpanded("ddb", true);
        AppSettings.setExpanded("cjkve", false);
        refreshItem("ddb");
        refreshItem("cjkve");
    }

    private void handleUri(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String query = uri.getQuery();

        switch (scheme) {

            case "app": {

                switch (host) {
                    case "toggle":
                        // Known item names go to toggleItem, and any query that is a key in
                        // sectionStates also toggles a section, so one name can do both.
                        switch (query) {
                            // The Wieger language affects the whole display, so refreshAll follows
                            // the toggle.
                            case "lang_wieger":
                                AppSettings.toggleLangWiegerFr();
                                MainActivity.instance.refreshAll();
                                break;

                            case "cjkve":
                            case "cedict":
                            case "mivalin":
                            case "cfdict":
                            case "handedict":
                            case "ddb":

                            case "cjkve_further":
                            case "cjkve_references":
                            case "cjkve_senses":
                            case "cjkve_similar":

                            case "ddb_references":
                            case "ddb_senses":
                            case "ddb_similar":
                                toggleItem(query);
                                break;
                        }
                        if (view.sectionStates.containsKey(query)) {
                            toggleSection(query);
                        }
                        break;


                    // The query is a pronunciation code such as py; the preference flips and the
                    // page is updated in place, without a reload.
                    case "toggle_lang":
                        toggleLanguage(query);
                        break;

                    case "goto":
                        switch (query) {
                            case "ddb":
                                switchToDdb();
                                break;
                            case "cjkve":
                                switchToCjkve();
                                break;
                            default:
                                break;
                        }
                        break;

                    case "show_series":
                        MainActivity.instance.showSeriesPanel(query, true);
                        MainActivity.instance.refreshAll();
                        break;


                    case "show_word":
                        MainActivity.instance.openFromQuery(query);
                        MainActivity.instance.refreshAll();
                        break;



                    case "show_mivalin_details":
                        MainActivity.instance.showMivalinPanel("about");
                        MainActivity.instance.refreshAll();
                        break;

                    case "help":
                        switch (query) {
                            case "howell":
                                MainActivity.instance.showHowell();
                                MainActivity.instance.refreshAll();
                                break;

                            default:
                                break;
                        }
                        break;

                    case "anchor":
                        // Scrolls the element whose id is the query to the top of the view,
                        // without reloading the page.
                        String js = "document.getElementById('" + query + "').scrollIntoView(true); ";
                        webView.evaluateJavascript(js, null);
                        break;

                    case "search":
                        MainActivity.instance.search(query);
                        MainActivity.instance.refreshAll();
                        break;

                    default:
                        break;
                }
            }
            break;

            default: {
                // Any scheme other than app, such as https, is opened by whichever app handles
                // ACTION_VIEW for that URI.
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                MainActivity.instance.startActivity(i);
                break;
            }
        }
    }

    private void toggleLanguage(String which) {
        AppPrefs.togglePronunciation(which);
        updateLanguageVisibility(which);
    }

    /**
     * When the pronunciation is shown, pron_<lang> elements display as block and lang_<lang>
     * elements are hidden; otherwise pron_ elements are hidden and lang_ elements show as
     * inline-block. For example, with py off, pron_py gets none and lang_py gets inline-block.
     */
    private void updateLanguageVisibility(String lang) {
        boolean show = AppPrefs.isPronunciationShown(lang);
        String blocks_style = "none";
        String inline_style;
        if (show) {
            blocks_style = "block";
            inline_style = "none";
        } else {
            inline_style = "inline-block";
        }
        // shows either the 'pron_<lang>' or the 'lang_<lang>' elements
        String js = "";
        js += "var x = document.getElementsByClassName('pron_" + lang + "');";
        js += "var i;";
        js += "for (i = 0; i < x.length; i++) { ";
        js += "x[i].style.display='" + blocks_style + "'; ";
        js += "}";
        js += "x = document.getElementsByClassName('lang_" + lang + "');";
        js += "var i;";
        js += "for (i = 0; i < x.length; i++) { ";
        js += "x[i].style.display='" + inline_style + "'; ";
        js += "}";

        webView.evaluateJavascript(js, null);
    }

    /**
     * These three delegate to the LookupView; being protected, a subclass can override them.
     */
    protected void toggleItem(String which) {
        view.toggleItem(which);
    }

    protected void toggleSection(String which) {
        view.toggleSection(which);
    }

    protected void refreshItem(String which) {
        view.refreshItem(which);
    }

    @Override   // WebViewClient
    public void onPageFinished(WebView view, String url) {
        // apply the current pronunciation settings to the loaded page
        updateLanguageVisibility("py");
        updateLanguageVisibility("wg");
        updateLanguageVisibility("hg");
        updateLanguageVisibility("rr");
        updateLanguageVisibility("mr");
        updateLanguageVisibility("kk");
        updateLanguageVisibility("hb");
        updateLanguageVisibility("vi");
        updateLanguageVisibility("hi");
    }

    @Override   // WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        handleUri(uri);
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

    @Override   // WebViewClient
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        handleUri(uri);
        return true;
    }

}
