/*
 * Shows the detail page of an activity thread identified by the "active_id" argument, and keeps
 * the page in step with a single ActiveData object. dealArgments stores the id before initData
 * runs; initData either renders cached UI data or fetches it with a GET on "activities/<id>", and
 * the reply list is requested in both cases. A scroll listener then decides whether a floating
 * join bar and a lottery reminder are shown. Like, favorite, reward and reply callbacks change the
 * counters on that ActiveData in place and then refresh the bottom controller. Moderation hooks
 * are fixed to false or null, and analytics events are sent under a lock on PageTracker.class.
 */
package com.cymerio.bbs.thread.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.dialog.RewardDialog;
import app.http.HttpResult;
import app.item.model.ItemViewTypeData;
import app.remind.BaseDialog;
import app.remind.ConfirmDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.thread.holder.ActiveDataAdapter;
import app.thread.holder.ActiveJoinHolder;
import app.thread.holder.ThreadActiveHolder;
import app.thread.holder.ThreadDetailAdapter;
import app.thread.holder.ThreadHostFootHolder;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.mine.MyTitleActivity;
import com.cymerio.bbs.thread.ActiveData;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.ThreadActionControllerView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.SignedUp;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import okhttp3.Response;

import lifecycle.ActivityUtils;
import bundle.BundleUtils;

import toast.ToastUtils;

import app.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Typed on ActiveData. getUIData returns that object, and the like, favorite, reply and reward
 * handlers below change its fields directly instead of reloading the thread.
 */
public class ActiveThreadDetailsFragment extends BaseThreadDetailsFragment<ActiveData> {
    /**
     * Set by dealArgments from "active_id", and 0 when the argument is missing. getMid returns it,
     * so it drives the request URL, the view count, the like, favorite and reward calls, and the
     * match against SignedUp events.
     */
    private int mActiveId;

    /**
     * Close button inside the lottery reminder. It shares the mClick handler with the reminder
     * itself.
     */
    private View iv_active_remind_close;

    /**
     * Lottery name shown in the reminder. updateActiveJoinRemind fills it.
     */
    private TextView tv_active_name;
    /**
     * Reminder background. updateActiveJoinRemind swaps its image according to lottery type and
     * status.
     */
    private View l_active_bg;
    private View iv_back;
    /**
     * Floating lottery reminder. It starts hidden, and only updateActiveJoinRemind or the close
     * button change it afterwards.
     */
    private View l_active_remind;

