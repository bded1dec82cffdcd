/*
 * Serves as the base fragment for lists that mix normal thread items, activity items
 * (HuoDongDataList) and feedback items, and handles the click, like, favorite and share actions
 * their holders report. Three final forwarder agents are handed out through getters. Their
 * delegates are the anonymous listeners built here, attached in onCreate and detached in
 * onDestroy. Each like or favorite toggle asks the server for the inverse of the item's current
 * flag. On response code 0 it reports a tracking event when switching on, updates the item and
 * redraws the holder. A share dialog stores the holder and item in fields, and the event receiver
 * later applies a matching share count and clears them. For MyThreadItemInfo rows, a successful
 * unlike or unfavorite POST removes the row from the adapter.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.thread.active.PraiseOrFavoriteHolder;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexPlateThreadItemsFragment;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PostsUpdateResult;
import com.leaf.net.response.beans.SimpleUser3;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;
import convert.BoolUtils;
import ui.holder.BaseFragmentHolder;
import itemcallback.FeedbackItemCallback;
import dormedor.HuoDongItemCallback;
import dormedor.ThreadItemListener;
import thread.item.holder.BlogThreadViewHolder;
import thread.item.holder.FeedbackNormalViewHolder;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.list.ThreadListAdapter;
import toast.ToastUtils;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses must supply getMode, which every callback's specialMode returns, and
 * isNeedSpecialState, which only the activity callback reads. The list state and adapter types are
 * fixed to ThreadListAdapter's.
 */
