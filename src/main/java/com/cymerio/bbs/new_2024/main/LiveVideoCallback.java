/*
 * Handles the reply to a live-video status request started from a live-stream notice. A failed or
 * interrupted request shows a generic failure toast. On code 0 the latest live info is stored on
 * MainRemindManager. The notice is disabled when its live id no longer matches, or when the
 * matching stream has ended. An ended stream then hides the video remind, and a live one is passed
 * on to the click callback.
 */
package com.cymerio.bbs.new_2024.main;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.GameJoinState;
import com.leaf.net.response.beans.LiveVideoInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;

public final class LiveVideoCallback extends ResponseCallback<ResponsBean<LiveVideoInfo>> {
    public final MainRemindManager outer;
    public final GameJoinState gameState;
    public final GameJoinState.LiveVideoWeb liveVideo;
    public final MainRemindManager.RemindCallback callback;

    public LiveVideoCallback(MainRemindManager outer, GameJoinState.LiveVideoWeb liveVideo, MainRemindManager.RemindCallback callback, GameJoinState gameState) {
        this.outer = outer;
        this.liveVideo = liveVideo;
        this.callback = callback;
        this.gameState = gameState;
    }

    @Override
    public final void onFinish(HttpResult<ResponsBean<LiveVideoInfo>> r, boolean _completed, boolean _canceled) {
        super.onFinish(r, _completed, _canceled);

        // Any request that did not complete, including a cancelled one, shows the generic failure
        // toast.
        if (!_completed) {
            ToastUtils.showRes(R.string.msg_request_failed);
        }
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean<LiveVideoInfo>> r) {
        int code = ResponseUtils.getCode(r.value);
        if (code == 0) {
            LiveVideoInfo data = ResponseUtils.getData(r.value);

            // 最新直播信息
            outer.liveVideoInfo = data;

            if (data != null) {
                // 当前通告的直播liveId是否和请求到的直播id相同，并且请求到的是结束状态
                if (liveVideo.liveId == data.id) {
                    if (!data.status) {
                        liveVideo.isEnable = false;

                        ToastUtils.showText("直播已经结束");
                    }
                } else {
                    // 直播id不相同时，设置之前的直播通告为不可用状态
                    liveVideo.isEnable = false;
                }

                // Here status reflects only the fetched stream, whether or not its id matched the
                // notice. If that stream has ended, the video remind is hidden. Otherwise the
                // callback, when present, receives the game state.
                if (!data.status) {
                    outer.updateVideoWebRemind(false);
                } else {
                    if (callback != null) {
                        callback.onVideoWebClick(gameState);
                    }
                }
            }

        } else {
            ToastUtils.showText(ResponseUtils.getMessage(r.value));
        }
    }
}
