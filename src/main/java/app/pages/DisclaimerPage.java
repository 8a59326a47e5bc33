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

/**
 * Dialog page that shows the disclaimer HTML inside a WebView.
 *
 * It loads a layout that contains a WebView, injects the disclaimer HTML
 * file as content, and displays it in the dialog.
 */
public class DisclaimerPage extends DialogPanel
{
    public DisclaimerPage()
    {
        // Set dialog title from resources
        super(MainActivity.instance.getString(R.string.Disclaimer));

        loadBody();
    }

    /**
     * Inflates the layout into this panel, then reads, prepares and loads the disclaimer HTML; the
     * view lookup below only works after the inflate.
     */
    private void loadBody()
    {
        LayoutInflater inflater = (LayoutInflater)MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the XML layout that contains the WebView
        inflater.inflate(R.layout.disclaimer_dialogpage, this);

        attachTo(R.id.disclaimer_header);

        // Read the disclaimer HTML file from assets
        StringBuilder sb = new StringBuilder();

        try
        {
            // The asset name comes from a string resource, so each resource configuration can name
            // its own file.
            String filename = MainActivity.instance.getString(R.string.file_disclaimer_html);
            InputStream is = MainActivity.instance.getAssets().open("sharedNot/lambda/" + filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;

            // Lines are joined with no separator, so line breaks are dropped.
            while ((line = reader.readLine()) != null)
                sb.append(line);

            reader.close();
        }
        catch (IOException ignored) { }

        String s = sb.toString();

        // Apply the theme to the HTML
        s = MainActivity.instance.applyThemeToText(s);

        // Inject the HTML into the embedded WebView
        WebView webView = (WebView)findViewById(R.id.disclaimer_webView);

        // Relative references in the HTML resolve against the sharedNot/lambda asset folder.
        webView.loadDataWithBaseURL(
                "file:///android_asset/sharedNot/lambda/",
                s,
                null,
                "UTF-8",
                null
        );
    }
}
