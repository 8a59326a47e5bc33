package theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import attrs.AttrResolver;
import colors.ColorMath;

/**
 * Helpers for resolving and blending theme colors.
 */
public class ThemeColors {

    /**
     * Resolve a theme attr to its raw data, or {@code defAttr}
     * when the attr cannot be resolved.
     */
    public static int resolveAttrOr(Context context, int attr, int defAttr) {
        TypedValue tv = AttrResolver.resolve(context, attr);
        // Any resolved attr yields its data field, whatever its type. defAttr is returned as given
        // and is not itself resolved as an attr.
        return (tv != null) ? tv.data : defAttr;
    }

    /**
     * Resolve a theme attr through {@link AttrResolver}, passing the given string along.
     */
    public static int resolveAttrByName(@NonNull Context context,
                                        int attrResId, @NonNull String attrName) {
        return AttrResolver.resolveData(context, attrResId, attrName);
    }

    /**
     * Resolve a theme attr from the given view through {@link AttrResolver}.
     */
    public static int resolveViewAttr(@NonNull View view, int attr) {
        return AttrResolver.resolveViewData(view, attr);
    }

    /**
     * Same as {@link #resolveAttrOr(Context, int, int)}, using the view's context.
     */
    public static int resolveViewAttrOr(@NonNull View view, int attr, int defAttr) {
        return resolveAttrOr(view.getContext(), attr, defAttr);
    }

    /**
     * Composite {@code top} over {@code bottom}.
     * Wraps {@link ColorMath#compositeColors(int, int)}.
     */
    public static int compositeColor(@ColorInt int bottom, @ColorInt int top) {
        // The argument order flips here: this method takes bottom first, while
        // ColorMath.compositeColors takes top first.
        return ColorMath.compositeColors(top, bottom);
    }

    /**
     * Scale the alpha of {@code blendColor} by {@code overlayAlpha}, then
     * composite the result over {@code baseColor}.
     *
     * @param baseColor    base color
     * @param blendColor   color laid over the base
     * @param overlayAlpha factor applied to the alpha of {@code blendColor}
     * @return composite color int
     */
    @ColorInt
    public static int blendColorWithAlpha(@ColorInt int baseColor,
                                          @ColorInt int blendColor,
                                          float overlayAlpha) {
        // Example: blend alpha 200 with overlayAlpha 0.5 gives round(100.0) = 100. Nothing clamps
        // here, so an overlayAlpha outside 0..1 gives an alpha outside 0..255.
        int alpha = Math.round(Color.alpha(blendColor) * overlayAlpha);
        int scaledBlend = ColorMath.withAlpha(blendColor, alpha);
        // baseColor is the bottom layer and the scaled blend is the top layer.
        return compositeColor(baseColor, scaledBlend);
    }

    /**
     * View-level convenience: resolve two theme attrs and blend them.
     *
     * @param view view to read the theme from
     * @param baseColorAttr       theme attr for the base color
     * @param blendColorAttr      theme attr for the color laid over the base
     * @param overlayAlpha        factor applied to the alpha of the overlay color
     * @return composite color int
     */
    @ColorInt
    public static int blendViewColors(@NonNull View view,
                                       int baseColorAttr, int blendColorAttr,
                                       float overlayAlpha) {
        // Both colors come from the view's theme with no fallback value, unlike resolveViewAttrOr.
        int baseColor = resolveViewAttr(view, baseColorAttr);
        int blendColor = resolveViewAttr(view, blendColorAttr);
        return blendColorWithAlpha(baseColor, blendColor, overlayAlpha);
    }
}
