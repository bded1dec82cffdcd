/*
 * Turns a page of feedback into list items and binds each one to a FeedbackNormalViewHolder.
 * buildItems wraps every FeedbackData in a view-type-1 item. createViewHolder ignores the view
 * type and always builds the normal holder. bindHolder copies the adapter's size and tag callbacks
 * onto the holder, then hands the item, its position and itemCallback to bindFeedback.
 */
package com.cymerio.bbs.pages.feedback;

import androidx.recyclerview.widget.RecyclerView;

import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.PageListData;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import delegate.AdapterDelegate;
import itemcallback.FeedbackItemCallback;
import thread.item.holder.FeedbackNormalViewHolder;
import viewholder.BaseViewHolder;

/**
 * The feedback list: one normal feedback row (view type 1) per item of the page; taps go to
 * itemCallback.
 */
public final class FeedbackAdapter extends SimpleAdapter<PageListData<FeedbackData>, FeedbackData> {
    /**
     * Read at bind time and passed on unchecked, so it should be set before rows bind.
     */
    public FeedbackItemCallback itemCallback;

    @Override
    public final List buildItems(PageListData<FeedbackData> data) {
        ArrayList<BaseItemViewTypeData> items = new ArrayList<BaseItemViewTypeData>();
        // A null page gives a null list here; that list goes to sizeOf and is never dereferenced
        // directly.
        List<FeedbackData> list = data == null ? null : data.getPageData();
        int size = CollectionUtils.sizeOf(list);
        for (int i = 0; i < size; i++) {
            BaseItemViewTypeData item = new ItemViewTypeData<>(1);
            item.itemData = list.get(i);
            items.add(item);
        }
        return items;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Both casts hold because createViewHolder only ever builds FeedbackNormalViewHolder.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        BaseItemViewTypeData viewData = (ItemViewTypeData) getItem(position);
        holder.sizeCallback = sizeCallback;
        holder.tagForUICallback = tagForUICallback;
        ((FeedbackNormalViewHolder) holder).bindFeedback((FeedbackData) viewData.itemData, position, itemCallback);
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int viewType) {
        return new FeedbackNormalViewHolder(recyclerView);
    }
}
