/*
 * Intercepts every link followed in a WebView and returns true, so the WebView itself never
 * navigates. Both overloads route the URI to handleUri. There, http and https open an external
 * ACTION_VIEW intent, and app links choose a help page, the Mivalin panel or a word lookup.
 * Schemes other than these do nothing.
 */
package app.pages;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class LinkHandlingClient extends WebViewClient
{
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request)
    {
        handleUri(request.getUrl());

        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        handleUri(Uri.parse(url));

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
    }

    private void handleUri(Uri uri)
    {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String query = uri.getQuery();

        // A switch on a String calls hashCode, so a URI with no scheme throws NullPointerException
        // here; the same holds for a missing host or query in the nested switches.
        switch (scheme)
        {
            case "http":
            case "https":
            {
                // External links open outside the app
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                MainActivity.instance.startActivity(intent);

                break;
            }

            case "app":
            {
                switch (host)
                {
                    // Open Arphic or Howell help page
                    case "help":
                    {
                        // Only the exact queries arphic and howell open a page; any other query
                        // returns early, which also skips refreshAll.
                        switch (query)
                        {
                            case "arphic":
                            {
                                MainActivity.instance.showArphic();

                                break;
                            }

                            case "howell":
                            {
                                MainActivity.instance.showHowell();

                                break;
                            }

                            default :
                            {
                                return;
                            }
                        }

                        break;
                    }

                    case "show_mivalin" :
                    {
                        MainActivity.instance.showMivalinPanel("about");

                        break;
                    }

                    // Show the word given in the query
                    case "show_word" :
                    {
                        MainActivity.instance.openFromQuery(query);

                        break;
                    }

                    default :
                    {
                        return;
                    }
                }

                // Reached only through the break of a recognized app action; the default branches
                // return before this line.
                MainActivity.instance.refreshAll();

                break;
            }

            // Other schemes such as mailto or file are ignored, and because true is returned the
            // link simply has no effect.
            default:
            {
            }
        }
    }
}
