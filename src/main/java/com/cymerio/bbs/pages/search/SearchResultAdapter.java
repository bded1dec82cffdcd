/*
 * Builds and binds the rows of a user search result list. buildItems turns the page's
 * UserListUiData into typed entries: when hasMore is set it adds a header and one type-3 row per
 * User; otherwise it adds an empty-state message, a tag title, spacers, one type-7 row per
 * RecommendData and a "more" footer. createViewHolder maps each type to a holder, and bindHolder
 * fills it and hands the shared UserItemListener to user rows. Those rows start follow or unfollow
 * calls through ForumApi, and this package's callbacks write the new state back into the bound
 * object and rebind the holder.
 */
package com.cymerio.bbs.pages.search;

import android.graphics.Color;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.RecommendData;
import com.leaf.net.response.beans.User;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import placeholder.PlaceholderHolder;
import app.api.ForumApi;
import app.api.UserManager;
import app.bbs.viewholder.MoreEndHolder;
import app.bbs.viewholder.TagHolder;
import app.click.ClickForwarder;
import app.display.SwipeDismissConfig;
import builder.ElementGroupBuilder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.res.AppContext;
import app.span.style.StyleSpan;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.holder.EmptyItemsHolder;
import app.ui.ViewUtils;
import convert.BoolUtils;
import dormedor.UserItemListener;
import ui.holder.BaseFragmentHolder;

public final class SearchResultAdapter extends SimpleAdapter<UserListFragment.UserListUiData, User> {
    /**
     * Read at bind time and copied into user and recommended-user holders, which use it for row
     * taps and the search key; holders check it for null before use.
     */
    public UserItemListener listener;

    /**
     * The layout depends only on hasMore: true reads only the userData pages, false reads only the
     * recommendData pages. For two recommendations the false branch yields seven entries with
     * types 1, 2, 4, 7, 7, 5, 6.
     */
    @Override
    public final List buildItems(UserListFragment.UserListUiData userListUiData) {
        List items = new ArrayList();
        if (userListUiData.hasMore) {
            List<User> pageData = userListUiData.userData.value.getPageData();
            ElementGroupBuilder.addHeader(4, items);
            for (int i = 0; i < CollectionUtils.sizeOf(pageData); i++) {
                // Each User becomes its own type-3 entry carrying the User as itemData, in page
                // order.
                BaseItemViewTypeData item = new ItemViewTypeData<>(3);
                item.itemData = pageData.get(i);
                items.add(item);
            }
        } else {
            items.add(new ItemViewTypeData(1));
            items.add(new ItemViewTypeData(2));
            items.add(new ItemViewTypeData(4));
            List<RecommendData> pageData = userListUiData.recommendData.value.getPageData();
            for (int i = 0; i < CollectionUtils.sizeOf(pageData); i++) {
                BaseItemViewTypeData item = new ItemViewTypeData<>(7);
                // Recommended rows keep both forms: a User converted by UserManager.toUser as
                // itemData and the original RecommendData as itemSourceData, which bindHolder
                // needs for type 7.
                item.itemData = UserManager.toUser(pageData.get(i));
                item.itemSourceData = pageData.get(i);
                items.add(item);
            }
            items.add(new ItemViewTypeData(5));
            items.add(new ItemViewTypeData(6));
        }
        return items;
    }

