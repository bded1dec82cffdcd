/*
 * Shows one feedback post in the shared thread-details screen. It loads the post through ForumApi
 * with a HostDataCallback, keeps the result as the fragment's UI data, and answers the base
 * class's state queries (like, favorite, hidden, prohibited, counts) from that object. User
 * actions send a request, and only on a zero result code change the UI data in place and redraw
 * the bottom action bar through updateControllView; these are like, favorite, mark-same, reward
 * and the moderator operations. Post-only features such as stick, essence, hot and sink report
 * fixed false, zero or null values. The "feedback_id" argument keys the detail, like, favorite,
 * mark-same and reward requests.
 */
package com.cymerio.bbs.thread.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.dialog.RewardDialog;
import app.dialog.ThreadManagerDialog;
import app.http.HttpResult;
import api.ApiUrls;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.listener.ThreadCallbacks;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.thread.holder.FeedbackAdapter;
import app.thread.holder.ThreadDetailAdapter;
import app.thread.holder.ThreadHostFootHolder;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.tracking.SensorsTracker;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.thread.publish.ThreadPublishInfo;
import com.cymerio.bbs.thread.publish.ThreadPublishOfFeedbackActivity;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.cymerio.bbs.widgets.ThreadActionControllerView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.Ability;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import okhttp3.Response;

import lifecycle.ActivityUtils;
import bundle.BundleUtils;

import convert.BoolUtils;

import toast.ToastUtils;

import app.api.JsonUtils;

import app.net.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed on FeedbackData, so getUIData() returns the feedback bean that the getters and updaters
 * below read and change in place. A null UI data means nothing is loaded yet or the load failed,
 * and most methods fall back to defaults in that case.
 */
public class FeedbackThreadDetailsFragment extends BaseThreadDetailsFragment<FeedbackData> {

    @Override
    public ThreadDetailAdapter initAdapter() {
        // Adapter wiring must happen before it is returned: the adapter calls back into this
        // fragment through detailState and the action listener agent.
        FeedbackAdapter adapter = new FeedbackAdapter();
        adapter.threadInfo = getThreadActionListenerAgent();
        adapter.detailState = this;
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    /**
     * Cached UI data is drawn at once without a host request, and with no data the host request
     * runs instead. The reply list is requested in both cases.
     */
    @Override
    public void initData() {
        FeedbackData data = getUIData();
        if (data == null) {
            requestHostData(true);
        } else {
            updateUIByUIData(data);
        }
        requestReplyData(true);
    }

    /**
     * The pinned header and both review messages start hidden; the scroll listener in initRecycler
     * and updateUIByUIData later decide their visibility. All head views and both back buttons
     * share the throttled mClick forwarder.
     */
    @Override
    public void initView(View root) {
        super.initView(root);
        iv_office = (ImageView) $(R.id.iv_office);
        tv_msg_checking = (TextView) $(R.id.tv_msg_checking);
        tv_msg_check_refused = (TextView) $(R.id.tv_msg_check_refused);
        ll_deleted_state = $(R.id.ll_deleted_state);
        iv_back = $(R.id.iv_back);
        iv_back0 = $(R.id.iv_back0);
        v_host_head = (HostHeadView) $(R.id.v_host_head);

        fl_host_head_container = $(R.id.fl_host_head_container);
        ViewUtils.setVisibilityState(fl_host_head_container, false, false);
        ViewUtils.setVisibilityState(tv_msg_checking, false, false);
        ViewUtils.setVisibilityState(tv_msg_check_refused, false, false);

        ViewUtils.setClickListenerClearTag(v_host_head.userGroupView, mClick);
        ViewUtils.setClickListenerClearTag(v_host_head.userNameView, mClick);
        ViewUtils.setClickListenerClearTag(v_host_head.avatarView, mClick);
        ViewUtils.setClickListenerClearTag(v_host_head.followButton, mClick);
        ViewUtils.setClickListenerClearTag(v_host_head.followedButton, mClick);

        ViewUtils.setClickListenerClearTag(iv_back, mClick);
        ViewUtils.setClickListenerClearTag(iv_back0, mClick);
    }

    @Override
    public void onDestroy() {
        // Clears the forwarder's delegate before the base teardown; the forwarder is a field of
        // this fragment, and its listener calls fragment methods such as getActivity().
        mClick.delegate = null;
        super.onDestroy();
    }

    /**
     * Routes clicks by view id, so the ids here must match those of the views registered in
     * initView; an unlisted id falls to default and does nothing. Avatar, name and group all go to
     * onHostAvatarClick on the action listener agent, and both follow states call
     * onUserFollow(null).
     */
    private final ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {

        @Override
        public void onThrottledClick(View v) {
            switch (v.getId()) {
                case R.id.iv_avatar:
                case R.id.tv_user_name:
                case R.id.tv_user_group: {
                    ThreadCallbacks.Delegate threadActionListener = getThreadActionListenerAgent();
                    // The agent can be null, and then the click is ignored.
                    if (threadActionListener == null) {
                        break;
                    }
                    threadActionListener.onHostAvatarClick();
                    break;
                }

                case R.id.iv_back:
                case R.id.iv_back0:
                    ActivityUtils.finishActivity(getActivity());
                    break;
                case R.id.tv_follow:
                case R.id.tv_followed:
                    onUserFollow(null);
                    break;
                default:
                    break;
            }
        }

    });

