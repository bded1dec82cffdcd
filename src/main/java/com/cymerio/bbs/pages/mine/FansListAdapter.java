/*
 * Shows one page list of users and lets each row open that user's center, follow them or unfollow
 * them. buildItems wraps each page entry into an item of one view type, and createViewHolder
 * builds a FansItemHolder for it. bindHolder then copies the entry and the adapter's tabMode onto
 * the holder before drawing it. Where the user's data lives depends on the tab: in tab "3" the
 * entry carries it directly, and in the other tabs it sits in the nested user and userFollow
 * objects. Follow and unfollow requests report back through FollowCallback and
 * TitleUnfollowCallback, which receive the holder itself so they can redraw the row.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.FocusAndFans;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.User;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.click.ClickForwarder;
import delegate.AdapterDelegate;
import ui.holder.BaseFragmentHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import convert.BoolUtils;
import viewholder.BaseViewHolder;

public final class FansListAdapter extends SimpleAdapter<PageListData<FocusAndFans>, FocusAndFans> {

    /**
     * Tab code shared by every row; the holder compares it against "1", "2" and "3". It must be
     * set before rows are bound, because the holder calls equals on it.
     */
    public String tabMode;

    @Override
    public final List buildItems(PageListData<FocusAndFans> data) {
        List<BaseItemViewTypeData> list = new ArrayList<>();
        //循环setDatas到bean
        List<FocusAndFans> fansAndFocusList = data.getPageData();
        // Each page entry becomes one ITEM_TYPE_DATA item in page order, so a page of 20 users
        // gives 20 items. Nothing is filtered or grouped.
        for (int i = 0; i < CollectionUtils.sizeOf(fansAndFocusList); i++) {
            ItemViewTypeData<FocusAndFans> item = new ItemViewTypeData<>(ITEM_TYPE_DATA);
            item.itemData = fansAndFocusList.get(i);
            list.add(item);
        }
        return list;
    }

    private static final int ITEM_TYPE_DATA = 1;

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        // buildItems only creates ITEM_TYPE_DATA items. Any other view type yields no holder.
        switch (viewType) {
            case ITEM_TYPE_DATA:
                return new FansItemHolder(parent);
            default:
                return null;
        }
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder _holder, int position) {
        // These casts rely on every row being a FansItemHolder showing a FocusAndFans. That holds
        // as long as buildItems and createViewHolder produce only that one type.
        BaseViewHolder holder = (BaseViewHolder) _holder;
        BaseItemViewTypeData item = getItem(position);
        // The adapter's callbacks are copied on every bind, so a recycled holder always carries
        // the current ones.
        holder.sizeCallback = sizeCallback;
        holder.tagForUICallback = tagForUICallback;
        FansItemHolder fansItemHolder = (FansItemHolder) holder;
        FocusAndFans userBean = (FocusAndFans) item.itemData;
        String tab = tabMode;
        // The entry and mode are stored on the holder because the click handler and the follow
        // callbacks read them later, after binding, to find the target user and redraw the row.
        fansItemHolder.fansItem = userBean;
        fansItemHolder.mode = tab;
        fansItemHolder.bindFans(userBean, tab);
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    /**
     * Row for one user. It holds the item_user views, sends their clicks through one throttled
     * handler and draws the follow buttons for the current tab. Its mode and fansItem are replaced
     * on each bind.
     */
    public final class FansItemHolder extends BaseFragmentHolder {
        public String mode;
        public FocusAndFans fansItem;

        public final ImageView avatarView;
        public final TextView nicknameView;
        public final TextView titleView;
        public final TextView followView;
        public final TextView followedView;
        public final ImageView levelView;
        public final ImageView iqooLevelIcon;
        public final TextView mutualFollowedView;
        public final TextView mutualFansView;
        public final ImageView officialView;

        public FansItemHolder(RecyclerView parent) {
            super(parent, R.layout.item_user);

            // One throttled handler serves all seven registered views and tells them apart by
            // identity. The level icon and title match no branch. Registering a listener on them
            // still makes them clickable, so a tap on either is consumed there instead of opening
            // the user center.
            ClickForwarder.ThrottledClickForwarder clickHandler = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public final void onThrottledClick(View v) {
                    if (v == itemView) {
                        int userId = getTargetUserId();
                        HisCenterActivity.launch(v.getContext(), userId);
                        return;
                    }
                    // Both follow buttons send a follow request. On success FollowCallback marks
                    // the entry as followed and redraws this holder.
                    if (v == followView || v == mutualFansView) {
                        int userId = getTargetUserId();
                        Context context = itemView.getContext();
                        ForumApi.createFollow(userId, new FollowCallback(FansItemHolder.this), context);
                        return;
                    }
                    // Both followed buttons send an unfollow request for the same target user id.
                    if (v == followedView || v == mutualFollowedView) {
                        int userId = getTargetUserId();
                        Context context = itemView.getContext();
                        ForumApi.deleteFollow(userId, new TitleUnfollowCallback(FansItemHolder.this), context);
                        return;
                    }
                }
            });

            iqooLevelIcon = (ImageView) findView(R.id.iv_iqoo);

            nicknameView = (TextView) findView(R.id.tv_nickname_item);

            titleView = (TextView) findView(R.id.tv_title_name_item);

            avatarView = (ImageView) findView(R.id.iv_head_item);

            levelView = (ImageView) findView(R.id.iv_level);

            officialView = (ImageView) findView(R.id.iv_official);

            followView = (TextView) findView(R.id.tv_follow);

            followedView = (TextView) findView(R.id.tv_followed);

            mutualFollowedView = (TextView) findView(R.id.tv_mutual_followed);

            mutualFansView = (TextView) findView(R.id.tv_mutual_fans);

            mutualFansView.setOnClickListener(clickHandler);
            mutualFollowedView.setOnClickListener(clickHandler);
            itemView.setOnClickListener(clickHandler);
            followView.setOnClickListener(clickHandler);
            followedView.setOnClickListener(clickHandler);
            iqooLevelIcon.setOnClickListener(clickHandler);
            titleView.setOnClickListener(clickHandler);
        }

        /**
         * In tab "3" the target is the entry's own id; in the other tabs it comes from the nested
         * user's getAccessUserId. A bind must have set mode and fansItem before this is called.
         */
        public final int getTargetUserId() {
            if (mode.equals("3")) {
                return fansItem.id;
            } else {
                return fansItem.user.getAccessUserId();
            }
        }

        /**
         * Sets the row's views from the entry for the given tab. Tab "3" reads the entry's flat
         * fields and shows only the plain follow or followed button, then returns early. The other
         * tabs read the nested user and userFollow objects and choose among all four buttons.
         */
        public final void bindFans(FocusAndFans userBean, String tab) {
            boolean isBattleMode = tab.equals("3");
            if (isBattleMode) {
                // Here isFollow is an int. 0 shows the follow button, and any other value shows
                // the followed button; for example, isFollow 1 hides tv_follow and shows
                // tv_followed.
                if (userBean.isFollow == 0) {
                    followedView.setVisibility(View.GONE);
                    followView.setVisibility(View.VISIBLE);
                } else {
                    followedView.setVisibility(View.VISIBLE);
                    followView.setVisibility(View.GONE);
                }
                mutualFollowedView.setVisibility(View.GONE);
                mutualFansView.setVisibility(View.GONE);
                nicknameView.setText(userBean.nickname);
                ImageLoadUtils.loadAvatar(getContext(), userBean.avatar, avatarView);
                if (!StringUtils.isEmptyString(userBean.title)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(userBean.title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                levelView.setVisibility(View.GONE);
                UiUtils.setKukeIcon(userBean.iqooLevel, iqooLevelIcon);
                // In tab "3" the official badge comes straight from the entry's isDisplayOfficial.
                if (userBean.isDisplayOfficial) {
                    officialView.setVisibility(View.VISIBLE);
                } else {
                    officialView.setVisibility(View.GONE);
                }
                return;
            }
            User u = userBean.user;
            nicknameView.setText(u.nickname);
            ImageLoadUtils.loadAvatar(getContext(), u.avatar, avatarView);
            UiUtils.setLevelIcon(levelView, u.level);
            if (!StringUtils.isEmptyString(u.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(u.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            levelView.setVisibility(View.GONE);
            UiUtils.setKukeIcon(u.iqooLevel, iqooLevelIcon);

            FocusAndFans.UserFollow follow = userBean.userFollow;
            // userFollow.isFollow is a string flag (FollowCallback sets it to "1"), read through
            // BoolUtils.isTrue. A mutual follow shows only the mutual-followed button, whatever
            // the tab.
            if (BoolUtils.isTrue(follow.isFollow)) {
                if (BoolUtils.isTrue(follow.isMutual)) {
                    mutualFollowedView.setVisibility(View.VISIBLE);
                    followView.setVisibility(View.GONE);
                    followedView.setVisibility(View.GONE);
                    mutualFansView.setVisibility(View.GONE);
                } else {
                    followView.setVisibility(View.GONE);
                    mutualFollowedView.setVisibility(View.GONE);
                    // Followed but not mutual: tab "1" shows the followed button, and tab "2"
                    // shows the mutual-followed button. Any other tab value leaves followedView
                    // and mutualFansView as the previous bind set them.
                    switch (tab) {
                        case "1": {
                            followedView.setVisibility(View.VISIBLE);
                            mutualFansView.setVisibility(View.GONE);
                        }
                        break;
                        case "2": {
                            mutualFansView.setVisibility(View.GONE);
                            mutualFollowedView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Not followed: tab "2" offers the mutual-fans button and tab "1" the plain follow
                // button. Other tab values change none of the four buttons here.
                switch (tab) {
                    case "2": {
                        followView.setVisibility(View.GONE);
                        followedView.setVisibility(View.GONE);
                        mutualFollowedView.setVisibility(View.GONE);
                        mutualFansView.setVisibility(View.VISIBLE);
                    }
                    break;
                    case "1": {
                        followedView.setVisibility(View.GONE);
                        followView.setVisibility(View.VISIBLE);
                        mutualFollowedView.setVisibility(View.GONE);
                        mutualFansView.setVisibility(View.GONE);
                    }
                }
            }
            // The group may be absent; a null group hides the official badge, the same as a group
            // whose flag is false.
            FocusAndFans.UserGroup group = userBean.group;
            if (group != null && group.isDisplayOfficial) {
                officialView.setVisibility(View.VISIBLE);
            } else {
                officialView.setVisibility(View.GONE);
            }
        }
    }
}
