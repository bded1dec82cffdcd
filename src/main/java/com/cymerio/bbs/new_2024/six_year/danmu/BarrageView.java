/*
 * Draws a timed barrage of text bubbles: sentence i enters at the right edge i * SENTENCE_INTERVAL
 * ms after the start and moves left at speed px per ms in row i % ROW_COUNT. Time advances only
 * inside onDraw, from the wall clock between frames, and each frame schedules the next while any
 * sentence is still waiting or on screen. start, pause, restart and setTime change running and
 * time, and the callback hears of a start, a pause and the end of the run.
 */
package com.cymerio.bbs.new_2024.six_year.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.model.StringPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Barrage of sentences: each sentence (first of its pair; second is the sender's avatar) runs once
 * from the right edge to the left in one of a few rows. The callback hears when the run starts,
 * pauses and when the last sentence has left the view.
 */
public class BarrageView extends View {

    public interface Callback {
        void onBarrageStart();

        void onBarragePause();

        void onBarrageFinished();
    }

    /**
     * Rows the sentences are spread over.
     */
    public static final int ROW_COUNT = 3;
    /**
     * Time between two sentences entering, in ms.
     */
    public static final long SENTENCE_INTERVAL = 800;
    /**
     * Speed of the sentences, in px per ms.
     */
    public float speed = 0.15f;

    public Callback callback;
    public final List<StringPair> sentences = new ArrayList<>();
    /**
     * Time run so far, in ms; 0 is the start and stops the barrage.
     */
    public long time;
    public boolean running;

    /**
     * Wall clock of the previous frame; 0 means there was none yet, so the first frame after start
     * adds no time.
     */
    private long lastFrame;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        bgPaint.setColor(0x66000000);
    }

    public void setBarrageCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSentenceList(List<StringPair> list) {
        sentences.clear();
        if (list != null) {
            sentences.addAll(list);
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Forgets the old frame time so that time spent paused is not counted as running time.
        lastFrame = 0;
        if (callback != null) {
            callback.onBarrageStart();
        }
        invalidate();
    }

    public void restart() {
        // Cleared first so that start does not return early when the barrage is already running.
        running = false;
        time = 0;
        start();
    }

    public void pause() {
        if (!running) {
            return;
        }
        running = false;
        if (callback != null) {
            callback.onBarragePause();
        }
    }

    /**
     * Moves the barrage to the given time; 0 stops it and clears the view.
     */
    public void setTime(long time) {
        this.time = time;
        if (time == 0) {
            running = false;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running || sentences.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (lastFrame != 0) {
            time += now - lastFrame;
        }
        lastFrame = now;

        int width = getWidth();
        float rowHeight = getHeight() * 1f / ROW_COUNT;
        float padding = textPaint.getTextSize() / 2;
        boolean anyLeft = false;
        for (int i = 0; i < sentences.size(); i++) {
            // Sentence 3 enters at 2400 ms; a sentence that has not entered yet keeps the frames
            // going.
            long enter = i * SENTENCE_INTERVAL;
            if (time < enter) {
                anyLeft = true;
                continue;
            }
            String text = sentences.get(i).first == null ? "" : sentences.get(i).first;
            float textWidth = textPaint.measureText(text);
            // With width 1000 and time 3000, sentence 3 has run 600 ms at 0.15 px/ms, so its left
            // edge is at 910.
            float left = width - (time - enter) * speed;
            // Skipped once its whole bubble has passed the left edge.
            if (left + textWidth + 2 * padding < 0) {
                continue;
            }
            anyLeft = true;
            float top = (i % ROW_COUNT) * rowHeight;
            bubble.set(left, top + padding / 2, left + textWidth + 2 * padding, top + rowHeight - padding / 2);
            canvas.drawRoundRect(bubble, bubble.height() / 2, bubble.height() / 2, bgPaint);
            // Centres the text vertically in the bubble, since ascent is negative and descent
            // positive.
            float baseline = bubble.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, left + padding, baseline, textPaint);
        }
        if (anyLeft) {
            postInvalidateOnAnimation();
        } else {
            // A later start without resetting time ends at once, because every sentence is already
            // past; restart resets time to 0.
            running = false;
            if (callback != null) {
                callback.onBarrageFinished();
            }
        }
    }
}
