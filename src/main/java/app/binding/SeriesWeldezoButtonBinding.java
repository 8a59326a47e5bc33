/*
 * Finds two TextViews in the series_weldezo_button layout and keeps them in one object. inflate()
 * adds the layout to a non-null parent and binds the parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

/**
 * Binds the character and number text views of series_weldezo_button. The character field comes
 * from the ID series_weldezo_button_char.
 */
public final class SeriesWeldezoButtonBinding {

    /**
     * Holds the view passed to bind(). When the binding comes through inflate(), this is the
     * parent the button layout was added to.
     */
    private final View rootView;

    public final TextView character;

    public final TextView num;

    private SeriesWeldezoButtonBinding(View rootView, TextView character, TextView num) {
        this.rootView = rootView;
        this.character = character;
        this.num = num;
    }

    /**
     * The char view is checked before num. If both are missing, only series_weldezo_button_char is
     * reported.
     */
    public static SeriesWeldezoButtonBinding bind(View rootView) {
        int id;
        TextView series_weldezo_button_char = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_button_char);
        if (series_weldezo_button_char != null) {
            TextView series_weldezo_button_num = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_button_num);
            if (series_weldezo_button_num != null) {
                return new SeriesWeldezoButtonBinding(rootView, series_weldezo_button_char, series_weldezo_button_num);
            }
            id = R.id.series_weldezo_button_num;
        } else {
            id = R.id.series_weldezo_button_char;
        }
        // The message names the missing ID as a package:type/entry resource name. For example, it
        // ends in id/series_weldezo_button_num when only the number view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Each call adds another copy of the layout to parent. bind() then searches parent, which also
     * keeps whatever children it already had.
     */
    public static SeriesWeldezoButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) throw new NullPointerException("parent");
        inflater.inflate(R.layout.series_weldezo_button, parent);
        return bind(parent);
    }
}
