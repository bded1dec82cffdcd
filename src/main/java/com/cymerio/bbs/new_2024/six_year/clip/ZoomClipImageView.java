/*
 * Shows a picture through three matrices: baseMatrix scales it to cover the padded view and
 * centres it, clipMatrix holds the user's pinch zoom and drag, and drawMatrix is their product as
 * handed to the ImageView. Touch events go first to an optional outside listener, then to a scale
 * detector that changes clipMatrix about the pinch focus, and to a gesture detector that turns
 * taps into onViewClick and drags into translations. After every change applyMatrix rebuilds
 * drawMatrix and shifts both it and clipMatrix so that no gap shows at an edge. A new picture
 * resets the user zoom, while a size change rebuilds only the base matrix and keeps the zoom.
 */
package com.cymerio.bbs.new_2024.six_year.clip;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for choosing a clip of a picture: the picture always covers the view, pinch zooms it
 * up to maxScale and a drag moves it. getDisplayRect gives where the picture now lies in the view,
 * which is the area that is clipped.
 */
public class ZoomClipImageView extends AppCompatImageView {

    /**
     * Told about a tap on the view and about the start and end of each zoom or drag.
     */
    public interface ClipImageListener {
        void onViewClick(View v);

        void onClipStart(ZoomClipImageView v);

        void onClipEnd(ZoomClipImageView v);
    }

    /**
     * Hands the calls on to listener; a null listener drops them.
     */
    public static final class SingleClickWrapper implements ClipImageListener {
        public ClipImageListener listener;

        public SingleClickWrapper(ClipImageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onViewClick(View v) {
            if (listener != null) {
                listener.onViewClick(v);
            }
        }

        @Override
        public void onClipStart(ZoomClipImageView v) {
            if (listener != null) {
                listener.onClipStart(v);
            }
        }

        @Override
        public void onClipEnd(ZoomClipImageView v) {
            if (listener != null) {
                listener.onClipEnd(v);
            }
        }
    }

    /**
     * Upper bound of getScale; pinch zoom is clamped to the range 1 to maxScale, so a value below
     * 1 keeps the picture fixed at 1.
     */
    public float maxScale = 3;
    public ClipImageListener singleClickCallback;
    public View.OnTouchListener customOnTouchListener;

    /**
     * Scale-to-cover and centring for the current picture and view size; only updateBaseMatrix
     * rebuilds it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; it holds only uniform scale and translation, so
     * its X scale is the zoom.
     */
    private final Matrix clipMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * True from the first move of a gesture until its up or cancel, so onClipStart and onClipEnd
     * come in pairs.
     */
    private boolean clipping;

    public ZoomClipImageView(Context context) {
        this(context, null);
    }

    public ZoomClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Matrix mode makes the ImageView draw with the matrix that applyMatrix sets.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the new zoom: scale 2.8 with factor 1.2 gives 3.36, which is cut to 3
                // when maxScale is 3.
                float target = Math.max(1, Math.min(scale * factor, maxScale));
                // The step actually applied is then 3 / 2.8, about 1.07, so the zoom lands exactly
                // on the bound.
                factor = target / scale;
                clipMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report scrolls and taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickCallback != null) {
                    singleClickCallback.onViewClick(ZoomClipImageView.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to make the picture follow the finger.
                clipMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnSingleClickCallback(ClipImageListener callback) {
        this.singleClickCallback = callback;
    }

    public void setCustomOnTouchListener(View.OnTouchListener listener) {
        this.customOnTouchListener = listener;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * The zoom the user has given the picture; 1 is the picture just covering the view.
     */
    public float getScale() {
        float[] values = new float[9];
        clipMatrix.getValues(values);
        // Reads only the X scale; with no rotation or skew in clipMatrix it equals the Y scale.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Where the picture lies in the view's own coordinates, or null when there is no picture.
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the picture's full bounds through drawMatrix; the same RectF is returned on every
        // call, so a caller that keeps it sees it change.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called from the super constructor, before the matrices exist.
        if (clipMatrix == null) {
            return;
        }
        clipMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the base changes, so the user's zoom and pan survive a resize, and applyMatrix then
        // pulls the picture back to the edges.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside listener that returns true takes the event away from zoom, drag and click
        // handling.
        if (customOnTouchListener != null && customOnTouchListener.onTouch(this, event)) {
            return true;
        }
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && !clipping) {
            clipping = true;
            if (singleClickCallback != null) {
                singleClickCallback.onClipStart(this);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && clipping) {
            clipping = false;
            if (singleClickCallback != null) {
                singleClickCallback.onClipEnd(this);
            }
        }
        // Every event is consumed once a picture is set.
        return true;
    }

    /**
     * The picture at scale 1 covers the view and is centred in it.
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // There is nothing to fit before layout or with a picture of no intrinsic size, and the
        // old base stays.
        if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio makes the picture cover the view: a 500x500 picture in a 1000x500 view
        // gets scale 2, becomes 1000x1000 and is shifted by (0, -250) to centre it.
        float scale = Math.max(viewWidth * 1f / d.getIntrinsicWidth(), viewHeight * 1f / d.getIntrinsicHeight());
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2, (viewHeight - d.getIntrinsicHeight() * scale) / 2);
        applyMatrix();
    }

    /**
     * Draws with the base and user matrices, moved back so the picture leaves no gap at any edge.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        // Base first, then the user's change, so the zoom focus and drag distances act in view
        // coordinates.
        drawMatrix.postConcat(clipMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // The zoom is never below 1, so the picture is at least as large as the view and at most
        // one side per axis can show a gap: left at 20 gives dx -20, and right at 980 in a view
        // 1000 wide gives dx 20.
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // The correction also goes into clipMatrix, so the next gesture starts from the clamped
        // position instead of snapping back.
        clipMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
