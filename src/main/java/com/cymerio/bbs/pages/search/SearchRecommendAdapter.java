/*
 * Lists search recommendations as a single-type RecyclerView list: buildItems wraps each
 * recommendation from a page of results in a view-type 1 item, createViewHolder makes a title row
 * for that type, and bindHolder copies the adapter's callbacks and the recommendation onto the
 * row. Each row's click listener reads the recommendation stored on its holder to open the thread.
 */
package com.cymerio.bbs.pages.search;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SearchRecommendInfo;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import ui.holder.BaseFragmentHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import viewholder.BaseViewHolder;

public final class SearchRecommendAdapter extends SimpleAdapter {
    @Override
    public final List buildItems(Object data) {
        PageListData listData = (PageListData) data;
        ArrayList items = new ArrayList();
        List pageData = listData.getPageData();

        for (int i = 0; i < CollectionUtils.sizeOf(pageData); ++i) {
            BaseItemViewTypeData item = new ItemViewTypeData(1);
            item.itemData = (SearchRecommendInfo) pageData.get(i);
            items.add(item);
        }

        return items;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) viewHolder;
        BaseItemViewTypeData item = (ItemViewTypeData) getItem(position);
        // The adapter's callbacks are copied onto every holder on each bind, so rows always carry
        // the adapter's current callbacks.
        baseHolder.sizeCallback = sizeCallback;
        baseHolder.tagForUICallback = tagForUICallback;
        RecommendViewHolder holder = (RecommendViewHolder) baseHolder;
        SearchRecommendInfo info = (SearchRecommendInfo) item.itemData;
        // Rows with no data keep whatever recommendation and title a recycled holder last had,
        // since they are overwritten only when data is present.
        if (info != null) {
            holder.recommendInfo = info;
            holder.titleView.setText(info.title);
        }
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        switch (viewType) {
            // buildItems only produces type 1, so any other type gets no holder.
            case 1:
                return new RecommendViewHolder(parent);
            default:
                return null;
        }
    }

    public final class RecommendViewHolder extends BaseFragmentHolder {
        public SearchRecommendInfo recommendInfo;
        public final TextView titleView;

        public RecommendViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_community_selection);
            this.titleView = (TextView) this.itemView.findViewById(R.id.tv_title_item);
            // The listener keeps this holder, not a fixed recommendation, so it opens whatever the
            // row was last bound to.
            this.itemView.setOnClickListener(new RecommendItemClickListener(this));
        }
    }
}
