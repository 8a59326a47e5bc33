/*
 * Handles every link followed in the series pages. shouldOverrideUrlLoading() always returns true,
 * so the web view never navigates itself and handleUri() acts instead. http and https links open
 * in an outside activity through ACTION_VIEW, app links are dispatched on their host, and other
 * schemes are dropped. The show_word, show_series and pin_character hosts, and help with the
 * howell query, end with MainActivity.refreshAll(). A toggle only runs script in the page.
 */
package net.prinoria.prinoria.shared.series;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.util.ArrayMap;

import java.util.Objects;
import java.util.regex.Pattern;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

public final class SeriesWebViewClient extends WebViewClient {

    private final void handleUri(WebView webView, Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String query = uri.getQuery();
        if (scheme != null) {
            switch (scheme) {
                case "http":
                case "https":
                    // Web links leave the app through a view intent and return before any refresh.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    MainActivity.instance.startActivity(intent);
                    return;
                case "app":
                    break;
                default:
                    return;
            }

            // A null host, or one matching no case, does nothing.
            if (host != null) {
                switch (host) {
                    case "show_word":
                        MainActivity.instance.openFromQuery(query);
                        break;
                    case "toggle":
                        if (query != null) {
                            // Changes only the page, so it returns before the refresh.
                            this.toggleItem(webView, query);
                        }
                        return;
                    case "show_series":
                        MainActivity.instance.showSeriesPanel(query, true);
                        break;
                    case "pin_character":
                        this.pinCharacter(query);
                        break;
                    case "help":
                        // Only the howell help query is handled; any other help query returns
                        // without refreshing.
                        if (Objects.equals(query, "howell")) {
                            MainActivity.instance.showHowell();
                            break;
                        }
                        return;
                    default:
                        return;
                }

                MainActivity.instance.refreshAll();
            }
        }
    }

    private final void pinCharacter(String query) {
        if (query == null) {
            return;
        }
        ArrayMap<String, String> seriesContext = new ArrayMap<>();
        // trailing empty parts are kept
        for (String pair : Pattern.compile("&").split(query, -1)) {
            int index = pair.indexOf('=');
            // A part without '=', such as the empty one after a trailing '&', names nothing.
            if (index < 0) continue;
            String name = pair.substring(0, index).trim();
            String value = pair.substring(index + 1).trim();
            seriesContext.put(name, value);
        }

        // The whole query goes to showSeriesPanel, and the parsed map serves only to read c. For
        // "c=A&" the parts are "c=A" and an empty one, which is skipped.
        MainActivity.instance.showSeriesPanel(query, true);
        if (MainActivity.instance.isLandscape && seriesContext.get("c") != null) {
            // In landscape the pinned character is also opened as a word with a w= query.
            MainActivity.instance.openFromQuery("w=" + seriesContext.get("c"));
        }
    }


    private final void toggleItem(WebView webView, String index) {

        // index goes into the script as written, so it must be a bare number such as 5.
        String js = "toggleItem(" + index + ");";
        // The result callback is null, so the script's return value is ignored. This needs
        // JavaScript enabled, which SeriesPanel.setupWebView() does.
        webView.evaluateJavascript(js, null);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        Uri uri = request.getUrl();
        this.handleUri(webView, uri);
        // Returning true cancels the web view's own loading for every URL, including ones
        // handleUri() ignores.
        return true;
    }
}
