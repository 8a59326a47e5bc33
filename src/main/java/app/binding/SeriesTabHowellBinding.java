/*
 * Binds the footer RelativeLayout and the detail and master WebViews of the series_tab_howell
 * layout. inflate() attaches the layout to a required parent, and bind() searches that parent,
 * returning all three views or throwing a NullPointerException that names the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

public final class SeriesTabHowellBinding {

    private final View rootView;

    public final RelativeLayout footer;

    public final WebView howellDetailWebview;

    public final WebView howellMasterWebview;

    private SeriesTabHowellBinding(View rootView, RelativeLayout footer, WebView howellDetailWebview,
            WebView howellMasterWebview) {
        this.rootView = rootView;
        this.footer = footer;
        this.howellDetailWebview = howellDetailWebview;
        this.howellMasterWebview = howellMasterWebview;
    }

    /**
     * The lookup order is series_footer, then the detail WebView, then the master WebView.
     * series_footer is also the ID SeriesTabEtymBinding uses for its footer, but there it is
     * checked last rather than first.
     */
    public static SeriesTabHowellBinding bind(View rootView) {
        int id;
        RelativeLayout series_footer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_footer);
        if (series_footer != null) {
            WebView series_howell_detail_webview = (WebView) ViewBindings.findChildViewById(rootView, R.id.series_howell_detail_webview);
            if (series_howell_detail_webview != null) {
                WebView series_howell_master_webview = (WebView) ViewBindings.findChildViewById(rootView, R.id.series_howell_master_webview);
                if (series_howell_master_webview != null) {
                    return new SeriesTabHowellBinding(rootView, series_footer, series_howell_detail_webview, series_howell_master_webview);
                }
                id = R.id.series_howell_master_webview;
            } else {
                id = R.id.series_howell_detail_webview;
            }
        } else {
            id = R.id.series_footer;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static SeriesTabHowellBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) throw new NullPointerException("parent");
        inflater.inflate(R.layout.series_tab_howell, parent);
        return bind(parent);
    }
}
