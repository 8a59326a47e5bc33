/*
 * Builds a settings dialog page whose list shows one row per option key, with each row's name and
 * current value computed in the adapter from AppSettings, AppPrefs and MainActivity state. A click
 * looks up the clicked row's key and either toggles the setting or opens another page. It then
 * notifies the adapter so every row re-reads its value before MainActivity.refreshAll runs.
 * initOptionList runs in the constructor because the click, close and focus handlers all find the
 * list inside the layout it inflates.
 */
package settings.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.dict.Repository;

import prefs.AppPrefs;

import app.main.AppSettings;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.DialogPanel;
import net.prinoria.prinoria.shared.controls.DictionariesHeader;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class OptionsDialogPage extends DialogPanel {
    /**
     * Fixed key list backing the adapter; its order is the row order.
     */
    OptionItem[] options;

    public OptionsDialogPage() {
        super(MainActivity.instance.getString(R.string.Settings));
        initOptionList();
    }

    private String getValueDictionaries() {
        AppPrefs.syncDictionaries();
        StringBuilder dictList = new StringBuilder();
        // i starts at 1 so the first title gets no separator; after that i stays 0 and each
        // further title is prefixed with a comma. For example, titles A and B give "A, B", and no
        // loaded dictionaries give an empty string.
        int i = 1;
        for (Repository dict : MainActivity.instance.loadedDictionaries) {
            if (i == 0)
                dictList.append(", ");
            else
                i = 0;
            dictList.append(dict.getTitle());
        }
        return dictList.toString();
    }

    private String getValueFoundDictionaries() {
        boolean first = AppSettings.isFirstFound();
        StringBuilder sb = new StringBuilder();
        sb.append(MainActivity.instance.getString(first ? R.string.First_dictionary_found : R.string.All_found_dictionaries));
        sb.append(" (");
        sb.append(MainActivity.instance.currentDictionary.getTitle());
        // Whatever getAltInfo returns is appended directly after the current dictionary's title,
        // inside the parentheses.
        sb.append(DictionariesHeader.getAltInfo());
        sb.append(")");
        return sb.toString();
    }

    private String getValueReading() {
        String label = "";
        String code = AppPrefs.getReading();
        // Codes without a case leave the label empty, so the row shows a blank value.
        switch (code) {
            case "py":
                label = "Pinyin";
                break;
            case "hb":
                label = "Hepburn";
                break;
            case "kk":
                label = "Katakana";
                break;
            case "hi":
                label = "Hiragana";
                break;
            case "rr":
                label = "Revised Romanization";
                break;
            case "hg":
                label = "Hangeul";
                break;
            case "vi":
                label = "Vietnamese";
                break;
        }
        return label;
    }

    private void onOptionClicked(int index) {
        // The key comes from the list's item at the clicked position, so the action follows the
        // adapter data rather than a fixed index.
        String optionName = ((OptionItem)((ListView) findViewById(R.id.options_list)).getItemAtPosition(index)).key;
        switch (optionName) {
            case "active_dictionaries":
                MainActivity.instance.showDictionaries();
                break;

            case "found_dictionaries":
                AppSettings.toggleFirstFound();
                break;

            case "readings":
                MainActivity.instance.showReadings();
                break;

            case "wieger_phon":
                AppSettings.toggleLangWiegerFr();
                break;

            case "server":
                AppPrefs.setJapanMirror(!AppPrefs.isJapanMirror());
                break;

            case "theme":
                MainActivity.instance.toggleDarkMode();
                // Theme toggling returns here, skipping the row redraw and the refreshAll that the
                // other handled keys get.
                return;

            default:
                // Unknown keys change nothing and skip the refresh.
                return;
        }
        // refreshAll leaves dialog pages as they are: redraw the rows here.
        onClosed();
        MainActivity.instance.refreshAll();
    }

    @Override
    public void onClosed() {
        // notifyDataSetChanged makes the list call getView again, which recomputes every value;
        // onOptionClicked calls this directly to redraw after a change.
        OptionAdapter adapter = (OptionAdapter) ((ListView) findViewById(R.id.options_list)).getAdapter();
        adapter.notifyDataSetChanged();
    }

    public void initOptionList() {
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.options_dialogpage, this);
        attachTo(R.id.options_header);
        ListView list = (ListView) findViewById(R.id.options_list);
        // These keys must match the case labels in onOptionClicked and getView; a key missing from
        // getView shows "?" as both name and value.
        options = new OptionItem[6];
        options[0] = new OptionItem("active_dictionaries");
        options[1] = new OptionItem("found_dictionaries");
        options[2] = new OptionItem("readings");
        options[3] = new OptionItem("wieger_phon");
        options[4] = new OptionItem("server");
        options[5] = new OptionItem("theme");
        list.setAdapter(new OptionAdapter(options));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                onOptionClicked(index);
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Focus moves to the list each time the window becomes visible, so the list receives key
        // events when the page is shown.
        if (visibility == View.VISIBLE)
            ((ListView) findViewById(R.id.options_list)).requestFocus();
    }

    /**
     * Builds each row from its OptionItem's key through the switch below rather than from the
     * item's text.
     */
    private class OptionAdapter extends ArrayAdapter<OptionItem> {
        private final OptionItem[] options;

        public OptionAdapter(OptionItem[] options) {
            super(MainActivity.instance, R.layout.options_row, options);
            this.options = options;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new row and fills it from the current settings.
            View rowView = inflater.inflate(R.layout.options_row, parent, false);

            String name = "?";
            String value = "?";
            switch (options[index].key) {
                case "active_dictionaries":
                    name = MainActivity.instance.getString(R.string.Dictionaries);
                    value = getValueDictionaries();
                    break;
                case "found_dictionaries":
                    name = MainActivity.instance.getString(R.string.Show_in_lists);
                    value = getValueFoundDictionaries();
                    break;
                case "readings":
                    name = "Readings (lists)";
                    value = getValueReading();
                    break;
                case "wieger_phon":
                    name = MainActivity.instance.getString(R.string.Phonetics_series) + " (Wieger)";
                    value = AppSettings.isLangWiegerFr() ? "FR" : "EN";
                    break;
                case "server":
                    name = "Server";
                    value = AppPrefs.isJapanMirror() ? "Japan mirror" : "Main server";
                    break;
                case "theme":
                    name = MainActivity.instance.getString(R.string.Theme);
                    value = MainActivity.instance.getString(AppSettings.isDarkMode() ? R.string.Dark_background : R.string.Light_background);
                    break;
            }
            ((TextView) rowView.findViewById(R.id.option_name)).setText(name);
            ((TextView) rowView.findViewById(R.id.option_value)).setText(value);
            return rowView;
        }
    }

    /**
     * Holds only the option key that both the adapter and the click handler switch on.
     */
    public class OptionItem {
        public String key;

        public OptionItem(String key) {
            this.key = key;
        }
    }
}
