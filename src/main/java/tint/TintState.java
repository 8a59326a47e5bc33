/*
 * Constant state shared by TintDrawable instances: it holds the wrapped drawable's state, the tint
 * list and the tint mode, and creates new TintDrawables that point back to it.
 */
package tint;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * The constant state for {@link TintDrawable}.
 */
final class TintState extends Drawable.ConstantState {

    /**
     * A null copy keeps the defaults: no wrapped state, a null tint list and the default tint
     * mode. References are copied, not cloned.
     */
    TintState(TintState copy) {
        if (copy != null) {
            changingConfigurations = copy.changingConfigurations;
            wrappedState = copy.wrappedState;
            tintList = copy.tintList;
            tintMode = copy.tintMode;
        }
    }

    int changingConfigurations;

    Drawable.ConstantState wrappedState;

    ColorStateList tintList = null;

    PorterDuff.Mode tintMode = TintDefaults.DEFAULT_TINT_MODE;

    boolean hasWrappedState() {
        return wrappedState != null;
    }

    @Override
    public int getChangingConfigurations() {
        // Bitwise OR merges this state's configuration mask with the wrapped state's mask.
        return changingConfigurations
                | (wrappedState != null ? wrappedState.getChangingConfigurations() : 0);
    }

    @Override
    public Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        // Passing this state lets every new drawable share it.
        return new TintDrawable(this, res);
    }
}
