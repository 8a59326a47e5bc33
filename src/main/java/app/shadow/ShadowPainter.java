/*
 * Paints soft shadows by filling shapes with gradients that fade one shadow color from a fixed
 * alpha down to transparent. drawArcShadow fills a pie slice with a radial gradient, and
 * drawEdgeShadow fills a rectangle with a vertical linear gradient. setShadowColor produces the
 * three color stops that both methods read. The gradient color and position arrays are static, so
 * every instance shares them, and each draw call rewrites them before building its shader. Both
 * draw methods change the rectangle passed in, and the matrix is applied only between save and
 * restore.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import color.ColorMath;

public class ShadowPainter {
    /**
     * Stops from the strongest shadow to the fully transparent edge; setShadowColor sets them.
     */
    private int coreColor, midColor, outerColor;
    @NonNull private final Path path = new Path();
    private Paint clipPaint = new Paint();
    @NonNull private final Paint radialPaint;
    @NonNull private final Paint linearPaint;
    private static final int[] radialColors = new int[4];
    /**
     * Slots 1 and 2 are rewritten on each arc draw to match the current radius and shadow width.
     */
    private static final float[] radialPositions = {0, 0, 0.5f, 1};
    private static final int[] linearColors = new int[3];
    private static final float[] linearPositions = {0, 0.5f, 1};
    private final @NonNull Paint colorPaint = new Paint();

    public void drawArcShadow(@NonNull Canvas canvas, @NonNull Matrix matrix, @NonNull RectF bounds, int shadowRadius, float startAngle, float sweepAngle) {
        boolean sweepNeg = sweepAngle < 0f;

        Path p = path;

        // Radialpaint is drawn like a pac man around the arc
        // Normal case
        if (!sweepNeg) {
            p.rewind();
            p.moveTo(bounds.centerX(), bounds.centerY());
            p.arcTo(bounds, startAngle, sweepAngle);
            p.close();

            // Grows the oval outward by the shadow width so the gradient spans the band just
            // outside the arc; the caller's RectF is changed.
            bounds.inset(-shadowRadius, -shadowRadius);
            radialColors[0] = 0;
            radialColors[1] = coreColor;
            radialColors[2] = midColor;
            radialColors[3] = outerColor;
        }
        else {
            // With a negative sweep the oval is not grown and the stops run in reverse, so the
            // shadow becomes strongest at the oval's edge and fades toward the center.
            radialColors[0] = 0;
            radialColors[1] = outerColor;
            radialColors[2] = midColor;
            radialColors[3] = coreColor;
        }

        float radius = bounds.width() / 2f;
        if (radius <= 0) return;
        // Fraction of the radius where the shadow begins. With an original width of 100 and
        // shadowRadius 10, the grown width is 120, so radius is 60 and center is 1 - 10/60 ≈
        // 0.833; the mid stop then falls at ≈ 0.917.
        float center = 1 - shadowRadius / radius;

        radialPositions[1] = center;
        radialPositions[2] = center + (1 - center) / 2f;

        Shader rs = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, radialPositions, Shader.TileMode.CLAMP);
        radialPaint.setShader(rs);

        canvas.save();
        canvas.concat(matrix);

        if (!sweepNeg) {
            // Cuts the original wedge out of the drawable area so only the band outside the arc
            // receives the gradient.
            canvas.clipPath(p, Region.Op.DIFFERENCE);
            canvas.drawPath(p, clipPaint);
        }

        canvas.drawArc(bounds, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    public void drawEdgeShadow(@NonNull Canvas canvas, @NonNull Matrix matrix, @NonNull RectF r, int shadowRadius) {
        // The net effect moves the top up by shadowRadius and leaves the bottom where it was. For
        // example, top 50 and bottom 60 with radius 8 become top 42 and bottom 60.
        r.bottom += shadowRadius;
        r.offset(0, -shadowRadius);
        linearColors[0] = outerColor;
        linearColors[1] = midColor;
        linearColors[2] = coreColor;

        // The gradient runs downward from transparent at the top to the core color at the original
        // rectangle's top.
        Shader ls = new LinearGradient(r.left, r.top, r.left, r.bottom, linearColors, linearPositions, Shader.TileMode.CLAMP);
        linearPaint.setShader(ls);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(r, linearPaint);
        canvas.restore();
    }

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int shadowColor) {
        setShadowColor(shadowColor);

        clipPaint.setColor(0);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        // Copies the dither flag and fill style, so both gradient paints draw the same way.
        linearPaint = new Paint(radialPaint);
    }

    public @NonNull Paint getColorPaint() {
        return colorPaint;
    }

    public void setShadowColor(int shadowColor) {
        // Alpha levels 68, 20 and 0 give the core, middle and outer stops; colorPaint gets the
        // core color for solid shadow fills.
        coreColor = ColorMath.withAlpha(shadowColor, 68);
        midColor = ColorMath.withAlpha(shadowColor, 20);
        outerColor = ColorMath.withAlpha(shadowColor, 0);
        colorPaint.setColor(coreColor);
    }

}
