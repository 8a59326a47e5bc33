package app.pages;

import android.view.LayoutInflater;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.DialogPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

import app.binding.CreditsDialogBinding;

/**
 * Dialog page that shows the credits HTML inside an embedded WebView.
 */
public class CreditsPage extends DialogPanel
{
    private CreditsDialogBinding binding;

    public CreditsPage()
    {
        super(MainActivity.instance.getString(R.string.Credits));

        // Inflate layout and attach it into the dialog container
        binding = CreditsDialogBinding.inflate(LayoutInflater.from(MainActivity.instance), this);
        attachTo(R.id.credits_header);

        final MainActivity activity = MainActivity.instance;

        // Read credits.html from assets (sharedNot/credits/credits.html)
        StringBuilder sb = new StringBuilder();
        try
        {
            InputStream is = activity.getAssets().open("sharedNot/credits/credits.html");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;

            // Lines are joined with no separator, so each line break is dropped rather than turned
            // into whitespace.
            while ((line = reader.readLine()) != null)
                sb.append(line);

            reader.close();
        }
        catch (IOException ignored) { }

        String html = sb.toString();

        // Apply the theme to the HTML
        html = activity.applyThemeToText(html);

        // Handle link clicks in the app
        LinkHandlingClient client = new LinkHandlingClient();
        // Every link in the page goes through this client; none navigates the WebView itself.
        binding.webView.setWebViewClient(client);

        // Enable JavaScript and zooming
        WebSettings settings = binding.webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);

        // Load HTML into the WebView using a file:// baseURL
        binding.webView.loadDataWithBaseURL(
                "file:///android_asset/sharedNot/credits/credits.html",
                html,
                null,
                "UTF-8",
                null
        );
    }
}
