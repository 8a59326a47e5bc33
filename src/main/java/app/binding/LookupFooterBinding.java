/*
 * Binds the lookup_footer layout, whose root is itself a RelativeLayout, to seven TextViews found
 * under lookupFooter_ IDs. Unlike LookupControlBinding and LookupViewBinding, inflate() here
 * creates the layout detached and adds it to the parent only on request. It then binds the new
 * root rather than the parent, so that root is exposed both as layout and through getRootView().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

public final class LookupFooterBinding {

    /**
     * The layout root itself, not a child: bind() casts rootView to RelativeLayout and stores that
     * one object here and in rootView.
     */
    public final RelativeLayout layout;

    /**
     * From R.id.lookupFooter_characters. containedIn comes from lookupFooter_contained_in, the
     * only ID here with an underscore after the prefix.
     */
    public final TextView characters;

    public final TextView containedIn;

    public final TextView contains;

    public final TextView howell;

    public final TextView weldezo;

    public final TextView strokes;

    public final TextView wieger;

    private final RelativeLayout rootView;

    /**
     * bind() passes the same view as both rootView and layout. rootView takes the first and the
     * public field takes the second, so the two must stay the same object.
     */
    private LookupFooterBinding(RelativeLayout rootView, RelativeLayout layout, TextView characters,
            TextView containedIn, TextView contains, TextView howell, TextView weldezo, TextView strokes,
            TextView wieger) {
        this.rootView = rootView;
        this.layout = layout;
        this.characters = characters;
        this.containedIn = containedIn;
        this.contains = contains;
        this.howell = howell;
        this.weldezo = weldezo;
        this.strokes = strokes;
        this.wieger = wieger;
    }

    public static LookupFooterBinding bind(View rootView) {
        // The cast runs before any lookup. A root that is not a RelativeLayout ends bind() with a
        // ClassCastException even if all seven children exist.
        RelativeLayout layout = (RelativeLayout) rootView;
        // Each failure throws at its own level instead of through a shared id variable. The lookup
        // order is characters, contained_in, contains, howell, weldezo, strokes, wieger, and only
        // the first missing view in that order is reported.
        TextView lookupFooter_characters = (TextView) ViewBindings.findChildViewById(rootView, R.id.lookupFooter_characters);
        if (lookupFooter_characters != null) {
            TextView lookupFooter_contained_in = (TextView) ViewBindings.findChildViewById(rootView, R.id.lookupFooter_contained_in);
            if (lookupFooter_contained_in != null) {
                TextView lookupFooter_contains = (TextView) ViewBindings.findChildViewById(rootView, R.id.lookupFooter_contains);
                if (lookupFooter_contains != null) {
                    TextView lookupFooter_howell = (TextView) ViewBindings.findChildViewById(rootView, R.id.lookupFooter_howell);
                    if (lookupFooter_howell != null) {
                        TextView lookupFooter_weldezo = (TextView) ViewBindings.findChildViewById(rootView, R.id.lookupFooter_weldezo);
                        if (lookupFooter_weldezo != null) {
                            TextView lookupFooter_strokes = (TextView) ViewBindings.findChildViewById(rootView, R.id.lookupFooter_strokes);
                            if (lookupFooter_strokes != null) {
                                TextView lookupFooter_wieger = (TextView) ViewBindings.findChildViewById(rootView, R.id.lookupFooter_wieger);
                                if (lookupFooter_wieger != null) {
                                    // The only return, reached when all seven TextViews were
                                    // found.
                                    return new LookupFooterBinding(layout, layout, lookupFooter_characters, lookupFooter_contained_in, lookupFooter_contains, lookupFooter_howell, lookupFooter_weldezo, lookupFooter_strokes, lookupFooter_wieger);
                                }
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lookupFooter_wieger)));
                            }
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lookupFooter_strokes)));
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lookupFooter_weldezo)));
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lookupFooter_howell)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lookupFooter_contains)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lookupFooter_contained_in)));
        }
        // Reached when the first lookup fails. The message names lookupFooter_characters in
        // package:type/entry form, and no other child was looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lookupFooter_characters)));
    }

    /**
     * attachToParent is passed as false to inflate, so the returned view is the layout's own
     * RelativeLayout and not parent. parent may be null only while attachToParent is false,
     * because it is dereferenced only in the addView branch. A non-null parent still lets the
     * inflater build layout parameters for the root.
     */
    public static LookupFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lookup_footer, parent, false);
        if (attachToParent) {
            // Adding the view after inflation, instead of passing true to inflate, keeps root
            // pointing at the footer view itself, which is what bind() must receive.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same object as the public layout field.
     */
    public RelativeLayout getRootView() {
        return rootView;
    }
}
