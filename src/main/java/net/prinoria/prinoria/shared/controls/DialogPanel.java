package net.prinoria.prinoria.shared.controls;

import android.view.ViewGroup;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

import app.main.PaneManager;

/** Extends OwnedLayout for alternative layout setup: content instantiated as DialogHeader */
public class DialogPanel extends OwnedLayout {
    public DialogPanel(String type) {
        super(type);
    }

    /** Adds a DialogHeader as this panel's content to the view with the given id. */
    protected void attachTo(int id) {
        ViewGroup root = findViewById(id);
        // The panel's text becomes the dialog title.
        content = new DialogHeader(this, text);
        root.addView(content);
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
        // Must follow attachTo, because content is null until then and the back title would not be
        // set.
        if (content instanceof DialogHeader) {
            ((DialogHeader)content).setOwner(owner);  // for anchor title
        }
    }
}
