/*
 * Binds the twelve child views of the series_tab_etym layout: a content and a footer
 * RelativeLayout, two ImageViews, five TextViews, an etymButtons RelativeLayout and two WebViews.
 * inflate() attaches the layout to a required parent, and bind() searches that parent in field
 * order, returning a populated instance or throwing a NullPointerException that names the first
 * missing ID. The footer uses R.id.series_footer, the same ID SeriesTabHowellBinding looks up, so
 * both classes find their footer under one resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

public final class SeriesTabEtymBinding {

    private final View rootView;

    public final RelativeLayout content;

    /**
     * etym1 and etym5 are ImageViews, while etym177, etym2, etym3 and etym4 are TextViews. The
     * numbered fields therefore do not share one type, and each cast in bind() must match its
     * view.
     */
    public final ImageView etym1;

    /**
     * Bound from R.id.series_etym_177 and looked up right after etym1 and before etym2. The
     * lookups follow field order, not numeric order.
     */
    public final TextView etym177;

    public final TextView etym2;

    public final TextView etym3;

    public final TextView etym4;

    public final ImageView etym5;

    public final RelativeLayout etymButtons;

    /**
     * The two WebViews come from series_etym_detail_webview and series_etym_master_webview, and
     * bind() looks up the detail one first.
     */
    public final WebView etymDetailWebview;

    public final TextView etymLangWieger;

    public final WebView etymMasterWebview;

    public final RelativeLayout footer;

    private SeriesTabEtymBinding(View rootView, RelativeLayout content, ImageView etym1, TextView etym177,
            TextView etym2, TextView etym3, TextView etym4, ImageView etym5, RelativeLayout etymButtons, WebView etymDetailWebview, TextView etymLangWieger, WebView etymMasterWebview, RelativeLayout footer) {
        this.rootView = rootView;
        this.content = content;
        this.etym1 = etym1;
        this.etym177 = etym177;
        this.etym2 = etym2;
        this.etym3 = etym3;
        this.etym4 = etym4;
        this.etym5 = etym5;
        this.etymButtons = etymButtons;
        this.etymDetailWebview = etymDetailWebview;
        this.etymLangWieger = etymLangWieger;
        this.etymMasterWebview = etymMasterWebview;
        this.footer = footer;
    }

    /**
     * Twelve checks, each entered only after the previous view was found. The innermost check
     * returns the binding, and every else records the failing ID for the shared throw.
     */
    public static SeriesTabEtymBinding bind(View rootView) {
        int id;
        // series_content is the first lookup, so its absence is reported before any etym view is
        // checked.
        RelativeLayout series_content = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_content);
        if (series_content != null) {
            ImageView series_etym_1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.series_etym_1);
            if (series_etym_1 != null) {
                TextView series_etym_177 = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_etym_177);
                if (series_etym_177 != null) {
                    TextView series_etym_2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_etym_2);
                    if (series_etym_2 != null) {
                        TextView series_etym_3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_etym_3);
                        if (series_etym_3 != null) {
                            TextView series_etym_4 = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_etym_4);
                            if (series_etym_4 != null) {
                                ImageView series_etym_5 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.series_etym_5);
                                if (series_etym_5 != null) {
                                    RelativeLayout series_etym_buttons = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_etym_buttons);
                                    if (series_etym_buttons != null) {
                                        WebView series_etym_detail_webview = (WebView) ViewBindings.findChildViewById(rootView, R.id.series_etym_detail_webview);
                                        if (series_etym_detail_webview != null) {
                                            TextView series_etym_lang_wieger = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_etym_lang_wieger);
                                            if (series_etym_lang_wieger != null) {
                                                WebView series_etym_master_webview = (WebView) ViewBindings.findChildViewById(rootView, R.id.series_etym_master_webview);
                                                if (series_etym_master_webview != null) {
                                                    RelativeLayout series_footer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_footer);
                                                    if (series_footer != null) {
                                                        // The only return, reached after all twelve lookups
                                                        // have succeeded.
                                                        return new SeriesTabEtymBinding(rootView, series_content, series_etym_1, series_etym_177, series_etym_2, series_etym_3, series_etym_4, series_etym_5, series_etym_buttons, series_etym_detail_webview, series_etym_lang_wieger, series_etym_master_webview, series_footer);
                                                    }
                                                    // Reached only when series_footer, the last of the
                                                    // twelve lookups, is null.
                                                    id = R.id.series_footer;
                                                } else {
                                                    id = R.id.series_etym_master_webview;
                                                }
                                            } else {
                                                id = R.id.series_etym_lang_wieger;
                                            }
                                        } else {
                                            id = R.id.series_etym_detail_webview;
                                        }
                                    } else {
                                        id = R.id.series_etym_buttons;
                                    }
                                } else {
                                    id = R.id.series_etym_5;
                                }
                            } else {
                                id = R.id.series_etym_4;
                            }
                        } else {
                            id = R.id.series_etym_3;
                        }
                    } else {
                        id = R.id.series_etym_2;
                    }
                } else {
                    id = R.id.series_etym_177;
                }
            } else {
                id = R.id.series_etym_1;
            }
        } else {
            id = R.id.series_content;
        }
        // Every failure exits here, and getResourceName turns the recorded ID into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * The two-argument inflate adds series_tab_etym to parent. bind(parent) then searches the
     * parent, so the binding's rootView is that parent and not the layout's own root.
     */
    public static SeriesTabEtymBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) throw new NullPointerException("parent");
        inflater.inflate(R.layout.series_tab_etym, parent);
        return bind(parent);
    }
}
