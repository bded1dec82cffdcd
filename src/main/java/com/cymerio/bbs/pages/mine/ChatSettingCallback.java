package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.dialog.PrivateMessageSettingDialog;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.remind.DialogUtils;

/**
 * Applies a private-message setting to the cached user only after the server confirms it.
 */
public final class ChatSettingCallback extends ResponseCallback<ResponsBean> {
    public final SettingOfNotifyFragment.ChatSettingListener notifyHolder;

    public final boolean isFansChat, isFollowChat;
    public final int stateText;
    public final PrivateMessageSettingDialog chatCallback;

    public ChatSettingCallback(SettingOfNotifyFragment.ChatSettingListener holder, boolean isFansChat, boolean isFollowChat, int stateText, PrivateMessageSettingDialog chatCallback) {
        this.notifyHolder = holder;
        this.isFansChat = isFansChat;
        this.isFollowChat = isFollowChat;
        this.stateText = stateText;
        this.chatCallback = chatCallback;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean> result) {
        // The local flags, the label and the dialog change only on code 0. On failure the dialog
        // stays open.
        if (ResponseUtils.getCode(result.value) == 0) {
            UserOfMine me = notifyHolder.userOfMine;
            me.isFansChat = isFansChat;
            me.isFollowChat = isFollowChat;
            // stateText is passed to setText as an int, so it is used as a string resource id.
            notifyHolder.owner.tv_state.setText(stateText);
            DialogUtils.dismissSafely(chatCallback);
        }
    }
}
