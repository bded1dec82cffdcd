/*
 * Shows a rank list with one row (view type 1) for each HonorOfKings entry: rank number, nickname,
 * power value, round avatar and official badge. bindHolder passes the entry and its adapter
 * position to the holder. setData stores the entry first, and then starts the avatar load with
 * HonorAvatarLoadListener, which captures that entry to drop late results. Clicking the avatar
 * goes through HonorAvatarClickListener, which reads the holder's current entry to open a profile.
 */
package com.cymerio.bbs.pages.mine;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.HonorOfKings;
import com.leaf.net.response.beans.PageListData;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import image.ImageLoader;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import ui.holder.BaseFragmentHolder;

public final class HonorOfKingsAdapter extends SimpleAdapter<PageListData<HonorOfKings>, HonorOfKings> {
    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        // The casts hold because createViewHolder only builds HonorOfKingsViewHolder, for the
        // single view type that buildItems assigns.
        BaseViewHolder baseHolder = (BaseViewHolder) h;
        ItemViewTypeData<HonorOfKings> data = getItem(position);
        baseHolder.tagForUICallback = tagForUICallback;
        baseHolder.sizeCallback = sizeCallback;
        HonorOfKingsViewHolder realHolder = (HonorOfKingsViewHolder) baseHolder;
        HonorOfKings honourData = data.itemData;
        // The position is passed on because the rank label shown is worked out from it.
        realHolder.setData(honourData, position);
    }

    @NonNull
    @Override
    public List<ItemViewTypeData<HonorOfKings>> buildItems(PageListData<HonorOfKings> data) {
        List<ItemViewTypeData<HonorOfKings>> items = new ArrayList<>();
        List<HonorOfKings> list = data.getPageData();
        // One item of view type 1 per entry, in server order; that order sets the rank numbers
        // shown.
        for (int i = 0; i < CollectionUtils.sizeOf(list); i++) {
            ItemViewTypeData<HonorOfKings> item = new ItemViewTypeData<>(1);
            HonorOfKings h = list.get(i);
            item.itemData = h;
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
        // Unknown view types get no holder.
        if (viewType != 1) {
            return null;
        }
        return new HonorOfKingsViewHolder(parent);
    }

    /**
     * Its honor field is the entry bound last. Both avatar listeners read it, and so it must be
     * assigned before the image load starts.
     */
    public final class HonorOfKingsViewHolder extends BaseFragmentHolder {
        public final TextView kingPowerText;
        public final TextView sortText;
        public final TextView nicknameText;
        public final ImageView avatarView;
        public final ImageView officialIcon;
        public HonorOfKings honor;

        public HonorOfKingsViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_new_honor_of_kings_rank_list);
            // The typeface is built from the bundled asset each time a holder is created and
            // applies only to the rank number.
            Typeface typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/iQOOtype.ttf");
            sortText = (TextView) findView(R.id.tv_sort);
            sortText.setTypeface(typeface);
            nicknameText = (TextView) findView(R.id.tv_nickname_item);
            avatarView = (ImageView) findView(R.id.iv_head_item);
            officialIcon = (ImageView) findView(R.id.iv_official);
            kingPowerText = (TextView) findView(R.id.tv_king_power);
            // One click listener per holder, kept across rebinds, because it looks up the bound
            // entry only at click time.
            avatarView.setOnClickListener(new HonorAvatarClickListener(HonorOfKingsViewHolder.this));
        }

        void setData(HonorOfKings honourData, int position) {
            // Assigned first: HonorAvatarLoadListener copies this field in its constructor, and
            // this is what lets it spot a stale load.
            this.honor = honourData;
            // user may be null, so it is checked before its fields are read.
            HonorOfKings.HonorOfKingsUser user = honourData.user;
            // kingpower is shown as it arrives, with no formatting.
            kingPowerText.setText(honourData.kingpower);
            nicknameText.setText(user != null ? user.nickname : null);
            // rank numbering continues after the top three shown elsewhere
            sortText.setText(StringUtils.toStringSafe(position + 4));
            // The listener drops a late image once the holder is bound to another entry.
            ImageLoader.loadBitmap(getContext(), user != null ? user.avatar : null, new HonorAvatarLoadListener(HonorOfKingsViewHolder.this), null, new com.bumptech.glide.load.resource.bitmap.CircleCrop());

            // The badge needs the user, its group and the isDisplayOfficial flag all present;
            // otherwise it is hidden, so a reused holder does not show it.
            if (honourData.user != null && honourData.user.group != null && honourData.user.group.isDisplayOfficial) {
                officialIcon.setVisibility(View.VISIBLE);
            } else {
                officialIcon.setVisibility(View.GONE);
            }
        }
    }
}
