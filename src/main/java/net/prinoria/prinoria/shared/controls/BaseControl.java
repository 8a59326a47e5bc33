/*
 * RelativeLayout base for headers, built on the main activity, with a refresh hook that subclasses
 * override.
 */
package net.prinoria.prinoria.shared.controls;

import android.widget.RelativeLayout;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class BaseControl extends RelativeLayout {
    public BaseControl() {
        super(MainActivity.instance);
    }
    public void refresh() {
    }
}
