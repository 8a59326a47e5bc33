/*
 * Stand-in for the view-binding library's child-view finder (not served here): returns the
 * first view with the id among the subtrees of root's children, or null.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

public class ViewFinder {
    public static View findView(View root, int id) {
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }
}
