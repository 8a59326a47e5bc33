/*
 * Light-blue bar used as a progress indicator. show makes it visible and animates its width toward
 * a 500 dp target over 2.5 seconds; hide cancels the animation and collapses the bar. The
 * animation field doubles as the running flag, so further show calls do nothing until hide clears
 * it.
 */
package app.lookup;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class SlidingPanel extends FrameLayout {
    SlidingPanel.WidthAnimation animation;
    public SlidingPanel() {
        super(MainActivity.instance);
        this.setBackgroundColor(MainActivity.instance.getColor(R.color.lightblue));
        // Starts 10 px wide and 1 px high; the width is then driven by the animation and by hide.
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(10, 1);
        setLayoutParams(p);
    }
    private void setWidth(int px){
        getLayoutParams().width=px;
        requestLayout();
    }
    public void hide(){
        clearAnimation();
        animation =null;
        setVisibility(View.GONE);
        setWidth(0);
    }

    public void show(){
        if (animation !=null)  return;

        float density = MainActivity.instance.getResources().getDisplayMetrics().density;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Indents the bar 10 dp from the left and keeps the other margins.
        params.setMargins((int)(10* density), 0, params.rightMargin, params.bottomMargin);
        setVisibility(View.VISIBLE);
        animation=new WidthAnimation(this,500);
        animation.setDuration(2500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    public class WidthAnimation extends Animation {

        final float density = MainActivity.instance.getResources().getDisplayMetrics().density;
        private SlidingPanel panel;
        private int targetWidth;
        public WidthAnimation(   SlidingPanel panel, int targetWidthInDp){
            this.panel = panel;
            // Converts dp to pixels, rounding to the nearest pixel.
            this.targetWidth=(int)(targetWidthInDp* density+0.5f);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Eases out with width = 2·target·t/(t+1). With a 500 dp target at density 2 (1000
            // px), this gives 0 at the start, 666 px halfway and 1000 px at the end.
            int value =(int)(targetWidth * 2 * interpolatedTime / (interpolatedTime + 1));
            panel.setWidth(value);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's size.
            return true;
        }
    }
}