    /**
     * Builds an edit-mode publish info from the loaded feedback and passes it as JSON in
     * "extra_json_data", with the page name as the forward page. It starts the feedback publish
     * screen with request code 11040; onDealActivityResult matches that code and calls
     * requestHostData(false) when the editor returns RESULT_OK.
     */
    @Override
    public void gotoThreadEdit(FeedbackData data) {
        FragmentActivity activity = getActivity();
        String forwardPage = getTechPageName();
        // lifecycle.ActivityUtils.isActivityAlive reports true for a finishing or destroyed
        // activity, so the edit screen opens only from a usable one.
        if (ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (data == null) {
            return;
        }
        ThreadPublishInfo threadPublishInfo = ThreadPublishInfo.createFeedbackEdit(data);
        threadPublishInfo.editMode = true;
        Intent intent = new Intent(activity, ThreadPublishOfFeedbackActivity.class);
        intent.putExtra("extra_json_data", JsonUtils.toJson(threadPublishInfo, false));
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", "编辑");
        IntentUtils.startActivityForResult(11040, activity, intent);
    }

    /**
     * Keeps the reply counter in step with the list: each added reply or comment adds one and each
     * deletion subtracts one, e.g. postCount 5 becomes 6 after an add. The action bar is then
     * redrawn with the new count, or hidden when the data is null.
     */
    @Override
    public void onRepyDataAddedOrDel(ThreadReplyItemData reply, CommentItemData comment, boolean isAdded) {
        FeedbackData data = getUIData();
        if (data != null) {//回复数量加减
            data.postCount += isAdded ? 1 : -1;
        }
        updateControllView(data);
    }

    /**
     * Review state drives the banners: 0 shows the checking message and 2 shows the refused
     * message. Any other value, including the default 1 used when data is null, shows neither.
     * updateControllView shows the action bar only for state 1.
     */
    @Override
    public void updateUIByUIData(FeedbackData data) {
        super.updateUIByUIData(data);
        int reviewState = data != null ? data.reviewState : 1;
        ViewUtils.setVisibilityState(tv_msg_checking, reviewState == 0, false);
        ViewUtils.setVisibilityState(tv_msg_check_refused, reviewState == 2, false);
    }

    /**
     * The official badge comes from the user flag first and falls back to the group's flag only
     * when the user flag is not true. Without data or a host user the whole head is hidden.
     */
    @Override
    public void updateHostUI(FeedbackData data) {
        User hostUser = getHostUser();
        if (data != null && hostUser != null) {
            String avatarUrl = hostUser.getAvatarUrl();
            boolean isOfficial = BoolUtils.isTrue(hostUser.isDisplayOfficial);
            if (!isOfficial) {
                Group group = hostUser.group;
                if (group != null) {
                    isOfficial = group.isDisplayOfficial;
                }
            }
            boolean followValue = hostUser.getFollowValue();
            v_host_head.bindData(hostUser.getAccessUserId(), avatarUrl, isOfficial, hostUser.nickname, followValue);
            ViewUtils.setVisibilityState(v_host_head.headContainer, true, false);
        } else {
            ViewUtils.setVisibilityState(v_host_head.headContainer, false, false);
        }
    }

    @Override
    public void onHostDataRequestFinished() {

    }

    /**
     * Each host load goes through HostDataCallback, which parses the body as FeedbackData, stores
     * and draws it, or opens the editor first when editAfterLoad is true.
     */
    @Override
    public void requestHostData(boolean needCache, boolean editAfterLoad) {
        ForumApi.getFeedbackDetail(getMid(), new HostDataCallback(this, editAfterLoad), this);
    }

    /**
     * Sends the opposite of the current mark-same flag to feedback/{mid}/same; e.g. isSame false
     * posts same=true. The local flag and the button change only in SameClickCallback after a zero
     * result code.
     */
    @Override
    public void onFeedbackSameClick(View v, FeedbackData data) {
        if (data == null) {
            return;
        }

        if (!checkLogin()) {
            return;
        }
        boolean isSame = !data.isSame;
        FragmentActivity activity = getActivity();
        int mid = getMid();
        SameClickCallback callback = new SameClickCallback(data, isSame, v);
        HashMap map = new HashMap<>();
        map.put("same", isSame);
        ForumApi.postRequest(activity, ApiUrls.buildUrl("feedback/" + mid + "/same", null), map, false, callback);
    }

    /**
     * 隐藏和显示
     *
     * @param isHidden true标识隐藏
     */
    @Override
    public void optHidden(final boolean isHidden, final ThreadManagerDialog dialog) {

        // Stops without a request when the agent reports no hide permission or the user is not
        // logged in.
        ThreadCallbacks.Delegate delegate = getThreadActionListenerAgent();
        if (!delegate.canHidden()) {
            return;
        }

        if (!checkLogin()) {
            return;
        }

        // The target id is the thread id inside the feedback. Without thread info it falls back to
        // getPostId(), which is data.postId, or 0 when no data is loaded.
        FeedbackData data = getUIData();
        FeedbackData.ThreadInfo baseData = data == null ? null : data.thread;
        int postId = baseData == null ? getPostId() : baseData.id;

        // Only the slot for this operation carries the flag as a string, and every other optional
        // argument is null; optDisplay and optProhibitedReply use the same call with a different
        // slot.
        ForumApi.operateThread(postId, -1, new ResponseCallback<ResponsBean<JSONObject>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<JSONObject>> httpResult) {
                int code = ResponseUtils.getCode(httpResult.value);
                // On code 0 the dialog closes and the hidden flag is stored through the agent
                // before the list is redrawn. Any other code shows the server message and leaves
                // the dialog open.
                if (code == 0) {
                    DialogUtils.dismissSafely(dialog);
                    ToastUtils.showToast(isHidden ? R.string.msg_opt_result_hide_thread : R.string.msg_opt_result_show_thread);

                    getThreadActionListenerAgent().updateIsHidden(isHidden);
                    getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.showErrorToast(ResponseUtils.getMessage(httpResult.value));
                }
            }

            @Override
            public void onFailure(boolean isUserException) {
                // User exceptions get no toast here; only other failures show the generic
                // request-failed message.
                if (!isUserException) {
                    ToastUtils.showToast(R.string.msg_request_failed);
                }
            }
        }, this, null, null, null, null, null, null, null, null, null, StringUtils.toStringSafe(isHidden));
    }

    /**
     * 屏蔽和解除屏蔽
     */
    @Override
    public void optDisplay(final boolean isShield, final ThreadManagerDialog dialog) {
        // Same flow as optHidden, guarded by the agent's display permission, and the shield flag
        // goes in an earlier argument slot.
        ThreadCallbacks.Delegate delegate = getThreadActionListenerAgent();
        if (!delegate.canDisplay()) {
            return;
        }

        if (!checkLogin()) {
            return;
        }

        FeedbackData data = getUIData();
        FeedbackData.ThreadInfo baseData = data == null ? null : data.thread;
        int postId = baseData == null ? getPostId() : baseData.id;

        ForumApi.operateThread(postId, -1, new ResponseCallback<ResponsBean<JSONObject>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<JSONObject>> httpResult) {
                int code = ResponseUtils.getCode(httpResult.value);
                if (code == 0) {
                    DialogUtils.dismissSafely(dialog);
                    ToastUtils.showToast(isShield ? R.string.msg_opt_result_shield_cancle : R.string.msg_opt_result_shield);
                    // The agent stores the flag before the list redraw so the redrawn rows read
                    // the new display state.
                    getThreadActionListenerAgent().updateIsDisplay(isShield);
                    getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.showErrorToast(ResponseUtils.getMessage(httpResult.value));
                }
            }

            @Override
            public void onFailure(boolean isUserException) {
                if (!isUserException) {
                    ToastUtils.showToast(R.string.msg_request_failed);
                }
            }
        }, this, null, null, null, null, null, StringUtils.toStringSafe(isShield), null, null, null, null);
    }

    @Override
    public void optProhibitedReply(final boolean isProhibited, final ThreadManagerDialog dialog) {
        // Here the permission check and the target id come before the login check; all three must
        // pass before the request is sent.
        ThreadCallbacks.Delegate delegate = getThreadActionListenerAgent();
        if (!delegate.canProhibitedComment()) {
            return;
        }
        FeedbackData data = getUIData();
        FeedbackData.ThreadInfo baseData = data == null ? null : data.thread;
        final int postId = baseData == null ? getPostId() : baseData.id;
        if (!checkLogin()) {
            return;
        }
        ForumApi.operateThread(postId, -1, new ResponseCallback<ResponsBean<JSONObject>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<JSONObject>> httpResult) {
                int code = ResponseUtils.getCode(httpResult.value);
                // On success the action bar is redrawn rather than the list, because
                // updateControllView passes the prohibited flag to the action bar.
                if (code == 0) {
                    DialogUtils.dismissSafely(dialog);
                    ToastUtils.showToast(isProhibited ? R.string.msg_opt_result_prohibited_reply : R.string.msg_opt_result_replyable);
                    ThreadCallbacks.Delegate delegate = getThreadActionListenerAgent();
                    delegate.updateProhibited(isProhibited);
                    updateControllView(getUIData());
                } else {
                    ToastUtils.showErrorToast(ResponseUtils.getMessage(httpResult.value));
                }
            }

            @Override
            public void onFailure(boolean isUserException) {
                if (!isUserException) {
                    ToastUtils.showToast(R.string.msg_request_failed);
                }
            }
        }, this, null, null, null, null, null, null, null, null, StringUtils.toStringSafe(isProhibited), null);

    }

    /**
     * 显示分享Dialog
     */
    @Override
    public void toShareStep() {
        // The base step runs even when no data is loaded; the dialog opens only once data exists.
        super.toShareStep();
        FeedbackData data = getUIData();
        if (data == null) {
            return;
        }

        TrackRecord tech = createTechReportPoint(TrackEvent.Event_PostShare);
        ShareNewUtils.showShareDialog(getActivity(), tech, null, new ShareNewUtils.ShareDialogCallback() {
            @Override
            public ShareNewUtils.ShareInfo getShareInfo() {
                // Share info is rebuilt on each call from the current data, with the first image's
                // url as cover, or null when there are no images.
                String coverUrl = CollectionUtils.sizeOf(data.images) > 0 ? data.images.get(0).url : null;
                return ShareNewUtils.ShareInfo.createFromFeedback(data.id, data.title, data.title, coverUrl, ThreadAllTypeSimpleInfo.create(data));
            }

            // Favorite and select options are offered, while edit and report are not.
            @Override
            public boolean isFavorite() {
                return true;
            }

            @Override
            public boolean isSelectable() {
                return true;
            }

            @Override
            public boolean isEditable() {
                return false;
            }

            @Override
            public boolean isReportable() {
                return false;
            }

            @Override
            public void dismiss() {

            }

            @Override
            public void refreshOptions() {

            }

            @Override
            public void prepareLinkOption() {

            }

            @Override
            public void updateShareInfo(ShareNewUtils.ShareInfo shareInfo, boolean sucess) {
                // Only a successful share is sent to the server, keyed by the id of a freshly
                // built share info.
                if (sucess) {
                    ForumApi.shareFeedback(getShareInfo().id, new FeedbackShareCallback(this, shareInfo, FeedbackThreadDetailsFragment.this), this);
                }
            }
        });
        // The share click is tracked as soon as the dialog is requested, whatever the share
        // outcome.
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_To_Share, null);
    }

    @Override
    public void toClickFavorite(View ll_favorite, final ImageView iv_favorite, final ImageView iv_favorite_anima) {
        if (!checkLogin()) {
            return;
        }
        final FeedbackData feedback = getUIData();
        if (feedback == null) {
            return;
        }

        // The target state is the inverse of the agent's favorite flag. The swap animation plays
        // at once, before the server answers, while the stored flag and count change only on code
        // 0.
        final boolean isFavorite = !getThreadActionListenerAgent().isFavorite();
        AnimatorUtil.playSwapAnimation(iv_favorite, iv_favorite_anima,
                isFavorite ? R.mipmap.icon_new_favorite_us : R.mipmap.icon_new_favorite_s,
                isFavorite ? R.mipmap.icon_new_favorite_s : R.mipmap.icon_new_favorite_us);
        ResponseCallback<ResponsBean> responseCallback = new ResponseCallback<ResponsBean>() {

            @Override
            public void onResponse(HttpResult<ResponsBean> httpResult) {
                int code = ResponseUtils.getCode(httpResult.value);
                if (code == 0) {
                    if (isFavorite) {
                        TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_PostFavorite);
                        // The lock on PageTracker.class guards the reported check; a record
                        // already marked reported sends nothing.
                        synchronized (PageTracker.class) {
                            if (techReportPoint != null && !techReportPoint.reported) {
                                TrackEvent event = techReportPoint.event;
                                if (event != null && event.enabled) {
                                    HashMap map = PageTracker.createBaseProperties(techReportPoint, null, null);
                                    if (feedback != null) {
                                        User user = feedback.user;
                                        // Author fields fall back to false, 0 and empty strings
                                        // when the post has no user. The post flags are fixed
                                        // "false", matching this fragment's fixed false answers
                                        // for hot, essence, stick and sink.
                                        map.put("is_follower", (user == null ? false : user.getFollowValue()) + "");
                                        map.put("author_iqooer_id", (user != null ? user.getAccessUserId() : 0) + "");
                                        map.put("author_iqooer_name", user == null ? "" : user.nickname);
                                        map.put("author_iqooer_group", UserManager.getUserGroupName(user));
                                        map.put("author_iqooer_title", user == null ? "" : user.titleName);
                                        map.put("post_id", "" + feedback.id);
                                        map.put("post_title", feedback.title);
                                        map.put("post_type", "问题反馈");
                                        map.put("post_time", PageTracker.formatTime(feedback.createdAt));
                                        FeedbackData.Problem problem = feedback.problem;
                                        map.put("module", problem == null ? "" : StringUtils.toStringSafe(problem.name));
                                        map.put("tag", "");
                                        String content = feedback.content;
                                        map.put("post_content", content);
                                        map.put("word_count", "" + StringUtils.getWordCount(content));
                                        map.put("image_count", "" + CollectionUtils.sizeOf(feedback.images));
                                        map.put("is_featured", "false");
                                        map.put("is_pinned", "false");
                                        map.put("is_homepage_pinned", "false");
                                        map.put("is_hot", "false");
                                        map.put("is_recommended", "false");
                                        map.put("is_sunken", "false");
                                        SensorsTracker.track(techReportPoint.event.eventName, SensorsTracker.toJson(map));
                                    }
                                }
                            }
                        }
                    }
                    // updateControllView reads isFavorite and favoriteCount from the UI data, so
                    // the agent update must come first.
                    getThreadActionListenerAgent().updateIsFavorite(isFavorite);
                    updateControllView(feedback);
                }
            }
        };

        // The request carries the new state; e.g. a post not yet favorited sends true.
        ForumApi.favoriteFeedback(getMid(), responseCallback, this, isFavorite);
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_To_Favorite, null);
    }

    @Override
    public void toClickPraise(View ll_praise, final ImageView iv_praise, final ImageView iv_praise_anima) {
        if (!checkLogin()) {
            return;
        }
        final FeedbackData feedback = getUIData();
        if (feedback == null) {
            return;
        }
        // The target state is the inverse of the agent's like flag, and the animation runs before
        // the request, as in toClickFavorite.
        final boolean isLike = !getThreadActionListenerAgent().isLike();
        AnimatorUtil.playSwapAnimation(iv_praise, iv_praise_anima,
                isLike ? R.mipmap.ic_praise_un_dn : R.mipmap.ic_praise_ed,
                isLike ? R.mipmap.ic_praise_ed : R.mipmap.ic_praise_un_dn);
        ResponseCallback<ResponsBean> responseCallback = new ResponseCallback<ResponsBean>() {
            @Override
            public void onResponse(HttpResult<ResponsBean> httpResult) {
                int code = ResponseUtils.getCode(httpResult.value);
                if (code == 0) {
                    if (isLike) {
                        TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_PostLike);
                        synchronized (PageTracker.class) {
                            if (techReportPoint != null && !techReportPoint.reported) {
                                TrackEvent event = techReportPoint.event;
                                if (event != null && event.enabled && feedback != null) {
                                    HashMap map = PageTracker.createBaseProperties(techReportPoint, null, null);
                                    map.put("forward_page", techReportPoint.pageId);
                                    map.put("forward_module", techReportPoint.pageName);
                                    User user = feedback.user;
                                    map.put("is_follower", (user == null ? false : user.getFollowValue()) + "");
                                    map.put("author_iqooer_id", (user != null ? user.getAccessUserId() : 0) + "");
                                    map.put("author_iqooer_name", user == null ? "" : user.nickname);
                                    map.put("author_iqooer_group", StringUtils.toStringSafe(UserManager.getUserGroupName(user)));
                                    map.put("author_iqooer_title", user == null ? "" : user.titleName);
                                    map.put("post_id", "" + feedback.id);
                                    map.put("post_title", feedback.title);
                                    map.put("post_type", "问题反馈");
                                    map.put("post_time", PageTracker.formatTime(feedback.createdAt));
                                    FeedbackData.Problem problem = feedback.problem;
                                    map.put("module", problem == null ? "" : StringUtils.toStringSafe(problem.name));
                                    map.put("tag", "");
                                    String content = feedback.content;
                                    // Null content becomes empty so the word count works on a
                                    // string.
                                    if (content == null) {
                                        content = "";
                                    }
                                    map.put("post_content", StringUtils.toStringSafe(content));
                                    map.put("word_count", "" + StringUtils.getWordCount(content));
                                    map.put("image_count", "" + CollectionUtils.sizeOf(feedback.images));
                                    map.put("is_featured", "false");
                                    map.put("is_pinned", "false");
                                    map.put("is_homepage_pinned", "false");
                                    map.put("is_hot", "false");
                                    map.put("is_recommended", "false");
                                    map.put("is_sunken", "false");
                                    SensorsTracker.track(techReportPoint.event.eventName, SensorsTracker.toJson(map));
                                }
                            }
                        }
                    }

                    // Stores the like flag and count before the action bar reads them.
                    getThreadActionListenerAgent().updateIsLike(isLike);
                    updateControllView(feedback);
                }
            }
        };
        ForumApi.likeFeedback(getMid(), responseCallback, this, isLike);
        // Only liking is tracked as a click; unliking sends the request without a click event.
        if (isLike) {
            PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_To_Praise, null);
        }
    }

    /**
     * Stores each value under its own argument key: pushId goes under "reply_id" and forwardModule
     * under "extra_json_data". Of these keys, only "feedback_id" is read back in this class, in
     * dealArgments.
     */
    public static FeedbackThreadDetailsFragment createFragment(int threadId, int pushId, String forwardModule, int feedbackId, boolean replyTag) {
        FeedbackThreadDetailsFragment f = new FeedbackThreadDetailsFragment();
        FragmentArgs.putInt(threadId, f, "thread_id");
        FragmentArgs.putInt(pushId, f, "reply_id");
        FragmentArgs.putString(f, "extra_json_data", forwardModule);
        FragmentArgs.putInt(feedbackId, f, "feedback_id");
        FragmentArgs.putBoolean(f, "reply_tag", replyTag);
        return f;
    }

    /**
     * Feedback id from the arguments, 0 when the argument is absent; getMid() returns it.
     */
    private int mFeedbackId;
    /**
     * Written by HostDataCallback: true after result code -16022, false after other failure codes
     * except -4002.
     */
    boolean isPrivateEmptyContent;
    private ImageView iv_office;
    private TextView tv_msg_checking;
    private TextView tv_msg_check_refused;
    private View iv_back;
    private View iv_back0;
    private View ll_deleted_state;
    private HostHeadView v_host_head;
    private View fl_host_head_container;


    @Override
    public int getMid() {
        return mFeedbackId;
    }


    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        // A missing key yields 0, and that 0 then keys every request made through getMid().
        mFeedbackId = BundleUtils.getInt(args, "feedback_id", 0);
    }


    @Override
    public boolean isLike() {
        FeedbackData data = getUIData();
        return data == null ? false : data.isLiked;
    }

    @Override
    public boolean isFavorite() {
        FeedbackData data = getUIData();
        return data == null ? false : data.isFavorite;
    }

    @Override
    public boolean isEssence() {
        FeedbackData data = getUIData();
        return false;
    }

    @Override
    public boolean isHot() {
        FeedbackData data = getUIData();
        return false;
    }

    @Override
    public boolean isSite() {
        FeedbackData data = getUIData();
        return false;
    }

    @Override
    public int isStick() {
        FeedbackData data = getUIData();
        return 0;
    }

    @Override
    public boolean isDelete() {
        FeedbackData data = getUIData();
        return false;
    }

    /**
     * Without data or thread info the post counts as not prohibited.
     */
    @Override
    public boolean isProhibited() {
        FeedbackData data = getUIData();
        FeedbackData.ThreadInfo baseData = data == null ? null : data.thread;
        return baseData == null ? false : baseData.isProhibited;
    }

    /**
     * Without thread info the post counts as displayed.
     */
    @Override
    public boolean isDisplay() {
        FeedbackData data = getUIData();
        FeedbackData.ThreadInfo baseData = data == null ? null : data.thread;
        return baseData == null ? true : baseData.isDisplay;
    }

    /**
     * Without thread info isHiddenThread reports true.
     */
    @Override
    public boolean isHiddenThread() {
        FeedbackData data = getUIData();
        FeedbackData.ThreadInfo baseData = data == null ? null : data.thread;
        return baseData == null ? true : baseData.isHidden;
    }

    @Override
    public boolean isPrivate() {
        FeedbackData data = getUIData();
        FeedbackData.ThreadInfo baseData = data == null ? null : data.thread;
        return data != null && baseData != null && baseData.isPrivate;
    }

    @Override
    public boolean isPrivateEmptyContent() {
        return isPrivateEmptyContent;
    }

    @Override
    public boolean isSink() {
        FeedbackData data = getUIData();
        return false;
    }

    /**
     * Does nothing when data or thread info is missing, so isProhibited then still falls back to
     * false.
     */
    @Override
    public void updateProhibited(boolean isProhibited) {
        FeedbackData data = getUIData();
        if (data != null) {
            FeedbackData.ThreadInfo baseData = data.thread;
            if (baseData != null) {
                baseData.isProhibited = isProhibited;
            }
        }
    }

    /**
     * Changes only the local flag; the caller redraws.
     */
    @Override
    public void updateIsDisplay(boolean isDisplay) {
        FeedbackData data = getUIData();
        if (data == null) {
            return;
        }
        FeedbackData.ThreadInfo baseData = data.thread;
        if (baseData == null) {
            return;
        }
        baseData.isDisplay = isDisplay;
    }

    @Override
    public void updateIsHidden(boolean isHidden) {
        FeedbackData data = getUIData();
        if (data == null) {
            return;
        }
        FeedbackData.ThreadInfo baseData = data.thread;
        if (baseData == null) {
            return;
        }
        baseData.isHidden = isHidden;
    }

    /**
     * Flag and count move together: liking adds one and unliking subtracts one, e.g. likeCount 3
     * becomes 4. Callers pass the new state, so passing the old one would move the count the wrong
     * way.
     */
    @Override
    public void updateIsLike(boolean isLike) {
        FeedbackData data = getUIData();
        if (data != null) {
            data.isLiked = isLike;
            data.likeCount += isLike ? 1 : -1;
        }
    }

    @Override
    public void updateIsEssence(boolean isEssence) {
        FeedbackData data = getUIData();
    }

    /**
     * Same pattern as updateIsLike: the favorite flag is set and favoriteCount moves by one in the
     * matching direction.
     */
    @Override
    public void updateIsFavorite(boolean isFavorite) {
        FeedbackData data = getUIData();
        if (data == null) {
            return;
        }
        data.isFavorite = isFavorite;
        data.favoriteCount += isFavorite ? 1 : -1;
    }

    @Override
    public void updateIsStick(int stickType, boolean isStick, String stickAt, String lastShowIndexAt) {
        FeedbackData data = getUIData();
    }

    @Override
    public void updateIsHot(boolean isHot) {
        FeedbackData data = getUIData();
    }

    @Override
    public void updateIsSite(boolean isSite) {
        FeedbackData data = getUIData();
    }

    @Override
    public void updateIsSink(boolean isSink) {
        FeedbackData data = getUIData();
    }


    /**
     * Replies are requested by the feedback id from getMid().
     */
    @Override
    public int getIdToGetReply() {
        return getMid();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_thread_feedback;
    }


    @Override
    public int getThreadActionControllerId() {
        return R.id.reply_controller_view;
    }


    @Override
    public void initRefresher(IqooSmartRefreshLayout refreshLayout) {
        super.initRefresher(refreshLayout);

    }

    /**
     * An empty adapter always hides the pinned header. Example: with pendingCount 2, first visible
     * position 3 shows it and position 2 hides it.
     */
    @Override
    public void initRecycler(RecyclerView recyclerView) {
        super.initRecycler(recyclerView);
        // After scrolling, the pinned header shows only when the first visible position passes the
        // adapter's pendingCount. Otherwise the layout manager's getChildAt(0) is called.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                boolean isChange = false;
                if (recyclerView.getAdapter().getItemCount() > 0) {
                    if (layoutManager.findFirstVisibleItemPosition() > ((ThreadDetailAdapter) getAdapter()).pendingCount) {
                        isChange = true;
                    } else {
                        layoutManager.getChildAt(0);
                    }
                }
                ViewUtils.setVisibilityState(fl_host_head_container, isChange, false);
            }
        });
    }

    /**
     * The adapter receives the current UI data, which is still null if the host load has not
     * finished.
     */
    @Override
    public void initAdapter(ThreadDetailAdapter adapter) {
        super.initAdapter(adapter);
        FeedbackData feedbackData = getUIData();
        adapter.setData(feedbackData, true, null);
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Event code 60002 with a ShareEvent updates the share count only for this
                // feedback id and only when the result asks for the count to be read.
                if (event.getCode() == 60002 && event instanceof ShareNewUtils.ShareEvent) {
                    ShareNewUtils.ShareInfo shareInfo = ((ShareNewUtils.ShareEvent) event).getData();
                    if (shareInfo != null) {
                        if (getUIData() != null && shareInfo.id == getUIData().id && shareInfo.needReadShareCount()) {
                            // Both the stored count and the action bar are updated, so a later
                            // updateControllView shows the same number.
                            getUIData().shareCount = shareInfo.getShareCount();
                            ThreadActionControllerView controlView = getThreadActionControllerView();
                            if (controlView != null) {
                                controlView.setShareCount(shareInfo.getShareCount());
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Thread_Feedback;
    }

    /**
     * Null data hides the action bar. Otherwise the bar is visible only for review state 1 and is
     * filled from the UI data's counts and flags, with the reply total from getTotalReplyCount().
     */
    @Override
    public void updateControllView(FeedbackData feedbackData) {
        ThreadActionControllerView controlView = getThreadActionControllerView();
        if (controlView != null) {
            if (feedbackData == null) {
                ViewUtils.setVisibilityState(controlView, false, false);
            } else {
                ViewUtils.setVisibilityState(controlView, feedbackData.reviewState == 1, false);
                boolean isProhibited = isProhibited();
                // getHostUser() is compared after checkLogin(false) passes; a null user counts as
                // not the host. The host is never blocked from replying to their own post.
                boolean hostOfMySelf = checkLogin(false) && getHostUser() != null && SpManager.getUserSettings().getUserId() == getHostUser().getAccessUserId();
                controlView.updateAll(!hostOfMySelf && isProhibited, feedbackData.shareCount,
                        feedbackData.favoriteCount, feedbackData.isFavorite, getTotalReplyCount(), feedbackData.likeCount, feedbackData.isLiked);
            }
        }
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
    public String getTitle() {
        FeedbackData data = getUIData();
        return data == null ? null : data.title;
    }

    @Override
    public PlateItem getPlateItem() {
        return null;
    }

    @Override
    public List<Image> getDetailImages() {
        FeedbackData data = getUIData();
        return data.images;
    }

    /**
     * postCount is adjusted by onRepyDataAddedOrDel; 0 without data.
     */
    @Override
    public int getTotalReplyCount() {
        FeedbackData data = getUIData();
        return data == null ? 0 : data.postCount;
    }

    @Override
    public ThreadAllTypeSimpleInfo getThreadAllTypeInfo() {
        return ThreadAllTypeSimpleInfo.create(getUIData());
    }

    /**
     * Fallback target id for moderator operations when the feedback has no thread info; 0 without
     * data.
     */
    @Override
    public int getPostId() {
        FeedbackData data = getUIData();
        if (data == null) {
            return 0;
        }
        return data.postId;
    }

    @Override
    public void toDetails(Void d) {
    }

    @Override
    public Topic getTopicInfo() {
        return null;
    }

    @Override
    public int getFavorCount() {
        FeedbackData data = getUIData();
        return data == null ? 0 : data.favoriteCount;
    }

    /**
     * Fixed type 2 for every feedback; it is passed to the view count request and to
     * createPostWithScore.
     */
    @Override
    public int getThreadType() {
        return 2;
    }

    @Override
    public String getCreateAt() {
        FeedbackData data = getUIData();
        return data == null ? null : data.createdAt;
    }

    @Override
    public String getPostAt() {
        FeedbackData data = getUIData();
        return data == null ? null : data.lastPostedAt;
    }

    @Override
    public String getStickyAt() {
        FeedbackData data = getUIData();
        return null;
    }

    @Override
    public boolean getShowIndex() {
        FeedbackData data = getUIData();
        return false;
    }

    @Override
    public String getShowIndexAt() {
        FeedbackData data = getUIData();
        return null;
    }

    @Override
    public String getSource() {
        FeedbackData data = getUIData();
        return data == null ? null : data.source;
    }

    @Override
    public String getDiffTime() {
        FeedbackData data = getUIData();
        return data == null ? null : data.diffTime;
    }

    @Override
    public String getPlainText() {
        FeedbackData data = getUIData();
        return data == null ? null : data.content;
    }

    @Override
    public User getHostUser() {
        FeedbackData data = getUIData();
        return data == null ? null : data.user;
    }

    @Override
    public int getThreadSubType() {
        return 0;
    }

    @Override
    public boolean canSite() {
        return false;
    }

    @Override
    public boolean canDelete() {
        FeedbackData data = getUIData();
        return false;
    }

    @Override
    public boolean canEssence() {
        return false;
    }

    @Override
    public boolean canHot() {
        return false;
    }

    /**
     * False when any level is missing: data, thread info or ability.
     */
    @Override
    public boolean canHidden() {
        FeedbackData data = getUIData();
        if (data == null) {
            return false;
        }
        FeedbackData.ThreadInfo base = data.thread;
        if (base == null) {
            return false;
        }
        Ability ability = base.ability;
        if (ability == null) {
            return false;
        }
        return ability.canHidden;
    }

    /**
     * Same null chain as canHidden, ending in the ability's prohibit-comment flag.
     */
    @Override
    public boolean canProhibitedComment() {
        FeedbackData data = getUIData();
        FeedbackData.ThreadInfo base = data == null ? null : data.thread;
        Ability ability = base == null ? null : base.ability;
        return ability == null ? false : ability.canProhibitedComment;
    }

    @Override
    public boolean canDisplay() {
        return false;
    }

    @Override
    public boolean canStick() {
        return false;
    }

    @Override
    public boolean canSink() {
        return false;
    }

    @Override
    public boolean canEdit() {
        FeedbackData data = getUIData();
        return data == null ? false : data.canEdit;
    }

    @Override
    public void showLoading(boolean isLoading) {
        super.showLoading(isLoading);
    }

    /**
     * Claims request code 11040 from gotoThreadEdit whatever the result code, so the base never
     * sees it; other codes go to the base class.
     */
    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 11040:
                if (resultCode == Activity.RESULT_OK) {
                    requestHostData(false);
                }
                return true;
            default:
                return super.onDealActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Creates a reply that carries the score. On code 0 the returned reply is counted and inserted
     * like a normal reply, the reward counter and avatar list are updated, and the foot holder
     * plays the score animation when it exists.
     */
    @Override
    public void toRewardThread(int score, final RewardDialog dialog) {
        final int mid = getMid();
        final int sendScore = score;
        ResponseCallback callback = new ResponseCallback<ResponsBean<ThreadReplyItemData>>() {
            @Override
            public void onResponse(HttpResult httpResult) {
                if (ResponseUtils.getCode((SimpleResponse) httpResult.value) == 0) {
                    TrackRecord reportPoint = createTechReportPoint(TrackEvent.Event_PostGiveAReward);
                    ThreadAllTypeSimpleInfo info = ThreadAllTypeSimpleInfo.create(getUIData());

                    PageTracker.trackCoinReward(reportPoint, info, sendScore);

                    ThreadReplyItemData reply = (ThreadReplyItemData) ResponseUtils.getData((ResponsBean) httpResult.value);
                    // Counting before addReply keeps postCount and the action bar in step with the
                    // inserted reply.
                    onRepyDataAddedOrDel(reply, null, true);
                    getAdapter().addReply(reply);
                    ThreadHostFootHolder footHolder = ((ThreadDetailAdapter) getAdapter()).countdownHolder;
                    updateRewarded(reply);
                    if (footHolder != null) {
                        footHolder.playScoreAnimation(score);
                    }
                } else {
                    ToastUtils.showErrorToast(ResponseUtils.getMessage((SimpleResponse) httpResult.value));
                }
            }

            @Override
            public Object parseResponse(Response jsonInput) throws JSONException {
                // When the code is zero, the reply content is parsed during response parsing, so
                // addReply gets a processed reply.
                ResponsBean bean = (ResponsBean) super.parseResponse(jsonInput);
                if (ResponseUtils.getCode(bean) == 0) {
                    ThreadReplyItemData.parserContent((ThreadReplyItemData) bean.Data, true);
                }
                return bean;
            }

            @Override
            public void onFailure(boolean isUserException) {
                if (!isUserException) {
                    ToastUtils.showToast(R.string.msg_request_failed);
                }
            }
        };

        int threadType = getThreadType();
        ForumApi.createPostWithScore(getActivity(), mid, threadType, score, callback);
    }

    @Override
    public int getRewardedCount() {
        FeedbackData data = getUIData();
        return data == null ? 0 : data.rewardedCount;
    }

    @Override
    public List<String> getLastRewardedUserAvatar() {
        FeedbackData data = getUIData();
        return data == null ? null : data.lastRewardedUserAvatar;
    }

    /**
     * Adds one to rewardedCount and puts the new rewarder's avatar first, creating the list when
     * absent; e.g. [a, b] becomes [new, a, b].
     */
    @Override
    public void updateRewarded(ThreadReplyItemData reply) {
        FeedbackData data = getUIData();
        if (data == null) {
            return;
        }
        data.rewardedCount += 1;
        List<String> list = data.lastRewardedUserAvatar;
        if (list == null) {
            list = new ArrayList<>();
            data.lastRewardedUserAvatar = list;
        }
        list.add(0, reply.user.getAvatarUrl());
    }

    /**
     * Collects the first element of each image group that has elements; null groups, other types
     * and empty image groups are skipped. Example: groups image(2), text, image(0) give one
     * element. Returns an empty list without data.
     */
    @Override
    public List<IQOOElement> getImageElements() {
        List<IQOOElement> iList = new ArrayList<>();
        FeedbackData data = getUIData();
        if (data == null) {
            return iList;
        }
        List<IQOOElementGroup> groups = data.getC_iqooElementGroups();
        int size = CollectionUtils.sizeOf(groups);
        for (int i = 0; i < size; i++) {
            IQOOElementGroup group = groups.get(i);
            if (group == null) {
                continue;
            }
            if (!StringUtils.equalsNullSafe(group.elementGroupType, "group_type_image") || CollectionUtils.sizeOf(group.elements) <= 0) {
                continue;
            }
            iList.add(group.elements.get(0));
        }
        return iList;
    }

}
