/*
 * Shows prize draws as a RecyclerView list of rows built from the item_user_auth_prize layout,
 * each with a picture and a name. buildItems wraps each LuckyDraw in view type 1, and
 * createViewHolder turns that type into a PrizeViewHolder. onBindViewHolder hands the holder its
 * draw and the adapter's listener, sets the name and starts an image load whose listener writes
 * the bitmap into the holder.
 */
package com.cymerio.bbs.pages;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.LuckyDrawData;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import delegate.AdapterDelegate;
import image.ImageLoader;
import dormedor.PrizeListener;
import ui.holder.BaseFragmentHolder;
import viewholder.BaseViewHolder;

public final class PrizeAdapter extends SimpleAdapter {
    /**
     * Copied into each holder on bind, so a change reaches only rows bound afterwards.
     */
    public PrizeListener listener;

    @Override
    public final List buildItems(Object data) {
        // Assumes every element is a LuckyDrawData.LuckyDraw; another type fails the cast in the
        // loop.
        List items = (List) data;
        List list = new ArrayList<>();
        for (int i = 0; i < CollectionUtils.sizeOf(items); i++) {
            ItemViewTypeData<LuckyDrawData.LuckyDraw> itemViewTypeData = new ItemViewTypeData<>(1);
            itemViewTypeData.itemData = (LuckyDrawData.LuckyDraw) items.get(i);
            list.add(itemViewTypeData);
        }
        return list;
    }


    public final class PrizeViewHolder extends BaseFragmentHolder {
        public final TextView name;
        public final ImageView image;
        /**
         * Null until the first bind; the click and image listeners both read it.
         */
        public LuckyDrawData.LuckyDraw prize;
        public PrizeListener listener;

        public PrizeViewHolder(RecyclerView rv) {
            super(rv, R.layout.item_user_auth_prize);
            RelativeLayout rlRoot = (RelativeLayout) findView(R.id.rl_root);
            image = (ImageView) findView(R.id.iv_prize);
            name = (TextView) findView(R.id.tv_prize);
            // The click listener holds the holder itself and reads prize and listener when
            // clicked.
            itemView.setOnClickListener(new PrizeClickListener(this));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewTypeData data = (ItemViewTypeData) getItem(position);
        ((BaseViewHolder) holder).sizeCallback = sizeCallback;
        ((BaseViewHolder) holder).tagForUICallback = tagForUICallback;
        PrizeViewHolder authPrizeHolder = (PrizeViewHolder) holder;
        LuckyDrawData.LuckyDraw prize = (LuckyDrawData.LuckyDraw) data.itemData;
        authPrizeHolder.listener = listener;
        // Set before the load starts, because PrizeImageLoadListener compares the loaded url
        // against prize.prize_pic to drop stale results.
        authPrizeHolder.prize = prize;
        ImageLoader.load(authPrizeHolder.itemView.getContext(), prize.prize_pic, new PrizeImageLoadListener(authPrizeHolder), null);
        authPrizeHolder.name.setText(prize.prize_name);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView rv, int viewType) {
        // Only type 1 yields a holder; any other type returns null.
        switch (viewType) {
            case 1:
                return new PrizeViewHolder(rv);
        }
        return null;
    }

    @Override
    public final AdapterDelegate getDelegate() {
        // The adapter is its own delegate.
        return this;
    }
}
