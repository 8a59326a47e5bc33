/*
 * Keeps the two panes in step with the orientation: initLookupPane sets MainActivity.isLandscape
 * and shows or hides the lookup pane, while showInLeftPane swaps the single page in the master
 * pane. LookupActivity's show methods all end in showInLeftPane.
 */
package app.main;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.ControlPanel;
import net.prinoria.prinoria.shared.controls.DialogPanel;
import net.prinoria.prinoria.shared.controls.OwnedLayout;
import net.prinoria.prinoria.shared.lookup.LookupPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

/** Places pages in the master pane and the lookup panel in the lookup pane. */
public class PaneManager {

    /** In landscape the lookup pane and its separator show a LookupPanel; in portrait both hide. */
    public static void initLookupPane() {
        MainActivity activity = MainActivity.instance;
        activity.isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int visibility = activity.isLandscape ? View.VISIBLE : View.GONE;
        activity.lookupPane.setVisibility(visibility);
        activity.findViewById(R.id.main_separator).setVisibility(visibility);
        // The panel is created only while the pane is empty, so later rotations keep the same
        // panel.
        if (activity.isLandscape && activity.lookupPane.getChildCount() == 0) {
            LookupPanel panel = new LookupPanel();
            activity.lookupPane.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.lookupPanel = panel;
        }
    }

    public static void showInLeftPane(OwnedLayout page) {
        ViewGroup pane = MainActivity.instance.masterPane;
        pane.removeAllViews();
        // A view may have only one parent, so a reused page still attached elsewhere is detached
        // first; otherwise addView would throw.
        if (page.getParent() != null)
            ((ViewGroup) page.getParent()).removeView(page);
        pane.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // These hooks run once the page is attached.
        if (page instanceof DialogPanel)
            ((DialogPanel) page).onClosed();
        if (page instanceof ControlPanel)
            ((ControlPanel) page).refreshState();
    }
}
