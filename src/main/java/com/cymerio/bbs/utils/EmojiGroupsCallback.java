/*
 * Handles the emoji-group response. On code 0 it saves the groups as JSON, together with the save
 * time, through the shared preference agent, and refreshes the static copies in EmojiDatasUtil.
 * The wrapped update listener is reached by casting the stored fetch listener back to
 * EmojiCallbackAdapter, which is the only type the constructor accepts. Both onSuccess and
 * onFinish notify it. Each time it receives whatever EmojiDatasUtil.emojiGroups holds at that
 * moment, so a non-zero code still hands over the groups loaded earlier.
 */
package com.cymerio.bbs.utils;

import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.api.JsonUtils;
import app.text.DateUtils;

import java.util.List;

public final class EmojiGroupsCallback extends ResponseCallback<ResponsBean<List<EmojiDatasUtil.EmojiGroup>>> {
    public final EmojiDatasUtil.EmojiFetchListener listener;

    public EmojiGroupsCallback(EmojiCallbackAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResult<ResponsBean<List<EmojiDatasUtil.EmojiGroup>>> result) {
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            List<EmojiDatasUtil.EmojiGroup> data = ResponseUtils.getData(result.value);
            BaseSpAgent agent = SpManager.getAgent();
            String json = JsonUtils.toJson(data, false);
            // This agent method takes the value first and the key second.
            agent.putLong(DateUtils.currentTimeMillis(), "emoji_update_time");
            agent.putString("emoji_groups", json);
            // The time is read back from the agent rather than reused from the call above, so the
            // static value matches what was stored.
            EmojiDatasUtil.updateTime = SpManager.getAgent().getLong("emoji_update_time");
            EmojiDatasUtil.emojiGroups = data;
        }
        if (listener != null) {
            // The cast cannot fail, because the constructor only accepts an EmojiCallbackAdapter.
            EmojiCallbackAdapter adapter = (EmojiCallbackAdapter) listener;
            List<EmojiDatasUtil.EmojiGroup> groups = EmojiDatasUtil.emojiGroups;
            EmojiDatasUtil.EmojiUpdateListener updateListener = adapter.listener;
            if (updateListener != null) {
                updateListener.onEmojiGroupsLoaded(groups);
            }
        }
    }

    @Override
    public void onFinish(HttpResult<ResponsBean<List<EmojiDatasUtil.EmojiGroup>>> result, boolean success, boolean isCache) {
        super.onFinish(result, success, isCache);
        if (listener != null) {
            EmojiCallbackAdapter adapter = (EmojiCallbackAdapter) listener;
            List<EmojiDatasUtil.EmojiGroup> groups = EmojiDatasUtil.emojiGroups;
            EmojiDatasUtil.EmojiUpdateListener updateListener = adapter.listener;
            if (updateListener != null) {
                updateListener.onEmojiGroupsLoaded(groups);
            }
        }
    }
}
