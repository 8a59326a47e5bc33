/*
 * Binds the views of one inflated layout to typed fields so callers reach them without repeated
 * lookups. inflate adds the layout into the given parent and then calls bind on that parent, so
 * the parent is the root that gets searched. bind looks up the text view, the header and the
 * scroll view one after another. It builds the binding only when all three are found and otherwise
 * throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

public final class ArphicDialogBinding {

    private final View rootView;

    @NonNull
    public final TextView arphicContent;

    @NonNull
    public final LinearLayout arphicHeader;

    @NonNull
    public final ScrollView homeContent;

    private ArphicDialogBinding(
            @NonNull View rootView,
            @NonNull TextView arphicContent,
            @NonNull LinearLayout arphicHeader,
            @NonNull ScrollView homeContent
    ) {
        this.rootView = rootView;
        this.arphicContent = arphicContent;
        this.arphicHeader = arphicHeader;
        this.homeContent = homeContent;
    }

    @NonNull
    public static ArphicDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // A null parent is refused at once, because the layout is inflated into it and then
        // searched from it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        inflater.inflate(R.layout.arphic_dialogpage, parent);
        return bind(parent);
    }

    @NonNull
    public static ArphicDialogBinding bind(@NonNull View rootView) {

        // id always holds the view being looked up, so the exception below names the first missing
        // one: if arphic_content is found but arphic_header is not, the message names
        // arphic_header.
        int id = R.id.arphic_content;
        TextView arphicContent = (TextView) ViewBindings.findChildViewById(rootView, R.id.arphic_content);
        if (arphicContent != null) {
            id = R.id.arphic_header;
            LinearLayout arphicHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.arphic_header);
            if (arphicHeader != null) {
                id = R.id.home_content;
                ScrollView homeContent = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.home_content);
                if (homeContent != null) {
                    return new ArphicDialogBinding(rootView, arphicContent, arphicHeader, homeContent);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
