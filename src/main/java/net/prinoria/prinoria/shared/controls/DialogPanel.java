package net.prinoria.prinoria.shared.controls;

import android.view.ViewGroup;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

import app.main.PaneManager;

/** Extends OwnedLayout for alternative layout setup: header instantiated as DialogHeader */
public class DialogPanel extends OwnedLayout {
    public DialogPanel(String type) {
        super(type);
    }

    /** Adds a DialogHeader as this panel's header to the view with the given id. */
    protected void attachTo(int id) {
        ViewGroup root = findViewById(id);
        // The panel's text becomes the dialog title.
        header = new DialogHeader(this, text);
        root.addView(header);
    }

    public void close() {
        // Without an owner there is nowhere to return to, so closing is ignored.
        if (owner == null) return;
        MainActivity.instance.rightPaneVisible = false;
        PaneManager.showInLeftPane(owner);
        MainActivity.instance.refreshAll();
    }

    public void onClosed() {
    }

    public void setOwner(OwnedLayout owner) {
        this.owner = owner;
        // Must follow attachTo, because header is null until then and the back title would not be
        // set.
        if (header instanceof DialogHeader) {
            ((DialogHeader)header).setOwner(owner);  // for owner title
        }
    }
}
