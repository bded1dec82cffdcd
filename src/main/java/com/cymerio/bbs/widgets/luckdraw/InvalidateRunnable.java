package com.cymerio.bbs.widgets.luckdraw;

/**
 * Posted runnable that redraws the given draw view.
 */
public final class InvalidateRunnable implements Runnable {
    public final IQOOLuckDrawView owner;

    public InvalidateRunnable(IQOOLuckDrawView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.invalidate();
    }
}
