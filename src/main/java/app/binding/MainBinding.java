/*
 * Binds the main screen layout, whose root is a RelativeLayout, to typed fields for its panes,
 * menu button, menu close area and separator. inflate either leaves the new view detached or adds
 * it to parent, then hands it to bind. bind casts the root and looks up the six child views in a
 * fixed order. It builds the binding only when every one is present, and getRootView gives back
 * the cast root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

public final class MainBinding {

    private final RelativeLayout rootView;

    /**
     * Holds the same object as rootView, because bind passes the cast root for both.
     */
    public final RelativeLayout root;

    @NonNull
    public final RelativeLayout lookupPane;

    @NonNull
    public final LinearLayout mainPane;

    @NonNull
    public final RelativeLayout masterPane;

    @NonNull
    public final RelativeLayout menuButton;

    @NonNull
    public final RelativeLayout menuCloseArea;

    @NonNull
    public final View separator;

    private MainBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout root,
            @NonNull RelativeLayout lookupPane,
            @NonNull LinearLayout mainPane,
            @NonNull RelativeLayout masterPane,
            @NonNull RelativeLayout menuButton,
            @NonNull RelativeLayout menuCloseArea,
            @NonNull View separator
    ) {
        this.rootView = rootView;
        this.root = root;
        this.lookupPane = lookupPane;
        this.mainPane = mainPane;
        this.masterPane = masterPane;
        this.menuButton = menuButton;
        this.menuCloseArea = menuCloseArea;
        this.separator = separator;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return this.rootView;
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching, so the result is a detached view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false returns the layout's own root view instead of the
        // parent; it is attached by hand below only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        // The cast fails with ClassCastException when the given view is not a RelativeLayout,
        // before any child lookup runs.
        RelativeLayout root = (RelativeLayout) rootView;

        // Each lookup runs only after the one before it succeeded, and id is updated first so a
        // failure reports the exact view; for example, a missing main_masterPane gives a message
        // with its resource name.
        int id = R.id.main_lookupPane;
        RelativeLayout lookupPane = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.main_lookupPane);
        if (lookupPane != null) {
            id = R.id.main_mainPane;
            LinearLayout mainPane = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.main_mainPane);
            if (mainPane != null) {
                id = R.id.main_masterPane;
                RelativeLayout masterPane = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.main_masterPane);
                if (masterPane != null) {
                    id = R.id.main_menuButton;
                    RelativeLayout menuButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.main_menuButton);
                    if (menuButton != null) {
                        id = R.id.main_menuCloseArea;
                        RelativeLayout menuCloseArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.main_menuCloseArea);
                        if (menuCloseArea != null) {
                            id = R.id.main_separator;
                            // The separator is kept as a plain View, so no cast is needed for it.
                            View separator = ViewBindings.findChildViewById(rootView, R.id.main_separator);
                            if (separator != null) {
                                return new MainBinding(root, root, lookupPane, mainPane, masterPane, menuButton, menuCloseArea, separator);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
