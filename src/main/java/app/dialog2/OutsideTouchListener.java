/*
 * Passes touches that fall outside a dialog's content on to that dialog. The content bounds are
 * rebuilt on each touch from the window offset saved at construction plus the content view's
 * layout position. An event outside those bounds is copied and handed to Dialog.onTouchEvent.
 * Below Android P the copy becomes an ACTION_DOWN placed just past the top-left corner, beyond the
 * touch slop.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int windowLeft;
    public final int windowTop;
    public final int touchSlop;

    /**
     * Only the left and top of outsideBounds are kept; they act as the window's on-screen offset.
     */
    public OutsideTouchListener(Dialog dialog, Rect outsideBounds) {
        this.dialog = dialog;
        windowLeft = outsideBounds.left;
        windowTop = outsideBounds.top;

        Context context = dialog.getContext();
        touchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The precondition is that v contains a view with the id android.R.id.content.
        View view = v.findViewById(android.R.id.content);

        // Calculate on screen window content bounds.
        int left = windowLeft + view.getLeft();
        int right = left + view.getWidth();
        int top = windowTop + view.getTop();
        int bottom = top + view.getHeight();

        // If event is out of bounds, need to forward the event to the dialog.
        RectF bounds = new RectF(left, top, right, bottom);
        if (!bounds.contains(event.getX(), event.getY())) {
            // The event is copied so that changing its action and location leaves the original
            // event untouched.
            MotionEvent outsideEvent = MotionEvent.obtain(event);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }

            boolean intercept = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

            if (!intercept) {
                // Place the touch just outside the top left corner of the dialog's window.
                outsideEvent.setAction(MotionEvent.ACTION_DOWN);
                // With a slop of 16 the point lands at (-17, -17), which is outside the window by
                // more than the slop, so the dialog treats it as a touch outside.
                outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
            }

            v.performClick();
            return dialog.onTouchEvent(outsideEvent);
        }
        // Touches inside the content return false so the normal handlers still get them.
        return false;
    }
}
