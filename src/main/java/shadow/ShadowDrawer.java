/*
 * Paints soft shadows in three alpha shades of one base colour: corners with a radial gradient,
 * and straight edges with a vertical linear gradient. The colour and stop arrays are static, so
 * all instances share them, and each draw call fills them for its own use. Both draw methods
 * change the RectF passed in and apply the matrix inside a save and restore.
 */
package shadow;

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
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowDrawer {
    public int mediumColor;
    public int clearColor;
    public int darkColor;

    public final Path arcPath = new Path();
    public Paint clearPaint = new Paint();

    /**
     * Entries 0 and 3 stay fixed, while every drawCornerShadow call rewrites entries 1 and 2.
     */
    public static final float[] radialStops;
    public static final float[] linearStops;
    public static final int[] radialColors;
    public static final int[] linearColors;

    @NonNull
    public final Paint paint;
    @NonNull
    public final Paint radialPaint;
    @NonNull
    public final Paint linearPaint;

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public ShadowDrawer(int color) {
        this.paint = new Paint();
        this.radialPaint = new Paint(4);
        this.radialPaint.setStyle(Paint.Style.FILL);
        this.linearPaint = new Paint(this.radialPaint);
        clearPaint.setColor(Color.TRANSPARENT);
        setBaseColor(color);
    }

    public void drawCornerShadow(
            @NonNull Canvas canvas
            , @Nullable Matrix matrix
            , @NonNull RectF bounds
            , int shadowElevation
            , float startAngle
            , float endAngle) {
        // A negative sweep selects the border variant: the bounds are used as given, the gradient
        // runs from clear inside to dark at the rim, and no clipping is done.
        boolean drawBorder = endAngle < 0F;
        Path shadowPath = arcPath;
        if (drawBorder) {
            radialColors[0] = 0x00000000;
            radialColors[1] = clearColor;
            radialColors[2] = mediumColor;
            radialColors[3] = darkColor;
        } else {
            shadowPath.rewind();
            shadowPath.moveTo(bounds.centerX(), bounds.centerY());
            shadowPath.arcTo(bounds, startAngle, endAngle);
            shadowPath.close();
            float offset = (float) (-shadowElevation);
            // A negative inset grows the caller's bounds by the elevation on each side, so 30x30
            // becomes 40x40 and the ring lies outside the original arc.
            bounds.inset(offset, offset);
            radialColors[0] = 0x00000000;
            radialColors[1] = darkColor;
            radialColors[2] = mediumColor;
            radialColors[3] = clearColor;
        }

        float radius = bounds.width() / 2F;
        if (radius <= 0F) {
            return;
        }

        // Dark starts where the original arc ended: a radius of 20 and an elevation of 5 give
        // stops 0, 0.75, 0.875 and 1.
        float d1 = 1F - (shadowElevation / radius);
        radialStops[1] = d1;
        radialStops[2] = d1 + ((1F - d1) / 2F);

        RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(),
                radius, radialColors, radialStops, Shader.TileMode.CLAMP);

        this.radialPaint.setShader(gradient);
        canvas.save();
        canvas.concat(matrix);
        // Scales y by height over width, which turns the circular gradient into an ellipse for
        // non-square bounds.
        canvas.scale(1F, bounds.height() / bounds.width());
        if (!drawBorder) {
            // Cuts out the original wedge so the shadow shows only outside it.
            canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
            canvas.drawPath(shadowPath, clearPaint);
        }
        canvas.drawArc(bounds, startAngle, endAngle, true, radialPaint);

        canvas.restore();
    }

    public void drawEdgeShadow(@NonNull Canvas canvas
            , @Nullable Matrix matrix
            , @NonNull RectF bounds
            , int shadowElevation) {
        // Together these steps extend the rectangle up by the elevation and keep its bottom: top
        // 10, bottom 20 and elevation 4 give top 6, bottom 20. The gradient then runs from clear
        // at the top to dark at the bottom.
        bounds.bottom += (float) shadowElevation;
        bounds.offset(0.0F, (float) (-shadowElevation));
        linearColors[0] = clearColor;
        linearColors[1] = this.mediumColor;
        linearColors[2] = this.darkColor;
        this.linearPaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, linearColors, linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, this.linearPaint);
        canvas.restore();
    }

    @NonNull
    public Paint getPaint() {
        return this.paint;
    }

    public void setBaseColor(int iColor) {
        // Alpha values are out of 255: 68 for dark, 20 for medium and 0 for clear, and the plain
        // paint takes the dark shade.
        this.darkColor = ColorUtils.setAlphaComponent(iColor, 68);
        this.mediumColor = ColorUtils.setAlphaComponent(iColor, 20);
        this.clearColor = ColorUtils.setAlphaComponent(iColor, 0);
        this.paint.setColor(this.darkColor);
    }

    static {
        radialStops = new float[]{0F, 0F, 0.5F, 1F};
        linearStops = new float[]{0F, 0.5F, 1F};
        radialColors = new int[4];
        linearColors = new int[3];
    }
}
