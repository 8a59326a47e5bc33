/*
 * Animates a view's width linearly from its width at construction time to a target given in dp,
 * setting the layout width on each frame and requesting a new layout.
 */
package menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class WidthAnimation extends Animation {
    private int targetWidth;
    private int startWidth;
    private View view;

    public WidthAnimation(View v, int width) {
        super();
        this.view = v;

        float scale = MainActivity.instance.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounded to nearest: 240 dp at density 2.0 gives 480 px.
        targetWidth = (int) (width * scale + 0.5f);

        startWidth = v.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, halfway through (interpolatedTime 0.5) from 0 to 480 px sets the width to
        // 240 px.
        int newWidth = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = newWidth;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }
}
