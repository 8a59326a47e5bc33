/*
 * Builds one checkbox per key of MainActivity.dictionaryKeys, tagged with its key and checked when
 * that dictionary is loaded. Each check change runs save, which stores the checked keys, reloads
 * the dictionaries and refreshes the panes, and which refuses an empty selection.
 */
package settings.dialog;

import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import prefs.AppPrefs;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.DialogPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

/**
 * Lets the user choose the active dictionaries: one checkbox per registered dictionary; the
 * checked ones, in registration order, are kept in AppPrefs and loaded.
 */
public class DictionariesDialogPage extends DialogPanel {
    private final ArrayList<CheckBox> boxes = new ArrayList<CheckBox>();

    public DictionariesDialogPage() {
        super(MainActivity.instance.getString(R.string.Dictionaries));
        LayoutInflater.from(MainActivity.instance).inflate(R.layout.dictionaries_dialogpage, this);
        attachTo(R.id.dictionaries_header);
        LinearLayout list = (LinearLayout) findViewById(R.id.dictionaries_list);
        final MainActivity activity = MainActivity.instance;
        for (String key : activity.dictionaryKeys) {
            CheckBox box = new CheckBox(activity);
            // The tag carries the key, which save reads back instead of the title.
            box.setTag(key);
            box.setText(activity.dictionaries.get(key).getTitle());
            box.setChecked(activity.loadedDictionaries.contains(activity.dictionaries.get(key)));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    save(button);
                }
            });
            boxes.add(box);
            list.addView(box);
        }
    }

    /** Keeps the checked dictionaries; the last one can't be unchecked. */
    private void save(CompoundButton changed) {
        StringBuilder keys = new StringBuilder();
        for (CheckBox box : boxes)
            if (box.isChecked())
                keys.append(keys.length() > 0 ? " " : "").append(box.getTag());
        // Unchecking the only checked box leaves no keys, so that box is checked again. That
        // setChecked fires the listener once more, and save then stores the single key it now
        // finds, for example "cedict" alone.
        if (keys.length() == 0) {
            changed.setChecked(true);
            return;
        }
        AppPrefs.setDictionaries(keys.toString());
        // Reloading keeps loadedDictionaries, and so the checkboxes' next initial state, in step
        // with the stored list.
        MainActivity.instance.loadDictionaries();
        MainActivity.instance.refreshAll();
    }
}
