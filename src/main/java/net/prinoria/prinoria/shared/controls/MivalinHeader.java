/*
 * Places a dictionaries header inside the inflated layout's dictionaries container and forwards
 * refresh to it. onReady is an empty hook, called once the layout is built, for subclasses to
 * override.
 */
package net.prinoria.prinoria.shared.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class MivalinHeader extends BaseControl {
    DictionariesHeader dictionariesHeader;

    public MivalinHeader() {
        buildLayout();
    }

    private void buildLayout() {
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.header_mivalin, this);
        // Created before onReady is called, so an override can use it.
        dictionariesHeader = new DictionariesHeader();
        ((LinearLayout)view.findViewById(R.id.hdMivalin_dictionaries)).addView(dictionariesHeader);
        onReady();
    }

    @Override
    public void refresh() {
        dictionariesHeader.refresh();
    }

    public void onReady() {
    }
}
