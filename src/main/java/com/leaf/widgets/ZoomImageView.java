/*
 * Keeps a zoom factor, scale, where 1 means the image shows with its base scale type, and a
 * private matrix that holds the zoomed transform. A scale gesture detector and a gesture detector
 * both read the view's touch events. Pinches and double taps go through zoomTo, which seeds the
 * matrix from the fitted image matrix on the first step away from 1, switches to MATRIX, and gives
 * back the base type when the scale returns to 1. Drags pan only while scale is above 1, and every
 * matrix change passes through keepInBounds before it is applied.
 */
package com.leaf.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the picture browser: pinch and double tap zoom the image up to maxScale, a zoomed
 * image pans with the finger. A single tap goes to the single click callback; with jumpClick it
 * also runs the view's click listener.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Told about taps on the image. onExpand is called when a gesture zooms the image in from its
     * fitted size.
     */
    public interface OnZoomClickListener {
        void onSingleClick(View view);

        void onDoubleClick(ZoomImageView view);

        /**
         * Called from zoomTo only when the view leaves scale 1, before the first scale step is
         * applied.
         */
        void onExpand(ZoomImageView view);
    }

    /**
     * Hands the taps on to clickListener; a null clickListener drops them, so the page can unhook
     * itself without touching the views.
     */
    public static final class SingleClickForwarder implements OnZoomClickListener {
        public OnZoomClickListener clickListener;

        public SingleClickForwarder(OnZoomClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onSingleClick(View view) {
            if (clickListener != null) {
                clickListener.onSingleClick(view);
            }
        }

        @Override
        public void onDoubleClick(ZoomImageView view) {
            if (clickListener != null) {
                clickListener.onDoubleClick(view);
            }
        }

        @Override
        public void onExpand(ZoomImageView view) {
            if (clickListener != null) {
                clickListener.onExpand(view);
            }
        }
    }

    /**
     * Hands the pinch steps on to listener; a null listener leaves the gesture to the view.
     */
    public static final class ScaleGestureForwarder implements ScaleGestureDetector.OnScaleGestureListener {
        public ScaleGestureDetector.OnScaleGestureListener listener;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return listener != null && listener.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // With no listener this returns false, which tells the detector not to begin the
            // scale.
            return listener != null && listener.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (listener != null) {
                listener.onScaleEnd(detector);
            }
        }
    }

    /**
     * Upper bound for scale; zoomTo clamps every target into the range 1 to maxScale.
     */
    public float maxScale = 3;
    /**
     * Current zoom relative to the base fit: 1 means unzoomed with the base scale type in use, and
     * above 1 means zoomMatrix is in force.
     */
    public float scale = 1;
    /**
     * When false, touch events never reach the scale detector and double taps leave the zoom
     * alone; taps and long presses still work.
     */
    public boolean zoomEnabled = true;
    /**
     * When true, a confirmed single tap also calls performClick, so an OnClickListener on the view
     * runs after singleClickCallback.
     */
    public boolean jumpClick;
    /**
     * The scale type asked for while the image is zoomed; zooming itself always runs on the image
     * matrix.
     */
    public ScaleType imageScaleType = ScaleType.MATRIX;
    /**
     * The scale type the image shows with at scale 1, given back when the zoom returns to 1.
     */
    public ScaleType baseScaleType = ScaleType.FIT_CENTER;
    public OnZoomClickListener singleClickCallback;
    /**
     * Observer of pinch steps: it is told about each step after the zoom is applied, and its
     * return values are ignored, so it cannot change the zoom.
     */
    public ScaleGestureDetector.OnScaleGestureListener scaleGestureListener;

    /**
     * Working copy of the image matrix; it means something only while scale is above 1.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A scale type from the layout becomes the base; MATRIX is skipped because zooming uses
        // that type.
        ScaleType type = getScaleType();
        if (type != ScaleType.MATRIX) {
            baseScaleType = type;
        }
        // Each pinch step multiplies scale by the detector's factor, so the factors compound: at
        // 1.5, a step with factor 1.2 asks zoomTo for 1.8.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (scaleGestureListener != null) {
                    scaleGestureListener.onScaleBegin(detector);
                }
                // Returning zoomEnabled lets a pinch start only while zoom is on; the outer
                // listener hears the begin either way.
                return zoomEnabled;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                if (scaleGestureListener != null) {
                    scaleGestureListener.onScale(detector);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaleGestureListener != null) {
                    scaleGestureListener.onScaleEnd(detector);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes the detector claim ACTION_DOWN; without it the view would
                // get none of the gesture's later events.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap window has passed, so a double tap never
                // also counts as a single tap.
                if (singleClickCallback != null) {
                    singleClickCallback.onSingleClick(ZoomImageView.this);
                }
                if (jumpClick) {
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (singleClickCallback != null) {
                    singleClickCallback.onDoubleClick(ZoomImageView.this);
                }
                // With maxScale 3 a fitted image goes to 2, and with maxScale 1.5 it goes to 1.5;
                // a maxScale of 1 or less clamps to 1, so nothing happens.
                if (zoomEnabled) {
                    // A zoomed image goes back to its fitted size, a fitted one zooms in at the tap.
                    zoomTo(scale > 1 ? 1 : Math.min(2, maxScale), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press goes to the view's own long-click listener.
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size the drag is not consumed here and falls through to the
                // ImageView's own handling.
                if (scale <= 1) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                // Clamping runs before the matrix is applied, so an over-pan past an edge is never
                // drawn.
                keepInBounds();
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    /**
     * A zoom already above the new limit is left as it is; the clamp applies from the next zoom
     * step.
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Turning zoom off puts the image back at its fitted size at once.
     */
    public void setIsZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
        if (!enabled) {
            resetZoom();
        }
    }

    public void setImageScaleType(ScaleType type) {
        this.imageScaleType = type;
    }

    public void setJumpClick(boolean jumpClick) {
        this.jumpClick = jumpClick;
    }

    public void setOnSingleClickCallback(OnZoomClickListener callback) {
        this.singleClickCallback = callback;
    }

    public void setOnScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener listener) {
        this.scaleGestureListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A non-MATRIX type becomes the new base and marks the view as unzoomed; zoomMatrix can
        // stay as it is because the next zoom from 1 seeds it again.
        if (scaleType != ScaleType.MATRIX) {
            baseScaleType = scaleType;
            scale = 1;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A new image always starts at its fitted size.
        if (scale != 1 && baseScaleType != null) {
            // baseScaleType is still null if this runs from the superclass constructor, before
            // this class's field initializers; the check skips the restore in that case.
            scale = 1;
            super.setScaleType(baseScaleType);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            // The scale detector sees each event first, so onScale has already updated scale
            // before the parent check below.
            scaleDetector.onTouchEvent(event);
        }
        // The gesture detector gets every event even when zoom is off, so taps and long presses
        // keep working.
        boolean handled = gestureDetector.onTouchEvent(event);
        // While zoomed the pager must not take the drag away.
        ViewParent parent = getParent();
        if (parent != null) {
            // Worked out again on every event: while the image is zoomed or a pinch is in progress
            // the parent is asked not to intercept, and once back at 1 it may take drags again.
            parent.requestDisallowInterceptTouchEvent(scale > 1 || scaleDetector.isInProgress());
        }
        // Events that neither detector handles fall back to normal ImageView handling.
        return handled || super.onTouchEvent(event);
    }

    /**
     * Does nothing at scale 1; otherwise it clears the matrix and restores the base type. It is
     * final, so subclasses keep the behaviour that setIsZoomEnabled and zoomTo rely on.
     */
    public final void resetZoom() {
        if (scale != 1) {
            scale = 1;
            zoomMatrix.reset();
            if (baseScaleType != null) {
                super.setScaleType(baseScaleType);
            }
        }
    }

    private void zoomTo(float target, float focusX, float focusY) {
        // Clamp, then compare: with maxScale 3 and scale 3, a target of 4 gives 3 again and
        // returns early, so pinching at the limit does no work.
        float newScale = Math.max(1, Math.min(target, maxScale));
        if (newScale == scale) {
            return;
        }
        // Without a drawable there is nothing to map, so the zoom is ignored and scale stays as it
        // is.
        if (getDrawable() == null) {
            return;
        }
        if (scale == 1) {
            // The fitted image matrix is the start of the zoom.
            zoomMatrix.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
            // onExpand fires once for each zoom-in from the fitted state.
            if (singleClickCallback != null && newScale > 1) {
                singleClickCallback.onExpand(this);
            }
        }
        // Scales by the ratio to the current scale around the focus point: going from 1.5 to 3
        // scales the matrix by 2 and keeps the point under the fingers fixed.
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        // At 1, resetZoom drops the matrix, so the fitted view comes back from the base type and
        // not from a scaled-back matrix.
        if (newScale <= 1) {
            resetZoom();
            return;
        }
        // scale is updated only here because the ratio above needs the old value.
        scale = newScale;
        keepInBounds();
        setImageMatrix(zoomMatrix);
    }

    /**
     * Keeps the image over the view: an image smaller than the view is centred, a larger one never
     * shows a gap at an edge.
     */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's own bounds through zoomMatrix to find where the image sits on
        // screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        zoomMatrix.mapRect(rect);
        float width = getWidth();
        float height = getHeight();
        float dx = 0;
        float dy = 0;
        // With a view 1000 wide, an image 600 wide at left 100 gives dx = 200 - 100 = 100, which
        // centres it; an image 2000 wide at left 50 gives dx = -50, so its left edge meets the
        // view's.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        // The vertical axis uses the same three cases as the horizontal one.
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // Only zoomMatrix is adjusted; the caller applies it with setImageMatrix.
        zoomMatrix.postTranslate(dx, dy);
    }
}
