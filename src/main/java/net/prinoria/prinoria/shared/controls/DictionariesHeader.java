/*
 * Shows the current dictionary's title and a short note on the further loaded dictionaries, and
 * opens the options page when the dictionaries area is tapped. refresh reads the activity's
 * current and loaded dictionaries on every call, so it must run again after either of them
 * changes.
 */
package net.prinoria.prinoria.shared.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

import app.main.AppSettings;

public class DictionariesHeader extends BaseControl {
    public DictionariesHeader() {
        buildLayout();
    }

    private void buildLayout() {
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.header_dicts, this);
        view.findViewById(R.id.hdDicts_dictionaries).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options page is shown first, so the following refresh covers it too.
                MainActivity.instance.showOptions();
                MainActivity.instance.refreshAll();
            }
        });
    }

    /**
     * Builds the suffix for the loaded dictionaries beyond the first. With 2 loaded it gives the
     * separator plus the second one's short name; with 4 loaded it gives the separator plus 3. The
     * separator depends on the first-found setting.
     */
    public static String getAltInfo() {
        var dicts = MainActivity.instance.loadedDictionaries;
        int extraDictCount = dicts.size() - 1;
        String separator;
        if (extraDictCount == 0)
            return "";
        else {
            separator = AppSettings.isFirstFound() ? " + " : "  &  ";
            return extraDictCount == 1
                    ? separator + dicts.get(1).getShortName()
                    : separator + extraDictCount;
        }
    }

    @Override
    public void refresh() {
        TextView textView = findViewById(R.id.hdDicts_dictionaryB);
        textView.setText(MainActivity.instance.currentDictionary.getTitle());
        TextView altView = findViewById(R.id.hdDicts_dictionariesAlt);
        altView.setText(getAltInfo());
    }
}
