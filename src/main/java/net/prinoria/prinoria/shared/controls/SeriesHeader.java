/*
 * Header that inflates the series layout into itself, shows the given title, and then calls the
 * empty onReady hook so subclasses can add to the built layout.
 */
package net.prinoria.prinoria.shared.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class SeriesHeader extends BaseControl {
    public SeriesHeader(String title) {
        initWithTitle(title);
    }

    private void initWithTitle(String title) {
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.header_series, this);
        TextView titleView = findViewById(R.id.hdSeries_title);
        titleView.setText(title);
        onReady();
    }

    /**
     * Called once, after the title is set.
     */
    public void onReady() {
    }
}
