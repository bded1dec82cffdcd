package com.cymerio.bbs.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import span.SpanUtils;

/**
 * Text view whose text weight is set through SpanUtils.setTextWeight with 20 on creation and again
 * before every draw.
 */
public class BlodTextView extends AppCompatTextView {
    public BlodTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SpanUtils.setTextWeight(this, 20);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Reapplied on each draw so a style set elsewhere is overwritten before the text is
        // painted.
        SpanUtils.setTextWeight(this, 20);
        super.onDraw(canvas);
    }
}
