/*
 * Check box that can tint its button with colors resolved from the current theme. The constructor
 * wraps the context in a theme overlay, applies an explicit buttonTint attribute if one is
 * present, and records the useMaterialThemeColors flag. When the view attaches with that flag set
 * and no tint list in place, it installs a ColorStateList built on first use from the activated,
 * on-surface and surface colors. The list is then cached. setUseMaterialThemeColors switches
 * between the cached list and no tint.
 */
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import overlay.MaterialThemeOverlay;

import viewIds.Attrs;
import viewIds.Styleables;
import viewIds.Styles;

import theme.ThemeColors;

import resources.MaterialResources;

/**
 * A check box that applies Material Design checkbox colors programmatically.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ThemeTintCheckBox extends AppCompatCheckBox {

    // Fallback style for both the overlay wrap and the attribute read, used when neither the
    // layout nor defStyleAttr supplies a value.
    private static final int defaultStyleRes = Styles.checkBoxWidget;

    // Each row pairs with the color at the same index in getMaterialThemeColorsTintList. A
    // negative id means the state must be absent, and ColorStateList uses the first row that
    // matches.
    private static final int[][] STATE_SETS =
            new int[][]{
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };

    private boolean useMaterialThemeColors;
    // Built once and reused afterwards; later theme changes do not rebuild it.
    private ColorStateList materialThemeTintList;

    public ThemeTintCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, Attrs.checkboxStyle);
    }

    public ThemeTintCheckBox(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(
                MaterialThemeOverlay.wrap(
                        context, attrs, defStyleAttr, defaultStyleRes),
                attrs,
                defStyleAttr);

        // Returns the overlay-wrapped context, so attributes and theme colors resolve against the
        // overlay theme.
        Context themedContext = getContext();
        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(
                        themedContext,
                        attrs,
                        Styleables.checkBox,
                        defStyleAttr,
                        defaultStyleRes);
        // An explicit tint set here prevents onAttachedToWindow from replacing it with theme
        // colors.
        if (attributes.hasValue(Styleables.checkBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    MaterialResources.getColorStateList(
                            themedContext, attributes, Styleables.checkBox_buttonTint));
        }
        useMaterialThemeColors =
                attributes.getBoolean(Styleables.checkBox_useMaterialThemeColors, false);
        // Returns the TypedArray to the framework; it must not be read after this point.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialThemeTintList == null) {
            int controlActivated = ThemeColors
                    .resolveViewAttr(this, Attrs.colorControlActivated);
            int onSurface = ThemeColors
                    .resolveViewAttr(this, Attrs.colorOnSurface);
            int disabled = ThemeColors
                    .resolveViewAttr(this, Attrs.colorSurface);

            int[] colors =
                    new int[STATE_SETS.length];
            // Each state blends with the surface color by its own factor. Checked and enabled uses
            // the activated color at 1.0, unchecked and enabled uses on-surface at 0.54, and both
            // disabled rows use on-surface at 0.38.
            colors[0] = ThemeColors
                    .blendColorWithAlpha(disabled, controlActivated, 1.0f);
            colors[1] = ThemeColors
                    .blendColorWithAlpha(disabled, onSurface, 0.54f);
            colors[2] = ThemeColors
                    .blendColorWithAlpha(disabled, onSurface, 0.38f);
            colors[3] = ThemeColors
                    .blendColorWithAlpha(disabled, onSurface, 0.38f);

            materialThemeTintList =
                    new ColorStateList(STATE_SETS, colors);
        }
        return materialThemeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs at attach time so that a tint set between construction and attachment is kept.
        if (useMaterialThemeColors
                && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    // Passing false sets the tint list to null, which also drops any tint applied from the
    // buttonTint attribute.
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        CompoundButtonCompat.setButtonTintList(
                this,
                useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
