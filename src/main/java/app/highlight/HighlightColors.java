/*
 * Captures one theme flag, two theme colors and the display density once, when the object is
 * built. apply returns a color unchanged unless the flag is on and isAccent matches it; only then
 * does blend run. blend derives a strength from the width and density, then passes it with
 * shadowColor to the helper call.
 */
package app.highlight;

import android.content.Context;
import android.graphics.Color;

import viewIds.b_2;

/**
 * Reads the theme's highlight settings and the screen density once, and blends
 * accent-colored values toward the shadow color by a computed strength.
 */
public class HighlightColors
{
    /**
     * All four values are final and fixed at construction, so a later theme or density change
     * needs a new instance.
     */
    private final boolean enabled;
    private final int accentColor;
    private final int shadowColor;
    private final float density;

    public HighlightColors(Context context)
    {
        this.enabled = y0.b_2.b(context, b_2.n, false);
        this.shadowColor = r0.a_2.a(context, b_2.m, 0);
        this.accentColor = r0.a_2.a(context, b_2.k, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    private boolean isAccent(int color)
    {
        // Compare RGB only
        return q.a_2.d(color, 255) == accentColor;
    }

    public float computeStrength(float quantizedWidth)
    {
        // A zero density would divide by zero below. Example: a width equal to density gives
        // log1p(1) ≈ 0.693, so factor ≈ 5.12 and strength ≈ 0.051; the cap of 1 is reached only
        // when width/density is near 2.9e9.
        if (density <= 0f || quantizedWidth <= 0)
            return 0;

        float factor = 2f + 4.5f * (float)Math.log1p(quantizedWidth / density); // strength increase factor
        float strength = factor / 100f;

        return Math.min(strength, 1f);
    }

    public int blend(int color, float quantizedWidth)
    {
        float strength = computeStrength(quantizedWidth);

        // The input alpha is saved before the color is rewritten and handed back in the last call,
        // so that call always receives the caller's original alpha.
        int alpha = Color.alpha(color);
        color = q.a_2.d(color, 255); // Make opaque
        color = r0.a_2.f(color, shadowColor, strength); // shadowColor
        color = q.a_2.d(color, alpha);

        return color;
    }

    public int apply(int color, float quantizedWidth)
    {
        if (isEnabled() && isAccent(color))
            return blend(color, quantizedWidth);

        return color;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
