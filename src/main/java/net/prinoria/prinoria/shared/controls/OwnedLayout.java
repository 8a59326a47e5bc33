/*
 * Layout that carries a display text, an owning layout to go back to, and an optional header
 * control.
 */
package net.prinoria.prinoria.shared.controls;

import android.widget.RelativeLayout;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class OwnedLayout extends RelativeLayout { // include navigation info
    public String text;
    protected OwnedLayout owner;
    protected BaseControl header;

    public OwnedLayout(String type) {
        super(MainActivity.instance);
        this.text = type;
    }
}
