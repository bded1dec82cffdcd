/*
 * Handles the reply to a private-message setting change. On response code 0 it copies the two
 * chosen flags onto the listener's cached user, sets the state label to stateText and dismisses
 * the settings dialog.
 */
package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.dialog.PrivateMessageSettingDialog;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.remind.DialogUtils;

public final class ChatSettingCallback extends ResponseCallback<ResponsBean> {
    public final SettingOfNotifyFragment.ChatSettingListener listener;

    public final boolean isFansChat, isFollowChat;
    public final int stateText;
    public final PrivateMessageSettingDialog dialog;

    public ChatSettingCallback(SettingOfNotifyFragment.ChatSettingListener listener, boolean isFansChat, boolean isFollowChat, int stateText, PrivateMessageSettingDialog dialog) {
        this.listener = listener;
        this.isFansChat = isFansChat;
        this.isFollowChat = isFollowChat;
        this.stateText = stateText;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean> result) {
        // Only code 0 counts as success. On any other code the cached flags, the label and the
        // dialog are left as they were, so the dialog stays open and the user can try again.
        if (ResponseUtils.getCode(result.value) == 0) {
            UserOfMine me = listener.userOfMine;
            me.isFansChat = isFansChat;
            me.isFollowChat = isFollowChat;
            listener.owner.tv_state.setText(stateText);
            DialogUtils.dismissSafely(dialog);
        }
    }
}
