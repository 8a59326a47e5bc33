/*
 * Builds the header shown at the top of a dialog panel. It inflates the dialog header layout into
 * itself, sets the title, and sends clicks on both the close area and the back view to the owning
 * panel's close. The back title is filled in from another layout's text when setOwner is called.
 * The back view's left margin is recomputed from screen density at build time and again on each
 * configuration change.
 */
package net.prinoria.prinoria.shared.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class DialogHeader extends BaseControl {
    /**
     * Panel that close and back clicks close; fixed at construction.
     */
    private final DialogPanel owner;

    public DialogHeader(DialogPanel owner, String title) {
        super();
        this.owner = owner;
        initWithTitle(title);
    }

    private void initWithTitle(String title) {
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.header_dialog, this);
        TextView titleView = findViewById(R.id.hdDialog_title);
        titleView.setText(title);
        updateBackMargin();
        findViewById(R.id.hdDialog_closeLayout).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.hdDialog_back).setOnClickListener(this::onBackClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    /** Sets a 10dp left margin on the back view. */
    private void updateBackMargin() {
        View backView = findViewById(R.id.hdDialog_back);
        if (backView == null) return;
        float density = MainActivity.instance.getResources().getDisplayMetrics().density;
        float leftMarginDp = 10;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backView.getLayoutParams();
        // Converts dp to pixels, rounded to nearest: at density 2.0, 10 * 2.0 + 0.5 = 20.5, which
        // casts to 20.
        params.leftMargin = (int) (leftMarginDp * density + 0.5f);
    }

    public void dismiss() {
        owner.close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBackMargin();
    }

    /**
     * Copies the given layout's text into the back title view.
     */
    public void setOwner(OwnedLayout anchor) {
        // A null text leaves the back title as it was.
        String ownerTitle = anchor.text;
        if (ownerTitle != null) {
            TextView textView = findViewById(R.id.hdDialog_backTitle);
            textView.setText(ownerTitle);
        }
    }
}
