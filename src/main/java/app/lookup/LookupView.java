/*
 * Shows dictionary lookup results for the current query in a WebView, built from an HTML template
 * asset. performSearch checks whether the query changed and the network is up, shows a loading
 * page and the sliding progress panel, then calls loadDictionary for "ddb" and "cjkve". Each of
 * these either starts a DictionaryLoader or marks itself ready at once. onDictionaryLoaded stores
 * the returned HTML and sets the flag, and renderPage builds a page only once both ddbReady and
 * cjkveReady are set. Link clicks in the page are routed to LookupWebClient.
 */
package app.lookup;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import app.binding.LookupControlBinding;
import app.dict.Repository;
import prefs.AppPrefs;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.lookup.LookupItemView;
import net.prinoria.prinoria.shared.lookup.LookupKey;
import net.prinoria.prinoria.shared.lookup.LookupOptionsView;
import net.prinoria.prinoria.shared.lookup.LookupPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class LookupView extends LookupItemView {
    private LookupControlBinding binding;
    /**
     * Both flags are reset to false for each new search and set once that dictionary's content has
     * arrived or is known to be absent; renderPage waits for both.
     */
    boolean ddbReady;
    boolean cjkveReady;
    /**
     * Each holds the HTML delivered by the loader, or null when the query has no entry; null makes
     * buildHtml show only a title header.
     */
    String ddbExtra;
    String cjkveExtra;
    /**
     * Progress bar shown while a search loads and hidden once the result page is built.
     */
    SlidingPanel panel;

    public LookupView(LookupPanel lookupPanel) {
        super(lookupPanel);
        this.lookupPanel = lookupPanel;
        initialize();
    }

    /**
     * Returns an empty string until both background results are in, which renderPage treats as
     * nothing to show. Once ready, it hides the progress panel and walks loadedDictionaries in
     * order, so display order follows that list. ddb and cjkve use the fetched content; every
     * other repository is fetched synchronously here and gets a credits footer.
     */
    private String getHtmlDictionaries(){
        if (!ddbReady || !cjkveReady)
            return "";
        panel.hide();

        String ddb=buildHtml(MainActivity.instance.dictionaries.get("ddb"), ddbExtra);
        String cjkve = buildHtml(MainActivity.instance.dictionaries.get("cjkve"), cjkveExtra);
        StringBuilder sb = new StringBuilder();
        for (Repository di : MainActivity.instance.loadedDictionaries)
        {
            switch (di.getId()){
                case "ddb":sb.append(ddb);break;
                case "cjkve":sb.append(cjkve);break;
                default:sb.append(formatDictionaryWithFooter(di));break;
            }
        }
        return  sb.toString();
    }

    private void loadHtml(String html){
        // The base URL lets relative links and resources in the page resolve against the lookup
        // asset folder.
        webView.loadDataWithBaseURL(
                "file:///android_asset/sharedNot/lookup/", html, "text/html", "UTF-8", null);
    }

    private String creditsFooter(Repository d){
        switch (d.getId()){
            case "mivalin":
                return  "<div class='dict footer mivalin' style='white-space:normal;'>" +
                        MainActivity.instance.getString(R.string.Credits_) +
                        " <a href='app://show_mivalin_details'>DICTIONNAIRE CLASSIQUE DE LA LANGUE CHINOISE du père Séraphin Mivalin S.J.</a>"+
                        "</div>";
             default:
                 return "<div class='dict footer'>" +
                         MainActivity.instance.getString(R.string.Credits_) +
                         "<a href='" + d.getUrl() + "'> " + d.getUrl() + "</a>" +
                         "</div>";
        }
    }


    /**
     * Builds the view tree: a new WebView inside the binding's webview container, a web client
     * that handles link clicks, the options bar in the footer, and the sliding panel added last.
     */
    private void initialize() {
        binding = LookupControlBinding.inflate(LayoutInflater.from(MainActivity.instance), this);
        webView = new WebView(MainActivity.instance);
        binding.webview.addView(webView);
        // Must come after webView is assigned, because the LookupWebClient constructor reads
        // getWebView once.
        webClient = new LookupWebClient(this,lookupPanel);
        webView.setWebViewClient(webClient);

        optionsView = new LookupOptionsView(this);
        binding.footer.addView(optionsView);


        WebSettings s = webView.getSettings();
        s.setDefaultTextEncodingName("utf-8");
        // Needed for the evaluateJavascript calls that LookupWebClient uses to scroll to anchors
        // and switch pronunciation display.
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        s.setDisplayZoomControls(false);

        panel = new SlidingPanel();
        addView(panel);
    }

    /**
     * On API 23 and up, the active network counts only if it reports a Wi-Fi, Bluetooth, cellular
     * or Ethernet transport; older versions fall back to the NetworkInfo connected state. No
     * active network gives false.
     */
    private Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network nw = connectivityManager.getActiveNetwork();
            if (nw == null) return false;
            NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);
            return actNw != null && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        } else {
            NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
            return nwInfo != null && nwInfo.isConnected();
        }
    }


    /**
     * Remembers the last searched pair so that performSearch can skip repeat searches.
     */
    LookupKey queryState = new LookupKey();

    /**
     * Opens the repository, resolves primaryText to an entry code, and parses its extras into a
     * DOM stored in documents under the dictionary name; a parse failure is ignored and leaves no
     * document. A positive code starts a background fetch whose result arrives through
     * onDictionaryLoaded. Zero or a negative code means no entry, so the dictionary is marked
     * ready with null content and a render is tried at once.
     */
    private void loadDictionary(final String which){
        Repository d = MainActivity.instance.dictionaries.get(which);
        d.open();
        int code = d.getCode(primaryText);
        // Wrapping the extras in one root element lets the parser accept content with several
        // top-level elements or none.
        String extras = "<extras>" + d.getExtras(code) + "</extras>";
        try {
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(new InputSource(new StringReader(extras)));
            documents.put(which,doc);
        } catch (Exception e) {
        }
        switch (which){
            case "ddb":
                // Clearing the previous result keeps an old entry from showing when the new query
                // has none.
                ddbExtra=null;
                if (code>0)
                    new DictionaryLoader(this,which,code,primaryText).start();
                else {
                    ddbReady = true;
                    renderPage();
                }
                break;
            case "cjkve":
                cjkveExtra=null;
                if (code>0)
                    new DictionaryLoader(this,which,code,primaryText).start();
                else{
                    cjkveReady = true;
                    renderPage();
                }
                break;
            default:{
                renderPage();
            }

        }

    }
    /**
     * Runs after each dictionary becomes ready. It returns early until getHtmlDictionaries has
     * content, and also if the template asset can't be read. The template's %BODY% placeholder
     * receives the dictionaries followed by each optional section that is non-empty. sectionStates
     * is updated first, so the options bar offers only the sections present on the page.
     */
    public void renderPage() {
        String dictionaries = getHtmlDictionaries();
        if (dictionaries==null || dictionaries.isEmpty()) return;


        String template;
        try {
            StringBuilder buf = new StringBuilder();
            AssetManager assets = getContext().getAssets();
            InputStream is = assets.open("sharedNot/lookup/lookup.html");
            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                // readLine strips line breaks, so the template lines are joined with nothing
                // between them.
                buf.append(str);
            }
            in.close();
            template = buf.toString();
        } catch (Exception e) {
            return;
        }

        // apply the theme to this HTML template
        String themed = MainActivity.instance.applyThemeToText(template);


        String howell = getHtmlHowell();
        String wieger = getHtmlWieger();
        String weldezo = getHtmlWeldezo();
        String charLinks = getItemCharacterLinks();
        String contains = getItemContains();
        String containedIn =getItemContainedIn();


        boolean show_weldezo = (weldezo!=null && !weldezo.isEmpty());
        boolean show_howell = (howell!=null && !howell.isEmpty());
        boolean show_wieger = (wieger!=null && !wieger.isEmpty());
        boolean show_charlinks = (charLinks!=null && !charLinks.isEmpty());
        boolean show_contains = (contains!=null && !contains.isEmpty());
        boolean show_contained_in = (containedIn!=null && !containedIn.isEmpty());

        // Strokes is always reported as absent on this page.
        sectionStates.put("strokes", false);
        sectionStates.put("howell", show_howell);
        sectionStates.put("wieger", show_wieger);
        sectionStates.put("weldezo", show_weldezo);
        sectionStates.put("charlinks", show_charlinks);
        sectionStates.put("contains", show_contains);
        sectionStates.put("contained_in", show_contained_in);
        optionsView.updateVisibility(sectionStates);

        // assemble the full HTML result page
        StringBuilder buf = new StringBuilder();
        buf.append(dictionaries);
        if (show_howell) buf.append(howell);
        if (show_wieger) buf.append(wieger);
        if (show_weldezo) buf.append(weldezo);
        if (show_charlinks) buf.append(charLinks);
        if (show_contains) buf.append(contains);
        if (show_contained_in) buf.append(containedIn);

        // put it into the HTML template and set it as the data to show in the web view
        String html = themed.replace("%BODY%", buf.toString());
        loadHtml(html);
    }



    /**
     * Read by LookupWebClient in its constructor.
     */
    public WebView getWebView(){
        return webView;
    }




    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Options are rearranged after every layout pass so they fit the new size.
        super.onLayout(changed,left,top,right,bottom);
        optionsView.arrangeOptions();
    }



    /**
     * Null content gives only the dictionary's title header; otherwise a level-1 section headed by
     * the dictionary's id and title.
     */
    String buildHtml(Repository dict,String content)
    {
        if (content==null)
            return titleHeader(dict);
        return sectionHtml(1, dict.getId(),dict.getTitle(),content);
    }
    String formatDictionaryWithFooter(Repository d){
         // Fetches the entry synchronously on the calling thread, without query or credentials,
         // and places the credits footer inside the section.
         String content=d.getEntryHtml(d.getCode(primaryText),null,null,null);
        if (content==null)
            return titleHeader(d);
        return sectionHtml(1,d.getId(),d.getTitle(),content+creditsFooter(d));
    }
    /**
     * Runs on the UI thread through DictionaryLoader. A name other than ddb or cjkve sets no flag
     * but still triggers renderPage.
     */
    public void onDictionaryLoaded(String which, int code, String result) {
        // A loader of an earlier query delivers a code that the current query no longer has.
        if (code != MainActivity.instance.dictionaries.get(which).getCode(primaryText)) return;
        switch (which){
            case "ddb": ddbExtra=result;    ddbReady =true;break;
            case "cjkve":cjkveExtra=result; cjkveReady =true;break;
        }
        renderPage();
    }




    /**
     * Only stores the texts; performSearch must be called afterwards to run the lookup.
     */
    public void setQuery(String query, String query_alt) {
        primaryText = query;
        secondaryText = query_alt;
    }

    /**
     * Both texts must be non-null. When the pair matches the last search, nothing is reloaded;
     * only the Wieger items are refreshed if queryState reports that its state is no longer
     * current. The pair is stored before the network check, so repeating the same query after the
     * offline message returns at the same-query check.
     */
    public void performSearch() {
        if (primaryText==null || secondaryText==null) return;
        boolean sameQuery=queryState.matches(primaryText, secondaryText);
        boolean sameLanguage=queryState.isStateCurrent();
        queryState.store(primaryText, secondaryText);
        if (sameQuery){
            if (!sameLanguage){
                // reformat all 'wieger' output
                refreshItem("wieger_fr");
                refreshItem("wieger_en");
            }
            return;
        }


        // check for Internet connection
        if (!isNetworkAvailable()) {
            loadHtml(
                    "<html><head></head><body>" +
                            "<div style='color:gray; font-style:italic; margin:20pt 0 20pt 10pt;'>" +
                            "Please check your Internet connection.</div></body></html>");
            return;
        }


        // Reset before loading so renderPage waits for both new results instead of using the flags
        // from the previous search.
        cjkveReady =false;
        ddbReady =false;

        panel.show();
        try {
            StringBuilder sb = new StringBuilder();
            AssetManager assets = getContext().getAssets();
            // Loading page: the loader template with a note on which server is in use. If the
            // asset can't be read, the previous page stays.
            InputStream is = assets.open("lookup/loader.html");
            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            String loader = sb.toString();
            String content =
                    "<div style='opacity:.3;margin: 2em 0 0 1em;'>Loading from "
                            + (AppPrefs.isJapanMirror() ? "Japan mirror" : "main server")
                            + "...</div>";
            String html = MainActivity.instance.applyThemeToText(loader)
                    .replace("%BODY%", content);
            loadHtml(html);

        } catch (Exception ex) {

        }

        // A fresh map for each search, so documents parsed for the previous query don't carry
        // over.
        documents=new android.util.ArrayMap<>();
        // When neither dictionary starts a background fetch, both calls render synchronously, but
        // only the second produces a page, because both flags must be set first.
        loadDictionary("ddb");
        loadDictionary("cjkve");
    }
}
