/*
 * Stand-in for the card view library's CardView (not served here): a FrameLayout, which is what
 * the layouts and bindings need of it.
 */
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) { super(context); }
    public CardView(Context context, AttributeSet attrs) { super(context, attrs); }
}
