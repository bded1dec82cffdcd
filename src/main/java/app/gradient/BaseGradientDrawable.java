/*
 * Draws a rounded pill from two gradient layers, resolving the colour resources to colour ints
 * once at construction. draw paints the horizontal fill first and the vertical highlight over it
 * with one reused paint, and skips any layer that has fewer than two colours.
 */
package app.gradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import app.drawable.color.CanvasDrawable;

/**
 * A pill-shaped button background: the second colour pair fills it left to right, the first pair
 * lies over it as a top-to-bottom highlight.
 */
public abstract class BaseGradientDrawable extends CanvasDrawable {

    public final int[] highlightColors;
    public final int[] fillColors;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public BaseGradientDrawable(Context context, int[] highlightColorRes, int[] fillColorRes) {
        highlightColors = resolve(context, highlightColorRes);
        fillColors = resolve(context, fillColorRes);
    }

    public static int[] resolve(Context context, int[] res) {
        // A null array gives no colours, which makes draw skip that layer.
        int[] colors = new int[res == null ? 0 : res.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(context, res[i]);
        }
        return colors;
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        // A zero or negative size draws nothing and leaves the shader untouched.
        if (width <= 0 || height <= 0) {
            return;
        }
        // A corner radius of half the height gives fully round ends. For example, a 40px-high pill
        // has 20px corners.
        float radius = height / 2.0F;
        bounds.set(0, 0, width, height);
        if (fillColors.length >= 2) {
            // Null positions spread the colours evenly, so three colours sit at 0, 0.5 and 1 of
            // the width.
            paint.setShader(new LinearGradient(0, 0, width, 0, fillColors, null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
        if (highlightColors.length >= 2) {
            paint.setShader(new LinearGradient(0, 0, 0, height, highlightColors, null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
        // Clears the shader so the shared paint holds no gradient between draws.
        paint.setShader(null);
    }
}
