/*
 * Page header showing a title above a strip of dictionaries. The strip is refreshed each time the
 * header's window becomes visible, and also on request through refreshDictionaries.
 */
package net.prinoria.prinoria.sharedNot.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.BaseControl;
import net.prinoria.prinoria.shared.controls.DictionariesHeader;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class HeaderView extends BaseControl {

    /**
     * Created in setupView and used by refreshDictionaries.
     */
    DictionariesHeader dictionaries;

    public HeaderView(String text) {
        super();
        setupView(text);
    }

    private void setupView(String text) {

        LayoutInflater layoutInflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.header_view, this);

        TextView view = (TextView)findViewById(R.id.hdView_title);
        view.setText(text);

        dictionaries = new DictionariesHeader();
        ViewGroup parent = (ViewGroup)findViewById(R.id.hdView_dictionaries);
        parent.addView(dictionaries);
    }

    public void refreshDictionaries() {
        dictionaries.refresh();
    }

    public void onStart() {
    }
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
	    super.onWindowVisibilityChanged(visibility);
	    // Only VISIBLE triggers a refresh; INVISIBLE and GONE do not.
	    if (visibility == VISIBLE) {
		    refreshDictionaries();
	    }
	}
}
