/*
 * Routes events from the user guidance dialog to MainRemindManager and its callback. Showing
 * reports the guidance to the listener. Dismissal refreshes the newcomer task reminder using the
 * gift activity's finished flag. onResult dispatches by action code: codes 11 to 14 report a
 * clicked task to the server, or update locally when the task has no positive id. Code 1 posts a
 * luck request, code 2 reports a gift redemption and code 4 closes the dialog. The results of both
 * requests are handled by separate callback classes that hold the same guidance and dialog.
 */
package com.cymerio.bbs.new_2024.main;

import android.app.Activity;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.dialog3.UserGuidanceDialog;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.StringUtils;
import com.leaf.net.response.beans.GameJoinState;
import com.leaf.net.response.beans.GuidanceData;

import java.util.HashMap;

public final class GuidanceItemClickHandler
        extends DialogListener.SimpleDialogListener<UserGuidanceDialog, Object> {

    private final MainRemindManager owner;
    private final MainRemindManager.RemindCallback listener;

    @Override
    public void onShow(BaseDialog dialog) {
        UserGuidanceDialog guidanceDialog = (UserGuidanceDialog) dialog;
        GuidanceData guidance = guidanceDialog.guidance;
        if (guidance != null) {
            if (this.listener != null) {
                this.listener.onGuidanceShown(guidanceDialog, guidance);
            }
        }
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        UserGuidanceDialog guidanceDialog = (UserGuidanceDialog) dialog;
        GuidanceData guidance = guidanceDialog.guidance;
        if (guidance != null) {
            // The gift activity's finished flag is forwarded as the last argument of
            // updateNewberTaskRemind.
            boolean giftFinished = guidance.giftActivityUser.is_finished;
            GameJoinState state = giftFinished ? this.owner.gameJoinState : this.owner.gameJoinState;

            this.owner.updateNewberTaskRemind(state, guidance, giftFinished);
        }
    }

    @Override
    public void onResult(BaseDialog dialog, Object data, int action) {
        UserGuidanceDialog guidanceDialog = (UserGuidanceDialog) dialog;
        GuidanceData guidance = guidanceDialog.guidance;
        if (guidance != null) {
            if (action == 11 || action == 12 || action == 13 || action == 14) {
                // task entries: data holds the index in the task list
                int position = (Integer) data;
                // The dialog's current confirm text becomes the label. When it equals the fixed
                // default text, it is replaced by a longer fixed label; otherwise it is used as
                // is.
                String text = StringUtils.toStringSafe(guidanceDialog.confirmView.getText());
                String label = StringUtils.isEqual(text, "\u53bb\u5b8c\u6210") ? "\u53bb\u5b8c\u6210\u65b0\u4eba\u4efb\u52a1" : text;
                // Bounds check on the index: with 3 tasks, positions 0 to 2 pass (2 + 1 <= 3), and
                // position 3 is dropped without any effect.
                if (guidance.taskList.size() != 0 && position + 1 <= guidance.taskList.size()) {
                    int sourceId = guidance.id;
                    GuidanceData.TaskListDTO task = guidance.taskList.get(position);
                    // A null task entry yields id 0, which takes the local path below without a
                    // request.
                    Integer taskId = task != null ? task.id : 0;
                    MainRemindManager.RemindCallback callback = this.owner.callback;
                    Activity activity;
                    // The activity comes from the manager's callback, not this handler's listener.
                    // With no activity nothing happens and the dialog stays open.
                    if (callback == null) {
                        activity = null;
                    } else {
                        activity = callback.getActivity();
                    }
                    if (activity != null) {
                        // Tasks with a positive id are reported to the task.clicked endpoint
                        // first. The dialog is updated and dismissed only after
                        // TaskClickResponseCallback sees a success code.
                        if (taskId.intValue() > 0) {
                            TaskClickResponseCallback responseCallback =
                                    new TaskClickResponseCallback(callback, guidance, guidanceDialog, position, action, label);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("task_id", taskId);
                            params.put("type", 1);
                            params.put("source_id", sourceId);
                            ForumApi.sendPostRequest(activity, WhiteHostManager.buildApiUrl(4, "task.clicked", null),
                                    params, false, responseCallback);
                        } else {
                            // Without a server id, the same text update and task list notification
                            // run immediately, and then the dialog is dismissed.
                            if (callback != null) {
                                callback.onGuidanceTextUpdated(guidance, guidanceDialog, position, action, label);
                                callback.onLuckyListLoaded(position, action, guidance.taskList);
                            }
                            DialogUtils.dismissSafely(guidanceDialog);
                        }
                    }
                }
            } else if (action == 1) {
                MainRemindManager.RemindCallback callback = this.owner.callback;
                Activity activity;
                if (callback == null) {
                    activity = null;
                } else {
                    activity = callback.getActivity();
                }
                if (activity != null) {
                    int id = guidance.id;
                    // The luck request result goes to GiftFinishedCallback with the same
                    // guidance and dialog.
                    GiftFinishedCallback luckCallback = new GiftFinishedCallback(this.owner, guidance, guidanceDialog);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", id);
                    ForumApi.sendPostRequest(activity, WhiteHostManager.buildApiUrl(5, "gift.activity.luck", null),
                            params, false, luckCallback);
                }
            } else {
                // Action codes other than 2 and 4 reaching this branch have no effect.
                MainRemindManager.RemindCallback listener = this.listener;
                if (action == 2) {
                    if (listener != null) {
                        // Passes the owner's stored newcomer gift result along; the dialog is not
                        // dismissed here.
                        listener.onGiftRedeemed(guidance, this.owner.newberGiftResult, guidanceDialog);
                    }
                } else if (action == 4) {
                    // Action 4 dismisses before notifying, so the listener is called with the
                    // dialog already closed.
                    DialogUtils.dismissSafely(guidanceDialog);
                    if (listener != null) {
                        listener.onRemindDismissed();
                    }
                }
            }
        }
    }

    public GuidanceItemClickHandler(MainRemindManager manager, MainRemindManager.RemindCallback listener) {
        this.owner = manager;
        this.listener = listener;
    }
}
