/*
 * Builds a dialog titled for Howell's etymology: it inflates the layout, attaches the header,
 * reads howell.html from assets and passes the text through the activity's theme step. It then
 * loads the result into the layout's WebView. The base URL points at the asset folder, so relative
 * links and images in the HTML resolve there.
 */
package app.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.DialogPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class HowellPage extends DialogPanel
{
    public HowellPage()
    {
        super("Etymology (Howell)");

        loadBody();
    }

    private void loadBody()
    {
        LayoutInflater inflater = (LayoutInflater)MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.howell_dialogpage, this);

        attachTo(R.id.howell_header);

        StringBuilder sb = new StringBuilder();

        // An IOException is swallowed, so a missing or unreadable file leaves an empty or partial
        // string and the WebView shows only what was read.
        try
        {
            InputStream is = MainActivity.instance.getAssets().open("shared/lambda/howell.html");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;

            // readLine strips line terminators and lines are appended with no separator, so a word
            // split across two source lines is joined without a space.
            while ((line = reader.readLine()) != null)
                sb.append(line);

            reader.close();
        }
        catch (IOException ignored) { }

        String s = sb.toString();

        s = MainActivity.instance.applyThemeToText(s);

        WebView webView = (WebView)findViewById(R.id.howell_webView);

        webView.loadDataWithBaseURL(
                "file:///android_asset/shared/lambda/",
                s,
                null,
                "UTF-8",
                null
        );
    }
}
