/*
 * Runs on the UI thread once LuckyDrawPostTask has checked that the activity exists; the computed
 * cell width goes straight into initLuckyDraw, which builds the draw view.
 */
package com.cymerio.bbs.pages.mine;

import density.DensityUtils;

public final class LuckyDrawUiTask implements Runnable {
    public final LuckyDrawPostTask postTask;

    public LuckyDrawUiTask(LuckyDrawPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public final void run() {
        LuckyDrawPostTask task = postTask;
        // width of one of three cells after subtracting the spacing
        int cellWidth = (task.fragment.fl.getWidth()
                - DensityUtils.dp2px(12f)) / 3;
        task.fragment.initLuckyDraw(task.data, cellWidth);
    }
}
