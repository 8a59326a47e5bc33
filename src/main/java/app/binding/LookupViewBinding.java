/*
 * Finds the content RelativeLayout and header LinearLayout of the lookup_view layout. inflate()
 * attaches the layout to a required parent, and bind() searches that parent, returning both views
 * or throwing a NullPointerException that names the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

public final class LookupViewBinding {

    private final View rootView;

    public final RelativeLayout content;

    public final LinearLayout header;

    private LookupViewBinding(View rootView, RelativeLayout content, LinearLayout header) {
        this.rootView = rootView;
        this.content = content;
        this.header = header;
    }

    /**
     * lookupView_content is checked first. A missing content view is reported even when the header
     * is missing too, and in that case the header is never looked up.
     */
    public static LookupViewBinding bind(View rootView) {
        int id;
        RelativeLayout lookupView_content = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.lookupView_content);
        if (lookupView_content != null) {
            LinearLayout lookupView_header = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.lookupView_header);
            if (lookupView_header != null) {
                return new LookupViewBinding(rootView, lookupView_content, lookupView_header);
            }
            id = R.id.lookupView_header;
        } else {
            id = R.id.lookupView_content;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LookupViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) throw new NullPointerException("parent");
        inflater.inflate(R.layout.lookup_view, parent);
        return bind(parent);
    }
}
