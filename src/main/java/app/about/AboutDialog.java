package app.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;

import app.dict.Repository;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.DialogPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

import app.pages.LinkHandlingClient;

public class AboutDialog extends DialogPanel
{
	public AboutDialog()
	{
		super("About DDB Access");
		buildContent();
	}

	private void buildContent() {

		LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.about_dialogpage, this);
		attachTo(R.id.about_header);


		LinkHandlingClient linkHandler = new LinkHandlingClient();
		WebView page = findViewById(R.id.about_webView);
		page.setWebViewClient(linkHandler);

        String fileName = "sharedNot/about/about_" + "en" + ".html";
        InputStream input;
        StringBuilder output = new StringBuilder();
        try {
            input = MainActivity.instance.getAssets().open(fileName);
            BufferedReader lineReader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String line;
            while ((line = lineReader.readLine()) != null) {
                // readLine drops line breaks, so the file's lines are joined with nothing between
                // them.
                output.append(line);
            }
			lineReader.close();
        } catch (IOException exc) {
            // A missing or unreadable file leaves the page with what was read so far
        }

		String result = output.toString();
		result = MainActivity.instance.applyThemeToText(result);
        // The placeholders are replaced after applyThemeToText, so the version, build and dictionary
        // text do not pass through it.
        result = result.replace("%VERSION%", "2023.07").replace("%BUILD%", "22");

		StringBuilder values = new StringBuilder();
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

		for (String dictKey : MainActivity.instance.dictionaryKeys) {
			Repository dictionary = MainActivity.instance.dictionaries.get(dictKey);

			values.append("<div style='color:forestgreen; margin-top:1em;'>" + dictionary.getTitle() + "</div>");
			values.append("<div>" + dictionary.getSource() + "</div>");

			// The date line is optional and is formatted in the device locale's medium style.
			if (dictionary.getLastUpdated() != null)
				values.append("<div>" + dateFormat.format(dictionary.getLastUpdated()) + "</div>");

			String path = dictionary.getUrl();

            // A web address becomes both the link target and the link text.
            if (path != null && path.startsWith("http")) {
				values.append("<div><a href='" + path + "'>" + path + "</a></div>");
			} else {
				// Without a link of its own, only the Mivalin dictionary gets one
				String key = dictionary.getId();
				// For dictionaries without a web address, getId must not return null, or this call
				// throws.
				if (key.equals("mivalin"))
					values.append("<div><a href='app://show_mivalin'>Voir 'Dictionnaire Mivalin'</a></div>");
			}
		}

		result = result.replace("%DICTIONARIES%", values.toString());

		WebSettings settings = page.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		// With the asset folder as base URL, relative links and images in the page resolve against
		// sharedNot/about/; a null MIME type means text/html.
		page.loadDataWithBaseURL("file:///android_asset/sharedNot/about/", result, null, "UTF-8", null);
	}
}
