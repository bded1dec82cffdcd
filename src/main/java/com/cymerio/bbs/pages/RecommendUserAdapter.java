/*
 * Shows a paged list of recommended users, each row with user info, a follow or followed button, a
 * chat entry and up to three of the user's threads. buildItems wraps each RecommendData as a
 * type-1 item, createViewHolder builds a RecommendUserViewHolder for that type, and bindHolder
 * hands the entry and the adapter's clickListener to bindData. One throttled click listener per
 * holder routes taps by comparing the tapped view with the holder's fields. A successful follow or
 * unfollow request flips currentData.isFollow and rebinds the row so the two buttons swap.
 */
package com.cymerio.bbs.pages;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.text.CollectionUtils;
import delegate.AdapterDelegate;
import app.display.SwipeDismissConfig;
import app.text.StringUtils;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import dormedor.ItemListener;
import target.ImageViewTarget;
import toast.ToastUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import viewholder.BaseViewHolder;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.thread.MotionPhotoXmpUtil;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.RecommendData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

public final class RecommendUserAdapter extends SimpleAdapter<PageListData<RecommendData>, RecommendData> {

    /**
     * Handed to every holder on bind and kept there as its listener; this adapter only passes it
     * on.
     */
    public ItemListener clickListener;

    /**
     * Returns a new list, which is empty when info is null or has no page data. Otherwise it holds
     * one type-1 item per entry in the same order, so three users give three items. The type value
     * 1 must match the check in createViewHolder.
     */
    @Override
    public final List buildItems(PageListData<RecommendData> info) {
        PageListData<RecommendData> data = (PageListData<RecommendData>) info;
        List itemDataList = new ArrayList();
        if (data == null) {
            return itemDataList;
        }
        List<RecommendData> list = data.getPageData();
        if (CollectionUtils.isEmptyCollection(list)) {
            return itemDataList;
        }
        for (int i = 0; i < CollectionUtils.sizeOf(list); i++) {
            BaseItemViewTypeData itemData = new ItemViewTypeData<>(1);
            itemData.itemData = list.get(i);
            itemDataList.add(itemData);
        }
        return itemDataList;
    }

