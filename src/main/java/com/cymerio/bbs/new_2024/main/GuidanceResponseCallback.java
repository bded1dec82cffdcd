/*
 * Handles the guidance data response for MainRemindManager. On a success code, the data is stored
 * on the manager and its progress is updated. A forced refresh then updates the newcomer task
 * reminder with true. An ordinary load first checks two conditions: whether the current live was
 * already reminded while the video dialog is closed, or whether the gift activity has been made.
 * If either holds, it updates the reminder with false and stops; otherwise the guidance dialog is
 * shown. Non-zero codes are ignored.
 */
package com.cymerio.bbs.new_2024.main;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import okhttp3.Response;
import app.remind.DialogUtils;
import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.GameJoinState;
import com.leaf.net.response.beans.GuidanceData;
import com.leaf.net.response.beans.base.ResponsBean;

import org.json.JSONException;

public final class GuidanceResponseCallback extends ResponseCallback<ResponsBean<GuidanceData>> {

    private final MainRemindManager owner;
    private final boolean forceRefresh;
    private final MainRemindManager.RemindViews holder;

    @Override
    public void onSuccess(HttpResult<ResponsBean<GuidanceData>> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            GuidanceData data = ResponseUtils.getData(result.value);
            this.owner.guidanceData = data;
            GuidanceData.updateProgress(data);
            if (this.forceRefresh) {
                this.owner.updateNewberTaskRemind(this.owner.gameJoinState, data, true);
            } else {
                GameJoinState.NewberGiftState giftActivity = this.owner.gameJoinState.gift_activity;
                BaseSpAgent agent = SpManager.getIqooAgents();
                int liveId = this.owner.gameJoinState.live.liveId;
                SharedPreferences preferences = agent.preferences;
                // -1 stands for no stored id; GuidanceActionHandler only stores positive live ids
                // under this key.
                int lastRemindId = -1;
                if (preferences != null && !TextUtils.isEmpty("video_web_last_remind_id")) {
                    try {
                        lastRemindId = preferences.getInt("video_web_last_remind_id", -1);
                    } catch (Exception e) {
                        // an unreadable value keeps the default
                    }
                }
                boolean alreadyReminded = lastRemindId == liveId;
                boolean videoWebShowing = DialogUtils.isDialogShowing(this.holder.liveVideoDialog);
                // Precedence is (alreadyReminded && !videoWebShowing) || hasMade. A made gift
                // activity alone skips the dialog, even for a live that has not been reminded yet.
                if (alreadyReminded && !videoWebShowing || giftActivity.hasMade) {
                    this.owner.updateNewberTaskRemind(this.owner.gameJoinState, data, false);
                    return;
                }
            }
            // Reached on every forced refresh, and on an ordinary load that did not return above.
            this.owner.showGuidance(data);
        }
    }

    public GuidanceResponseCallback(MainRemindManager manager, boolean refresh, MainRemindManager.RemindViews views) {
        this.owner = manager;
        this.forceRefresh = refresh;
        this.holder = views;
    }

    @Override
    public ResponsBean<GuidanceData> parseResponse(Response body) throws JSONException {
        return super.parseResponse(body);
    }

    @Override
    public void onFailure(HttpResult<ResponsBean<GuidanceData>> result, boolean byCanceled, boolean directNotice) {
        super.onFailure(result, byCanceled, directNotice);
    }
}
