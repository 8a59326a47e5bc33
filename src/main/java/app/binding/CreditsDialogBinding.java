/*
 * Binds the header and web view of a dialog layout to typed fields. inflate inflates the layout
 * into the parent and binds from that parent. bind finds the header first, then the web view, and
 * throws a NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

public final class CreditsDialogBinding {

    private final View rootView;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final WebView webView;

    private CreditsDialogBinding(
            @NonNull View rootView,
            @NonNull LinearLayout header,
            @NonNull WebView webView
    ) {
        this.rootView = rootView;
        this.header = header;
        this.webView = webView;
    }

    @NonNull
    public static CreditsDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the inflated views to parent, so the lookups in bind
        // run from parent.
        inflater.inflate(R.layout.credits_dialogpage, parent);
        return bind(parent);
    }

    @NonNull
    public static CreditsDialogBinding bind(@NonNull View rootView) {

        int id = R.id.credits_header;
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.credits_header);
        if (header != null) {
            id = R.id.credits_webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.credits_webView);
            if (webView != null) {
                return new CreditsDialogBinding(rootView, header, webView);
            }
        }
        // This is reached only when a lookup fails; getResourceName turns the failing id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
