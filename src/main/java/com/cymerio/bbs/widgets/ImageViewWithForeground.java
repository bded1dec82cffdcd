/*
 * Paints a drawable over the image across the whole measured view, after the image itself has been
 * drawn, so it works as a foreground layer. The drawable is loaded once in the constructor.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cymerio.bbs.R;

import androidx.appcompat.content.res.AppCompatResources;

public class ImageViewWithForeground extends AppCompatImageView {
    public Drawable foreground;

    public ImageViewWithForeground(Context context, AttributeSet attrs) {
        super(context, attrs);

        foreground = AppCompatResources.getDrawable(context, R.drawable.shape_gradient_for_image);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // The bounds are reset on every draw so the overlay follows size changes; padding is
        // ignored.
        foreground.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        foreground.draw(canvas);

        canvas.restore();
    }
}
