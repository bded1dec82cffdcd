/*
 * Supplies the banner adapter with view holders inflated from the find-page banner item layout.
 */
package com.cymerio.bbs.new_2024.main;

import android.view.ViewGroup;

import com.cymerio.bbs.R;

public final class FindBannerViewHolderFactory extends BannerAdapter {
    @Override
    public Object createExtra(ViewGroup parent, int viewType) {
        return new BannerViewHolder(parent, R.layout.item_view_new_find_banner_item);
    }
}
