/*
 * Dialog page of radio buttons for the reading code kept in AppPrefs: checking a button stores its
 * tag as the reading, and closing the page checks the button matching the stored code.
 */
package settings.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import prefs.AppPrefs;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.DialogPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class ReadingsDialogPage extends DialogPanel {
    public ReadingsDialogPage() {
        super("Readings");
        initReadingsLayout();
    }

    @Override
    public void onClosed() {
        String reading = AppPrefs.getReading();
        int buttonId = R.id.readings_py;
        // Unknown codes fall to the default and select the Pinyin button, the same as "py".
        switch (reading) {
            case "py": default: break;
            case "kk": buttonId = R.id.readings_kk; break;
            case "hi": buttonId = R.id.readings_hi; break;
            case "hb": buttonId = R.id.readings_hb; break;
            case "rr": buttonId = R.id.readings_rr; break;
            case "hg": buttonId = R.id.readings_hg; break;
            case "vi": buttonId = R.id.readings_vi; break;
        }
        ((RadioButton) findViewById(buttonId)).setChecked(true);
    }

    public void initReadingsLayout() {
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.readings_dialog, this);
        attachTo(R.id.readings_header);
        RadioGroup readingsGroup = (RadioGroup) findViewById(R.id.readings_group);
        readingsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button's tag in the layout must hold one of the codes, since the tag string
                // is stored as-is.
                String reading = (String) ((RadioButton) group.findViewById(checkedId)).getTag();
                AppPrefs.setReading(reading);
            }
        });
    }
}
