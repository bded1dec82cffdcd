/*
 * A Runnable that widens a view's touch area by separate top, bottom, left and right margins. It
 * builds a TouchDelegate from the view's hit rect and installs it on the parent.
 */
package com.cymerio.bbs.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchAreaExpander implements Runnable {
    public final int left, top, right, bottom;
    public final View view;
    /**
     * The arguments come in top, bottom, left, right order, which differs from how the fields are
     * declared, so callers must follow the constructor's order.
     */
    public TouchAreaExpander(View delegate, int top, int bottom, int left, int right) {
        this.view = delegate;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        View delegate = view;

        delegate.setEnabled(true);
        // The hit rect is in the parent's coordinates, and it has real bounds only after layout,
        // so this is meant to run once the view has been laid out.
        delegate.getHitRect(bounds);

        // Each edge moves outward. A hit rect of (100,100,140,140) with 30 on every side becomes
        // (70,70,170,170).
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += right;

        TouchDelegate touchDelegate = new TouchDelegate(bounds, delegate);

        // A View holds a single TouchDelegate, so this replaces any delegate the parent already
        // had, including one set up for another child.
        if (View.class.isInstance(delegate.getParent())) {
            ((View) delegate.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
