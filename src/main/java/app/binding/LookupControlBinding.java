/*
 * Finds the footer and webview RelativeLayouts of the lookup_control layout and keeps them in one
 * object. inflate() attaches the layout to a non-null parent, and bind() then searches that
 * parent, throwing a NullPointerException that names the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

public final class LookupControlBinding {

    private final View rootView;

    public final RelativeLayout footer;

    public final RelativeLayout webview;

    private LookupControlBinding(View rootView, RelativeLayout footer, RelativeLayout webview) {
        this.rootView = rootView;
        this.footer = footer;
        this.webview = webview;
    }

    /**
     * lookupControl_footer is checked before lookupControl_webview, so if both are missing only
     * the footer ID is reported. Each view must be a RelativeLayout or a subclass for its cast to
     * pass.
     */
    public static LookupControlBinding bind(View rootView) {
        int id;
        RelativeLayout lookupControl_footer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.lookupControl_footer);
        if (lookupControl_footer != null) {
            RelativeLayout lookupControl_webview = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.lookupControl_webview);
            if (lookupControl_webview != null) {
                return new LookupControlBinding(rootView, lookupControl_footer, lookupControl_webview);
            }
            id = R.id.lookupControl_webview;
        } else {
            id = R.id.lookupControl_footer;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LookupControlBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) throw new NullPointerException("parent");
        inflater.inflate(R.layout.lookup_control, parent);
        return bind(parent);
    }
}
