/*
 * Holds one integer action code reported by the video JavaScript bridge and, when run, turns it
 * into a fragment call: 0 calls onToolBarClick(null), 1 and 2 switch to landscape or portrait, and
 * 3 and 4 call subscribe with 1 and 0. Other codes do nothing.
 */
package com.cymerio.bbs.pages.web.pages.video;

public final class ActionRunnable implements Runnable {
    public ActionRunnable(VideoWebViewFragment callback, int action) {
        this.callback = callback;
        this.action = action;
    }

    public final VideoWebViewFragment callback;
    public final int action;

    @Override
    public void run() {
        switch (action) {
            case 1:
                callback.switchFullScreen(true);
                break;
            case 0:
                callback.onToolBarClick(null);
                break;
            case 2:
                callback.switchFullScreen(false);
                break;
            case 4:
                callback.subscribe(0);
                break;
            case 3:
                callback.subscribe(1);
                break;
            default:
                break;
        }
    }
}
