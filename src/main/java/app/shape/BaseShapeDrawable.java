/*
 * Paints a rounded rectangle in two passes, fill then border, choosing day or night colour
 * resources each time draw runs. resolveColors slices the chosen resource array and turns the ids
 * into colours. applyColors puts those colours on the one shared Paint, either as a flat colour or
 * as a vertical gradient. The border is inset by half its width so the whole stroke stays inside
 * the bounds.
 */
package app.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import app.drawable.color.CanvasDrawable;
import density.DensityUtils;
import statusbar.StatusBarUtils;

/**
 * A rounded rectangle drawn from colour resources: the first two entries are the border gradient
 * (top to bottom), the rest the fill gradient. The night array, when given, is used in dark mode.
 * The radius is in pixels, the border width in dp.
 */
public abstract class BaseShapeDrawable extends CanvasDrawable {

    public final int[] dayColorRes;
    public final int[] nightColorRes;
    public final float radius;
    public final float strokeWidth;
    public final Context context;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public BaseShapeDrawable(Context context, int[] dayColors, int[] nightColors, float radius, float strokeWidthDp) {
        this.context = context;
        this.dayColorRes = dayColors;
        this.nightColorRes = nightColors;
        this.radius = radius;
        this.strokeWidth = DensityUtils.dpToPx(context, strokeWidthDp);
    }

    public final int[] resolveColors(int from, int to) {
        // Night mode is checked on every draw, so a theme change shows on the next draw without
        // building a new drawable.
        int[] res = (nightColorRes != null && StatusBarUtils.isNightMode()) ? nightColorRes : dayColorRes;
        // Clamps the slice to the array. With 3 ids, (2, MAX_VALUE) gives 1 colour and (0, 2)
        // gives 2. With 1 id, (2, MAX_VALUE) gives max(0, 1 - 2) = 0 colours.
        int count = Math.max(0, Math.min(to, res.length) - from);
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            colors[i] = ContextCompat.getColor(context, res[from + i]);
        }
        return colors;
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        // dayColorRes is the fallback array, so without it nothing is drawn even when a night
        // array exists.
        if (width <= 0 || height <= 0 || dayColorRes == null) {
            return;
        }
        int[] fill = resolveColors(2, Integer.MAX_VALUE);
        if (fill.length > 0) {
            paint.setStyle(Paint.Style.FILL);
            applyColors(paint, fill, height);
            bounds.set(0, 0, width, height);
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
        int[] border = resolveColors(0, 2);
        // A zero width, e.g. strokeWidthDp 0, skips the border.
        if (border.length > 0 && strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            applyColors(paint, border, height);
            float half = strokeWidth / 2.0F;
            // A stroke is centred on its path. With strokeWidth 4 the rect runs from 2 to width -
            // 2, so neither half of the stroke is clipped.
            bounds.set(half, half, width - half, height - half);
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
        paint.setShader(null);
    }

    public static void applyColors(Paint paint, int[] colors, int height) {
        // A single colour is painted flat, because LinearGradient needs at least two colours.
        if (colors.length == 1) {
            paint.setShader(null);
            paint.setColor(colors[0]);
        } else {
            // Null positions spread the colours evenly from top (0) to bottom (height), and CLAMP
            // extends the end colours beyond them.
            paint.setShader(new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP));
        }
    }
}
