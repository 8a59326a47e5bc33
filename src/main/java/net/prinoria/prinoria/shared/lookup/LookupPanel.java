/*
 * Shows a lookup screen built from a LookupHeader and a LookupView placed inside this layout, and
 * returns to an owner layout when dismissed. updateQuery passes the two query strings to both
 * parts, refresh re-runs the view's search, and reset re-arranges both after a configuration
 * change. The constructor passes a null owner, so setOwner must be called before dismiss does
 * anything.
 */
package net.prinoria.prinoria.shared.lookup;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.binding.LookupViewBinding;
import app.lookup.LookupView;
import app.main.PaneManager;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.LookupHeader;
import net.prinoria.prinoria.shared.controls.OwnedLayout;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class LookupPanel extends OwnedLayout
{
    private LookupViewBinding binding;
    private LookupHeader lookupHeader;
    private LookupView lookupView;

    public LookupPanel()
    {
        super(null);
        initViews();
    }

    private void initViews()
    {
        // Inflates into this layout itself, so binding.header and binding.content are this panel's
        // own children.
        binding = LookupViewBinding.inflate(LayoutInflater.from(MainActivity.instance), this);

        lookupHeader = new LookupHeader(this);
        binding.header.addView(lookupHeader);

        lookupView = new LookupView(this);
        binding.content.addView(lookupView);
    }

    /**
     * Shows the owner panel again and refreshes the activity.
     */
    public void dismiss()
    {
        // With no owner there is nothing to return to, so the panes and activity are left as they
        // are.
        if (owner == null) return;
        MainActivity.instance.rightPaneVisible = false;
        PaneManager.showInLeftPane(owner);
        MainActivity.instance.refreshAll();
    }

    public void updateQuery(String primary, String secondary)
    {
        if (lookupHeader != null)
        {
            lookupHeader.setTitles(primary, secondary);
        }

        // The LookupView added in initViews is the first child of this container. A missing
        // container skips the view's update, but the header titles are still set.
        RelativeLayout lookupContent = (RelativeLayout) findViewById(R.id.lookupView_content);
        if (lookupContent == null) return;

        LookupView lookupResult = (LookupView) (lookupContent.getChildAt(0));
        lookupResult.setQuery(primary, secondary);
    }

    public void refresh()
    {
        RelativeLayout lookupContent = (RelativeLayout) findViewById(R.id.lookupView_content);
        if (lookupContent == null) return;

        LookupView lookupResult = (LookupView) (lookupContent.getChildAt(0));
        // The header is refreshed before the search is re-run.
        if (lookupHeader != null)
        {
            lookupHeader.refresh();
        }
        lookupResult.performSearch();
    }

    public void reset()
    {
        if (lookupHeader != null)
        {
            lookupHeader.updateCloseVisibility();
        }
        if (lookupView != null)
        {
            lookupView.arrangeOptions();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Re-arranging on every configuration change keeps the close button and options matched to
        // the new orientation or size.
        reset();
    }

    public void setOwner(OwnedLayout owner)
    {
        this.owner = owner;
    }
}
