/*
 * Builds a page of four tabbed WebViews: three character lists generated from tab-separated asset
 * data files, and an about page read from a language-specific HTML asset. The constructor inflates
 * the layout, adds the header and footer, configures each WebView, and wires each tab button to
 * MainActivity.instance.openMivalinTab. It then builds and loads all four HTML strings up front.
 * Each list builder reads the shared mivalin.html template, applies the theme, and replaces %BODY%
 * with markup that groups consecutive lines sharing a radical number. selectTab stores the chosen
 * key in AppSettings, shows the matching WebView and dims the other three buttons.
 */
package mivalin;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.binding.MivalinPageBinding;

import app.main.AppSettings;

import weldezo.WeldezoData;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.ControlPanel;
import net.prinoria.prinoria.shared.controls.MivalinHeader;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import net.prinoria.prinoria.sharedNot.controls.FooterView;

import app.pages.LinkHandlingClient;

/**
 * The Mivalin page: character lists (frequent, rare, all) and an about page,
 * each shown in its own WebView and selected with the tab buttons.
 */
public class MivalinPage extends ControlPanel {
    /**
     * Generated view binding that holds the four WebViews and four tab buttons used by the
     * constructor and selectTab.
     */
    private MivalinPageBinding binding;

    public MivalinPage() {
        super("Mivalin");
        // Inflates the layout with this panel as parent, so the findViewById calls below can find
        // the header and footer containers; it must run before them.
        binding = MivalinPageBinding.inflate(LayoutInflater.from(MainActivity.instance), this);

        // Assigns the header and footer fields inherited from ControlPanel before adding them to
        // their containers from the layout.
        header = new MivalinHeader();
        LinearLayout llHeader = findViewById(R.id.mivalin_frequent_header);
        llHeader.addView(header);

        footer = new FooterView("mivalin");
        ViewGroup vg = findViewById(R.id.mivalin_frequent_footer);
        vg.addView(footer);
        // The footer is built with the key "mivalin", but its URL element is hidden on this page.
        footer.findViewById(R.id.footer_url).setVisibility(View.GONE);

        // Set up the 4 WebViews, each with its own link-handling client.
        setupWebView(binding.frequentWebView);
        setupWebView(binding.rareWebView);
        setupWebView(binding.allWebView);
        setupWebView(binding.aboutWebView);

        // The buttons do not switch views themselves; they pass a tab key to
        // MainActivity.instance.openMivalinTab, and these keys match the case labels in selectTab.
        binding.frequentButton.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
            MainActivity.instance.openMivalinTab("frequent"); }});
        binding.rareButton.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
            MainActivity.instance.openMivalinTab("rare"); }});
        binding.allButton.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
            MainActivity.instance.openMivalinTab("all"); }});
        binding.aboutButton.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
            MainActivity.instance.openMivalinTab("about"); }});

        // All four builders run synchronously in the constructor, and each list builder reads the
        // template asset again.
        String html = getHtmlFrequent();
        // All four pages are built and loaded once, here in the constructor. The base URL is the
        // mivalin asset folder, so relative links in the HTML resolve against it.
        binding.frequentWebView.loadDataWithBaseURL("file:///android_asset/shared/mivalin/", html, "text/html", "UTF-8", null);

        // The same html variable is reused for each page because each string is loaded before the
        // variable is reassigned.
        html = getHtmlRare();
        binding.rareWebView.loadDataWithBaseURL("file:///android_asset/shared/mivalin/", html, "text/html", "UTF-8", null);

        html = getHtmlAll();
        binding.allWebView.loadDataWithBaseURL("file:///android_asset/shared/mivalin/", html, "text/html", "UTF-8", null);

        html = getHtmlAbout();
        binding.aboutWebView.loadDataWithBaseURL("file:///android_asset/shared/mivalin/", html, "text/html", "UTF-8", null);
    }

    /**
     * Attaches a link-handling client to the WebView and configures
     * encoding, JavaScript and zoom.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private LinkHandlingClient setupWebView(WebView wv) {
        // A new client is created on each call, so no WebView shares link handling state with
        // another.
        LinkHandlingClient linkClient =  new LinkHandlingClient();
        wv.setWebViewClient(linkClient);
        WebSettings webSettings = wv.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in controls, while the on-screen zoom
        // buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        // The constructor ignores the returned client.
        return linkClient;
    }

    private String getHtmlAbout() {
        String text;
        // The file name depends on the current language code, e.g. code "en" opens
        // shared/mivalin/mivalin_about_en.html.
        String aboutFile = "shared/mivalin/mivalin_about_" + MainActivity.instance.getLanguageCode() + ".html";
        StringBuilder buf = new StringBuilder();
        try {
            InputStream input = MainActivity.instance.getAssets().open(aboutFile);
            BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String str;
            // readLine strips line terminators and the lines are joined with no separator, so text
            // that breaks across lines in the file runs together in the result.
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (IOException ignored) {
        }
        text = buf.toString();
        text = MainActivity.instance.applyThemeToText(text);
        return text;
    }

    /**
     * Builds the "all" page: the characters of ca.dat, grouped under a box
     * showing the radical and its number, inserted at %BODY% of mivalin.html.
     * Each data line starts with the radical number and a tab, followed by the character and a tab.
     * @return html The page HTML.
     */
    private String getHtmlAll() {

        String text;
        StringBuilder buf = new StringBuilder();
        try {
            // The template must contain the %BODY% placeholder, otherwise the generated list is
            // silently dropped.
            InputStream input = MainActivity.instance.getAssets().open("shared/mivalin/" + "mivalin.html");
            BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (IOException ignored) {
        }
        text = buf.toString();
        // The theme is applied to the template before the list is inserted, so the generated
        // markup below is not passed through applyThemeToText.
        text = MainActivity.instance.applyThemeToText(text);
        StringBuilder outBuf = new StringBuilder();
        outBuf.append("<body>");
        try {
            InputStream input = MainActivity.instance.getAssets().open("data/mivalin/ca.dat");
            BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String str;
            int nRadNum;
            // Starting at 0 makes the first data line open a group and skip the closing tag,
            // because no group is open yet.
            int nRadNumLast = 0;
            while ((str = in.readLine()) != null) {
                // Each line must contain a tab with an integer before it; otherwise substring or
                // parseInt throws a runtime exception, which the IOException catch does not
                // handle.
                int nTab = str.indexOf('\t');
                nRadNum = Integer.parseInt(str.substring(0, nTab));
                // Groups form only from consecutive lines with the same number, so ca.dat must be
                // sorted: numbers 1,1,2 give two boxes, but 1,2,1 give three.
                if (nRadNum != nRadNumLast) {
                    if (nRadNumLast > 0)
                        outBuf.append("</div>");
                    // Radical numbers are 1-based, so radical 3 reads array element 2; a number
                    // beyond the array length throws.
                    String sInHanzi = String.valueOf(WeldezoData.lookupRadicalChars()[nRadNum - 1]);
                    // The negative bottom margin of -3.1em pulls the following character block up
                    // beside this 2em-wide box, and the 3em left margin below keeps the characters
                    // clear of it.
                    outBuf.append(
                            "<div style='width:2em; height:3.5em; margin: 2em 0 -3.1em 0; border:gray solid 1px; text-align:center;'>"
                                    + "<div style='color:green; font-family:SimSun; font-size:1.5em; margin-top:.2em;'>"
                                    + sInHanzi + "</div><div style='color:red; font-size:.5em;'>" + nRadNum + "</div></div>");
                    outBuf.append("<div style='margin: 0 0 0em 3em;'>");
                    nRadNumLast = nRadNum;
                }
                // The character lies between the first and second tab, and anything after the
                // second tab is ignored; e.g. "5\tA\tmore" gives radical 5 and character "A". A
                // missing second tab makes substring throw.
                int nTab2 = str.indexOf('\t', nTab + 1);
                String zi = str.substring(nTab + 1, nTab2);
                outBuf.append("<a style='display:inline-block; width:1.5em; height:1.3em; font-family:serif; font-size:1.5em;' " +
                        "href='app://show_word?w=" + zi + "' title=\"shortMeaning\">" + zi + "</a>");
            }
            in.close();
        } catch (IOException ignored) {
        }
        // The appended tags close the last open group and the body; with an empty data file the
        // body holds only these closing tags. Every %BODY% occurrence is replaced.
        text = text.replace("%BODY%", outBuf.append("</div>").append("</div></body>"));

        return text;
    }

    /**
     * Same steps as getHtmlAll but reads cf.dat, and each group is headed by its plain radical
     * number instead of a box with the radical character.
     */
    private String getHtmlFrequent() {

        String text;
        StringBuilder buf = new StringBuilder();
        try {
            InputStream input = MainActivity.instance.getAssets().open("shared/mivalin/" + "mivalin.html");
            BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (IOException ignored) {
        }
        text = buf.toString();
        text = MainActivity.instance.applyThemeToText(text);

        StringBuilder outBuf = new StringBuilder();
        outBuf.append("<body>");

        try {
            InputStream input = MainActivity.instance.getAssets().open("data/mivalin/cf.dat");
            BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String str;
            int nRadNum;
            int nRadNumLast = 0;
            while ((str = in.readLine()) != null) {
                int nTab = str.indexOf('\t');
                nRadNum = Integer.parseInt(str.substring(0, nTab));
                if (nRadNum != nRadNumLast) {
                    if (nRadNumLast > 0)
                        outBuf.append("</div>");
                    // The -1.5em bottom margin lifts the following characters up to the level of
                    // the gray number, and the 2em indent on the next div keeps them to its right.
                    outBuf.append("<div style='height:1em; margin: 0 0 -1.5em 0; color:gray;'>" + nRadNum + "</div>");
                    outBuf.append("<div style='margin: 0 0 1em 2em;'>");
                    nRadNumLast = nRadNum;
                }
                int nTab2 = str.indexOf('\t', nTab + 1);
                String zi = str.substring(nTab + 1, nTab2);
                outBuf.append("<a style='display:inline-block; width:1.5em; height:1.3em; font-family:serif; font-size:1.5em;' " +
                        "href='app://show_word?w=" + zi + "' title=\"shortMeaning\">" + zi + "</a>");
            }
            in.close();
        } catch (IOException ignored) {
        }
        text = text.replace("%BODY%", outBuf.append("</div>").append("</div></body>"));
        return text;
    }

    /**
     * Identical to getHtmlFrequent except that it reads cr.dat.
     */
    private String getHtmlRare() {
        String text;
        StringBuilder buf = new StringBuilder();
        try {
            InputStream input = MainActivity.instance.getAssets().open("shared/mivalin/" + "mivalin.html");
            BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (IOException ignored) {
        }
        text = buf.toString();
        text = MainActivity.instance.applyThemeToText(text);

        StringBuilder outBuf = new StringBuilder();
        outBuf.append("<body>");

        try {
            InputStream input = MainActivity.instance.getAssets().open("data/mivalin/cr.dat");
            BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String str;
            int nRadNum;
            int nRadNumLast = 0;
            while ((str = in.readLine()) != null) {
                int nTab = str.indexOf('\t');
                nRadNum = Integer.parseInt(str.substring(0, nTab));
                if (nRadNum != nRadNumLast) {
                    if (nRadNumLast > 0)
                        outBuf.append("</div>");
                    outBuf.append("<div style='height:1em; margin: 0 0 -1.5em 0; color:gray;'>" + nRadNum + "</div>");
                    outBuf.append("<div style='margin: 0 0 1em 2em;'>");
                    nRadNumLast = nRadNum;
                }
                int nTab2 = str.indexOf('\t', nTab + 1);
                String zi = str.substring(nTab + 1, nTab2);
                outBuf.append("<a style='display:inline-block; width:1.5em; height:1.3em; font-family:serif; font-size:1.5em;' " +
                        "href='app://show_word?w=" + zi + "' title=\"shortMeaning\">" + zi + "</a>");
            }
            in.close();
        } catch (IOException ignored) {
        }
        text = text.replace("%BODY%", outBuf.append("</div>").append("</div></body>"));
        return text;
    }

    public void selectTab(String tab) {
        // The key is saved before the switch, so an unknown key is still stored but changes no
        // view; a null key throws NullPointerException at the switch, after the save.
        AppSettings.setMivalinTab(tab);
        switch (tab) {
            case "frequent":
                binding.frequentWebView.setVisibility(View.VISIBLE);
                binding.rareWebView.setVisibility(View.GONE);
                binding.allWebView.setVisibility(View.GONE);
                binding.aboutWebView.setVisibility(View.GONE);
                // The active tab's button is fully opaque, and the other three are dimmed to 0.3.
                binding.frequentButton.setAlpha(1.0f);
                binding.rareButton.setAlpha(0.3f);
                binding.allButton.setAlpha(0.3f);
                binding.aboutButton.setAlpha(0.3f);
                break;
            case "rare":
                binding.frequentWebView.setVisibility(View.GONE);
                binding.rareWebView.setVisibility(View.VISIBLE);
                binding.allWebView.setVisibility(View.GONE);
                binding.aboutWebView.setVisibility(View.GONE);
                binding.frequentButton.setAlpha(0.3f);
                binding.rareButton.setAlpha(1.0f);
                binding.allButton.setAlpha(0.3f);
                binding.aboutButton.setAlpha(0.3f);
                break;
            case "all":
                binding.frequentWebView.setVisibility(View.GONE);
                binding.rareWebView.setVisibility(View.GONE);
                binding.allWebView.setVisibility(View.VISIBLE);
                binding.aboutWebView.setVisibility(View.GONE);
                binding.frequentButton.setAlpha(0.3f);
                binding.rareButton.setAlpha(0.3f);
                binding.allButton.setAlpha(1.0f);
                binding.aboutButton.setAlpha(0.3f);
                break;
            case "about":
                binding.frequentWebView.setVisibility(View.GONE);
                binding.rareWebView.setVisibility(View.GONE);
                binding.allWebView.setVisibility(View.GONE);
                binding.aboutWebView.setVisibility(View.VISIBLE);
                binding.frequentButton.setAlpha(0.3f);
                binding.rareButton.setAlpha(0.3f);
                binding.allButton.setAlpha(0.3f);
                binding.aboutButton.setAlpha(1.0f);
                break;
        }
    }

}
