/*
 * Positions a footer indicator under the icon that getImage returns, and hides it when there is
 * none. updateMarker runs after every layout pass and whenever the view's visibility changes to
 * visible. It centres the indicator's x on the icon within its group and slides it over from the
 * previously marked icon. It records that icon on the activity, with this marker's label and x.
 * updateReaderState separately enables or dims the reader button from the activity's flag.
 */
package net.prinoria.prinoria.shared.controls;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class FooterMarker extends RelativeLayout {
    /**
     * Label and x of the last placed indicator, shared by all markers; the label is cleared when
     * no icon is marked.
     */
    static String lastLabel;
    static float lastX; // last position of the indicator
    protected String label;

    public FooterMarker(String label) {
        super(MainActivity.instance);
        this.label = label;
    }

    public void updateReaderState() {
        View reader = MainActivity.instance.findViewById(R.id.footer_reader);
        reader.setEnabled(MainActivity.instance.readerEnabled);
        reader.setAlpha(MainActivity.instance.readerEnabled ? 1.0f : 0.3f);
    }

    public void updateMarker() {
        View indicator = findViewById(R.id.footer_marker);
        View iconView = getImage();
        if (iconView != null) {
            indicator.setVisibility(VISIBLE);
            float groupX = findViewById(R.id.footer_group).getX();
            float iconX = iconView.getX();
            int iconWidth = iconView.getWidth();
            int indicatorWidth = indicator.getWidth();
            // Offset that centres the indicator under the icon: a 48px icon and a 16px indicator
            // give 16.
            float centreOffset = (iconWidth - indicatorWidth) / 2.0f;

            // A zero group x or width is taken as not yet laid out, and a later onLayout tries
            // again.
            if (groupX == 0 || iconWidth == 0 || indicatorWidth == 0) return;

            float newX = iconX + groupX + centreOffset;
            if (newX == indicator.getX()) return;
            // The first placement jumps; later ones start at the previous icon and slide over
            // 300ms.
            // markedIcon belongs to the activity, so a recreated activity starts with a jump.
            if (MainActivity.instance.markedIcon == null)
                indicator.setX(newX);
            else {
                float startX = MainActivity.instance.markedIcon.getX() + groupX + centreOffset;
                indicator.setX(startX);
                ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "x", newX);
                animator.setDuration(300);
                animator.start();
            }
            MainActivity.instance.markedIcon = iconView;
            lastLabel = label;
            lastX = newX;
        }
        else {
            indicator.setVisibility(GONE);
            MainActivity.instance.markedIcon = null;
            lastLabel = null;
        }
    }

    /**
     * Returns null here, so a plain marker hides its indicator; subclasses supply the icon.
     */
    protected ImageView getImage() {
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateMarker();
    }

    @Override
    protected void onVisibilityChanged(View child, int visibility) {
        if (visibility != VISIBLE) return;
        updateMarker();
    }
}
