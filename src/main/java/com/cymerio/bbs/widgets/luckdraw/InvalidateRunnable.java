package com.cymerio.bbs.widgets.luckdraw;

/**
 * Posted runnable that redraws the view owned by the given callback.
 */
public final class InvalidateRunnable implements Runnable {
    public final IQOOLuckDrawView.RedrawCallback owner;

    public InvalidateRunnable(IQOOLuckDrawView.RedrawCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.invalidate();
    }
}
