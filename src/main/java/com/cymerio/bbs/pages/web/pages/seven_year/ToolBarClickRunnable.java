/*
 * When run, it closes the given fragment's page through onToolBarClick, but only if the stored
 * error code is 0; any other code does nothing.
 */
package com.cymerio.bbs.pages.web.pages.seven_year;

public final class ToolBarClickRunnable implements Runnable {

    private final SevenYearWebViewFragment fragment;

    private final int error_no;

    public ToolBarClickRunnable(SevenYearWebViewFragment fragment, int error_no){
        this.fragment = fragment;
        this.error_no = error_no;
    }

    @Override
    public void run() {
        if (error_no == 0) {
            fragment.onToolBarClick(null);
        }
    }
}
