/*
 * Dismisses the given chance-count dialog when run; LotteryAutoFragment posts it with a 2000 ms
 * delay.
 */
package com.cymerio.bbs.thread.thread_active;

import app.remind.DialogUtils;

final class DismissDialogRunnable implements Runnable {
    public DismissDialogRunnable(PrizeOptCountDialog dialog) {
        this.dialog = dialog;
    }

    final PrizeOptCountDialog dialog;

    @Override
    public void run() {
        DialogUtils.dismissSafely(dialog);
    }
}
