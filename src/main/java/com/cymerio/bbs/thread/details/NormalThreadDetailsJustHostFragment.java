/*
 * Thread details screen that shows only the host post, with no reply list, built on
 * NormalThreadDetailsFragment. Load-more is switched off and the refresh header is collapsed, and
 * the reply-loading hooks do nothing except stop the refresher. Host data is requested when no UI
 * data is cached yet, or when activity result 11040 comes back OK. Rewarding sends a score post;
 * on response code 0 it records a tracking event and plays the score animation on the footer
 * holder.
 */
package com.cymerio.bbs.thread.details;

import android.app.Activity;
import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import toast.ToastUtils;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.dialog.RewardDialog;
import app.http.HttpResult;
import app.text.FragmentArgs;
import app.thread.holder.ThreadDetailAdapter;
import app.thread.holder.ThreadHostFootHolder;

import okhttp3.Response;

import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import org.json.JSONException;

import app.net.ResponseCallback;

/**
 * just show host area, no reply list.
 */
public class NormalThreadDetailsJustHostFragment extends NormalThreadDetailsFragment {

    @Override
    public void initRefresher(IqooSmartRefreshLayout refresher) {
        refresher.finishRefresh();

        // hide header
        if (null != refresher.getRefreshHeader()) {
            // Setting the header height to 0 hides it while refresh stays enabled, so a pull can
            // still reach the refresh/load-more agent set below.
            refresher.getRefreshHeader().getView().getLayoutParams().height = 0;
        }

        refresher.finishLoadMore();
        // There is no reply list to page through, so load-more is disabled, while refresh is kept.
        refresher.setEnableLoadMore(false);
        refresher.setEnableRefresh(true);
        refresher.setOnRefreshLoadMoreListener(getRefreshAndLoadmoreAgent());
    }

    /**
     * Opens the host-only view with replyId 0 and no extra JSON.
     */
    public static NormalThreadDetailsJustHostFragment createFragment(int mid) {
        return createFragment(mid, 0, null);
    }


    /**
     * Stores the values as fragment arguments under thread_id, reply_id and extra_json_data; a
     * null content is passed through as it is.
     */
    public static NormalThreadDetailsJustHostFragment createFragment(int mid, int replyId, String content) {
        NormalThreadDetailsJustHostFragment fragment = new NormalThreadDetailsJustHostFragment();
        FragmentArgs.putInt(mid, fragment, "thread_id");
        FragmentArgs.putInt(replyId, fragment, "reply_id");
        FragmentArgs.putString(fragment, "extra_json_data", content);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_thread_normal_without_replies;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Thread_Normal_Host;
    }

    @Override
    public boolean hideReplyActionItem() {
        return false;
    }

    @Override
    public boolean hideReplyTag() {
        return false;
    }

    @Override
    public void initData() {
        // If UI data is already cached it is rendered at once; otherwise host data is requested
        // and initData returns without rendering.
        ThreadDetailsInfo uidata = getUIData();
        if(uidata==null){
            // UI 数据都没有，肯定需要请求了.
            requestHostData(false);
            return;
        }
        updateUIByUIData(uidata);
    }

    /**
     * 只读模式下，没有回复列表可加载.
     */
    @Override
    public void requestReplyData(boolean refresh) {
        // Only a load-more call (refresh false) stops the refresher here; on a refresh call it
        // keeps running, and onHostDataRequestFinished stops it once host data has been handled.
        if (!refresh) {
            stopSmart();
        }
    }

    @Override
    public void requestReplyDataById(int replyId) {
        /// 只读模式下，没有回复列表可加载.
    }

    @Override
    public void onHostDataRequestFinished() {
        // The parent's handling runs first, and only then is the refresher stopped.
        super.onHostDataRequestFinished();
        stopSmart();
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11040 is always consumed: an OK result reloads host data and any other
        // result is ignored, but true is returned either way, so the parent never sees this code.
        // All other codes go to the parent.
        switch (requestCode) {
            case 11040:
                if (resultCode == Activity.RESULT_OK) {
                    requestHostData(false);
                }
                return true;
        }
        return super.onDealActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRepyDataAddedOrDel(ThreadReplyItemData threadReplyItemData, CommentItemData commentBean, boolean added) {

    }

    @Override
    public void updateFormJoinRemind() {

    }

    @Override
    public void updateHostUI(ThreadDetailsInfo uiData) {

    }

    @Override
    public void toDetails(Void model) {

    }

    /**
     * 打赏
     */
    @Override
    public void toRewardThread(final int value, RewardDialog rewardDialog) {
        // Sends the reward amount as a score post for this thread's id and type; tracking and the
        // animation happen only when the response code is 0.
        ForumApi.createPostWithScore(getActivity(),
                getMid(), getThreadType(), value
                , new ResponseCallback<ResponsBean<ThreadReplyItemData>>() {

                    @Override
                    public SimpleResponse parseResponse(Response jsonInput) throws JSONException {
                        // On code 0 the returned reply's content is parsed in place, with true,
                        // before the bean is handed back.
                        ResponsBean responsBean = (ResponsBean) super.parseResponse(jsonInput);
                        if (ResponseUtils.getCode(responsBean) == 0) {
                            ThreadReplyItemData.parserContent((ThreadReplyItemData) responsBean.Data, true);
                        }
                        return responsBean;
                    }

                    @Override
                    public void onFinish(boolean isSuccess) {
                        // Only a failure shows a toast here, a generic request-failed message; the
                        // result itself is handled in onResult.
                        if (!isSuccess) {
                            ToastUtils.showMessage(R.string.msg_request_failed);
                        }
                    }

                    @Override
                    public void onResult(HttpResult<ResponsBean<ThreadReplyItemData>> result) {
                        // A zero code tracks the coin reward with its amount and the thread
                        // summary, then animates the footer. Any other code shows the server's
                        // message as a toast.
                        if (ResponseUtils.getCode(result.value) == 0) {
                            TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_PostGiveAReward);
                            PageTracker.trackCoinReward(trackRecord, ThreadAllTypeSimpleInfo.create(getUIData()), value);
                            // This cast requires the adapter to be a ThreadDetailAdapter.
                            // countdownHolder may be null, and in that case the animation is
                            // skipped.
                            ThreadHostFootHolder countdownHolder = 
                            		((ThreadDetailAdapter) getAdapter()).countdownHolder;
                            if (null != countdownHolder) {
                                countdownHolder.playScoreAnimation(value);
                            }
                        } else {
                            ToastUtils.showMessage(ResponseUtils.getMessage(result.value));
                        }
                    }
                });
    }
}
