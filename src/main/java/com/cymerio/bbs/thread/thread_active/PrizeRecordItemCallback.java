/*
 * Handles taps in the prize-record dialog. Tapping a record loads that prize's detail through the
 * fragment. The OK button closes the dialog and opens the lottery tab at index 1.
 */
package com.cymerio.bbs.thread.thread_active;

import androidx.fragment.app.FragmentActivity;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.LotteryRecordAutoItem;

final class PrizeRecordItemCallback extends DialogListener.SimpleDialogListener<PrizeRecordDialog, LotteryRecordAutoItem> {
    final PrizeRecordCallback callback;

    public PrizeRecordItemCallback(PrizeRecordCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onResult(BaseDialog t, Object result, int position) {
        // A null record is ignored. Otherwise its id is used as the winner id, and the fragment
        // shows the prize detail without resetting the boxes.
        LotteryRecordAutoItem item = (LotteryRecordAutoItem) result;
        if (item != null) {
            int winnerId = item.id;
            callback.outer.showPrizeItemDetailDialog(winnerId);
        }
    }

    @Override
    public void onOkClick(BaseDialog t) {
        DialogUtils.dismissSafely(((PrizeRecordDialog) t));
        FragmentActivity activity = callback.outer.getActivity();
        PageNavigator.openLotteryTab(activity, 1,callback.outer.getTechPageName(),"");
    }
}
