/*
 * Lists medals with one row each, showing the medal's lit picture and its name. Each MedalData
 * becomes an item of view type 1, and bindHolder reads the nested medals object straight from it.
 * The row layout is shared with other medal screens, so the holder hides the get-time and
 * wear-state views once, when it is created. A missing nested medal leaves the row with a null
 * picture and null text rather than failing.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.MedalData;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import delegate.AdapterDelegate;
import ui.holder.BaseFragmentHolder;
import viewholder.BaseViewHolder;

/**
 * The medals of the mine tab's medal row: each one's lit picture and name.
 */
public final class MedalAdapter extends SimpleAdapter<List<MedalData>, MedalData> {

    @Override
    public final List buildItems(List<MedalData> medals) {
        ArrayList<ItemViewTypeData<MedalData>> items = new ArrayList<>();
        // The size is read once through CollectionUtils.sizeOf before the loop starts.
        for (int i = 0, len = CollectionUtils.sizeOf(medals); i < len; i++) {
            ItemViewTypeData<MedalData> data = new ItemViewTypeData<>(1);
            data.itemData = medals.get(i);
            items.add(data);
        }
        return items;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        // Only view type 1 gets a holder; any other value returns null.
        if (viewType == 1) {
            return new MedalViewHolder(parent);
        }
        return null;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createViewHolder only creates MedalViewHolder.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ItemViewTypeData<MedalData> itemTypeData = getItem(position);
        baseViewHolder.sizeCallback = sizeCallback;
        baseViewHolder.tagForUICallback = tagForUICallback;
        MedalViewHolder itemHolder = (MedalViewHolder) baseViewHolder;
        // The picture and name both come from the nested medals object, and when it is null both
        // are set to null, so a reused row never keeps the previous medal.
        MedalData.Medal medal = itemTypeData.itemData.medals;
        ImageLoadUtils.loadPlain(itemHolder.getContext(), medal == null ? null : medal.light_pic, itemHolder.medalIcon);
        itemHolder.nameText.setText(medal == null ? null : medal.medal_name);
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    public final class MedalViewHolder extends BaseFragmentHolder {
        public final ImageView medalIcon;
        public final TextView nameText;

        public MedalViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_my_medal);
            medalIcon = (ImageView) findView(R.id.iv_medal_item);
            nameText = (TextView) findView(R.id.tv_medal_name);
            // These two views are hidden only here; nothing in bindHolder shows them again.
            findView(R.id.tv_get_time).setVisibility(View.GONE);
            findView(R.id.tv_wear_state).setVisibility(View.GONE);
        }
    }
}
