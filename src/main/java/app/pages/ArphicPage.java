package app.pages;

import android.view.LayoutInflater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.DialogPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

import app.binding.ArphicDialogBinding;

/**
 * Dialog page that shows the asset arphic.txt as plain text in a TextView.
 */
public class ArphicPage extends DialogPanel
{
    private ArphicDialogBinding binding;

    public ArphicPage()
    {
        super("Arphic");

        // Inflate layout and attach it into the dialog container
        binding = ArphicDialogBinding.inflate(LayoutInflater.from(MainActivity.instance), this);
        attachTo(R.id.arphic_header);

        final MainActivity activity = MainActivity.instance;

        // Read the full arphic.txt from assets, keeping line breaks
        StringBuilder sb = new StringBuilder();
        // If reading fails, the text read so far is shown, possibly none.
        try
        {
            InputStream is = activity.getAssets().open("shared/lambda/arphic.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;

            // readLine strips line terminators, so each line gets "\n" back; the last line also
            // ends with one.
            while ((line = reader.readLine()) != null)
                sb.append(line + "\n");

            reader.close();
        }
        catch (IOException ignored) { }

        String s = sb.toString();

        // Show the text as plain text in the TextView
        binding.arphicContent.setText(s);
    }
}