    @Override
    public final AdapterDelegate getDelegate() {
        // The adapter returns itself as its own AdapterDelegate.
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        BaseItemViewTypeData typeData = (ItemViewTypeData) getItem(position);
        // Size and tag callbacks are handed to every holder before the type switch, so
        // placeholders receive them too.
        baseHolder.sizeCallback = sizeCallback;
        baseHolder.tagForUICallback = tagForUICallback;
        switch (typeData.itemType) {
            case 3:
                UserHolder userHolder = (UserHolder) baseHolder;
                User user = (User) typeData.itemData;
                // The listener is read at each bind, so a listener set after a row was bound
                // reaches that row only on its next bind.
                UserItemListener listener = this.listener;
                userHolder.user = user;
                userHolder.listener = listener;
                userHolder.bindData(user);
                break;

            case 2:
                TagHolder tagHolder = (TagHolder) baseHolder;
                tagHolder.bindText(AppContext.getColor2(R.color.color_transparent), "值得关注的酷客");
                tagHolder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                break;

            case 7:
                // A type-7 entry whose itemSourceData is not RecommendData binds nothing, leaving
                // the holder's fields as they were.
                if (typeData.itemSourceData instanceof RecommendData) {
                    RecommendUserHolder recommendUserHolder = (RecommendUserHolder) baseHolder;
                    RecommendData data = (RecommendData) typeData.itemSourceData;
                    recommendUserHolder.data = data;
                    recommendUserHolder.listener = this.listener;
                    recommendUserHolder.bindData(data);
                    break;
                }
                break;

            case 6:
            case 4:
                PlaceholderHolder placeholderHolder = (PlaceholderHolder) baseHolder;
                // Types 6 and 4 share PlaceholderHolder: type 6 gets View.GONE with a transparent
                // colour, type 4 gets View.INVISIBLE with color_dn_white_1a1b1d.
                placeholderHolder.bind(typeData.itemType == 6 ? View.GONE : View.INVISIBLE, AppContext.getColor2(typeData.itemType == 6 ? R.color.color_transparent : R.color.color_dn_white_1a1b1d));
                break;

            case 5:
                MoreEndHolder moreEndHolder = (MoreEndHolder) baseHolder;
                int bgColor = AppContext.getColor2(R.color.color_dn_white_1a1b1d);
                moreEndHolder.moreText.setText("更多酷客");
                moreEndHolder.itemView.setBackgroundColor(bgColor);
                // Every bind installs a new ShowAllClickListener built with this adapter on the
                // footer view.
                ViewUtils.setClickListenerClearTag(moreEndHolder.itemView, new ShowAllClickListener(this));
                break;

            case 1:
                EmptyItemsHolder emptyItemsHolder = (EmptyItemsHolder) baseHolder;
                emptyItemsHolder.iconView.setImageResource(R.mipmap.ic_empty_default);
                // 34 dp is converted to pixels for the holder's activity and applied as bottom
                // padding only.
                int padding = SwipeDismissConfig.dpToPxForActivity(34.0F, emptyItemsHolder.getActivity());
                emptyItemsHolder.itemView.setPadding(0, 0, 0, padding);
                emptyItemsHolder.noDataView.setText("没有找到相关用户，为你推荐以下内容 ");
                emptyItemsHolder.noDataView.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                break;

            // Any other type binds nothing.
            default:
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        switch (viewType) {
            case 2:
                return new TagHolder(parent);

            case 1:
                return new EmptyItemsHolder(parent);

            case 7:
                return new RecommendUserHolder(parent);

            case 3:
                return new UserHolder(parent);

            case 6:
            case 4:
                return new PlaceholderHolder(parent);

            case 5:
                return new MoreEndHolder(parent);

            default:
                // Unmapped view types still get a PlaceholderHolder, so creation does not fail;
                // bindHolder then binds nothing for them.
                return new PlaceholderHolder(parent);
        }
    }

    /**
     * {@link R.layout#item_user_new}
     */
    public final class UserHolder extends BaseFragmentHolder {
        public final ImageView avatarView;
        public final ImageView officeView;
        public final ImageView levelView;
        public final TextView nicknameView;
        public final TextView groupView;
        public final TextView followView;
        public final TextView followedView;
        public final TextView mutualFollowedView;

        /**
         * Assigned by bindHolder before bindData runs; the click handler and the follow callbacks
         * read the user from here.
         */
        public User user;
        public UserItemListener listener;

        public UserHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_user_new);
            final ClickForwarder.ThrottledClickForwarder forwarder;
            // One throttled forwarder serves all four clickable views and tells them apart by
            // identity. The whole row opens the user through the listener, the follow button calls
            // createFollow, and either followed badge calls deleteFollow, each with a callback
            // tied to this holder.
            forwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public final void onThrottledClick(View v) {
                    if (v == itemView) {
                        if (listener != null) {
                            listener.onUserItemClick(user);
                        }
                    } else if (v == followView) {
                        // The callback later rewrites user.isFollow and rebinds this same holder.
                        ForumApi.createFollow(user.getAccessUserId(), new UserFollowCallback(UserHolder.this), itemView.getContext());
                    } else if (v == followedView || v == mutualFollowedView) {
                        ForumApi.deleteFollow(user.getAccessUserId(), new UserUnfollowCallback(UserHolder.this), itemView.getContext());
                    }
                }
            });
            avatarView = (ImageView) findViewById(R.id.iv_head_item);
            officeView = (ImageView) findViewById(R.id.iv_office);
            levelView = (ImageView) findViewById(R.id.iv_kuke_level);
            nicknameView = (TextView) findViewById(R.id.tv_nickname_item);
            groupView = (TextView) findViewById(R.id.tv_group_name);
            followView = (TextView) findViewById(R.id.tv_follow);
            followedView = (TextView) findViewById(R.id.tv_followed);
            mutualFollowedView = (TextView) findViewById(R.id.tv_mutual_followed);
            ViewUtils.setClickListenerClearTag(mutualFollowedView, forwarder);
            ViewUtils.setClickListenerClearTag(itemView, forwarder);
            ViewUtils.setClickListenerClearTag(followView, forwarder);
            ViewUtils.setClickListenerClearTag(followedView, forwarder);
        }

        public final void bindData(User user) {
            // A null user returns early, so the row keeps whatever it showed before.
            if (user == null) {
                return;
            }
            int iqooLevel;
            ImageLoadUtils.loadAvatar(getContext(), user.avatar, avatarView);
            // The official badge comes from the user's own isDisplayOfficial flag, falling back to
            // the group's flag only when that flag is false and a group exists.
            boolean isOffice = BoolUtils.toBoolean(user.isDisplayOfficial);
            if (!isOffice && user.group != null) {
                isOffice = user.group.isDisplayOfficial;
            }
            // Group text prefers title and falls back to titleName when title is empty.
            String group = user.title;
            if (StringUtils.isEmptyString(group)) {
                group = user.titleName;
            }
            // The listener's search key is highlighted in the nickname with a StyleSpan, searching
            // from index 0. With no listener, null is passed through toStringSafe before use.
            String high = listener != null ? listener.getSearchKey() : null;
            high = StringUtils.toStringSafe(high);
            String nickname = StringUtils.toStringSafe(user.nickname);
            SpannableString ss = new SpannableString(nickname);
            UiUtils.setSpanAt(ss, nickname, 0, high, new StyleSpan(Color.parseColor("#FFFE7752")));
            nicknameView.setText(ss);
            UiUtils.bindText(groupView, officeView, group, isOffice);
            // iqooLeve is used when positive, otherwise iqooLevel: for iqooLeve 0 and iqooLevel 5
            // the icon is drawn for level 5.
            iqooLevel = user.iqooLeve;
            if (iqooLevel <= 0) {
                iqooLevel = user.iqooLevel;
            }
            UiUtils.setKukeIcon(iqooLevel, levelView);

            // Exactly one follow view ends up visible: mutual when followed and isMutualFollow,
            // followed when only followed, follow otherwise. The early return skips the final
            // hiding of mutualFollowedView.
            boolean follow = BoolUtils.toBoolean(user.isFollow);
            if (follow) {
                if (user.isMutualFollow) {
                    mutualFollowedView.setVisibility(View.VISIBLE);
                    followView.setVisibility(View.GONE);
                    followedView.setVisibility(View.GONE);
                    return;
                }
                followedView.setVisibility(View.VISIBLE);
                followView.setVisibility(View.GONE);
            } else {
                followedView.setVisibility(View.GONE);
                followView.setVisibility(View.VISIBLE);
            }
            mutualFollowedView.setVisibility(View.GONE);
        }

    }

    /**
     * {@link R.layout#item_user_new}
     */
    public final class RecommendUserHolder extends BaseFragmentHolder {
        public final ImageView avatarView;
        public final ImageView officeView;
        public final ImageView levelView;
        public final TextView nicknameView;
        public final TextView groupView;
        public final TextView followView;
        public final TextView followedView;
        public final TextView mutualFollowedView;

        /**
         * Holds the same RecommendData object as the adapter entry, so the follow callbacks'
         * in-place changes persist.
         */
        public RecommendData data;
        public UserItemListener listener;

        public RecommendUserHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_user_new);
            final ClickForwarder.ThrottledClickForwarder forwarder;
            forwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public final void onThrottledClick(View v) {
                    if (v == itemView) {
                        if (listener != null) {
                            // The listener receives a User freshly converted from data, not the
                            // itemData User built in buildItems.
                            listener.onUserItemClick(UserManager.toUser(data));
                        }
                    } else if (v == followView) {
                        // Recommended rows use data.id as the follow target, where UserHolder uses
                        // getAccessUserId().
                        ForumApi.createFollow(data.id, new RecommendFollowCallback(RecommendUserHolder.this), itemView.getContext());
                    } else if (v == followedView || v == mutualFollowedView) {
                        ForumApi.deleteFollow(data.id, new RecommendUnfollowCallback(RecommendUserHolder.this), itemView.getContext());
                    }
                }
            });
            avatarView = (ImageView) findViewById(R.id.iv_head_item);
            officeView = (ImageView) findViewById(R.id.iv_office);
            levelView = (ImageView) findViewById(R.id.iv_kuke_level);
            nicknameView = (TextView) findViewById(R.id.tv_nickname_item);
            groupView = (TextView) findViewById(R.id.tv_group_name);
            followView = (TextView) findViewById(R.id.tv_follow);
            followedView = (TextView) findViewById(R.id.tv_followed);
            mutualFollowedView = (TextView) findViewById(R.id.tv_mutual_followed);
            ViewUtils.setClickListenerClearTag(mutualFollowedView, forwarder);
            ViewUtils.setClickListenerClearTag(itemView, forwarder);
            ViewUtils.setClickListenerClearTag(followView, forwarder);
            ViewUtils.setClickListenerClearTag(followedView, forwarder);
        }

        /**
         * Fills the row from RecommendData. Unlike UserHolder, only the group flag sets the badge,
         * and only titleName and iqooLevel are used.
         */
        public final void bindData(RecommendData user) {
            if (user == null) {
                return;
            }
            ImageLoadUtils.loadAvatar(getContext(), user.avatar, avatarView);
            boolean isOffice = user.group != null && user.group.isDisplayOfficial;
            String group = user.titleName;
            String high = listener != null ? listener.getSearchKey() : null;
            high = StringUtils.toStringSafe(high);
            String nickname = StringUtils.toStringSafe(user.nickname);
            SpannableString ss = new SpannableString(nickname);
            UiUtils.setSpanAt(ss, nickname, 0, high, new StyleSpan(Color.parseColor("#FFFE7752")));
            nicknameView.setText(ss);
            UiUtils.bindText(groupView, officeView, group, isOffice);
            UiUtils.setKukeIcon(user.iqooLevel, levelView);

            // Recommended rows never show the mutual badge: isFollow alone switches between the
            // followed and follow views, and mutualFollowedView is always hidden.
            boolean follow = user.isFollow;
            if (follow) {
                followedView.setVisibility(View.VISIBLE);
                followView.setVisibility(View.GONE);
            } else {
                followedView.setVisibility(View.GONE);
                followView.setVisibility(View.VISIBLE);
            }
            mutualFollowedView.setVisibility(View.GONE);
        }

    }
}
