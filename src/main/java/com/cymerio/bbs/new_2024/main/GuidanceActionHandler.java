/*
 * Reacts to the live video reminder dialog for MainRemindManager. When the dialog shows, the live
 * id it carries is written to preferences so later loads can tell that this live was already
 * reminded. Confirming dismisses the dialog and hands the manager's current game join state to the
 * callback. Any dismissal, including the one after confirming, asks the manager to update the
 * video reminder with false.
 */
package com.cymerio.bbs.new_2024.main;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.splash.VideoWebRemindDialog;
import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;

public final class GuidanceActionHandler
        extends DialogListener.SimpleDialogListener<VideoWebRemindDialog, Object> {

    private final MainRemindManager owner;
    private final MainRemindManager.RemindCallback listener;

    @Override
    public void onShow(BaseDialog dialog) {
        VideoWebRemindDialog remindDialog = (VideoWebRemindDialog) dialog;
        if (remindDialog.liveVideoWeb != null) {
            BaseSpAgent agent = SpManager.getIqooAgents();
            int liveId = remindDialog.liveVideoWeb.liveId;
            // only real live ids are remembered as already reminded
            if (liveId > 0) {
                // GuidanceResponseCallback reads this key back and compares it with the current
                // live id to decide whether to skip the guidance dialog.
                agent.putInt(liveId, "video_web_last_remind_id");
            }
        }
    }

    @Override
    public void onOkClick(BaseDialog dialog) {
        VideoWebRemindDialog remindDialog = (VideoWebRemindDialog) dialog;
        DialogUtils.dismissSafely(remindDialog);
        if (this.listener != null) {
            this.listener.onVideoWebClick(this.owner.gameJoinState);
        }
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        this.owner.updateVideoWebRemind(false);
    }

    public GuidanceActionHandler(MainRemindManager manager, MainRemindManager.RemindCallback listener) {
        this.owner = manager;
        this.listener = listener;
    }
}
