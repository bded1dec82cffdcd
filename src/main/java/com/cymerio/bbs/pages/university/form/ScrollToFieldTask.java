/*
 * Scrolls the fragment's scroll view so that the focused field's grandparent row lands at the top
 * of the visible area.
 */
package com.cymerio.bbs.pages.university.form;

import android.view.View;

public final class ScrollToFieldTask implements Runnable {

    public final FocusChangeHandler focusChangeHandler;
    public final View view;

    public ScrollToFieldTask(FocusChangeHandler focusChangeHandler, View v) {
        this.focusChangeHandler = focusChangeHandler;
        view = v;
    }

    @Override
    public void run() {
        View p = (View) view.getParent();
        p = (View) p.getParent();

        float py = p.getY();

        // Scrolls by the row's Y minus the current scroll offset: a row at 800 with scrollY 300
        // scrolls by 500, ending at 800.
        focusChangeHandler.fragment.scroller.scrollBy(0,
                Math.round(py) - Math.round(focusChangeHandler.fragment.scroller.getScrollY()));
    }
}
