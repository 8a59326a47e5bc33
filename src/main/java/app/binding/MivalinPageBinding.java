/*
 * Binds a page layout holding four RelativeLayout buttons, four web views and a header and footer
 * pair to typed fields. inflate inflates the layout into the parent and binds from the parent, so
 * the parent is the root of every lookup. bind walks the ten ids in a fixed order, with each
 * lookup nested inside the success of the one before, and constructs the binding only at the
 * innermost level. A failing lookup drops out of all the nesting to a single throw that reports
 * the id last tried.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

/**
 * Typed references to the ten required views of the mivalin page: its buttons, its web views, and
 * the frequent header and footer.
 */
public final class MivalinPageBinding {

    /**
     * The view the lookups ran on; with inflate this is the parent passed in, not a view created
     * here.
     */
    private final View rootView;

    @NonNull
    public final RelativeLayout aboutButton;

    @NonNull
    public final WebView aboutWebView;

    @NonNull
    public final RelativeLayout allButton;

    @NonNull
    public final WebView allWebView;

    @NonNull
    public final RelativeLayout frequentButton;

    @NonNull
    public final LinearLayout frequentFooter;

    @NonNull
    public final LinearLayout frequentHeader;

    @NonNull
    public final WebView frequentWebView;

    @NonNull
    public final RelativeLayout rareButton;

    @NonNull
    public final WebView rareWebView;

    /**
     * Private, so instances come only from bind, which passes it only views it has found.
     */
    private MivalinPageBinding(
            @NonNull View rootView,
            @NonNull RelativeLayout aboutButton,
            @NonNull WebView aboutWebView,
            @NonNull RelativeLayout allButton,
            @NonNull WebView allWebView,
            @NonNull RelativeLayout frequentButton,
            @NonNull LinearLayout frequentFooter,
            @NonNull LinearLayout frequentHeader,
            @NonNull WebView frequentWebView,
            @NonNull RelativeLayout rareButton,
            @NonNull WebView rareWebView
    ) {
        this.rootView = rootView;
        this.aboutButton = aboutButton;
        this.aboutWebView = aboutWebView;
        this.allButton = allButton;
        this.allWebView = allWebView;
        this.frequentButton = frequentButton;
        this.frequentFooter = frequentFooter;
        this.frequentHeader = frequentHeader;
        this.frequentWebView = frequentWebView;
        this.rareButton = rareButton;
        this.rareWebView = rareWebView;
    }

    @NonNull
    public static MivalinPageBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // A null parent is refused before inflating, since the layout is added to it and then
        // searched from it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // Inflating into parent attaches the views there, which is why bind then receives parent
        // itself.
        inflater.inflate(R.layout.mivalin_page, parent);
        return bind(parent);
    }

    @NonNull
    public static MivalinPageBinding bind(@NonNull View rootView) {

        // The order here is the order in which missing views are detected: if both the about web
        // view and the rare button were absent, only the about web view would be reported, since
        // it is checked second and the rare button ninth.
        int id = R.id.mivalin_about_button;
        // Each cast assumes the layout declares the view with this type; a view of another type
        // under the same id raises ClassCastException rather than the missing-view error.
        RelativeLayout aboutButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.mivalin_about_button);
        if (aboutButton != null) {
            id = R.id.mivalin_about_webview;
            WebView aboutWebView = (WebView) ViewBindings.findChildViewById(rootView, R.id.mivalin_about_webview);
            if (aboutWebView != null) {
                id = R.id.mivalin_all_button;
                RelativeLayout allButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.mivalin_all_button);
                if (allButton != null) {
                    id = R.id.mivalin_all_webview;
                    WebView allWebView = (WebView) ViewBindings.findChildViewById(rootView, R.id.mivalin_all_webview);
                    if (allWebView != null) {
                        id = R.id.mivalin_frequent_button;
                        RelativeLayout frequentButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.mivalin_frequent_button);
                        if (frequentButton != null) {
                            id = R.id.mivalin_frequent_footer;
                            LinearLayout frequentFooter = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.mivalin_frequent_footer);
                            if (frequentFooter != null) {
                                id = R.id.mivalin_frequent_header;
                                LinearLayout frequentHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.mivalin_frequent_header);
                                if (frequentHeader != null) {
                                    id = R.id.mivalin_frequent_webview;
                                    WebView frequentWebView = (WebView) ViewBindings.findChildViewById(rootView, R.id.mivalin_frequent_webview);
                                    if (frequentWebView != null) {
                                        id = R.id.mivalin_rare_button;
                                        RelativeLayout rareButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.mivalin_rare_button);
                                        if (rareButton != null) {
                                            id = R.id.mivalin_rare_webview;
                                            WebView rareWebView = (WebView) ViewBindings.findChildViewById(rootView, R.id.mivalin_rare_webview);
                                            if (rareWebView != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null views, passed in the same order as the
                                                // fields.
                                                return new MivalinPageBinding(rootView, aboutButton, aboutWebView, allButton, allWebView, frequentButton, frequentFooter, frequentHeader, frequentWebView, rareButton, rareWebView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name, giving a readable message,
        // such as one ending in mivalin_frequent_footer when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
