/*
 * Shows coupon draws as a RecyclerView list of image-only rows built from the
 * item_user_auth_coupon layout. buildItems wraps each LuckyDraw in view type 1, createViewHolder
 * turns that type into a CouponViewHolder, and onBindViewHolder gives the holder its draw and the
 * adapter's listener before starting the image load.
 */
package com.cymerio.bbs.pages;

import android.widget.ImageView;
import android.widget.LinearLayout;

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
import dormedor.CouponListener;
import ui.holder.BaseFragmentHolder;
import viewholder.BaseViewHolder;

public final class CouponAdapter extends SimpleAdapter {
    /**
     * Set from outside; copied into each holder on bind, so a change reaches only rows bound
     * afterwards.
     */
    public CouponListener listener;

    @Override
    public final List buildItems(Object data) {
        // Assumes every element is a LuckyDrawData.LuckyDraw; another type fails the cast in the
        // loop.
        List items = (List) data;
        List list = new ArrayList<>();
        for (int i = 0; i < CollectionUtils.sizeOf(items); i++) {
            // View type 1 is the only type createViewHolder knows.
            ItemViewTypeData<LuckyDrawData.LuckyDraw> itemViewTypeData = new ItemViewTypeData<>(1);
            itemViewTypeData.itemData = (LuckyDrawData.LuckyDraw) items.get(i);
            list.add(itemViewTypeData);
        }
        return list;
    }


    public final class CouponViewHolder extends BaseFragmentHolder {
        public final ImageView image;
        public LuckyDrawData.LuckyDraw coupon;
        /**
         * Filled in on bind, not in the constructor, so it is null until the first bind.
         */
        public CouponListener listener;

        public CouponViewHolder(RecyclerView rv) {
            super(rv, R.layout.item_user_auth_coupon);
            LinearLayout rlRoot = (LinearLayout) findView(R.id.ll_root);
            image = (ImageView) findView(R.id.iv_coupon);
            // One click listener per holder; it reads the holder's fields when clicked, so
            // rebinding changes what a click refers to.
            itemView.setOnClickListener(new CouponClickListener(this));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewTypeData data = (ItemViewTypeData) getItem(position);
        ((BaseViewHolder) holder).sizeCallback = sizeCallback;
        ((BaseViewHolder) holder).tagForUICallback = tagForUICallback;
        CouponViewHolder authPrizeHolder = (CouponViewHolder) holder;
        LuckyDrawData.LuckyDraw luckyDraw = (LuckyDrawData.LuckyDraw) data.itemData;
        // Listener and coupon are set before the image load so the load listener sees the current
        // draw.
        authPrizeHolder.listener = listener;
        authPrizeHolder.coupon = luckyDraw;
        ImageLoader.load(authPrizeHolder.itemView.getContext(), luckyDraw.prize_pic, new BitmapLoadListener(authPrizeHolder), null);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView rv, int viewType) {
        // Only type 1 yields a holder; any other type returns null.
        switch (viewType) {
            case 1:
                return new CouponViewHolder(rv);
        }
        return null;
    }

    @Override
    public final AdapterDelegate getDelegate() {
        // The adapter is its own delegate.
        return this;
    }
}