public abstract class BaseAllTypeThreadFragment extends BaseThreadNewListItemsFragment<
        ThreadListAdapter.ThreadListState, ThreadListAdapter> {

    /**
     * Forwarder given to thread item holders. Its delegate is the listener from initThreadCallback
     * and is null before onCreate and after onDestroy. The same instance is also passed to
     * ShareCountCallback when a thread share is reported.
     */
    private final ThreadItemListener.Forwarder mThreadAgent = new ThreadItemListener.Forwarder();
    /**
     * Agent for activity item holders; its callback field holds the listener from
     * initHuoDongCallback while the fragment is alive.
     */
    private final HuoDongItemCallback.HuoDongItemCallbackAgent mHuodongAgent = new HuoDongItemCallback.HuoDongItemCallbackAgent();
    /**
     * Agent for feedback item holders; its delegate holds the listener from initFeedbackCallback
     * while the fragment is alive.
     */
    private final FeedbackItemCallback.FeedbackItemCallbackAgent mFeedbackAgent = new FeedbackItemCallback.FeedbackItemCallbackAgent();

    /**
     * Builds the receiver for share results. Each of the three event codes pairs with one
     * pending-share field set by the share handlers below. Whatever the match result, each branch
     * clears the holder and the data field it owns.
     */
    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Thread share result, matched against the pair stored by onBlogItemShare. The
                // count is copied only when the event id equals the pending thread id and
                // needReadShareCount is true. For example, a pending thread 42 with an event id of
                // 42 gets the new count and a redraw. An event id of 43 changes nothing, but the
                // fields are still cleared.
                if (event.getCode() == 60001) {
                    if (event instanceof ShareNewUtils.ShareEvent) {
                        ShareNewUtils.ShareInfo data = ((ShareNewUtils.ShareEvent) event).getData();
                        if (mIqooBaseHolder != null && data != null && mThreadItemInfo != null && data.id == mThreadItemInfo.getThreadId()) {
                            if (data.needReadShareCount()) {
                                mThreadItemInfo.setShareCount(data.getShareCount());
                                mIqooBaseHolder.onPageShow();
                            }
                        }
                    }
                    // Cleared whether or not the event matched, so a later event cannot update a
                    // holder from an earlier share, and the holder reference is released.
                    mIqooBaseHolder = null;
                    mThreadItemInfo = null;
                } else if (event.getCode() == 60002) {
                    if (event instanceof ShareNewUtils.ShareEvent) {
                        ShareNewUtils.ShareInfo data = ((ShareNewUtils.ShareEvent) event).getData();
                        if (mIqooBaseHolder != null && mIqooBaseHolder instanceof FeedbackNormalViewHolder) {
                            if (mFeedbackData != null && data != null && data.id == mFeedbackData.id) {
                                if (data.needReadShareCount()) {
                                    mFeedbackData.shareCount = data.getShareCount();
                                    ((FeedbackNormalViewHolder) mIqooBaseHolder).updateShare();
                                }
                            }
                        }
                    }
                    // Reset so the next feedback share starts without a pending holder.
                    mIqooBaseHolder = null;
                    mFeedbackData = null;
                } else if (event.getCode() == 60003) {
                    if (event instanceof ShareNewUtils.ShareEvent) {
                        ShareNewUtils.ShareInfo data = ((ShareNewUtils.ShareEvent) event).getData();
                        if (mIqooBaseHolder != null && mIqooBaseHolder instanceof PraiseOrFavoriteHolder) {
                            if (mThreadItemInfo != null && data != null && data.id == mThreadItemInfo.getThreadId()) {
                                if (data.needReadShareCount()) {
                                    mActiveData.shareCount = data.getShareCount();
                                }
                            }
                        }
                    }
                    // Clears the holder and the activity data once this event code has been
                    // handled.
                    mIqooBaseHolder = null;
                    mActiveData = null;
                }
            }
        };
    }

    /**
     * Returns a fresh ThreadListState on each call, so callers get their own state object.
     */
    @Override
    public ThreadListAdapter.ThreadListState createGroupData() {
        return new ThreadListAdapter.ThreadListState();
    }

    /**
     * The agents exist from construction, so holders can keep them. Here each gets its live
     * delegate, built after super.onCreate has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThreadAgent.delegate = initThreadCallback();
        mHuodongAgent.callback = initHuoDongCallback();
        mFeedbackAgent.delegate = initFeedbackCallback();
    }

    /**
     * Detaching first means holders that still hold an agent no longer reach the anonymous
     * listeners, which capture this fragment, after destruction.
     */
    @Override
    public void onDestroy() {
        mThreadAgent.delegate = null;
        mHuodongAgent.callback = null;
        mFeedbackAgent.delegate = null;
        super.onDestroy();
    }

    /**
     * Mode value that the thread, activity and feedback callbacks all return from specialMode.
     */
    public abstract int getMode();

    /**
     * Read only by the activity callback's needSpecialState. The fragment's own needSpecialState
     * below always returns false.
     */
    public abstract boolean isNeedSpecialState();

    @Override
    public boolean needSpecialState() {
        return false;
    }

    /**
     * Hands out the final forwarder, so the reference stays valid across onCreate and onDestroy
     * while only its delegate changes.
     */
    public ThreadItemListener.Forwarder getThreadCallbackAgent() {
        return mThreadAgent;
    }

    public HuoDongItemCallback.HuoDongItemCallbackAgent getHuoDongCallbackAgent() {
        return mHuodongAgent;
    }

    public FeedbackItemCallback.FeedbackItemCallbackAgent getFeedbackCallbackAgent() {
        return mFeedbackAgent;
    }

    /**
     * Holder whose share dialog is open. It is set by onBlogItemShare and onFeedbackShare and
     * reset to null by every branch of the event receiver.
     */
    BaseFragmentHolder mIqooBaseHolder;
    /**
     * Thread item being shared. The receiver compares its id with the share event's id for codes
     * 60001 and 60003.
     */
    private IListThreadItem mThreadItemInfo;
    /**
     * Activity item whose shareCount the 60003 branch writes. That branch nulls it after handling.
     */
    private HuoDongDataList mActiveData;
    /**
     * Feedback item being shared, compared by id in the 60002 branch and nulled after.
     */
    private FeedbackData mFeedbackData;

    /**
     * Listener for normal thread items. Like and favorite use the inverse of the item's current
     * flag as the target state, and navigation uses this fragment's tech page name.
     */
    private ThreadItemListener initThreadCallback() {
        return new ThreadItemListener() {
            @Override
            public String getSearchKeyword() {
                return null;
            }

            @Override
            public void onBlogItemPlateClick(IListThreadItem item) {
                if (item == null) {
                    return;
                }
                if (NewMainIndexPlateThreadItemsFragment.isNewMainPlateThreadItemFragment(getActivity())) {
                    return;
                }
                PageNavigator.openMainPage(getActivity(), 0, item.getCategoryId(), getTechPageName(),"");
            }

            @Override
            public void onBlogItemShare(BaseFragmentHolder holder, IListThreadItem threadItem) {
                mIqooBaseHolder = holder;
                mThreadItemInfo = threadItem;
                if (threadItem == null) {
                    return;
                }
                if (holder == null) {
                    return;
                }
                // Local class capturing holder and threadItem, so each dialog builds its share
                // data from the item that opened it.
                class ShareCallback implements ShareNewUtils.ShareDialogCallback {
                    @Override
                    public ShareNewUtils.ShareInfo getShareInfo() {
                        // When the item has a topic with non-empty content, the title gets the
                        // topic prefix. For example, topic News with title Hello gives
                        // #News#Hello. Without a topic, the plain title is used.
                        String title = threadItem.getTitle();
                        String desc = threadItem.getDesc();
                        // 显示话题; #话题名#标题
                        if (threadItem.getThreadTopic() != null &&
                                !TextUtils.isEmpty(threadItem.getThreadTopic().content)) {
                            title = "#" + threadItem.getThreadTopic().content + "#" + threadItem.getTitle();
                        }
                        // The cover URL prefers the explicit cover, then the first image. With
                        // neither, it stays the empty string.
                        String coverUrl = "";
                        if (threadItem.getCover() != null) {
                            coverUrl = threadItem.getCover().url;
                        } else if (CollectionUtils.sizeOf(threadItem.getImages()) > 0) {
                            coverUrl = threadItem.getImages().get(0).url;
                        }
                        return ShareNewUtils.ShareInfo.createFromThread(
                                threadItem.getThreadId(), title, desc, coverUrl, ThreadAllTypeSimpleInfo.create(threadItem));
                    }

                    @Override
                    public void updateShareInfo(ShareNewUtils.ShareInfo shareInfo, boolean byPlatformShare) {
                        if (byPlatformShare) {
                            ForumApi.shareThread(
                                    getShareInfo().id,
                                    new ShareCountCallback(holder, threadItem, mThreadAgent, shareInfo),
                                    this);
                        }
                    }

                    @Override
                    public void prepareLinkOption() {

                    }

                    @Override
                    public void refreshOptions() {

                    }

                    /**
                     * Fixed dialog flags: favorite and selectable are true, while editable and
                     * reportable are false. They do not depend on the item.
                     */
                    @Override
                    public boolean isFavorite() {
                        return true;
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
                    public boolean isReportable() {
                        return false;
                    }

                    @Override
                    public void dismiss() {

                    }
                }

                // Opens the dialog with a share tracking record and a new ShareCallback bound to
                // this item and holder.
                ShareNewUtils.showShareDialog(getActivity(), createTechReportPoint(TrackEvent.Event_PostShare), null, new ShareCallback());
            }

            @Override
            public boolean needShowTopCheckShowIndex() {
                return false;
            }

            @Override
            public void onBlogItemToFollowUser(BlogThreadViewHolder holder, IListThreadItem item) {

            }

            @Override
            public void onBlogItemAvatarClick(IListThreadItem item) {
                if (item == null || item.getUser() == null) {
                    return;
                }
                PageNavigator.openUserCenter(getActivity(), item.getUser().getAccessUserId(), getTechPageName(), "");
            }

            @Override
            public void onBlogItemToMsgUser(IListThreadItem item) {
                // 私信 不做处理
            }

            @Override
            public void onBlogItemClick(IListThreadItem item) {
                if (item == null) {
                    return;
                }
                PageNavigator.openThreadDetailsByTag(
                        getActivity(),
                        item.getThreadId(),
                        getTechPageName(),"");
            }

            @Override
            public void onBlogItemImageClick(IListThreadItem item, List<Image> images, Image image, int index) {
                if (item == null) {
                    return;
                }
                PageNavigator.openThreadDetailsAtPosition(
                        getActivity(),
                        item.getThreadId(),
                        index,getIQOOPageName());
            }

            @Override
            public void onBlogItemTopicClick(IListThreadItem item) {
                if (item == null) {
                    return;
                }
                if (item.getThreadTopic() == null) {
                    return;
                }
                PageNavigator.openTopicThread(getActivity(),
                        item.getThreadTopic().id, getTechPageName(), "");
            }

            @Override
            public void onBlogItemPraise(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, IListThreadItem threadItem) {
                if (threadItem == null) {
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !threadItem.isLike();
                // The request carries both the thread id and the post id along with the target
                // state.
                ForumApi.setPostLiked(
                        this,
                        threadItem.getThreadId(), threadItem.getPostId(), lite,
                        new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
                            @Override
                            public void onSuccess(HttpResult<ResponsBean<PostsUpdateResult>> itemResult) {
                                // Code 0 from ResponseUtils is the success case. Every toggle in
                                // this file uses the same test before changing local state.
                                if (ResponseUtils.getCode(itemResult.value) == 0) {
                                    if (lite) {
                                        PageTracker.trackThreadAuthorClick(createTechReportPoint(TrackEvent.Event_PostLike), ThreadAllTypeSimpleInfo.create(threadItem));
                                    }
                                    threadItem.updateLikeState(lite);
                                    holder.onPageShow();
                                }
                            }
                        });
            }

            @Override
            public void onBlogItemReplyClick(IListThreadItem item) {
                PageNavigator.openThreadDetailsById(getActivity(), item.getThreadId(), getTechPageName());
            }

            @Override
            public void onBlogItemToCancleFollowUser(BlogThreadViewHolder holder, IListThreadItem item) {

            }

            @Override
            public boolean isThreadItemSelected(IListThreadItem item) {
                return false;
            }

            @Override
            public int specialMode() {
                return getMode();
            }

            @Override
            public void onBlogItemFavorite(final BaseFragmentHolder holder, ImageView bottomView,
                    ImageView topView, final IListThreadItem threadItem) {
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !threadItem.isFavorite();
                ResponseCallback<ResponsBean> callback = new ResponseCallback<ResponsBean>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean> itemResult) {
                        if (ResponseUtils.getCode(itemResult.value) == 0) {
                            // The toast text depends on direction: the favorited message for lite
                            // true, the cancel message otherwise.
                            ToastUtils.showToast(lite ? R.string.msg_favor_success : R.string.msg_favor_cancle_success);
                            if (lite) {
                                // 收藏埋点上报
                                TrackRecord record = createTechReportPoint(TrackEvent.Event_PostFavorite);
                                // Tracking runs under a lock on PageTracker.class. It is sent only
                                // when a record exists, has not been reported, and its event is
                                // enabled. The record's reported flag is not changed here.
                                synchronized (PageTracker.class) {
                                    if (record != null && !record.reported) {
                                        TrackEvent trackEvent = record.event;
                                        if (trackEvent != null && trackEvent.enabled) {
                                            HashMap<String, String> map = PageTracker.buildBaseParams(record, null, null);
                                            if (threadItem != null) {
                                                SimpleUser3 user = threadItem.getUser();
                                                // Concatenating with the empty string turns booleans
                                                // and ids into text, for example true or 0. When the
                                                // author is null, the fields fall back to false, 0
                                                // or the empty string.
                                                map.put("is_follower", "" + (user == null ? false : user.isFollow));
                                                map.put("author_iqooer_id", "" + (user == null ? 0 : user.getAccessUserId()));
                                                map.put("author_iqooer_name", user == null ? "" : user.nickname);
                                                map.put("author_iqooer_group", StringUtils.nonNull(UserManager.getGroupName(user)));
                                                map.put("author_iqooer_title", user == null ? "" : user.titleName);
                                                map.put("post_id", "" + threadItem.getThreadId());
                                                map.put("post_title", threadItem.getTitle());
                                                String postType;
                                                // The post type label is chosen from getType: 1, 2
                                                // and 7 each have their own label, and any other
                                                // value gets the default. The type-1 literal is the
                                                // same as the one the activity handler sends, and
                                                // the type-2 literal is the same as the feedback
                                                // handler's.
                                                if (threadItem.getType() == 1) {
                                                    postType = "\u6d3b\u52a8\u8d34";
                                                } else if (threadItem.getType() == 2) {
                                                    postType = "\u95ee\u9898\u53cd\u9988";
                                                } else if (threadItem.getType() == 7) {
                                                    postType = "\u52a8\u6001";
                                                } else {
                                                    postType = "\u56fe\u6587";
                                                }
                                                map.put("post_type", postType);
                                                map.put("post_time", PageTracker.formatTime(threadItem.getCreatedAt()));
                                                map.put("module", "" + threadItem.getCategoryName());
                                                Topic threadTopic = threadItem.getThreadTopic();
                                                map.put("tag", threadTopic == null ? "" : StringUtils.nonNull(threadTopic.content));
                                                String text;
                                                // With no content, text is the empty string, so
                                                // post_content is empty and word_count is computed
                                                // from that empty text.
                                                if (threadItem.getContent() != null) {
                                                    text = threadItem.getContent().text;
                                                } else {
                                                    text = "";
                                                }
                                                map.put("post_content", StringUtils.nonNull(text));
                                                map.put("word_count", "" + StringUtils.getLength(text));
                                                map.put("image_count", "" + CollectionUtils.sizeOf(threadItem.getImages()));
                                                map.put("is_featured", "" + threadItem.isEssence());
                                                // Pinned means getIsSticky equals exactly 1. The
                                                // other flags come straight from the item's boolean
                                                // getters.
                                                map.put("is_pinned", "" + (threadItem.getIsSticky() == 1));
                                                map.put("is_homepage_pinned", "" + threadItem.isShowIndex());
                                                map.put("is_hot", "" + threadItem.isHot());
                                                map.put("is_recommended", "" + threadItem.isSite());
                                                map.put("is_sunken", "" + threadItem.isSink());
                                                // Sends the event under the record's event name,
                                                // with the map converted by
                                                // SensorsTracker.toProperties.
                                                SensorsTracker.track(record.event.eventName, SensorsTracker.toProperties(map));
                                            }
                                        }
                                    }
                                }
                            }
                            // The local favorite flag changes only after a code-0 response, in
                            // both directions, and the holder is redrawn from it.
                            threadItem.updateFavoriteState(lite);
                            holder.onPageShow();
                        } else {
                            // The server's message is shown for any non-zero code, and the item
                            // stays unchanged.
                            ToastUtils.showText(ResponseUtils.getMessage(itemResult.value));
                        }
                    }

                    @Override
                    public void onFinish(boolean timeout) {
                        if (!timeout) {
                            ToastUtils.showToast(R.string.msg_request_failed);
                        }
                    }
                };
                // The target state is the last argument, after the callback and the request owner.
                ForumApi.favoriteThread(threadItem.getThreadId(), callback, this, lite);
            }

            @Override
            public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
                startPraseAnimator(bottomView, topView, data);
            }

            @Override
            public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
                startFavorAnimator(bottomView, topView, data);
            }

            @Override
            public void toStartPraiseAnimal(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, IListThreadItem data) {
                if (data == null) {
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !data.isLike();
                AnimatorUtil.playSwapAnimation(bottomView, topView, lite ? R.mipmap.icon_new_praise_uns : R.mipmap.icon_new_praise_s,
                        lite ? R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);
            }

            @Override
            public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, IListThreadItem data) {
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !data.isFavorite();
                AnimatorUtil.playSwapAnimation(bottomView, topView, lite ? R.mipmap.icon_new_favorite_small_us : R.mipmap.icon_new_favorite_small_s,
                        lite ? R.mipmap.icon_new_favorite_small_s : R.mipmap.icon_new_favorite_small_us);
            }

            @Override
            public void onThreadItemPraise(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
                toDeletePraise(holder, data);
            }

            @Override
            public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo data) {
                toDeleteFavorite(holder, data);
            }

            @Override
            public void onThreadItemSelected(IListThreadItem item, boolean selected) {

            }
        };
    }

    /**
     * Listener for activity items. It mirrors the thread listener but reads isLiked and isFavorite
     * fields directly and calls the activity-specific ForumApi methods.
     */
    private HuoDongItemCallback initHuoDongCallback() {
        return new HuoDongItemCallback() {
            @Override
            public void onHuoDongItemClick(HuoDongDataList item) {
                if (item == null) {
                    return;
                }
                PageNavigator.openThreadDetailsByIdAlt(
                        getActivity(),
                        item.id, getTechPageName(),"");
            }

            @Override
            public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, HuoDongDataList item) {
                if (item == null) {
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !item.isLiked;
                ForumApi.likeActivity(
                        item.id,
                        new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
                            @Override
                            public void onSuccess(HttpResult<ResponsBean<PostsUpdateResult>> itemResult) {
                                if (ResponseUtils.getCode(itemResult.value) == 0) {
                                    if (lite) {
                                        PageTracker.trackActivityPost(createTechReportPoint(TrackEvent.Event_PostLike), item);
                                    }
                                    item.updateLikeState(lite);
                                    holder.onPageShow();
                                }
                            }
                        }, this, lite);
            }

            @Override
            public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
                toDeletePraise(holder, data);
            }

            @Override
            public void onHuoDongItemFavorite(BaseFragmentHolder holder, HuoDongDataList item) {
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !item.isFavorite;
                ResponseCallback<ResponsBean> callback = new ResponseCallback<ResponsBean>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean> itemResult) {
                        if (ResponseUtils.getCode(itemResult.value) == 0) {
                            ToastUtils.showToast(lite ? R.string.msg_favor_success : R.string.msg_favor_cancle_success);
                            if (lite) {
                                // 收藏埋点上报
                                TrackRecord record = createTechReportPoint(TrackEvent.Event_PostFavorite);
                                synchronized (PageTracker.class) {
                                    if (record != null && !record.reported) {
                                        TrackEvent trackEvent = record.event;
                                        if (trackEvent != null && trackEvent.enabled) {
                                            HashMap<String, String> map = PageTracker.buildBaseParams(record, null, null);
                                            if (item != null) {
                                                User toUser = item.toUser;
                                                // When toUser is null, is_follower falls back to
                                                // false and the author id to 0.
                                                map.put("is_follower", "" + (toUser == null ? false : toUser.getFollowValue()));
                                                map.put("author_iqooer_id", "" + (toUser != null ? toUser.getAccessUserId() : 0));
                                                map.put("author_iqooer_name", StringUtils.nonNull(toUser == null ? "" : toUser.nickname));
                                                map.put("author_iqooer_group", UserManager.getUserGroupName(toUser));
                                                map.put("author_iqooer_title", toUser == null ? "" : toUser.titleName);
                                                map.put("post_id", "" + item.id);
                                                // Built by concatenation, so a null title becomes
                                                // the text null rather than an empty value.
                                                map.put("post_title", "" + item.title);
                                                map.put("post_type", "\u6d3b\u52a8\u8d34");
                                                map.put("post_time", PageTracker.formatTime(item.createdAt));
                                                map.put("module", "");
                                                map.put("tag", "");
                                                String content = item.content;
                                                map.put("post_content", StringUtils.nonNull(content));
                                                map.put("word_count", "" + StringUtils.getLength(content));
                                                map.put("image_count", "0");
                                                map.put("is_featured", "false");
                                                map.put("is_pinned", "false");
                                                map.put("is_homepage_pinned", "false");
                                                map.put("is_hot", "false");
                                                map.put("is_recommended", "false");
                                                map.put("is_sunken", "false");
                                                SensorsTracker.track(record.event.eventName, SensorsTracker.toProperties(map));
                                            }
                                        }
                                    }
                                }
                            }
                            // State and redraw follow a code-0 response for either direction of
                            // the toggle.
                            item.updateFavoriteState(lite);
                            holder.onPageShow();
                        } else {
                            ToastUtils.showText(ResponseUtils.getMessage(itemResult.value));
                        }
                    }

                    @Override
                    public void onFinish(boolean timeout) {
                        if (!timeout) {
                            ToastUtils.showToast(R.string.msg_request_failed);
                        }
                    }
                };
                // The target state is passed last, after the owner.
                ForumApi.favoriteActivity(
                        item.id, callback, this, lite);
            }

            @Override
            public void onHuoDongItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo data) {
                toDeleteFavorite(holder, data);
            }

            @Override
            public boolean needSpecialState() {
                return isNeedSpecialState();
            }

            @Override
            public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, HuoDongDataList data) {
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !data.isFavorite;
                AnimatorUtil.playSwapAnimation(bottomView, topView, lite ? R.mipmap.icon_new_favorite_small_us : R.mipmap.icon_new_favorite_small_s,
                        lite ? R.mipmap.icon_new_favorite_small_s : R.mipmap.icon_new_favorite_small_us);
            }

            @Override
            public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
                startFavorAnimator(bottomView, topView, data);
            }

            @Override
            public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, HuoDongDataList data) {
                if (data == null) {
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !data.isLiked;
                AnimatorUtil.playSwapAnimation(bottomView, topView, lite ? R.mipmap.icon_new_praise_uns : R.mipmap.icon_new_praise_s,
                        lite ? R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);
            }

            @Override
            public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
                startPraseAnimator(bottomView, topView, data);
            }

            @Override
            public int specialMode() {
                return getMode();
            }
        };
    }

    /**
     * Listener for feedback items, built on FeedbackItemCallback.SimpleCallback. Navigation and
     * toggles here use feedback ids and the feedback-specific ForumApi methods.
     */
    private FeedbackItemCallback initFeedbackCallback() {
        return new FeedbackItemCallback.SimpleCallback() {
            @Override
            public void onFeedbackItemClick(FeedbackData data) {
                if (data == null) {
                    return;
                }
                PageNavigator.openThreadDetailsFromReference(
                        getActivity(),
                        data.id, getTechPageName(), "");
            }

            @Override
            public void onFeedbackAvatarClick(FeedbackData data) {
                if (data != null && data.user != null) {
                    PageNavigator.openUserCenter(getActivity(), data.user.id, getTechPageName(), "");
                }
            }

            @Override
            public void onFeedbackFavor(BaseFragmentHolder holder, ImageView bottomView,
                                        ImageView topView, FeedbackData data) {
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !data.isFavorite;
                final FeedbackNormalViewHolder feedbackHolder = (FeedbackNormalViewHolder) holder;
                ResponseCallback<ResponsBean> callback = new ResponseCallback<ResponsBean>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean> itemResult) {
                        if (ResponseUtils.getCode(itemResult.value) == 0) {
                            // Tracking is sent before the toast in this handler, but on the same
                            // conditions as the thread and activity favorites.
                            if (lite) {
                                // 收藏埋点上报
                                TrackRecord record = createTechReportPoint(TrackEvent.Event_PostFavorite);
                                synchronized (PageTracker.class) {
                                    if (record != null && !record.reported) {
                                        TrackEvent trackEvent = record.event;
                                        if (trackEvent != null && trackEvent.enabled) {
                                            HashMap<String, String> map = PageTracker.buildBaseParams(record, null, null);
                                            if (data != null) {
                                                FeedbackData.User user = data.user;
                                                // is_follower is always false here. The group name
                                                // comes from user.group.name when present and
                                                // non-empty, and is the empty string otherwise.
                                                map.put("is_follower", "false");
                                                map.put("author_iqooer_id", "" + (user == null ? 0 : user.id));
                                                map.put("author_iqooer_name", user == null ? "" : user.nickname);
                                                String groupName = "";
                                                if (user != null) {
                                                    FeedbackData.Group group = user.group;
                                                    if (group != null && !StringUtils.isEmpty(group.name)) {
                                                        groupName = group.name;
                                                    }
                                                }
                                                map.put("author_iqooer_group", StringUtils.nonNull(groupName));
                                                map.put("author_iqooer_title", user == null ? "" : user.titleName);
                                                map.put("post_id", "" + data.id);
                                                map.put("post_title", data.title);
                                                map.put("post_type", "\u95ee\u9898\u53cd\u9988");
                                                map.put("post_time", PageTracker.formatTime(data.createdAt));
                                                // module comes from the feedback's problem name, or
                                                // the empty string when there is no problem.
                                                FeedbackData.Problem problem = data.problem;
                                                map.put("module", problem == null ? "" : StringUtils.nonNull(problem.name));
                                                map.put("tag", "");
                                                String content = data.content;
                                                map.put("post_content", StringUtils.nonNull(content));
                                                map.put("word_count", "" + StringUtils.getLength(content));
                                                map.put("image_count", "" + CollectionUtils.sizeOf(data.images));
                                                map.put("is_featured", "false");
                                                map.put("is_pinned", "false");
                                                map.put("is_homepage_pinned", "false");
                                                map.put("is_hot", "false");
                                                map.put("is_recommended", "false");
                                                map.put("is_sunken", "false");
                                                SensorsTracker.track(record.event.eventName, SensorsTracker.toProperties(map));
                                            }
                                        }
                                    }
                                }
                            }
                            ToastUtils.showToast(
                                    lite ? R.string.msg_favor_success : R.string.msg_favor_cancle_success);
                            // The local state flips and the cast holder redraws only after a
                            // code-0 response.
                            data.updateFavoriteState(lite);
                            feedbackHolder.onPageShow();
                        } else {
                            ToastUtils.showText(ResponseUtils.getMessage(itemResult.value));
                        }
                    }

                    @Override
                    public void onFinish(boolean timeout) {
                        if (!timeout) {
                            ToastUtils.showToast(R.string.msg_request_failed);
                        }
                    }
                };

                // The target state is passed last, as in the other favorite requests.
                ForumApi.favoriteFeedback(
                        data.id, callback, this, lite);
            }

            @Override
            public void onFeedbackItemReplyClick(FeedbackData data) {
                PageNavigator.openFeedbackThreadDetails(getActivity(), data.id, getTechPageName());
            }

            @Override
            public void onFeedbackShare(BaseFragmentHolder holder, FeedbackData feedback) {
                mIqooBaseHolder = holder;
                mFeedbackData = feedback;
                if (holder == null) {
                    return;
                }
                class ShareCallback implements ShareNewUtils.ShareDialogCallback {
                    @Override
                    public ShareNewUtils.ShareInfo getShareInfo() {
                        // The share image is the first image URL, or null when there are none. The
                        // feedback title is used as both title and description.
                        String shareUrl = CollectionUtils.sizeOf(feedback.images) > 0 ? feedback.images.get(0).url : null;
                        return ShareNewUtils.ShareInfo.createFromFeedback(feedback.id, feedback.title, feedback.title, shareUrl,
                                                         ThreadAllTypeSimpleInfo.create(feedback));
                    }

                    @Override
                    public void updateShareInfo(ShareNewUtils.ShareInfo shareInfo, boolean byPlatformShare) {
                        // Platform shares are reported with shareFeedback.
                        // ShareCountIncrementCallback receives the feedback and this fragment.
                        if (byPlatformShare) {
                            ForumApi.shareFeedback(
                                    getShareInfo().id,
                                    new ShareCountIncrementCallback(feedback, BaseAllTypeThreadFragment.this),
                                    this);
                        }
                    }

                    @Override
                    public void prepareLinkOption() {

                    }

                    @Override
                    public void refreshOptions() {

                    }

                    /**
                     * Same fixed dialog flags as the thread share: favorite and selectable are
                     * true, while editable and reportable are false.
                     */
                    @Override
                    public boolean isFavorite() {
                        return true;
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
                    public boolean isReportable() {
                        return false;
                    }

                    @Override
                    public void dismiss() {

                    }
                }
                // Shows the dialog with a share tracking record and the local callback bound to
                // this feedback.
                ShareNewUtils.showShareDialog(getActivity(), 
                        createTechReportPoint(TrackEvent.Event_PostShare), null, new ShareCallback());
            }

            @Override
            public int specialMode() {
                return getMode();
            }

            @Override
            public void onFeedbackItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo data) {
                toDeleteFavorite(holder, data);
            }

            @Override
            public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView bottomView,
                                             ImageView topView, final FeedbackData data) {
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !data.isLiked;
                final FeedbackNormalViewHolder feedbackHolder = (FeedbackNormalViewHolder) holder;
                ForumApi.likeFeedback(
                        data.id,
                        new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
                            @Override
                            public void onSuccess(HttpResult<ResponsBean<PostsUpdateResult>> itemResult) {
                                if (ResponseUtils.getCode(itemResult.value) == 0) {
                                    if (lite) {
                                        PageTracker.trackFeedbackPost(createTechReportPoint(TrackEvent.Event_PostLike), data);
                                    }
                                    data.updateLikeState(lite);
                                    feedbackHolder.onPageShow();
                                }
                            }
                        }, this, lite);
            }

            @Override
            public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
                toDeletePraise(holder, data);
            }

            @Override
            public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
                startPraseAnimator(bottomView, topView, data);
            }

            @Override
            public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
                startFavorAnimator(bottomView, topView, data);
            }

            @Override
            public void toStartFavoriteAnimal(View rootView, ImageView bottomView, ImageView topView, FeedbackData data) {
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !data.isFavorite;
                AnimatorUtil.playSwapAnimation(bottomView, topView, lite ? R.mipmap.icon_new_favorite_small_us : R.mipmap.icon_new_favorite_small_s,
                        lite ? R.mipmap.icon_new_favorite_small_s : R.mipmap.icon_new_favorite_small_us);
            }

            @Override
            public void toStartPraiseAnimal(View rootView, ImageView bottomView, ImageView topView, FeedbackData data) {
                if (!checkLogin()) {
                    return;
                }
                final boolean lite = !data.isLiked;
                AnimatorUtil.playSwapAnimation(bottomView, topView, lite ? R.mipmap.icon_new_praise_uns : R.mipmap.icon_new_praise_s,
                        lite ? R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);
            }


        };
    }

    /**
     * Builds a URL list and opens the picture browser at the tapped image. If the image is missing
     * from the list, it is appended first so indexOf finds it. For example, images a and b with c
     * tapped become a, b, c at index 2. A null list becomes just the tapped image at index 0. The
     * passed list itself is modified when the image is appended.
     */
    private void onImageClick(List<Image> images, Image image) {
        if (images == null) {
            images = new ArrayList<>();
        }
        if (!images.contains(image)) {
            images.add(image);
        }
        int currentIndex = images.indexOf(image);
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0, c = CollectionUtils.sizeOf(images); i < c; i++) {
            uris.add(images.get(i).url);
        }
        PageNavigator.openPicBrowseFromUrls(getActivity(), uris, currentIndex);
    }

    private void startPraseAnimator(ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
    }

    private void startFavorAnimator(ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem item) {
        return false;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo data) {
    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
    }

    @Override
    public void onThreadItemSelected(IListThreadItem item, boolean selected) {
    }

    /**
     * The fragment's own specialMode returns 0, while the three callback listeners return getMode.
     */
    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, IListThreadItem data) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView bottomView, ImageView topView, MyThreadItemInfo data) {
    }

    /**
     * Removes a like from a MyThreadItemInfo row. It needs a holder, data and login. resId holds
     * the parsed type and rId the parsed resource id, each falling back to 0 through
     * getIntOrDefault. On code 0, the row is removed from the adapter. Any other code changes
     * nothing and shows nothing.
     */
    private void toDeletePraise(BaseFragmentHolder holder, final MyThreadItemInfo data) {
        if (holder == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        final int resId = BoolUtils.getIntOrDefault(data.type, 0);
        final int rId = BoolUtils.getIntOrDefault(data.resourceId, 0);
        ResponseCallback<ResponsBean<PostsUpdateResult>> callback = new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PostsUpdateResult>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    getAdapter().removeThreadItem(data);
                }
            }
        };
        // The POST goes to the users/likes path built by WhiteHostManager, with resourceId and
        // type as its parameters.
        String url = WhiteHostManager.buildUrl("users/likes", null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("resourceId", rId);
        params.put("type", resId);
        ForumApi.sendPostRequest(this, url, params, false, callback);
    }

    /**
     * Removes a favorite from a MyThreadItemInfo row, with the same guards as toDeletePraise. On
     * code 0, the row leaves the adapter. Otherwise the server's message is shown, and when
     * onFinish reports timeout false the generic failure toast appears.
     */
    private void toDeleteFavorite(BaseFragmentHolder holder, final MyThreadItemInfo info) {
        if (holder == null) {
            return;
        }
        if (info == null) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        ResponseCallback<ResponsBean> callback = new ResponseCallback<ResponsBean>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean> itemResult) {
                if (ResponseUtils.getCode(itemResult.value) == 0) {
                    getAdapter().removeThreadItem(info);
                } else {
                    ToastUtils.showText(ResponseUtils.getMessage(itemResult.value));
                }
            }

            @Override
            public void onFinish(boolean timeout) {
                if (!timeout) {
                    ToastUtils.showToast(R.string.msg_request_failed);
                }
            }
        };
        // resourceId and type are parsed with a fallback of 0 and posted to the users/favorites
        // path.
        final int rId = BoolUtils.getIntOrDefault(info.resourceId, 0);
        final int type = BoolUtils.getIntOrDefault(info.type, 0);
        String url = WhiteHostManager.buildUrl("users/favorites", null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("resourceId", rId);
        params.put("type", type);
        ForumApi.sendPostRequest(this, url,
                params, false, callback);
    }
}
