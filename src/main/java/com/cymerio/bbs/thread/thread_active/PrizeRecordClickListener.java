/*
 * Handles a tap on one prize record row by passing that row's record to the owning dialog's
 * listener as onResult with code 0. Each instance is bound to one adapter and one record.
 */
package com.cymerio.bbs.thread.thread_active;

import android.view.View;

import app.click.ClickForwarder;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import com.leaf.net.response.beans.LotteryRecordAutoItem;

@SuppressWarnings("DataFlowIssue")
public final class PrizeRecordClickListener extends ClickForwarder.ThrottledClickListener {
    public final PrizeRecordDialog.PrizeRecordAdapter owner;
    public final LotteryRecordAutoItem item;

    @Override
    public void onThrottledClick(View view) {
        // The adapter is an inner class of the dialog, so getDialog reaches the dialog that
        // created it.
        final BaseDialog dialog = this.owner.getDialog();
        final DialogListener<BaseDialog, LotteryRecordAutoItem> listener = dialog.listener;
        if (listener != null) {
            listener.onResult(dialog, this.item, 0);
        }
    }

    public PrizeRecordClickListener(PrizeRecordDialog.PrizeRecordAdapter owner, LotteryRecordAutoItem item) {
        this.owner = owner;
        this.item = item;
    }
}
