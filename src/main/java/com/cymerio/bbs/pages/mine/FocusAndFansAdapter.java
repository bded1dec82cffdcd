/*
 * Builds one row (view type 1) for each FocusAndFans entry of a page. Each row shows the user's
 * nickname, round avatar, title, badges and a follow-state button. At bind time the adapter passes
 * its type string and the entry to the holder, which keeps both. One throttled click handler then
 * opens the user's page, or sends a follow or unfollow request for that entry. On success,
 * FocusAndFansUnfollowCallback edits the stored entry and calls bindFans again to redraw the
 * buttons, so bindFans must draw every state-dependent view from the entry and type alone.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.FocusAndFans;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.User;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.account.login.LoginTokenManager;
import lifecycle.ActivityUtils;
import app.api.ForumApi;
import app.click.ClickForwarder;
import delegate.AdapterDelegate;
import app.filter.RejectAllFilter;
import viewholder.BaseViewHolder;
import image.ImageLoader;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import convert.BoolUtils;
import ui.holder.BaseFragmentHolder;

public final class FocusAndFansAdapter extends SimpleAdapter<PageListData<FocusAndFans>, FocusAndFans> {
    /**
     * Handed to every holder at bind and used by bindFans to pick the buttons. Only "1" and "2"
     * are matched. It must not be null for an entry that is not mutually followed, because a
     * switch on a null String throws NullPointerException.
     */
    public String type;

    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        // The casts hold because createViewHolder only ever builds FocusAndFansViewHolder for the
        // one view type buildItems uses.
        BaseViewHolder baseHolder = (BaseViewHolder) h;
        ItemViewTypeData<FocusAndFans> data = getItem(position);
        // The adapter's current callbacks are copied onto the holder on every bind, so a recycled
        // holder never keeps ones from an earlier adapter state.
        baseHolder.tagForUICallback = tagForUICallback;
        baseHolder.sizeCallback = sizeCallback;
        FocusAndFansViewHolder realHolder = (FocusAndFansViewHolder) baseHolder;
        FocusAndFans fans = data.itemData;
        realHolder.setFocusAndFans(fans, type);
    }

    @NonNull
    @Override
    public List<ItemViewTypeData<FocusAndFans>> buildItems(PageListData<FocusAndFans> data) {
        List<ItemViewTypeData<FocusAndFans>> items = new ArrayList<>();
        List<FocusAndFans> list = data.getPageData();
        // Each entry becomes one item of view type 1, in list order; itemData is the list's own
        // object, not a copy.
        for (int i = 0; i < CollectionUtils.sizeOf(list); i++) {
            ItemViewTypeData<FocusAndFans> item = new ItemViewTypeData<>(1);
            FocusAndFans focusAndFans = list.get(i);
            item.itemData = focusAndFans;
            items.add(item);
        }
        return items;
    }

    @Override
    public AdapterDelegate getDelegate() {
        return this;
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull RecyclerView parent, int viewType) {
        // Any view type other than 1 gets no holder.
        if (viewType != 1) {
            return null;
        }
        return new FocusAndFansViewHolder(parent);
    }

    /**
     * Holds fans and type from the last bind so that the click handler and the response callbacks
     * act on the entry the row shows now.
     */
    public final class FocusAndFansViewHolder extends BaseFragmentHolder {
        public final ImageView iqooIcon;
        public final TextView nicknameText;
        public final TextView titleText;
        public final ImageView officialIcon;
        public final ImageView avatarView;
        public final ImageView levelIcon;
        public final TextView followButton;
        public final TextView followedButton;
        public final TextView mutualFollowedButton;
        public final TextView mutualFansButton;
        public String type;
        public FocusAndFans fans;
        /**
         * Identity token of the newest avatar load; each bindFans call replaces it, so results
         * from a load started for an earlier binding can be told apart.
         */
        private Object avatarRequest;

        public FocusAndFansViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_user);
            // One throttled forwarder serves every clickable view, and the handler picks its
            // branch by comparing v against each view by identity.
            ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (v == itemView) {
                        int uid = fans.user.getAccessUserId();
                        // If the row is the signed-in user (id taken from SpManager's user
                        // settings), the app's main page opens through PageNavigator instead of
                        // that user's profile.
                        if (uid == SpManager.getUserSettings().getUserId()) {
                            PageNavigator.openMainPage(getActivity(), 3, -1, getPageName(), "");
                        } else {
                            HisCenterActivity.launch(v.getContext(), uid);
                        }
                    } else if (v == followButton || v == mutualFansButton) {
                        // Following needs a valid login token. Without one, this tap starts the
                        // login flow and no follow request is sent.
                        boolean loggedIn;
                        if (LoginTokenManager.hasValidToken()) {
                            loggedIn = true;
                        } else {
                            // The login flow is only started while the activity is not destroyed;
                            // otherwise the tap does nothing.
                            if (!ActivityUtils.isDestroyed(getActivity())) {
                                LoginTokenManager.getToken(getActivity(), new DelegatingLoginListener());
                            }
                            loggedIn = false;
                        }
                        if (loggedIn) {
                            Context context = itemView.getContext();
                            // The callback gets this holder, so the response can update the row it
                            // came from.
                            ForumApi.createFollow(fans.user.getAccessUserId(), new FocusAndFansFollowCallback(FocusAndFansViewHolder.this), context);
                        }
                    } else if (v == followedButton || v == mutualFollowedButton) {
                        Context context = itemView.getContext();
                        // On a success code FocusAndFansUnfollowCallback sets the entry's isFollow
                        // to "0" and calls bindFans again.
                        ForumApi.deleteFollow(fans.user.getAccessUserId(), new FocusAndFansUnfollowCallback(FocusAndFansViewHolder.this), context);
                    }
                }
            });
            iqooIcon = (ImageView) findView(R.id.iv_iqoo);
            iqooIcon.setOnClickListener(clickForwarder);
            nicknameText = (TextView) findView(R.id.tv_nickname_item);
            titleText = (TextView) findView(R.id.tv_title_name_item);
            officialIcon = (ImageView) findView(R.id.iv_official);
            avatarView = (ImageView) findView(R.id.iv_head_item);
            levelIcon = (ImageView) findView(R.id.iv_level);
            followButton = (TextView) findView(R.id.tv_follow);
            followedButton = (TextView) findView(R.id.tv_followed);
            mutualFollowedButton = (TextView) findView(R.id.tv_mutual_followed);
            mutualFansButton = (TextView) findView(R.id.tv_mutual_fans);
            mutualFansButton.setOnClickListener(clickForwarder);
            mutualFollowedButton.setOnClickListener(clickForwarder);
            itemView.setOnClickListener(clickForwarder);
            followButton.setOnClickListener(clickForwarder);
            followedButton.setOnClickListener(clickForwarder);
        }

        /**
         * The entry and type are stored before drawing, so clicks and callbacks that come later
         * see this binding.
         */
        void setFocusAndFans(FocusAndFans focusAndFans, String type) {
            this.fans = focusAndFans;
            this.type = type;
            bindFans(focusAndFans, type);
        }

        /**
         * Public because the unfollow callback calls it again after changing the follow flags of
         * the stored entry.
         */
        public void bindFans(FocusAndFans focusAndFans, String type) {
            User user = focusAndFans.user;
            nicknameText.setText(user.nickname);
            // A fresh object per bind. The listener closes over it and compares it with
            // avatarRequest, so a recycled holder is not overwritten by the avatar of its earlier
            // entry.
            final Object avatarToken = new Object();
            avatarRequest = avatarToken;
            ImageLoader.loadBitmap(itemView.getContext(), user.avatar, new RejectAllFilter() {
                @Override
                public boolean onResourceReady(Object resource, Object model, target.ImageTarget target, source.ImageDataSource dataSource, boolean isFirstResource) {
                    // Example: the holder is bound to A, then to B before A's avatar arrives. A's
                    // listener sees that avatarRequest is B's token and returns without touching
                    // the view.
                    if (avatarRequest != avatarToken) {
                        return true;
                    }
                    // The bitmap is set by hand only when the token still matches; the method
                    // returns true in both cases.
                    Bitmap bitmap = (Bitmap) resource;
                    avatarView.setImageBitmap(bitmap);
                    return true;
                }

                @Override
                public boolean onLoadError(engine.ImageLoadException e) {
                    if (avatarRequest != avatarToken) {
                        return true;
                    }
                    // A failed load shows the default avatar, again only for the current binding.
                    avatarView.setImageResource(R.mipmap.ic_avatar_default);
                    return true;
                }
            }, null, new com.bumptech.glide.load.resource.bitmap.CircleCrop());

            String level = user.level;
            UiUtils.setLevelIcon(levelIcon, level);
            if (StringUtils.isEmptyString(user.title)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(user.title);
            }
            levelIcon.setVisibility(View.GONE);
            UiUtils.setKukeIcon(user.iqooLevel, iqooIcon);
            if (StringUtils.isEmptyString(user.title)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(user.title);
            }

            // Button choice, with mutual meaning isMutual: followed and mutual shows
            // mutualFollowedButton only. Followed with type "1" shows followedButton; with type
            // "2" it shows mutualFollowedButton. Not followed with type "1" shows followButton;
            // with type "2" it shows mutualFansButton.
            FocusAndFans.UserFollow userFollow = focusAndFans.userFollow;
            boolean isFollow = BoolUtils.isTrue(userFollow.isFollow);
            if (isFollow) {
                boolean mutual = BoolUtils.isTrue(userFollow.isMutual);
                if (mutual) {
                    followButton.setVisibility(View.GONE);
                    mutualFollowedButton.setVisibility(View.VISIBLE);
                    followedButton.setVisibility(View.GONE);
                    mutualFansButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.GONE);
                    mutualFollowedButton.setVisibility(View.GONE);
                    switch (type) {
                        case "1":
                            followedButton.setVisibility(View.VISIBLE);
                            mutualFansButton.setVisibility(View.GONE);
                            break;
                        case "2":
                            mutualFansButton.setVisibility(View.GONE);
                            mutualFollowedButton.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            } else {
                // For a type other than "1" or "2", none of the four buttons is touched here, and
                // each keeps the visibility from the holder's previous binding.
                switch (type) {
                    case "1":
                        followedButton.setVisibility(View.GONE);
                        followButton.setVisibility(View.VISIBLE);
                        mutualFollowedButton.setVisibility(View.GONE);
                        mutualFansButton.setVisibility(View.GONE);
                        break;
                    case "2":
                        mutualFansButton.setVisibility(View.VISIBLE);
                        followButton.setVisibility(View.GONE);
                        followedButton.setVisibility(View.GONE);
                        mutualFollowedButton.setVisibility(View.GONE);
                        break;
                }
            }

            FocusAndFans.UserGroup group = focusAndFans.group;
            // The official badge needs both a non-null group and isDisplayOfficial set; otherwise
            // it is hidden, so a recycled holder does not keep it.
            if (group != null && group.isDisplayOfficial) {
                officialIcon.setVisibility(View.VISIBLE);
            } else {
                officialIcon.setVisibility(View.GONE);
            }
        }
    }
}
