/*
 * Handles user actions on rows of a refreshable thread list: opening profiles, plates, topics and
 * thread details, toggling likes, following and unfollowing authors, and showing a share dialog.
 * Each handler checks its item, and most that send a request also require login. Requests go
 * through ForumApi, and on a zero response code the handler updates the item and asks the row
 * holder to redraw. Most handlers also log a click with page and tab names read from the concrete
 * subclass. onCreate points the shared forwarder at this fragment and onDestroy clears it, so
 * forwarded row events reach the fragment only between those two calls.
 */
package com.cymerio.bbs.new_2024.main.thread;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexPlateThreadItemsFragment;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PostsUpdateResult;
import com.leaf.net.response.beans.SimpleUser2;
import com.leaf.net.response.beans.SimpleUser3;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.tracking.ClickEvent;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import adapter.TabItem;
import dormedor.ThreadItemListener;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import thread.item.holder.BlogThreadViewHolder;
import data.holder.PageDataHolder;
import app.thread.list3.BaseThreadListAdapter;
import app.net.ResponseCallback;
import number.NumberUtils;
import toast.ToastUtils;

public abstract class BaseThreadNewListItemsFragment<GT extends PageDataHolder, A extends BaseThreadListAdapter<GT>>
        extends AbThreadNewListItemsFragment<GT, A>
        implements ThreadItemListener, OnRefreshLoadMoreListener {
    /**
     * Handed out by getThreadItemCallbackAgent; its delegate is this fragment only from onCreate
     * until onDestroy, and null outside that span.
     */
    private final ThreadItemListener.Forwarder mThreadItemCallbackAgent = new ThreadItemListener.Forwarder();
    /**
     * Set by onBlogItemShare before its null check, so both fields can hold null after a share tap
     * on a missing item.
     */
    public BaseFragmentHolder mIqooBaseHolder;
    public IListThreadItem mThreadItemInfo;

    /**
     * Called by onCreate only when getUIData() returns null, so UI data that already exists is
     * kept rather than rebuilt.
     */
    public abstract GT createGroupData();

    public ThreadItemListener.Forwarder getThreadItemCallbackAgent() {
        return mThreadItemCallbackAgent;
    }

    @Override
    public String noDataText() {
        return "暂无相关帖子";
    }

    @Override
    public int noDataImageResource() {
        return R.mipmap.ic_dn_no_data;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        // The fragment is its own refresh and load-more listener, but onRefresh and onLoadMore
        // below are empty, so pull gestures do nothing unless a subclass overrides them.
        return this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Route forwarded row events here first; createGroupData then runs only when no UI data is
        // present yet.
        getThreadItemCallbackAgent().delegate = this;
        if (getUIData() == null) {
            updateUIData(createGroupData());
        }
    }

    @Override
    public void onDestroy() {
        // Clear the delegate before the base teardown so the forwarder stops pointing at this
        // fragment.
        getThreadItemCallbackAgent().delegate = null;
        super.onDestroy();
    }


    @Override
    public void onBlogItemAvatarClick(IListThreadItem itemInfo) {
        // The user is needed for the access id used in navigation; a missing item or user ends the
        // click with no log and no navigation.
        if (itemInfo == null || itemInfo.getUser() == null) {
            return;
        }

        // Plate-thread fragments report both tab and sub-tab names; any other TabItem reports its
        // tab name as tabName only; otherwise both stay null. The same selection is repeated in
        // the other click handlers.
        String pageName = null, tabName = null;
        if (this instanceof NewMainIndexPlateThreadItemsFragment) {
            NewMainIndexPlateThreadItemsFragment  temp = (NewMainIndexPlateThreadItemsFragment) this;
            pageName = temp.getTabName();
            tabName = temp.getSubTabName();
        }else if(this instanceof TabItem){
            tabName = ((TabItem)this).getTabName();
        }
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), pageName, tabName, ClickEvent.Click_List_Of_Thread_User, null);

        // Opens the author's profile by access id, with this page's tech name as the source.
        PageNavigator.openUserCenter(getActivity(), itemInfo.getUser().getAccessUserId(), getTechPageName(), "");
    }

    @Override
    public void onBlogItemPlateClick(IListThreadItem itemInfo) {
        if (itemInfo == null) {
            return;
        }

        // When isNewMainPlateThreadItemFragment reports true for the current activity, a plate
        // click does nothing.
        if (NewMainIndexPlateThreadItemsFragment.isNewMainPlateThreadItemFragment(getActivity())) {
            return;
        }
        // Opens the main page with index 0 and the item's category id.
        PageNavigator.openMainPage(getActivity(), 0, itemInfo.getCategoryId(), getTechPageName(), "");
    }

    @Override
    public void onBlogItemTopicClick(IListThreadItem itemInfo) {
        if (itemInfo == null) {
            return;
        }

        // The topic id is needed for navigation, so threads without a topic ignore topic clicks.
        if (itemInfo.getThreadTopic() == null) {
            return;
        }

        PageNavigator.openTopicThread(getActivity(), itemInfo.getThreadTopic().id,
                getTechPageName(), "");
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public void onBlogItemClick(IListThreadItem itemInfo) {
        if (itemInfo == null) {
            return;
        }
        String pageName = null, tabName = null;
        if (this instanceof NewMainIndexPlateThreadItemsFragment) {
            NewMainIndexPlateThreadItemsFragment  temp = (NewMainIndexPlateThreadItemsFragment) this;
            pageName = temp.getTabName();
            tabName = temp.getSubTabName();
        }else if(this instanceof TabItem){
            tabName = ((TabItem)this).getTabName();
        }
        // The click is logged before navigating, so it is recorded even if the activity is gone.
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), pageName, tabName, ClickEvent.Click_List_Of_Thread_Details, null);
        PageNavigator.openThreadDetailsByTag(getActivity(),itemInfo.getThreadId(), getTechPageName(), "");
    }

    @Override
    public void onBlogItemImageClick(IListThreadItem itemInfo, List<Image> listImage, Image image, int imgPos) {
        if (itemInfo == null) {
            return;
        }

        // Unlike the other handlers, this passes the tapped image position and getIQOOPageName(),
        // and logs no click.
        PageNavigator.openThreadDetailsAtPosition(getActivity(), itemInfo.getThreadId(), imgPos, getIQOOPageName());
    }

    @Override
    public void onBlogItemPraise(BaseFragmentHolder iqooBaseHolder, ImageView iconView, ImageView animView, IListThreadItem itemInfo) {
        if (itemInfo == null) {
            return;
        }

        if (!checkLogin()) {
            return;
        }

        // The target state is the inverse of the current one: a liked item sends false. The item
        // changes only after the server answers, so a failed request leaves the row as it was.
        final boolean liked = !itemInfo.isLike();
        final IListThreadItem item = itemInfo;
        final BaseFragmentHolder holder = iqooBaseHolder;

        ForumApi.setPostLiked(this, itemInfo.getThreadId(), item.getPostId(), liked,
                new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
                    @Override
                    public void onResponse(HttpResult<ResponsBean<PostsUpdateResult>> result) {
                        // Only a zero code counts as success; any other code leaves the item and
                        // row untouched and shows no message.
                        if (ResponseUtils.getCode(result.value) == 0) {
                            if (liked) {
                                // Only a new like, not an unlike, is reported as a PostLike event.
                                PageTracker.trackThreadAuthorClick(BaseThreadNewListItemsFragment.this.createTechReportPoint(TrackEvent.Event_PostLike), ThreadAllTypeSimpleInfo.create(item));
                            }
                            item.updateLikeState(liked);
                            // The row redraws from the already updated item before the subclass
                            // hook runs.
                            holder.onPageShow();
                            onBlogItemPraiseSuccessed(holder, item);
                        }
                    }
                });

        // Logged right after the request is sent and before any reply, so the click records the
        // attempt whether or not it succeeds; liked picks Praise or Praise_Cancle.
        String pageName = null, tabName = null;
        if (this instanceof NewMainIndexPlateThreadItemsFragment) {
            NewMainIndexPlateThreadItemsFragment  temp = (NewMainIndexPlateThreadItemsFragment) this;
            pageName = temp.getTabName();
            tabName = temp.getSubTabName();
        }else if(this instanceof TabItem){
            tabName = ((TabItem)this).getTabName();
        }
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), pageName, tabName, liked?ClickEvent.Click_List_Of_Thread_Praise:ClickEvent.Click_List_Of_Thread_Praise_Cancle, null);

    }

    /**
     * Empty hook, called only after a successful like toggle, once the item and row are updated.
     */
    public void onBlogItemPraiseSuccessed(BaseFragmentHolder iqooBaseHolder, IListThreadItem item) {

    }

    /**
     * Empty hook, called after a forced share-code request succeeds and the item's share count has
     * been copied from info.
     */
    public void onBlogItemShareSuccessed(BaseFragmentHolder iqooBaseHolder, IListThreadItem item) {

    }

    /**
     * Favorite taps and the MyThreadItemInfo-based callbacks below are no-ops in this list.
     */
    @Override
    public void onBlogItemFavorite(BaseFragmentHolder iqooBaseHolder, ImageView iconImage, ImageView animalImage, IListThreadItem threadItem) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder iqooBaseHolder, ImageView iconImage, ImageView animalImage, MyThreadItemInfo threadItem) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder iqooBaseHolder, MyThreadItemInfo threadItem) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder iqooBaseHolder, ImageView iconImage, ImageView animalImage, MyThreadItemInfo threadItem) {

    }

    /**
     * Only animates the icon swap; it sends no request and changes no item state.
     */
    @Override
    public void toStartPraiseAnimal(BaseFragmentHolder iqooBaseHolder, ImageView iconImage, ImageView animalImage, IListThreadItem threadItem) {
        if (threadItem == null)
            return;

        if (!checkLogin()) {
            return;
        }

        // Reads the state before any like request changes it: an unliked item swaps from
        // icon_new_praise_uns to icon_new_praise_s, and a liked one swaps the other way.
        final boolean willlike = !threadItem.isLike();

        int beforeResId = R.mipmap.icon_new_praise_uns;
        int afterResId = R.mipmap.icon_new_praise_s;
        if (!willlike) {
            beforeResId = R.mipmap.icon_new_praise_s;
            afterResId = R.mipmap.icon_new_praise_uns;
        }

        AnimatorUtil.playSwapAnimation(iconImage, animalImage, beforeResId, afterResId);
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder iqooBaseHolder, ImageView iconImage, ImageView animalImage, MyThreadItemInfo threadItem) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder iqooBaseHolder, ImageView iconImage, ImageView animalImage, IListThreadItem threadItem) {

    }

    @Override
    public void onBlogItemShare(BaseFragmentHolder iqooBaseHolder, IListThreadItem itemInfo) {
        // Stored before the null check, so a null item still overwrites the last remembered share
        // target.
        mIqooBaseHolder = iqooBaseHolder;
        mThreadItemInfo = itemInfo;

        if (itemInfo == null) {
            return;
        }
        IListThreadItem item = itemInfo;
        BaseFragmentHolder holder = iqooBaseHolder;

        ShareNewUtils.showShareDialog(getActivity(), createTechReportPoint(TrackEvent.Event_PostShare), null,
                new ShareNewUtils.ShareDialogCallback() {
            @Override
            public ShareNewUtils.ShareInfo getShareInfo() {

                // Example: topic content "A" with title "T" gives "#A#T"; with no topic or empty
                // topic content, the plain title is used.
                String title = item.getTitle();
                if (item.getThreadTopic() != null && !TextUtils.isEmpty(item.getThreadTopic().content)) {
                    title = "#" + item.getThreadTopic().content + "#" + item.getTitle();
                }

                // The share image prefers the cover, then the first image; with neither, url stays
                // empty.
                String url = "";
                if (item.getCover() != null) {
                    url = item.getCover().url;
                } else {
                    if (CollectionUtils.sizeOf(item.getImages()) > 0) {
                        url = item.getImages().get(0).url;
                    }
                }

                // A new ShareInfo is built on each call, so it reflects the item's current title,
                // description and images.
                return ShareNewUtils.ShareInfo
                        .createFromThread(item.getThreadId(),
                                title, item.getDesc(), url,
                                ThreadAllTypeSimpleInfo.create(item));
            }

            // Fixed answers for the dialog: favorite and selectable are true, reportable and
            // editable are false.
            @Override
            public boolean isFavorite() {
                return true;
            }

            @Override
            public boolean isReportable() {
                return false;
            }

            @Override
            public boolean isSelectable() {
                return true;
            }

            @Override
            public boolean isEditable() {
                return false;
            }

            // The dialog's refresh, link and dismiss requests need no action here.
            @Override
            public void refreshOptions() {

            }

            @Override
            public void prepareLinkOption() {

            }

            @Override
            public void dismiss() {

            }

            @Override
            public void updateShareInfo(ShareNewUtils.ShareInfo info, boolean forcedGenarateShareCode) {
                // Only a forced share-code request reaches the server; every other update returns
                // at once.
                if (!forcedGenarateShareCode) {
                    return;
                }

                // getShareInfo() is called again only to read the thread id, which builds a fresh
                // ShareInfo separate from the info argument.
                ForumApi.shareThread(getShareInfo().id, new ResponseCallback<ResponsBean>() {
                    @Override
                    public void onResponse(HttpResult<ResponsBean> result) {

                        // On code 0 the count on info is raised by one, the update is broadcast,
                        // and the row redraws with that count; other codes change nothing.
                        if (ResponseUtils.getCode(result.value) == 0) {
                            if (info != null) {
                                info.shareCountAddOnece();
                            }
                            // Posts a ShareEvent built with code 60001 that carries info, which
                            // may be null.
                            Event<ShareNewUtils.ShareInfo> event = new ShareNewUtils.ShareEvent(60001);
                            event.setData(info);
                            EventBusAgent.getBus().post(event);

                            // Reads info after a null check, like the call above. A null info
                            // with a zero code skips only this line.
                            if (info != null) {
                                item.setShareCount(info.getShareCount());
                            }
                            holder.onPageShow();
                            onBlogItemShareSuccessed(holder,item);
                        }
                    }
                }, this);

            }
        });

        // Logged as soon as the dialog is shown, whether or not the user goes on to share.
        String pageName = null, tabName = null;
        if (this instanceof NewMainIndexPlateThreadItemsFragment) {
            NewMainIndexPlateThreadItemsFragment temp = (NewMainIndexPlateThreadItemsFragment) this;
            pageName = temp.getTabName();
            tabName = temp.getSubTabName();
        } else if (this instanceof TabItem) {
            tabName = ((TabItem) this).getTabName();
        }
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), pageName, tabName, ClickEvent.Click_List_Of_Thread_Share, null);

    }

    /**
     * Empty here; subclasses may override it.
     */
    public void toRefresh(boolean strategy) {

    }


    /**
     * No item counts as selected here, and onThreadItemSelected ignores selection changes.
     */
    @Override
    public boolean isThreadItemSelected(IListThreadItem itemInfo) {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem itemInfo, boolean isCheck) {

    }

    public boolean needSpecialState() {
        return false;
    }

    @Override
    public void onBlogItemToFollowUser(BlogThreadViewHolder holder, IListThreadItem itemInfo) {

        // The follow click is logged before any checks, so it is recorded even when toFollow
        // returns early for a null item, a missing user or no login.
        String pageName = null, tabName = null;
        if (this instanceof NewMainIndexPlateThreadItemsFragment) {
            NewMainIndexPlateThreadItemsFragment  temp = (NewMainIndexPlateThreadItemsFragment) this;
            pageName = temp.getTabName();
            tabName = temp.getSubTabName();
        }else if(this instanceof TabItem){
            tabName = ((TabItem)this).getTabName();
        }
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), pageName, tabName, ClickEvent.Click_List_Of_Thread_Follow, null);

        toFollow(holder, itemInfo);
    }

    private void toFollow(BlogThreadViewHolder holder, IListThreadItem itemInfo) {
        if (itemInfo == null)
            return;
        SimpleUser3 user = itemInfo.getUser();

        if (user == null) {
            return;
        }

        if (!checkLogin()) {
            return;
        }

        FragmentActivity activity = getActivity();

        // The callback keeps the holder and this fragment; with a null holder the follow is still
        // sent, but no row is updated.
        ForumApi.createFollow(user.getAccessUserId(), new FollowCallback(user, holder, this), activity);
    }

    /**
     * Handles a follow reply: on code 0 it logs the follow with a summary of the user and marks
     * the row's item as followed; otherwise it uses the server message. A toast is shown in both
     * cases.
     */
    static class FollowCallback extends ResponseCallback<ResponsBean<FollowResult>> {

        /**
         * Typed as SimpleUser2 while toFollow passes a SimpleUser3, so SimpleUser3 must be
         * assignable to SimpleUser2.
         */
        private final SimpleUser2 user;
        private final BlogThreadViewHolder holder;
        private final BaseThreadNewListItemsFragment fragment;

        FollowCallback(SimpleUser2 user, BlogThreadViewHolder holder, BaseThreadNewListItemsFragment fragment) {
            this.user = user;
            this.holder = holder;
            this.fragment = fragment;
        }

        @Override
        public void onResponse(HttpResult<ResponsBean<FollowResult>> result) {

            String msg;
            if (ResponseUtils.getCode(result.value) == 0) {
                FollowResult followResult = ResponseUtils.getData(result.value);

                msg = "关注成功";

                UserManager.UserSummary summary;
                // With no user, the follow is logged with a null summary.
                if (user == null) {
                    summary = null;
                } else {
                    summary = new UserManager.UserSummary();
                    summary.id = user.id;
                    summary.nickname = user.nickname;
                    String level = user.level;
                    if (level != null) {
                        NumberUtils.parseInt(level.toUpperCase().replace("LV", "").replace(" ", ""), 0);
                    }
                    // The summary title comes from UserManager.getUserLabel, not from the level
                    // string.
                    summary.title = UserManager.getUserLabel(user);
                }
                // Uses a fresh TrackRecord for the fragment's tech report page rather than
                // createTechReportPoint.
                PageTracker.trackFollowResult(TrackRecord.create(TrackEvent.Event_Follow, fragment.getTechReportPage()), summary, followResult);

                if (holder != null) {
                    // The follow state is changed locally on the row's item, and refreshView
                    // redraws from it without reloading the list.
                    holder.item.updateFollow(true);
                    holder.refreshView();
                }
            } else {
                msg = ResponseUtils.getMessage(result.value);
            }

            ToastUtils.show(msg);
        }
    }

    /**
     * Unlike following, unfollowing logs no click.
     */
    @Override
    public void onBlogItemToCancleFollowUser(BlogThreadViewHolder holder, IListThreadItem itemInfo) {

        toCancleFollow(holder, itemInfo);
    }


    private void toCancleFollow(BlogThreadViewHolder holder, IListThreadItem itemInfo) {

        if (itemInfo == null)
            return;

        SimpleUser3 user = itemInfo.getUser();

        if (user == null) {
            return;
        }

        if (!checkLogin()) {
            return;
        }

        FragmentActivity activity = getActivity();
        // CancelFollowCallback gets only the holder, since an unfollow reply logs no tracking
        // event.
        ForumApi.deleteFollow(user.getAccessUserId(), new CancelFollowCallback(holder), activity);
    }


    @Override
    public void onBlogItemToMsgUser(IListThreadItem itemInfo) {
        if (itemInfo == null)
            return;

        SimpleUser3 user = itemInfo.getUser();

        if (user == null) {
            return;
        }

        // Here the click is logged only after the item, user and login checks pass, unlike a
        // follow tap.
        if (!checkLogin()) {
            return;
        }

        String pageName = null, tabName = null;
        if (this instanceof NewMainIndexPlateThreadItemsFragment) {
            NewMainIndexPlateThreadItemsFragment  temp = (NewMainIndexPlateThreadItemsFragment) this;
            pageName = temp.getTabName();
            tabName = temp.getSubTabName();
        }else if(this instanceof TabItem){
            tabName = ((TabItem)this).getTabName();
        }
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), pageName, tabName, ClickEvent.Click_List_Of_Thread_Private_Msg, null);

        // The private message is addressed by user.userId, while profile and follow requests use
        // getAccessUserId().
        PageNavigator.openPrivateMessage(getActivity(), user.userId, 0,
                user.nickname,
                getTechPageName());
    }

    @Override
    public void onBlogItemReplyClick(IListThreadItem itemInfo) {
        if (itemInfo == null)
            return;

        String pageName = null, tabName = null;
        if (this instanceof NewMainIndexPlateThreadItemsFragment) {
            NewMainIndexPlateThreadItemsFragment  temp = (NewMainIndexPlateThreadItemsFragment) this;
            pageName = temp.getTabName();
            tabName = temp.getSubTabName();
        }else if(this instanceof TabItem){
            tabName = ((TabItem)this).getTabName();
        }
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), pageName, tabName, ClickEvent.Click_List_Of_Thread_Reply, null);

        // Reply taps open details with openThreadDetailsById, while row taps use
        // openThreadDetailsByTag.
        PageNavigator.openThreadDetailsById(getActivity(), itemInfo.getThreadId(), getTechPageName());
    }

    @Override
    public String getSearchKeyword() {
        return null;
    }

    @Override
    public void onRefresh(RefreshLayout provider) {

    }

    @Override
    public void onLoadMore(RefreshLayout provider) {

    }

    /**
     * Handles an unfollow reply: on code 0 it marks the row's item as not followed and redraws it;
     * otherwise it uses the server message. A toast is shown in both cases.
     */
    static class CancelFollowCallback extends ResponseCallback<SimpleResponse> {

        private final BlogThreadViewHolder holder;

        CancelFollowCallback(BlogThreadViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onResponse(HttpResult<SimpleResponse> result) {

            String msg;
            if (ResponseUtils.getCode(result.value) == 0) {

                // A null holder skips the row update, but the success toast still shows.
                if (holder != null) {
                    holder.item.updateFollow(false);
                    holder.refreshView();
                }

                msg = "取消关注成功";

            } else {
                msg = ResponseUtils.getMessage(result.value);
            }

            ToastUtils.show(msg);
        }
    }

}
