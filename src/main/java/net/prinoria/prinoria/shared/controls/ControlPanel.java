package net.prinoria.prinoria.shared.controls;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import net.prinoria.prinoria.sharedNot.controls.FooterView;
import net.prinoria.prinoria.sharedNot.controls.HeaderView;
import net.prinoria.prinoria.sharedNot.controls.HomeHeaderView;
import net.prinoria.prinoria.sharedNot.controls.SlidingPane;

public class ControlPanel extends OwnedLayout {
    protected SlidingPane slidingPane;
    protected View anchorView;
    protected FooterView footer;

    public ControlPanel(String type) {
        super(type);
    }

    /** Adds a HeaderView as this panel's header to the view with the given id. */
    protected void attachTo(int id) {
        ViewGroup root = findViewById(id);
        header = new HeaderView(text);
        root.addView(header);
    }

    protected void initSlidingPane(View slidingView, View headerView, View footerView) {
        // slidingPane stays null until this is called.
        slidingPane = new SlidingPane(this, slidingView, headerView, footerView);
    }

    /**
     * header is null until attachTo runs, and footer may never be set.
     */
    public void refreshAll() {
        if (header != null)
            header.refresh();
        if (footer != null)
            footer.updateReaderState();
    }

    /**
     * HomeHeaderView is tested first, so it gets onHide even if it is also a HeaderView.
     */
    public void refreshState() {
        if (header instanceof HomeHeaderView)
            ((HomeHeaderView)header).onHide();
        else if (header instanceof HeaderView)
            ((HeaderView)header).onStart();

        if (footer != null)
            footer.updateMarker();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation moves views, so header state and the footer
        // marker are recomputed.
        refreshState();
    }
}