    /**
     * The adapter's sizeCallback and tagForUICallback are copied onto the holder on every bind, so
     * a recycled holder always carries the current ones. The casts expect holders from
     * createViewHolder and items from buildItems; anything else throws ClassCastException.
     */
    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BaseItemViewTypeData itemData = (ItemViewTypeData) getItem(position);
        ((BaseViewHolder) holder).sizeCallback = sizeCallback;
        ((BaseViewHolder) holder).tagForUICallback = tagForUICallback;
        ((RecommendUserViewHolder) holder).bindData((RecommendData) itemData.itemData, clickListener);
    }

    /**
     * Returns the adapter itself, so item building, holder creation and binding are all served by
     * this class.
     */
    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    /**
     * Only view type 1, the only type buildItems assigns, yields a holder; any other type returns
     * null.
     */
    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        if (viewType == 1) {
            return new RecommendUserViewHolder(parent);
        }
        return null;
    }

    /**
     * Holds the user info views and three identical thread slots with suffixes 0, 1 and 2, where
     * slot n shows threads.get(n) of the bound entry.
     */
    public static final class RecommendUserViewHolder extends BaseFragmentHolder {
        public final ImageView avatarView;
        public final ImageView officeView;
        public final TextView nameView;
        public final TextView groupView;
        public final TextView fromView;
        public final TextView talkView;
        public final TextView followView;
        public final TextView followedView;
        public final ImageView levelView;

        public final RelativeLayout contentLayout0;
        public final ImageView image0;
        public final TextView title0;
        public final TextView shareView0;
        public final TextView recommendCountView0;
        public final ImageView praiseIcon0;
        public final TextView praiseCountView0;

        public final RelativeLayout contentLayout1;
        public final ImageView image1;
        public final TextView title1;
        public final TextView shareView1;
        public final TextView recommendCountView1;
        public final ImageView praiseIcon1;
        public final TextView praiseCountView1;

        public final RelativeLayout contentLayout2;
        public final ImageView image2;
        public final TextView title2;
        public final TextView shareView2;
        public final TextView recommendCountView2;
        public final ImageView praiseIcon2;
        public final TextView praiseCountView2;

        /**
         * Set by bindData; the click handler and both request callbacks read it and the callbacks
         * change it. It is null until the first bind, which the click branches check before use.
         */
        public RecommendData currentData;
        /**
         * The listener given at the last bind; the follow callbacks pass it back into bindData
         * when they rebind.
         */
        public ItemListener listener;

        /**
         * One instance per holder, attached to seven views in the holder constructor.
         * onThrottledClick tells the views apart by reference equality with the holder's fields,
         * so a view not listed there falls through every branch and does nothing.
         */
        public static final class RecommendUserClickListener extends ClickForwarder.ThrottledClickListener {
            public final RecommendUserViewHolder viewHolder;

            public RecommendUserClickListener(RecommendUserViewHolder viewHolder) {
                this.viewHolder = viewHolder;
            }

            @Override
            public final void onThrottledClick(View v) {
                // Both follow buttons share this branch, and the request is chosen by
                // currentData.isFollow, not by which button was tapped.
                if (v == viewHolder.followView || v == viewHolder.followedView) {
                    final RecommendUserViewHolder holder = viewHolder;
                    if (holder.currentData == null) {
                        return;
                    }
                    if (!((IQOOBaseFragment)holder.getFragment()).checkLogin()) {
                        // 检查是否是已经登录，未登录的不能关注/取关
                        return ;
                    }
                    // A tap on your own entry only shows a toast and sends no request.
                    if (SpManager.getUserSettings().getUserId() == holder.currentData.id) {
                        ToastUtils.showToast(R.string.msg_remind_unable_to_follow_self);
                        return;
                    }
                    // The result comes back through UnfollowCallback or FollowCallback, which
                    // update the row only on response code 0.
                    if (holder.currentData.isFollow) {
                        // 取关
                        ForumApi.deleteFollow(holder.currentData.id, new UnfollowCallback(this), this);
                    } else {
                        // 关注
                        ForumApi.createFollow(holder.currentData.id, new FollowCallback(this), this);
                    }
                } else if (v == viewHolder.contentLayout0) {
                    if (viewHolder.currentData == null) {
                        return;
                    }
                    // Each slot opens the thread at its own index only when the list is long
                    // enough: slot 0 needs at least 1 entry, slot 1 at least 2, slot 2 at least 3.
                    if (viewHolder.currentData.threads == null || viewHolder.currentData.threads.size() < 1) {
                        return;
                    }
                    PageNavigator.openThreadDetailsByTag(viewHolder.getActivity(), viewHolder.currentData.threads.get(0).id
                            , viewHolder.getPageName(), "");
                } else if (v == viewHolder.contentLayout1) {
                    if (viewHolder.currentData == null) {
                        return;
                    }
                    // Needs at least two threads, so that get(1) exists.
                    if (viewHolder.currentData.threads == null || viewHolder.currentData.threads.size() < 2) {
                        return;
                    }
                    PageNavigator.openThreadDetailsByTag(viewHolder.getActivity(), viewHolder.currentData.threads.get(1).id
                            , viewHolder.getPageName(), "");
                } else if (v == viewHolder.contentLayout2) {
                    if (viewHolder.currentData == null) {
                        return;
                    }
                    // Needs at least three threads, so that get(2) exists.
                    if (viewHolder.currentData.threads == null || viewHolder.currentData.threads.size() < 3) {
                        return;
                    }
                    PageNavigator.openThreadDetailsByTag(viewHolder.getActivity(), viewHolder.currentData.threads.get(2).id
                            , viewHolder.getPageName(), "");
                } else if (v == viewHolder.avatarView) {
                    // 头像点击
                    if (viewHolder.currentData == null) {
                        return;
                    }
                    // 跳转到用户中心：个人主页等等
                    PageNavigator.openUserCenter(viewHolder.getActivity(),
                            viewHolder.currentData.id, viewHolder.getPageName(), "");
                } else if (v == viewHolder.talkView) {
                    // The chat entry opens a private message with the user's id, a fixed 0 and the
                    // nickname, after the login check.
                    if (!((IQOOBaseFragment) viewHolder.getFragment()).checkLogin()) {
                        // 是否已经登录
                        return;
                    }
                    // 聊一聊
                    PageNavigator.openPrivateMessage(viewHolder.getActivity(),
                            viewHolder.currentData.id, 0
                            , viewHolder.currentData.nickname, viewHolder.getPageName());
                }
            }

            // 关注
            public final class FollowCallback extends ResponseCallback<ResponsBean<FollowResult>> {
                /**
                 * The click listener that sent the request; the callback reaches the holder and
                 * its currentData through it.
                 */
                public final RecommendUserClickListener outer;

                public FollowCallback(RecommendUserClickListener outer) {
                    this.outer = outer;
                }

                /**
                 * Only response code 0 counts. It then reports the follow to PageTracker with the
                 * report page, the user built from currentData and the returned FollowResult,
                 * shows a toast, and sets isFollow to true. The rebind then hides followView and
                 * shows followedView. Any other code leaves the row unchanged.
                 */
                @Override
                public final void onSuccess(HttpResult<ResponsBean<FollowResult>> result) {
                    if (ResponseUtils.getCode(result.value) == 0) {
                        FollowResult followResult = ResponseUtils.getData(result.value);
                        PageTracker.trackFollowResult(TrackRecord.create(TrackEvent.Event_Follow,
                                outer.viewHolder.getReportPage()), UserManager.fromRecommendData(outer.viewHolder.currentData), followResult);
                        ToastUtils.showToast("关注成功");
                        // 刷新数据
                        outer.viewHolder.currentData.isFollow = true;
                        outer.viewHolder.bindData(outer.viewHolder.currentData, outer.viewHolder.listener);
                    }
                }
            }

            // 取消关注
            public final class UnfollowCallback extends ResponseCallback<SimpleResponse> {
                /**
                 * The click listener that sent the unfollow request, used to reach the holder.
                 */
                public final RecommendUserClickListener outer;

                public UnfollowCallback(RecommendUserClickListener outer) {
                    this.outer = outer;
                }

                /**
                 * On code 0 it sets isFollow to false and rebinds, so followView shows again.
                 * Unlike following, this path sends no tracking and shows no toast.
                 */
                @Override
                public final void onSuccess(HttpResult<SimpleResponse> result) {
                    if (ResponseUtils.getCode(result.value) == 0) {
                        // 刷新数据
                        outer.viewHolder.currentData.isFollow = false;
                        outer.viewHolder.bindData(outer.viewHolder.currentData, outer.viewHolder.listener);
                    }
                }
            }
        }

        /**
         * Views are looked up once and kept in final fields. The seven clickable views share one
         * ThrottledClickForwarder that wraps the same RecommendUserClickListener.
         */
        public RecommendUserViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_new_recommend_user);
            RecommendUserClickListener clickListener = new RecommendUserClickListener(this);
            ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(clickListener);

            // 用户信息栏
            avatarView = (ImageView) findView(R.id.iv_avatar);
            officeView = (ImageView) findView(R.id.iv_office);
            nameView = (TextView) findView(R.id.tv_user_name);
            groupView = (TextView) findView(R.id.tv_user_group);
            fromView = (TextView) findView(R.id.tv_from);
            talkView = (TextView) findView(R.id.tv_talk);
            followView = (TextView) findView(R.id.tv_follow);
            followedView = (TextView) findView(R.id.tv_followed);
            levelView = (ImageView) findView(R.id.iv_level);
            // 单个内容栏
            contentLayout0 = (RelativeLayout) findView(R.id.rl_content_0);
            image0 = (ImageView) findView(R.id.iv_image_0);
            title0 = (TextView) findView(R.id.tv_item_title_0);
            shareView0 = (TextView) findView(R.id.tv_share_0);
            recommendCountView0 = (TextView) findView(R.id.tv_recommend_count_0);
            praiseIcon0 = (ImageView) findView(R.id.iv_praise_0);
            praiseCountView0 = (TextView) findView(R.id.tv_praise_count_0);

            contentLayout1 = (RelativeLayout) findView(R.id.rl_content_1);
            image1 = (ImageView) findView(R.id.iv_image_1);
            title1 = (TextView) findView(R.id.tv_item_title_1);
            shareView1 = (TextView) findView(R.id.tv_share_1);
            recommendCountView1 = (TextView) findView(R.id.tv_recommend_count_1);
            praiseIcon1 = (ImageView) findView(R.id.iv_praise_1);
            praiseCountView1 = (TextView) findView(R.id.tv_praise_count_1);

            contentLayout2 = (RelativeLayout) findView(R.id.rl_content_2);
            image2 = (ImageView) findView(R.id.iv_image_2);
            title2 = (TextView) findView(R.id.tv_item_title_2);
            shareView2 = (TextView) findView(R.id.tv_share_2);
            recommendCountView2 = (TextView) findView(R.id.tv_recommend_count_2);
            praiseIcon2 = (ImageView) findView(R.id.iv_praise_2);
            praiseCountView2 = (TextView) findView(R.id.tv_praise_count_2);

            // Only these seven views get the forwarder; other views in the row, such as nameView,
            // get no listener here.
            ViewUtils.setClickListenerClearTag(followView, clickForwarder);
            ViewUtils.setClickListenerClearTag(followedView, clickForwarder);
            ViewUtils.setClickListenerClearTag(avatarView, clickForwarder);
            ViewUtils.setClickListenerClearTag(contentLayout0, clickForwarder);
            ViewUtils.setClickListenerClearTag(contentLayout1, clickForwarder);
            ViewUtils.setClickListenerClearTag(contentLayout2, clickForwarder);
            ViewUtils.setClickListenerClearTag(talkView, clickForwarder);

        }

        /**
         * Stores the entry and the listener first, because updatePraise reads currentData and the
         * click handlers and callbacks use both. The thread slots are then filled from
         * recommendData.threads.
         */
        public final void bindData(RecommendData recommendData, ItemListener clickListener) {
            currentData = recommendData;
            listener = clickListener;
            // The row counts as official only when group is non-null and its isDisplayOfficial
            // flag is set.
            boolean isOfficial = recommendData.group != null && recommendData.group.isDisplayOfficial;
            // 不是自己且关注了
            boolean showFollowed = SpManager.getUserSettings().getUserId() != recommendData.id && recommendData.isFollow;
            // 用户信息
            ImageLoadUtils.loadAvatar(getContext(), recommendData.avatar, avatarView);
            nameView.setText(recommendData.nickname);
            UiUtils.bindLevelOrText(groupView, levelView, officeView, recommendData.titleName, isOfficial, recommendData.levelName);
            // levelView is hidden right after bindLevelOrText, whatever visibility that call gave
            // it.
            levelView.setVisibility(View.GONE);

            ViewUtils.setVisibilityState(followView, !showFollowed, false);
            ViewUtils.setVisibilityState(followedView, showFollowed, false);
            // isMutual only picks the followed button's text; it does not change which button is
            // visible.
            followedView.setText(!recommendData.isMutual ? R.string.btn_to_followed
                    : R.string.btn_to_followed_eachother);
            // 内容列表数据
            if (recommendData.threads != null && recommendData.threads.size() != 0) {
                // 来源信息
                if (!TextUtils.isEmpty(recommendData.threads.get(0).firstPost.source)) {
                    fromView.setVisibility(View.VISIBLE);
                    fromView.setText(MotionPhotoXmpUtil.buildFromSource(recommendData.threads.get(0).firstPost.source, false, true));
                } else {
                    fromView.setVisibility(View.GONE);
                }
                if (recommendData.threads.size() == 1) {
                    ViewUtils.setVisibilityState(contentLayout0, true, false);
                    ViewUtils.setVisibilityState(contentLayout1, false, false);
                    ViewUtils.setVisibilityState(contentLayout2, false, false);
                    bindFirstThread(recommendData.threads.get(0));
                } else if (recommendData.threads.size() == 2){
                    ViewUtils.setVisibilityState(contentLayout0, true, false);
                    ViewUtils.setVisibilityState(contentLayout1, true, false);
                    ViewUtils.setVisibilityState(contentLayout2, false, false);
                    bindFirstThread(recommendData.threads.get(0));
                    bindSecondThread(recommendData.threads.get(1));
                } else if (recommendData.threads.size() >= 3){
                    ViewUtils.setVisibilityState(contentLayout0, true, false);
                    ViewUtils.setVisibilityState(contentLayout1, true, false);
                    ViewUtils.setVisibilityState(contentLayout2, true, false);
                    bindFirstThread(recommendData.threads.get(0));
                    bindSecondThread(recommendData.threads.get(1));
                    // Slot 2 is bound inline with the same steps as bindFirstThread, except that
                    // image2's layout height is not set here.
                    RecommendData.ThreadData threadData = recommendData.threads.get(2);
                    // The value from dpToPx(64), cast to int, serves as both the request width and
                    // height.
                    int size = (int)SwipeDismissConfig.dpToPx(64);
                    ImageViewTarget target = new ImageViewTarget(image2);
                    target.scaleType = ImageView.ScaleType.CENTER_CROP;
                    ImageLoadUtils.loadWithSizeTarget(
                            getContext(), threadData.image, size, size, target);
                    setThreadTitle(title2, threadData);
                    // The raw like count set here is replaced by updatePraise(2), which clamps and
                    // formats it.
                    shareView2.setText(threadData.shareCount + "");
                    recommendCountView2.setText(threadData.postCount + "");
                    praiseCountView2.setText(threadData.firstPost.likeCount + "");
                    // 点赞效果
                    updatePraise(2);
                }
            }else {
                ViewUtils.setVisibilityState(contentLayout0, false, false);
                ViewUtils.setVisibilityState(contentLayout1, false, false);
                ViewUtils.setVisibilityState(contentLayout2, false, false);
            }

        }

        /**
         * With a topic whose content is "abc" and the title "Hello" this gives "#abc#Hello", with
         * no spaces; a null topic leaves the title alone.
         */
        public static void setThreadTitle(TextView view, RecommendData.ThreadData threadData) {
            // 有话题时在标题前加上 #话题#
            String title;
            if (threadData.topic != null) {
                title = "#" + threadData.topic.content + "#" + threadData.title;
            } else {
                title = threadData.title;
            }
            view.setText(title);
        }

        /**
         * Sets image0's layout height to the same value used for the load size, then loads the
         * image center-cropped into a size-by-size target and fills the title and counts.
         * updatePraise(0) reads currentData, so this must run after currentData is set.
         */
        public final void bindFirstThread(RecommendData.ThreadData threadData) {
            int size = (int)SwipeDismissConfig.dpToPx(64);
            image0.getLayoutParams().height = size;
            ImageViewTarget target = new ImageViewTarget(image0);
            target.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoadUtils.loadWithSizeTarget(
                    getContext(), threadData.image, size, size, target);
            setThreadTitle(title0, threadData);
            shareView0.setText(threadData.shareCount + "");
            recommendCountView0.setText(threadData.postCount + "");
            praiseCountView0.setText(threadData.firstPost.likeCount + "");
            updatePraise(0);
        }

        /**
         * Same steps as bindFirstThread, for slot 1 and index 1.
         */
        public final void bindSecondThread(RecommendData.ThreadData threadData) {
            int size = (int)SwipeDismissConfig.dpToPx(64);
            image1.getLayoutParams().height = size;
            ImageViewTarget target = new ImageViewTarget(image1);
            target.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoadUtils.loadWithSizeTarget(
                    getContext(), threadData.image, size, size, target);
            setThreadTitle(title1, threadData);
            shareView1.setText(threadData.shareCount + "");
            recommendCountView1.setText(threadData.postCount + "");
            praiseCountView1.setText(threadData.firstPost.likeCount + "");
            updatePraise(1);
        }

        /**
         * Reads the like state from currentData.threads at the given index, not from the thread
         * the bind helpers received, so currentData must hold a thread at that index.
         */
        public final void updatePraise(int index) {
            if (currentData == null) {
                return;
            }
            int likeCount;
            boolean liked;
            likeCount = currentData.threads.get(index).firstPost.likeCount;
            liked = currentData.threads.get(index).firstPost.isLiked;
            // Negative counts show as 0, so -3 is displayed as 0.
            if (likeCount <= 0) {
                likeCount = 0;
            }
            if (index == 0) {
                praiseCountView0.setText(StringUtils.formatCount(likeCount, ""));
                praiseIcon0.setImageResource(liked ?
                        R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);
            } else if (index == 1) {
                praiseCountView1.setText(StringUtils.formatCount(likeCount, ""));
                praiseIcon1.setImageResource(liked ?
                        R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);
            } else {
                praiseCountView2.setText(StringUtils.formatCount(likeCount, ""));
                praiseIcon2.setImageResource(liked ?
                        R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);
            }
        }
    }
}
