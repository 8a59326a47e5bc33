package net.prinoria.prinoria.shared.controls;

import android.view.View;
import android.widget.RelativeLayout;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class FlowLayout extends RelativeLayout {
    public FlowLayout() {
        super(MainActivity.instance);
    }
    
    protected void arrangeChildren(RelativeLayout vg) {
        float density = getContext().getResources().getDisplayMetrics().density; //density coefficient
        int availWidth = getWidth();
        // Gap between children: 5dp, or 10px at density 2.
        int padding = (int)(5 * density + 0.5f);
        int x = 0, y = 0, rowHeight = 0;

        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child.getVisibility() != VISIBLE)
                continue;

            int width = child.getMeasuredWidth();
            if (width == 0) {
                // Fall back to 80dp so an unmeasured child still takes up space.
                width = (int)(80 * density + 0.5f);
            }
            
            int height = child.getMeasuredHeight();
            
            // Fit is judged against this layout's width, while the children come from vg; the
            // child goes one padding past x.
            if (x + padding + width <= availWidth) {
                child.setX(x + padding);
                x += width + padding;
            } else {
                // Move to next line
                x = padding;
                child.setX(x);
                // Each new row moves down by the tallest measured height of the row above plus
                // padding.
                y += rowHeight + padding;
                rowHeight = 0;
                x += width;
            }
            rowHeight = Math.max(rowHeight, height);
            child.setY(y + padding);
        }
    }
}
