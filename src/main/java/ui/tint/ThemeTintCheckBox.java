/*
 * Checkbox whose constructor wraps the context with a theme overlay, applies any buttonTint from
 * the styled attributes and records the useMaterialThemeColors flag. When the view is attached
 * with that flag set and no tint present, it installs a tint list built once from the theme's
 * surface-variant, primary and on-surface colours. setUseMaterialThemeColors can install or clear
 * that tint at any time.
 */
package ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import overlay.ThemeOverlay;

import resources.MaterialResources;

import theme.ThemeColors;

import viewIds.AttrIds;
import viewIds.StyleIds;
import viewIds.StyleableIds;

public class ThemeTintCheckBox extends AppCompatCheckBox {
	private static final int DEF_STYLE_RES = StyleIds.checkBoxDefault;
	/**
	 * State sets for the tint list, matched in order: enabled-checked, enabled-unchecked,
	 * disabled-checked, disabled-unchecked; the colors array is indexed the same way.
	 */
	private static final int[][] DISABLED_CHECKED_STATES = new int[][] {
		new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
		new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
		new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked },
		new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked }
	};

	private ColorStateList materialThemeTintList;
	private boolean useMaterialThemeColors;

	public ThemeTintCheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, AttrIds.checkboxStyle); // checkboxStyle
	}

	public ThemeTintCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		// The overlay-wrapped context goes to super, so getContext() below resolves attributes
		// against it.
		super(ThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);
		Context context2 = getContext();

		TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(context2, attrs, StyleableIds.CheckBox, defStyleAttr, DEF_STYLE_RES); // CheckBox
		if (typedArray.hasValue(StyleableIds.CheckBox_buttonTint)) // buttonTint
			CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2, typedArray, StyleableIds.CheckBox_buttonTint)); // setButtonTintList

		useMaterialThemeColors = typedArray.getBoolean(StyleableIds.CheckBox_useMaterialThemeColors, false); // useMaterialThemeColors
		// The typed array is recycled once both attributes are read and must not be used
		// afterwards.
		typedArray.recycle();
	}

	private ColorStateList getMaterialThemeColorsTintList() {
		// Built on first use and cached, so later theme changes do not rebuild it.
		if (materialThemeTintList == null) {
			int checkboxColorSurfaceVar = ThemeColors.resolveViewAttr(this, AttrIds.colorSurfaceVariant);
			int checkboxColorPrimary = ThemeColors.resolveViewAttr(this, AttrIds.colorPrimary); // colorPrimary
			int checkboxColorOnSurface = ThemeColors.resolveViewAttr(this, AttrIds.colorOnSurface);

			int[] colors = new int[DISABLED_CHECKED_STATES.length];
			// Checked-enabled uses primary at alpha 1, enabled-unchecked uses on-surface at .54,
			// and both disabled states use on-surface at .38; each is passed with the surface
			// variant to blendColorWithAlpha.
			colors[0] = ThemeColors.blendColorWithAlpha(checkboxColorSurfaceVar, checkboxColorPrimary, 1f);
			colors[1] = ThemeColors.blendColorWithAlpha(checkboxColorSurfaceVar, checkboxColorOnSurface, .54f);
			colors[2] = ThemeColors.blendColorWithAlpha(checkboxColorSurfaceVar, checkboxColorOnSurface, .38f);
			colors[3] = ThemeColors.blendColorWithAlpha(checkboxColorSurfaceVar, checkboxColorOnSurface, .38f);

			materialThemeTintList = new ColorStateList(DISABLED_CHECKED_STATES, colors);
		}
		return materialThemeTintList;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// An explicit buttonTint set in the constructor leaves the tint list non-null here, so it
		// wins over the theme colours.
		if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null)
			setUseMaterialThemeColors(true);
	}

	public void setUseMaterialThemeColors(boolean b) {
		useMaterialThemeColors = b;
		// Passing false clears the tint to null rather than restoring a buttonTint from the
		// attributes.
		CompoundButtonCompat.setButtonTintList(this, b ? getMaterialThemeColorsTintList() : null); // setButtonTintList
	}
}