    /**
     * Holds mJoinHolder's view and acts as the floating join bar. updateJoinHolder alone decides
     * whether it is visible.
     */
    private ViewGroup l_join_container;
    /**
     * Created in initView but bound to data only after the host request succeeds (bindActive in
     * requestHostData).
     */
    private ActiveJoinHolder mJoinHolder;

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // A missing key yields 0, which then becomes the id in every request built from getMid.
        mActiveId = BundleUtils.getInt(bundle, "active_id", 0);
    }

    @Override
    public int getFragmentLayoutId() {
        // The view ids looked up in initView must exist in this layout, including iv_back,
        // l_active_remind, l_join_container and the reminder children.
        return R.layout.fragment_lottery;
    }

    @Override
    public ThreadDetailAdapter initAdapter() {
        // The adapter receives the fragment's action listener agent and the base class's size and
        // tag callbacks before it is returned to the base class.
        ActiveDataAdapter adapter = new ActiveDataAdapter();
        adapter.threadInfo = getThreadActionListenerAgent();
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        iv_back = $(R.id.iv_back);
        l_active_remind = $(R.id.l_active_remind);
        l_active_bg = $(R.id.l_active_bg);
        tv_active_name = (TextView) $(R.id.tv_active_name);
        iv_active_remind_close = $(R.id.iv_active_remind_close);
        // The reminder stays hidden until a scroll event lets updateActiveJoinRemind judge whether
        // a lottery exists.
        ViewUtils.setVisibilityState(l_active_remind, false, false);
        // The reminder and its close button both go through the throttled mClick, which tells them
        // apart by view id.
        ViewUtils.setClickListenerClearTag(l_active_remind, mClick);
        ViewUtils.setClickListenerClearTag(iv_active_remind_close, mClick);
        // The back icon reuses the base class's action bar click handler.
        ViewUtils.setClickListenerClearTag(iv_back, getActionBarClick());

        l_join_container = (ViewGroup) $(R.id.l_join_container);
        ViewUtils.setVisibilityState(l_join_container, false, false);
        // The holder is built with the container as its parent, and then its itemView is added, so
        // the container owns exactly this one child from here on.
        mJoinHolder = new ActiveJoinHolder(l_join_container);
        l_join_container.addView(mJoinHolder.itemView);
        // The holder's time button is hidden here. Nothing else in this class shows it again.
        ViewUtils.setVisibilityState(mJoinHolder.btnJoinTime, false, false);
    }

    /**
     * Once the close button sets this to true, nothing in this class resets it. From then on the
     * scroll listener skips updateActiveJoinRemind, and updateActiveJoinRemind hides the reminder
     * anyway.
     */
    private boolean closeActiveByUser = false;
    /**
     * Clicks pass through the throttled forwarder, so rapid repeated taps on the reminder do not
     * open the lottery page several times.
     */
    private final ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            switch (view.getId()) {
                case R.id.l_active_remind: {
                    // Login is required, then loaded data, then a lottery; a missing piece at any
                    // step ends the click silently.
                    if (!checkLogin()) {
                        return;
                    }
                    ActiveData data = getUIData();
                    if (data == null) {
                        return;
                    }
                    Lottery lottery = data.lottery;
                    if (lottery == null) {
                        return;
                    }
                    // Status 0 only shows a toast. Any other status opens the lottery page with
                    // 10002 as the source code, while the in-list holder click in
                    // onThreadActiveClick passes 10001.
                    if (lottery.status == 0) {
                        ToastUtils.showToast("等抽奖活动开始后再来吧");
                    } else {
                        PageNavigator.openLotteryAuto(getActivity(), lottery.id, lottery.type, 10002, getTechPageName(), "");
                    }
                }
                break;
                case R.id.iv_active_remind_close: {
                    // The flag is set before the visibility call, so !closeActiveByUser evaluates
                    // to false and the reminder is hidden.
                    closeActiveByUser = true;
                    ViewUtils.setVisibilityState(l_active_remind, !closeActiveByUser, true);
                }
                break;
                default:
                    break;
            }
        }
    });

    @Override
    public void initData() {
        // With cached UI data the page renders immediately without a host request; without it the
        // one-argument request fetches the thread. The reply list is requested either way.
        ActiveData activeData = getUIData();
        if (activeData == null) {
            requestHostData(true);
        } else {
            updateUIByUIData(activeData);
        }
        requestReplyData(true);
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Two event codes are handled here, and every other code is ignored.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(@NonNull Event event) {
                switch (event.getCode()) {
                    case 60003:
                        // Share event with code 60003. It applies only when its id equals the
                        // loaded activity's id, and the count is copied only when
                        // needReadShareCount says so; the stored shareCount and the controller
                        // then show the same number.
                        if (event instanceof ShareNewUtils.ShareEvent) {
                            ShareNewUtils.ShareInfo info = ((ShareNewUtils.ShareEvent) event).getData();
                            if (info == null || getUIData() == null) {
                                return;
                            }
                            if (!(info.id == getUIData().id)) {
                                return;
                            }
                            if (info.needReadShareCount()) {
                                getUIData().shareCount = info.getShareCount();
                                ThreadActionControllerView mControllerView = getThreadActionControllerView();
                                if (mControllerView != null) {
                                    mControllerView.setShareCount(info.getShareCount());
                                }
                            }
                        }
                        break;
                    case 65285:
                        // SignedUp event with code 65285. It is applied only when activityId
                        // equals mActiveId, so sign-ups for other activities are ignored.
                        SignedUp signedUp = (SignedUp) event.getData();
                        if (signedUp == null) {
                            return;
                        }
                        // Setting isSignedUp makes toJoinActive return early and makes
                        // updateJoinHolder hide the join bar on its next run. The adapter is then
                        // handed the same data again so its rows rebind.
                        if (signedUp.activityId == mActiveId) {
                            ActiveData data = getUIData();
                            data.isSignedUp = signedUp;
                            data.titleActivityApplyFor = true;
                            ((ThreadDetailAdapter) getAdapter()).setData(data, true, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void initRecycler(RecyclerView recycler) {
        super.initRecycler(recycler);
        // Remembers the last first and last visible positions so that work happens only when the
        // visible range changes. For example, moving from 2..5 to 2..5 does nothing, while moving
        // to 3..6 recomputes the join bar and, unless the user closed it, the reminder.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastFirst = 0;
            private int lastLast = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast assumes the base class installs a LinearLayoutManager on this recycler.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                if (lastFirst != first || lastLast != last) {
                    lastFirst = first;
                    lastLast = last;
                    updateJoinHolder();
                    if (!closeActiveByUser) {
                        updateActiveJoinRemind();
                    }
                }
            }
        });
    }

    @Override
    public void requestHostData(boolean useCache, boolean byCache) {
        // Loading from the cache is refused for activities: a toast is shown and no request is
        // sent.
        if (byCache) {
            ToastUtils.showToast(R.string.msg_unsupport_edti_active);
            return;
        }
        int id = getMid();
        // The callback works in two stages. parseResponse runs dealContent on the payload when the
        // code is 0, before onResult sees it. onResult then tracks, renders and binds, or hides
        // the controller and shows the server message.
        final ResponseCallback callback = new ResponseCallback<ResponsBean<ActiveData>>() {
            @Override
            public ResponsBean<ActiveData> parseResponse(Response json) throws JSONException {
                ResponsBean<ActiveData> result = super.parseResponse(json);
                if (ResponseUtils.getCode(result) == 0) {
                    ActiveData jsonData = ResponseUtils.getData(result);
                    ActiveData.dealContent(jsonData);
                }
                return result;
            }

            @Override
            public void onResult(HttpResult<ResponsBean<ActiveData>> result) {
                // Code 0 means success. Any other code goes to the else branch at the end of this
                // method.
                if (ResponseUtils.getCode(result.value) == 0) {
                    ActiveData data = ResponseUtils.getData(result.value);
                    TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_PostViewDetail);
                    int push_id = getPushId();
                    // Holds the same PageTracker.class lock as the other tracking blocks in this
                    // class, so the reported check and the send cannot interleave with them.
                    synchronized (PageTracker.class) {
                        if (trackRecord != null && !trackRecord.reported) {
                            TrackEvent event = trackRecord.event;
                            if (event != null && event.enabled && data != null) {
                                HashMap<String, String> param = PageTracker.buildBaseParams(trackRecord, null, null);
                                param.put("forward_page", trackRecord.pageId);
                                param.put("forward_module", trackRecord.pageName);
                                User user = data.user;
                                // is_follower becomes the string "true" or "false"; without a user
                                // the author fields fall back to "" and false.
                                param.put("is_follower", (user != null ? user.getFollowValue() : false) + "");
                                param.put("iqooer_id", (user == null ? "" : user.getAccessUserId()) + "");
                                param.put("iqooer_name", user == null ? "" : user.nickname);
                                param.put("iqooer_group", UserManager.getUserGroupName(user));
                                param.put("iqooer_title", UserManager.getUserTitleName(user));
                                param.put("post_id", data.id + "");
                                param.put("post_title", data.title);
                                param.put("post_type", "活动贴");
                                param.put("post_time", PageTracker.formatPostTime(data.createdAt));
                                param.put("module", "");
                                param.put("tag", "");
                                String content = data.content;
                                // Null content becomes "" before clipping and counting, so
                                // word_count is then "0" instead of failing.
                                if (content == null) {
                                    content = "";
                                }
                                param.put("post_content", StringUtils.clipContent(content));
                                param.put("word_count", StringUtils.lengthOf(content) + "");
                                // Activity posts report fixed values: zero images and every
                                // featured, pinned, hot, recommended and sunken flag set to
                                // "false".
                                param.put("image_count", "0");
                                param.put("is_featured", "false");
                                param.put("is_pinned", "false");
                                param.put("is_homepage_pinned", "false");
                                param.put("is_hot", "false");
                                param.put("is_recommended", "false");
                                param.put("is_sunken", "false");
                                // The push id from the base class is sent as text, for example 0
                                // becomes "0".
                                param.put("push_id", push_id + "");
                                SensorsTracker.track(trackRecord.event.eventName, SensorsTracker.toJson(param));
                            }
                        }
                    }

                    // Reports a view for thread type 1 and this activity id. The call is made only
                    // after a successful load.
                    ForumApi.getViewCount(getThreadType(), ActiveThreadDetailsFragment.this, getMid());

                    // The order matters. The data is stored first so that getUIData, which
                    // updateJoinHolder reads, returns the new object, and bindActive fills the
                    // holder before its container is shown.
                    updateUIData(data);
                    updateUIByUIData(data);
                    mJoinHolder.bindActive(data, getThreadActionListenerAgent());
                    updateJoinHolder();
                } else {
                    // Passing null hides the bottom controller, because updateControllView treats
                    // null as "nothing to show".
                    updateControllView(null);
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFinish() {
                onHostDataRequestFinished();
            }
        };
        String host = WhiteHostManager.host;
        StringBuilder temp = new StringBuilder();
        HashMap<String, String> paraMap = new HashMap<>();
        // Builds the relative path "activities/<id>", for example id 42 gives "activities/42". The
        // path is handed with an empty parameter map to WhiteHostManager.buildUrl.
        temp.append("activities").append("/").append(id);
        String url = WhiteHostManager.buildUrl(temp.toString(), paraMap);
        ForumApi.sendGetRequest(this, url, callback);
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Thread_Active;
    }

    /**
     * Activities cannot be prohibited, so updateControllView never disables content for this page.
     */
    @Override
    public boolean isProhibited() {
        return false;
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
    public int getThreadActionControllerId() {
        return R.id.reply_controller_view;
    }

    @Override
    public int getThreadType() {
        // Thread type 1 is the value passed to the view-count and reward requests in this class.
        return 1;
    }

    @Override
    public int getIdToGetReply() {
        // Replies are fetched by the activity id itself.
        return getMid();
    }

    @Override
    public String getDiffTime() {
        return null;
    }

    @Override
    public void toShareStep() {
        // The base step runs first. If no data is loaded, no dialog opens.
        super.toShareStep();
        final ActiveData activeData = getUIData();
        if (activeData == null) {
            return;
        }
        TrackRecord record = createTechReportPoint(TrackEvent.Event_PostShare);
        // The callback builds its share info from the ActiveData captured when the dialog opened.
        // The title is passed for both text arguments, and the menu is set to not reportable and
        // not editable, but selectable and favorite.
        ShareNewUtils.showShareDialog(getActivity(), record, null, new ShareNewUtils.ShareDialogCallback() {
            @Override
            public ShareNewUtils.ShareInfo getShareInfo() {
                String coverUrl = activeData.coverUrl;
                int activeId = activeData.id;
                String activeTitle = activeData.title;
                ThreadAllTypeSimpleInfo activeInfo = ThreadAllTypeSimpleInfo.create(activeData);
                return ShareNewUtils.ShareInfo.createFromActive(activeId, activeTitle, activeTitle, coverUrl, activeInfo);
            }

            @Override
            public void dismiss() {

            }

            @Override
            public void prepareLinkOption() {

            }

            @Override
            public boolean isReportable() {
                return false;
            }

            @Override
            public boolean isEditable() {
                return false;
            }

            @Override
            public boolean isSelectable() {
                return true;
            }

            @Override
            public boolean isFavorite() {
                return true;
            }

            @Override
            public void refreshOptions() {

            }

            @Override
            public void updateShareInfo(ShareNewUtils.ShareInfo info, boolean isFromOne) {
                // Only when isFromOne is true is the share reported to the server. A fresh
                // getShareInfo supplies the id, and ActiveShareCallback receives this callback,
                // the info and the fragment.
                if (isFromOne) {
                    ForumApi.shareActivity(getShareInfo().id, new ActiveShareCallback(this, info, ActiveThreadDetailsFragment.this), this);
                }
            }
        });
        // The general share click is tracked as soon as the dialog is requested, whatever the user
        // then picks.
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_To_Share, null);
    }

    @Override
    public String getStickyAt() {
        ActiveData data = getUIData();
        return data != null ? null : null;
    }

    @Override
    public PlateItem getPlateItem() {
        return null;
    }

    @Override
    public Topic getTopicInfo() {
        return null;
    }

    @Override
    public void onHostDataRequestFinished() {
    }

    @Override
    public boolean isHiddenThread() {
        return false;
    }

    @Override
    public String getShowIndexAt() {
        ActiveData uiData = getUIData();
        return uiData != null ? null : null;
    }

    /**
     * An activity carries no source text.
     */
    @Override
    public String getSource() {
        return null;
    }

    @Override
    public void gotoThreadEdit(ActiveData uiData) {
        // Editing is refused with the same message used by the cached-request path in
        // requestHostData.
        ToastUtils.showToast(R.string.msg_unsupport_edti_active);
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public boolean canEdit() {
        ActiveData data = getUIData();
        return data != null ? false : false;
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
    public boolean canEssence() {
        return false;
    }

    @Override
    public boolean canHot() {
        return false;
    }

    @Override
    public boolean canSite() {
        return false;
    }

    @Override
    public boolean canDelete() {
        ActiveData data = getUIData();
        return data != null ? false : false;
    }

    @Override
    public boolean canHidden() {
        return false;
    }

    @Override
    public boolean canSink() {
        return false;
    }

    @Override
    public boolean canProhibitedComment() {
        return false;
    }

    @Override
    public boolean isDisplay() {
        ActiveData data = getUIData();
        return data != null ? false : false;
    }

    @Override
    public int isStick() {
        ActiveData data = getUIData();
        return data != null ? 0 : 0;
    }

    @Override
    public boolean isEssence() {
        ActiveData data = getUIData();
        return data != null ? false : false;
    }

    @Override
    public boolean isHot() {
        ActiveData data = getUIData();
        return data != null ? false : false;
    }

    @Override
    public boolean isSite() {
        ActiveData data = getUIData();
        return data != null ? false : false;
    }

    @Override
    public boolean isDelete() {
        ActiveData data = getUIData();
        return data != null ? false : false;
    }

    @Override
    public boolean isSink() {
        ActiveData data = getUIData();
        return data != null ? false : false;
    }

    @Override
    public int getMid() {
        // getMid is the one source of the activity id for requests, reply loading and sign-up
        // matching.
        return mActiveId;
    }

    @Override
    public void updateIsDisplay(boolean isDisplay) {
        ActiveData data = getUIData();
    }

    @Override
    public void updateIsStick(int type, boolean isStick, String operatorName, String stickyAt) {
        ActiveData data = getUIData();
    }

    @Override
    public void updateIsEssence(boolean isEssence) {
        ActiveData data = getUIData();
    }

    @Override
    public void updateIsHidden(boolean isHidden) {
    }

    @Override
    public void updateIsSite(boolean isSite) {
        ActiveData data = getUIData();
    }

    @Override
    public void updateIsSink(boolean isSink) {
        ActiveData data = getUIData();
    }

    @Override
    public void updateIsHot(boolean isHot) {
        ActiveData data = getUIData();
    }

    /**
     * Updates the flag and moves the count by one in the same direction. For example, likeCount 5
     * with isLike true gives 6, and with false gives 4. It does nothing before data loads.
     */
    @Override
    public void updateIsLike(boolean isLike) {
        ActiveData data = getUIData();
        if (data != null) {
            data.isLiked = isLike;
            data.likeCount = data.likeCount + (isLike ? 1 : -1);
        }
    }

    /**
     * Same pattern as updateIsLike: favoriteCount 3 becomes 4 on favorite and 2 on unfavorite.
     */
    @Override
    public void updateIsFavorite(boolean isFavorite) {
        ActiveData data = getUIData();
        if (data == null) {
            return;
        }
        data.isFavorite = isFavorite;
        data.favoriteCount = data.favoriteCount + (isFavorite ? 1 : -1);
    }

    /**
     * Stores the id under "active_id", which dealArgments reads back. "reply_id" and "reply_tag"
     * are stored as well but are not read anywhere in this class.
     */
    public static ActiveThreadDetailsFragment createFragment(int id, int reply_id, boolean state) {
        ActiveThreadDetailsFragment fragment = new ActiveThreadDetailsFragment();
        FragmentArgs.putInt(id, fragment, "active_id");
        FragmentArgs.putInt(reply_id, fragment, "reply_id");
        FragmentArgs.putBoolean(fragment, "reply_tag", state);
        return fragment;
    }

    @Override
    public User getHostUser() {
        return null;
    }

    /**
     * The getters from here on return null, 0 or false before the host data arrives, so callers
     * must allow for a page that is not yet loaded.
     */
    @Override
    public String getCreateAt() {
        ActiveData data = getUIData();
        return data == null ? null : data.createdAt;
    }

    @Override
    public String getPostAt() {
        ActiveData data = getUIData();
        return data == null ? null : data.lastPostedAt;
    }

    @Override
    public String getTitle() {
        ActiveData data = getUIData();
        return data == null ? null : data.title;
    }

    @Override
    public int getRewardedCount() {
        ActiveData data = getUIData();
        return data == null ? 0 : data.rewardedCount;
    }

    @Override
    public List<String> getLastRewardedUserAvatar() {
        ActiveData data = getUIData();
        return data == null ? null : data.lastRewardedUserAvatar;
    }

    @Override
    public boolean isPrivateEmptyContent() {
        return false;
    }

    @Override
    public String getPlainText() {
        ActiveData data = getUIData();
        return data == null ? null : data.content;
    }

    @Override
    public List<IQOOElement> getImageElements() {
        // Returns an empty list rather than null when no data is loaded.
        ArrayList<IQOOElement> list = new ArrayList<>();
        ActiveData data = getUIData();
        if (data == null) {
            return list;
        }
        // Takes only the first element of each group whose type is "group_type_image", and skips
        // null or empty groups. For example, groups [text, image with 2 elements, image with 0]
        // give a list of one element.
        List<IQOOElementGroup> groups = data.getC_iqooElementGroups();
        int imgSize = CollectionUtils.sizeOf(groups);
        for (int i = 0; i < imgSize; i++) {
            IQOOElementGroup group = groups.get(i);
            if (group == null) {
                continue;
            }
            if (!StringUtils.equalsNullSafe(group.elementGroupType, "group_type_image")) {
                continue;
            }
            int insize = CollectionUtils.sizeOf(group.elements);
            if (insize <= 0) {
                continue;
            }
            list.add(group.elements.get(0));
        }
        return list;
    }

    @Override
    public List<Image> getDetailImages() {
        return Collections.emptyList();
    }

    @Override
    public int getPostId() {
        return 0;
    }

    @Override
    public int getThreadSubType() {
        return 0;
    }

    @Override
    public int getTotalReplyCount() {
        // Reads postCount, which onRepyDataAddedOrDel raises or lowers as replies are added or
        // deleted.
        return getUIData() == null ? 0 : getUIData().postCount;
    }

    @Override
    public int getFavorCount() {
        ActiveData data = getUIData();
        return data == null ? 0 : data.favoriteCount;
    }

    @Override
    public boolean isFavorite() {
        ActiveData data = getUIData();
        return data == null ? false : data.isFavorite;
    }

    @Override
    public boolean isLike() {
        ActiveData data = getUIData();
        return data == null ? false : data.isLiked;
    }

    @Override
    public boolean getShowIndex() {
        ActiveData data = getUIData();
        return data != null ? false : false;
    }

    @Override
    public ThreadAllTypeSimpleInfo getThreadAllTypeInfo() {
        // getUIData may still be null here, and create receives it as it is.
        return ThreadAllTypeSimpleInfo.create(getUIData());
    }

    @Override
    public void toRewardThread(final int reward, RewardDialog dialog) {
        // A reward is sent as a scored reply on this activity. parseResponse parses the reply
        // content on code 0, a transport failure shows the generic failure toast, and a server
        // error shows its message.
        ForumApi.createPostWithScore(getActivity(), getMid(), getThreadType(), reward, new ResponseCallback<ResponsBean<ThreadReplyItemData>>() {
            @Override
            public ResponsBean<ThreadReplyItemData> parseResponse(Response json) throws JSONException {
                ResponsBean<ThreadReplyItemData> bean = super.parseResponse(json);
                if (ResponseUtils.getCode(bean) == 0) {
                    ThreadReplyItemData data = bean.Data;
                    ThreadReplyItemData.parserContent(data, true);
                }
                return bean;
            }

            @Override
            public void onComplete(boolean success) {
                if (!success) {
                    ToastUtils.showToast(R.string.msg_request_failed);
                }
            }

            @Override
            public void onResult(HttpResult<ResponsBean<ThreadReplyItemData>> result) {
                // On success the order is: track the coin reward, count the reply, insert it into
                // the list, then record the rewarder and animate the score on the countdown holder
                // when the adapter has one.
                if (ResponseUtils.getCode(result.value) == 0) {
                    TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_PostGiveAReward);
                    PageTracker.trackCoinReward(trackRecord, ThreadAllTypeSimpleInfo.create(getUIData()), reward);
                    ThreadReplyItemData data = ResponseUtils.getData(result.value);
                    // isNew true raises postCount by one and refreshes the controller before the
                    // reply row is added.
                    onRepyDataAddedOrDel(data, null, true);
                    getAdapter().addReply(data);
                    ThreadHostFootHolder holder = ((ThreadDetailAdapter) getAdapter()).countdownHolder;
                    updateRewarded(data);
                    if (holder != null) {
                        holder.playScoreAnimation(reward);
                    }
                } else {
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                }
            }
        });
    }

    @Override
    public void toDetails(Void uiData) {
    }

    @Override
    public void updateUIByUIData(ActiveData uiData) {
        super.updateUIByUIData(uiData);
    }

    @Override
    public void toClickFavorite(final View view, final ImageView active, ImageView unactive) {
        if (!checkLogin()) {
            return;
        }
        // Login and loaded data are both required before the toggle.
        final ActiveData activeData = getUIData();
        if (activeData == null) {
            return;
        }
        // 取当前的状态的反状态
        final boolean isFavorite = !getThreadActionListenerAgent().isFavorite();
        // The icon swap plays before the request, so the UI flips at once. Becoming a favorite
        // swaps from the unselected to the selected icon, and the reverse when removing it.
        AnimatorUtil.playSwapAnimation(active, unactive, isFavorite ? R.mipmap.icon_new_favorite_us : R.mipmap.icon_new_favorite_s, isFavorite ? R.mipmap.icon_new_favorite_s : R.mipmap.icon_new_favorite_us);
        // The target state is passed to the request. Local state changes only when the server
        // answers with code 0.
        ForumApi.favoriteActivity(getMid(), new ResponseCallback<ResponsBean>() {
            @Override
            public void onResult(HttpResult<ResponsBean> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    // The favorite event is tracked only when the item becomes a favorite, not
                    // when it is removed.
                    if (isFavorite) {
                        TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_PostFavorite);
                        synchronized (PageTracker.class) {
                            if (trackRecord != null && !trackRecord.reported) {
                                TrackEvent event = trackRecord.event;
                                if (event != null && event.enabled) {
                                    HashMap<String, String> param = PageTracker.buildBaseParams(trackRecord, null, null);
                                    if (activeData != null) {
                                        User user = activeData.user;
                                        param.put("is_follower", (user != null ? user.getFollowValue() : false) + "");
                                        param.put("author_iqooer_id", (user != null ? user.getAccessUserId() : 0) + "");
                                        param.put("author_iqooer_name", user == null ? "" : user.nickname);
                                        param.put("author_iqooer_group", UserManager.getUserGroupName(user));
                                        param.put("author_iqooer_title", user == null ? "" : user.titleName);
                                        param.put("post_id", activeData.id + "");
                                        param.put("post_title", activeData.title);
                                        param.put("post_type", "活动贴");
                                        param.put("post_time", PageTracker.formatPostTime(activeData.createdAt));
                                        param.put("module", "");
                                        param.put("tag", "");
                                        String content = activeData.content;
                                        param.put("post_content", StringUtils.clipContent(content));
                                        param.put("word_count", StringUtils.lengthOf(content) + "");
                                        param.put("image_count", "0");
                                        param.put("is_featured", "false");
                                        param.put("is_pinned", "false");
                                        param.put("is_homepage_pinned", "false");
                                        param.put("is_hot", "false");
                                        param.put("is_recommended", "false");
                                        param.put("is_sunken", "false");
                                        SensorsTracker.track(trackRecord.event.eventName, SensorsTracker.toJson(param));
                                    }
                                }
                            }
                        }
                    }
                    // Updates the stored flag and count through the action listener agent, then
                    // redraws the controller from the same ActiveData.
                    getThreadActionListenerAgent().updateIsFavorite(isFavorite);
                    updateControllView(activeData);
                }
            }
        }, this, isFavorite);
        // The general favorite click is tracked right away, for both directions and before the
        // server answers.
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_To_Favorite, null);
    }

    @Override
    public void toClickPraise(final View view, final ImageView active, ImageView unactive) {
        if (!checkLogin()) {
            return;
        }
        // Same flow as toClickFavorite: check login and data, swap the icon, request with the
        // target state, and update only on code 0.
        final ActiveData activeData = getUIData();
        if (activeData == null) {
            return;
        }
        // 取当前的状态的反状态
        final boolean isLike = !getThreadActionListenerAgent().isLike();
        // true代表点赞的操作
        AnimatorUtil.playSwapAnimation(active, unactive, isLike ? R.mipmap.ic_praise_un_dn : R.mipmap.ic_praise_ed, isLike ? R.mipmap.ic_praise_ed : R.mipmap.ic_praise_un_dn);
        ForumApi.likeActivity(getMid(), new ResponseCallback<ResponsBean<SimpleResponse>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<SimpleResponse>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    // Only a new like is tracked; un-liking sends no like event.
                    if (isLike) {
                        TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_PostLike);
                        synchronized (PageTracker.class) {
                            if (trackRecord != null && !trackRecord.reported) {
                                TrackEvent event = trackRecord.event;
                                if (event != null && event.enabled && activeData != null) {
                                    HashMap<String, String> param = PageTracker.buildBaseParams(trackRecord, null, null);
                                    param.put("forward_page", trackRecord.pageId);
                                    param.put("forward_module", trackRecord.pageName);
                                    User user = activeData.user;
                                    param.put("is_follower", (user != null ? user.getFollowValue() : false) + "");
                                    param.put("author_iqooer_id", (user != null ? user.getAccessUserId() : 0) + "");
                                    param.put("author_iqooer_name", user == null ? "" : user.nickname);
                                    param.put("author_iqooer_group", UserManager.getUserGroupName(user));
                                    param.put("author_iqooer_title", user == null ? "" : user.titleName);
                                    param.put("post_id", activeData.id + "");
                                    param.put("post_title", activeData.title);
                                    param.put("post_type", "活动贴");
                                    param.put("post_time", PageTracker.formatPostTime(activeData.createdAt));
                                    param.put("module", "");
                                    param.put("tag", "");
                                    String content = activeData.content;
                                    param.put("post_content", StringUtils.clipContent(content));
                                    param.put("word_count", StringUtils.lengthOf(content) + "");
                                    param.put("image_count", "0");
                                    param.put("is_featured", "false");
                                    param.put("is_pinned", "false");
                                    param.put("is_homepage_pinned", "false");
                                    param.put("is_hot", "false");
                                    param.put("is_recommended", "false");
                                    param.put("is_sunken", "false");
                                    SensorsTracker.track(trackRecord.event.eventName, SensorsTracker.toJson(param));
                                }
                            }
                        }
                    }
                    // Like state and count go through the agent, and then the controller is
                    // redrawn.
                    getThreadActionListenerAgent().updateIsLike(isLike);
                    updateControllView(activeData);
                }
            }
        }, this, isLike);
        // Unlike the favorite click, the general praise click is tracked only when liking.
        if (isLike) {
            PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_To_Praise, null);
        }
    }

    @Override
    public void onRepyDataAddedOrDel(ThreadReplyItemData data, CommentItemData comment, boolean isNew) {
        // postCount moves by +1 for a new reply and -1 for a deletion, for example 10 becomes 11.
        // The controller is refreshed even when no data is loaded, and that null call hides it.
        ActiveData activeData = getUIData();
        if (activeData != null) {
            int delta = isNew ? 1 : -1;
            activeData.postCount += delta;
        }
        updateControllView(activeData);
    }

    @Override
    public void updateProhibited(boolean isProhibited) {
    }

    @Override
    public void updateHostUI(ActiveData uiData) {
    }

    /**
     * Joining requires data, login, state 2 and no existing sign-up; a failed check returns
     * without feedback.
     */
    @Override
    public void toJoinActive(ActiveData uiData) {
        if (uiData == null) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        if (uiData.state != 2) {
            return;
        }
        if (uiData.isSignedUp != null) {
            return;
        }
        // When titleActivityApplyFor is true, the form entry is tracked with the forward page and
        // module, and the join form is opened for this activity.
        if (uiData.titleActivityApplyFor) {
            TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_FormEntryClick);
            trackRecord.pageId = getForwardPageName();
            trackRecord.pageName = getForwardPageModule();
            PageTracker.trackCampaignForm(trackRecord, "", getThreadAllTypeInfo());
            PageNavigator.openActiveJoin(getActivity(), getMid(), getTechPageName(), "");
        } else {
            // Otherwise the server's applyForMessage decides: code -16013 opens the title dialog,
            // code -16016 shows the server's own message, and any other code does nothing.
            ActiveData.TitleActivityApplyForMessage applyForMessage = uiData.titleActivityApplyForMessage;
            if (applyForMessage == null) {
                return;
            }
            switch (applyForMessage.code) {
                case -16013:
                    showTitleJumpRemind();
                    break;
                case -16016:
                    ToastUtils.showToast(applyForMessage.message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Confirm dialog. OK dismisses it and opens MyTitleActivity only while the hosting activity is
     * still alive; cancel only dismisses.
     */
    public final void showTitleJumpRemind() {
        DialogUtils.showSafely(ConfirmDialog.create(getActivity(), R.string.dialog_msg_remind_user_title_reply_msg, R.string.dialog_msg_remind_user_title_reply,
                R.string.dialog_btn_cancle, new DialogListener.SimpleDialogListener() {
                    @Override
                    public void onOkClick(BaseDialog dialog) {
                        DialogUtils.dismissSafely(dialog);
                        FragmentActivity activity = getActivity();
                        if (ActivityUtils.isActivityDestroyed(activity)) {
                            return;
                        }
                        int mTitleFrom = MyTitleActivity.DEFAULT_TYPE;
                        Intent intent = new Intent(activity, MyTitleActivity.class);
                        IntentUtils.startIntent(activity, intent);
                    }

                    @Override
                    public void onCancelClick(BaseDialog dialog) {
                        DialogUtils.dismissSafely(dialog);
                    }
                }));
    }

    /**
     * Same checks and toast as the reminder click, but the lottery is read from the UI data rather
     * than from the item argument, and 10001 is passed as the source code.
     */
    @Override
    public void onThreadActiveClick(ThreadActiveHolder holder, Lottery item) {
        if (!checkLogin()) {
            return;
        }
        ActiveData data = getUIData();
        if (data == null) {
            return;
        }
        Lottery lottery = data.lottery;
        if (lottery == null) {
            return;
        }
        if (lottery.status == 0) {
            ToastUtils.showToast("等抽奖活动开始后再来吧");
        } else {
            PageNavigator.openLotteryAuto(getActivity(), lottery.id, lottery.type, 10001, getTechPageName(), "");
        }
    }

    @Override
    public void initAdapter(ThreadDetailAdapter adapter) {
        // Feeds the adapter the current UI data right after the base setup, which before loading
        // is whatever getUIData returns.
        super.initAdapter(adapter);
        adapter.setData(getUIData(), true, null);
    }

    /**
     * The join bar can be visible only when data is loaded, state is 2, the user has not signed up
     * and hasForm is true; otherwise it is hidden at once.
     */
    private void updateJoinHolder() {
        ActiveData activeData = getUIData();
        if (activeData == null) {
            ViewUtils.setVisibilityState(l_join_container, false, false);
            return;
        }
        if (!(activeData.state == 2 && activeData.isSignedUp == null && activeData.hasForm)) {
            ViewUtils.setVisibilityState(l_join_container, false, false);
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecycler().getLayoutManager();
        // Takes the last visible layout position. When nothing is laid out (-1), it returns
        // without changing visibility.
        int first = layoutManager.findLastVisibleItemPosition();
        if (first < 0) {
            return;
        }
        View firstView = layoutManager.findViewByPosition(first);
        // Maps the view back to an adapter position. An unresolved position hides the bar.
        int pos = getRecycler().getChildAdapterPosition(firstView);
        if (pos < 0) {
            ViewUtils.setVisibilityState(l_join_container, false, false);
            return;
        }
        ThreadDetailAdapter adapter = (ThreadDetailAdapter) getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // Each item is cast to ItemViewTypeData, and the scan stops at the first item of type
            // 33. If its index is at or above the last visible position the bar hides, otherwise
            // it shows. For example, with pos 4 and the item at 7 the bar shows; once pos reaches
            // 7 it hides.
            ItemViewTypeData data = (ItemViewTypeData) adapter.getItem(i);
            // show the floating join bar only while the join item lies below the visible area
            if (data.itemType == 33) {
                if (i <= pos) {
                    ViewUtils.setVisibilityState(l_join_container, false, false);
                } else {
                    ViewUtils.setVisibilityState(l_join_container, true, false);
                }
                if (l_join_container != null) {
                    // Asks for a relayout after the visibility change so the container is measured
                    // again.
                    l_join_container.requestLayout();
                }
                return;
            }
        }
    }

    /**
     * The reminder is hidden when the user closed it, when there is no lottery or recycler, or
     * when a ThreadActiveHolder is on screen; otherwise the background and name are set and it is
     * shown.
     */
    public void updateActiveJoinRemind() {
        if (l_active_remind == null) {
            return;
        }
        if (closeActiveByUser) {
            ViewUtils.setVisibilityState(l_active_remind, false, true);
            return;
        }
        ActiveData data = getUIData();
        Lottery lottery = data == null ? null : data.lottery;
        // A missing lottery leaves recycler null on purpose, so a single null check covers both
        // cases.
        RecyclerView recycler = lottery == null ? null : getRecycler();
        if (recycler == null) {
            ViewUtils.setVisibilityState(l_active_remind, false, true);
            return;
        }
        // the remind stays hidden while the lottery item itself is on screen
        boolean activeHolderVisible = false;
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        RecyclerView.Adapter adapter = recycler.getAdapter();
        if (layoutManager != null && adapter != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();
            // Positions from first up to, not including, last are checked for a
            // ThreadActiveHolder.
            for (int i = first; i < last; i++) {
                if (recycler.getChildViewHolder(manager.findViewByPosition(i)) instanceof ThreadActiveHolder) {
                    activeHolderVisible = true;
                    break;
                }
            }
        }
        if (activeHolderVisible) {
            ViewUtils.setVisibilityState(l_active_remind, false, true);
            return;
        }
        int status = lottery.status;
        int type = lottery.type;
        // The ended image is the default. For type 1: status 0 is unstarted, 1 is to-lottery, 3
        // keeps ended, and others are join. For type 2: 0 is unstarted, 1 is join, 2 is waiting, 3
        // is won or not won, and others are join. Any other type is join.
        int bgRes = R.mipmap.ic_thread_active_to_lottery_ended;
        if (type == 1) {
            if (status == 0) {
                bgRes = R.mipmap.ic_thread_active_to_lottery_unstart;
            } else if (status == 1) {
                bgRes = R.mipmap.ic_thread_active_to_lottery;
            } else if (status != 3) {
                bgRes = R.mipmap.ic_thread_active_to_lottery_join;
            }
        } else if (type == 2) {
            if (status == 0) {
                bgRes = R.mipmap.ic_thread_active_to_lottery_unstart;
            } else if (status == 1) {
                bgRes = R.mipmap.ic_thread_active_to_lottery_join;
            } else if (status == 2) {
                bgRes = R.mipmap.ic_thread_active_to_lottery_waiting_result;
            } else if (status == 3) {
                Lottery.LotteryUser lotteryUser = lottery.lotteryUser;
                if (lotteryUser != null) {
                    // Either winning id above 0 counts as a win. For example, userWinningId 0 and
                    // user_winning_id 5 give the won image. With no lotteryUser, status 3 keeps
                    // the ended image.
                    boolean winned = lotteryUser.userWinningId > 0 || lotteryUser.user_winning_id > 0;
                    bgRes = winned ? R.mipmap.ic_thread_active_to_lottery_winned
                            : R.mipmap.ic_thread_active_to_lottery_unwinned;
                }
            } else {
                bgRes = R.mipmap.ic_thread_active_to_lottery_join;
            }
        } else {
            bgRes = R.mipmap.ic_thread_active_to_lottery_join;
        }
        l_active_bg.setBackgroundResource(bgRes);
        tv_active_name.setText(lottery.name);
        ViewUtils.setVisibilityState(l_active_remind, true, true);
    }

    @Override
    public void updateControllView(ActiveData uiData) {
        // Null data hides the controller. Otherwise it shows the controller with counts taken
        // straight from uiData and the reply total from getTotalReplyCount.
        ThreadActionControllerView mControllerView = getThreadActionControllerView();
        if (mControllerView != null) {
            if (uiData == null) {
                ViewUtils.setVisibilityState(mControllerView, false, false);
                return;
            }
            ViewUtils.setVisibilityState(mControllerView, true, false);
            boolean isProhibited = isProhibited();
            boolean isContentDisabled = false;
            // Content is disabled only when prohibited and the logged-in user is not the host.
            // With isProhibited returning false in this class, the flag stays false.
            if (!(getHostUser() != null &&
                    checkLogin(false) &&
                    SpManager.getUserSettings().getUserId() == getHostUser().getAccessUserId()) && isProhibited) {
                isContentDisabled = true;
            }
            mControllerView.updateAll(isContentDisabled, uiData.shareCount, uiData.favoriteCount, uiData.isFavorite, getTotalReplyCount(), uiData.likeCount, uiData.isLiked);
        }
    }

    @Override
    public void updateRewarded(ThreadReplyItemData data) {
        // Counts one more reward and puts the rewarder's avatar first. For example, count 2 with
        // [a, b] becomes 3 with [new, a, b]; the list is created on first use.
        ActiveData activeData = getUIData();
        if (activeData == null) {
            return;
        }
        activeData.rewardedCount = activeData.rewardedCount + 1;
        if (activeData.lastRewardedUserAvatar == null) {
            activeData.lastRewardedUserAvatar = new ArrayList<>();
        }
        activeData.lastRewardedUserAvatar.add(0, data.user.getAvatarUrl());
    }

    //** 埋点 */
    private TrackRecord mTechReportPointSpecial;

    @Override
    public void reportPageLeave_onCreate() {
        super.reportPageLeave_onCreate();
        // A new record and timer start only when none exists or the previous one was already
        // reported, so a repeated onCreate does not restart an unreported timer.
        if (mTechReportPointSpecial == null || mTechReportPointSpecial.reported) {
            mTechReportPointSpecial = createTechReportPoint(TrackEvent.Event_GeneralPageLeave_Active);
            PageTracker.startPageTimer(mTechReportPointSpecial);
        }
    }

    @Override
    public void reportPageLeave_onReport() {
        super.reportPageLeave_onReport();
        TrackRecord techReportPoint = mTechReportPointSpecial;
        // The vertical screen position of the fragment's root view, passed on as the scroll value.
        int scroll = InputUtils.getScreenLocation(getView())[1];
        ActiveData data = getUIData();
        synchronized (PageTracker.class) {
            if (techReportPoint != null) {
                final HashMap<String, String> param = new HashMap<>();
                if (data != null) {
                    // The timer is paused before reading. totalDuration is in milliseconds, so
                    // 12500 is sent as "12.5".
                    techReportPoint.pause();
                    param.put("duration", techReportPoint.totalDuration / 1000.0F + "");
                    TrackRecord record = techReportPoint;
                    param.put("forward_page", record.pageId);
                    param.put("forward_module", record.pageName);
                    User user = data.user;
                    param.put("is_follower", (user != null ? user.getFollowValue() : false) + "");
                    param.put("iqooer_id", (user == null ? "" : user.getAccessUserId()) + "");
                    param.put("iqooer_name", (user == null ? "" : user.nickname) + "");
                    param.put("iqooer_group", UserManager.getUserGroupName(user));
                    param.put("iqooer_title", (user == null ? "" : user.titleName) + "");
                    param.put("post_id", data.lastPostId + "");
                    param.put("post_title", data.title);
                    param.put("post_type", "活动贴");
                    param.put("post_time", PageTracker.formatPostTime(data.createdAt));
                    param.put("module", "");
                    param.put("tag", "");
                    param.put("post_content", data.content);
                    param.put("word_count", StringUtils.lengthOf(data.content) + "");
                    param.put("image_count", "0");
                    param.put("is_featured", "false");
                    param.put("is_pinned", "false");
                    param.put("is_homepage_pinned", "false");
                    param.put("is_hot", "false");
                    param.put("is_recommended", "false");
                    param.put("is_sunken", "false");
                    // The event is sent only when both the record and the data exist. Without data
                    // nothing is reported and the timer is not paused.
                    PageTracker.trackPageLeave(techReportPoint, null, data.title, scroll, param);
                }
            }
        }
    }
}
