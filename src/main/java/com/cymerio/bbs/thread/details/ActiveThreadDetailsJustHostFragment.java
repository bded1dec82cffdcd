/*
 * Hosts an activity thread's detail screen that has no reply data. Reply-loading hooks either just
 * stop the refresher or do nothing, and the refresh layout allows pull-to-refresh but never
 * load-more. initData reuses cached UI data when there is some, and otherwise requests host data;
 * when that request finishes, onHostDataRequestFinished stops the refresher. Rewarding posts a
 * score through ForumApi and parses the returned reply content when the code is 0. On success it
 * records a tracking event and plays the score animation on the adapter's countdown holder.
 * Joining an activity passes a chain of guards before it either updates parent data or shows a
 * reminder.
 */
package com.cymerio.bbs.thread.details;

import app.thread.holder.ThreadDetailAdapter;
import app.thread.holder.ThreadHostFootHolder;

import app.api.ForumApi;
import app.api.ResponseUtils;

import app.net.ResponseCallback;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ActiveData;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.net.response.beans.base.ResponsBean;

import app.dialog.RewardDialog;

import app.http.HttpResult;

import okhttp3.Response;

import org.json.JSONException;

import toast.ToastUtils;

import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import app.text.FragmentArgs;

public class ActiveThreadDetailsJustHostFragment extends ActiveThreadDetailsFragment {

    @Override
    public boolean hideReplyTag() {
        return false;
    }

    @Override
    public boolean hideReplyActionItem() {
        return false;
    }
    /**
     * Factory that puts the activity id into the fragment's arguments under the key "active_id"
     * instead of passing it to a constructor.
     */
    public static ActiveThreadDetailsJustHostFragment createFragment(int id) {
        ActiveThreadDetailsJustHostFragment fragment = new ActiveThreadDetailsJustHostFragment();
        FragmentArgs.putInt(id, fragment, "active_id");
        return fragment;
    }
    @Override
    public void requestReplyData(boolean loadMore) {
        // Only a fresh load ends the refresh animation right away, since no reply request is made;
        // a load-more call does nothing.
        if(!loadMore) {
            stopSmart();//只有楼主没有回复数据
        }
    }
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_thread_active_without_replies;
    }

    @Override
    public void requestReplyDataById(int replyId) {
        //只有楼主页面无回复数据做请求，因此此处不用处理
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Thread_Active_Host;
    }

    @Override
    public void toRewardThread(int rewardScore,RewardDialog dialog) {
        // Sends the reward score for this thread, identified by getMid() and getThreadType(). The
        // anonymous callback's parseBody, onComplete and onSuccess split the work between parsing,
        // failure and result handling.
        ForumApi.createPostWithScore(getActivity(), this.getMid(), getThreadType(), rewardScore, new ResponseCallback<ResponsBean<ThreadReplyItemData>>() {
            @Override
            public final Object parseBody(Response input) throws JSONException {
                // Reply content is parsed inside parseBody, before onSuccess receives the result,
                // and only for a code 0 body; error bodies are returned untouched.
                ResponsBean rb = (ResponsBean) super.parseBody(input);
                if (ResponseUtils.getCode(rb) == 0) {
                    ThreadReplyItemData.parserContent((ThreadReplyItemData) rb.Data, true);
                }
                return rb;
            }

            @Override
            public final void onComplete(boolean success) {
                // Only a request that did not succeed gets the generic failure toast; a
                // server-side rejection arrives in onSuccess and shows the server message there.
                if (!success) {
                    ToastUtils.showToastRes(R.string.msg_request_failed);
                }
            }

            @Override
            public final void onSuccess(HttpResult<ResponsBean<ThreadReplyItemData>> result) {
                if (ResponseUtils.getCode(result.value) == 0){
                    TrackEvent rewardEvent = TrackEvent.Event_PostGiveAReward;
                    TrackRecord techReportPoint = createTechReportPoint(rewardEvent);
                    ThreadAllTypeSimpleInfo threadModel = ThreadAllTypeSimpleInfo.create(getUIData());
                    PageTracker.trackCoinReward(techReportPoint,threadModel,rewardScore);
                    // The countdown holder may be null, for example when no such holder is set on
                    // the adapter; the animation is then skipped, but the tracking call above has
                    // already run.
                    ThreadHostFootHolder hostFootHolder = ((ThreadDetailAdapter) getAdapter()).countdownHolder;
                    if (hostFootHolder!=null){
                        hostFootHolder.playScoreAnimation(rewardScore);
                    }
                }else {
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                }
            }
        });
    }

    @Override
    public void toJoinActive(ActiveData data) {
        // Guards run in order: null data, login check, state must equal 2, and isSignedUp must be
        // null. Any non-null isSignedUp value, even false, stops here; e.g. state 2 with
        // isSignedUp false returns without action.
        if (data==null)return;
        if (!checkLogin())return;
        if (data.state != 2) {
            return;
        }
        if (data.isSignedUp !=null ){
            return;
        }
        // When titleActivityApplyFor is true, parent data is updated with this thread's mid and
        // the code 10020; otherwise the title jump reminder is shown.
        if (data.titleActivityApplyFor){
            updateParentData(getMid(), 10020);
        }else {
            showTitleJumpRemind();
        }
    }

    @Override
    public void initRefresher(IqooSmartRefreshLayout refreshLayout) {
        // Any running refresh or load-more is finished, and the header view is collapsed to zero
        // height while refresh stays enabled. Load-more is turned off because this screen has no
        // replies to page.
        refreshLayout.finishRefresh();
        if (refreshLayout.getRefreshHeader()!=null){
            refreshLayout.getRefreshHeader().getView().getLayoutParams().height = 0;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(getRefreshAndLoadmoreAgent());
    }
    @Override
    public void initData() {
        // Cached UI data skips the network call; with none, host data is requested with true and
        // the refresher is stopped later in onHostDataRequestFinished.
        ActiveData data = getUIData();
        if (data==null){
            requestHostData(true);
        }else {
            updateUIByUIData(data);
        }
    }

    @Override
    public void onHostDataRequestFinished() {
        // Stops the refresher once host data returns, because no reply request follows that would
        // stop it.
        stopSmart();
    }

    @Override
    public void toDetails(Void v) {

    }

    @Override
    public void onRepyDataAddedOrDel(ThreadReplyItemData replyData, CommentItemData newComment, boolean addOrDel) {
        //仅楼主无回复数据，这个方法不处理数据
    }
}
