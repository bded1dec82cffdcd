/*
 * Turns a page of activity entries into list rows of a single view type, each shown in a
 * MyActiveThreadHolder. buildItems wraps every entry of the page as type 0, createViewHolder
 * builds the matching holder, and bindHolder fills it. The public callback must be set before rows
 * are bound, because every bound holder receives it.
 */
package com.cymerio.bbs.pages.huodong;

import androidx.recyclerview.widget.RecyclerView;

import app.item.model.ItemViewTypeData;
import app.thread.active.MyActiveThreadHolder;
import adapter.SimpleAdapter;
import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.PageListData;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import placeholder.PlaceholderHolder;
import dormedor.HuoDongItemCallback;

import java.util.ArrayList;
import java.util.List;

import app.text.CollectionUtils;

public final class HuoDongCardAdapter extends SimpleAdapter<PageListData<HuoDongDataList>, HuoDongDataList> {

	public HuoDongItemCallback callback;

	@Override
	public List<ItemViewTypeData<HuoDongDataList>> buildItems(PageListData<HuoDongDataList> data) {
		// A null page gives a null list. The loop below only reads indexes under the count that
		// CollectionUtils.sizeOf returns for it.
		PageListData<HuoDongDataList> activeThreadInfo = (PageListData<HuoDongDataList>) data;
		List<HuoDongDataList> activeThreadInfos = activeThreadInfo != null
				? activeThreadInfo.getPageData()
				: null;
		List<ItemViewTypeData<HuoDongDataList>> itemViewTypeDatas = new ArrayList<ItemViewTypeData<HuoDongDataList>>();
		final int size = CollectionUtils.sizeOf(activeThreadInfos);
		for (int i = 0; i < size; i++) {
			HuoDongDataList threadInfo = activeThreadInfos.get(i);
			// Every entry gets type 0, so rows built here always reach the MyActiveThreadHolder
			// branch and never the placeholder.
			ItemViewTypeData<HuoDongDataList> item = new ItemViewTypeData<HuoDongDataList>(
					0);
			item.itemData = threadInfo;
			itemViewTypeDatas.add(item);
		}

		return itemViewTypeDatas;
	}

	@Override
	public void bindHolder(RecyclerView.ViewHolder holder, int position) {
		ItemViewTypeData<HuoDongDataList> item = (ItemViewTypeData<HuoDongDataList>) getItem(position);
		BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
		// Holders are recycled across positions, so the adapter's tag and size callbacks are
		// written onto the holder on every bind, not only when it is created.
		baseViewHolder.tagForUICallback = tagForUICallback;
		baseViewHolder.sizeCallback = sizeCallback;

		switch (item.itemType) {
		case 0:
			((MyActiveThreadHolder) holder).bind((HuoDongDataList) item.itemData, "", position,
					position == 0, position == getItemCount(), callback);
			break;
		}
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int type) {
		switch (type) {
		case 0:
			MyActiveThreadHolder holder = new MyActiveThreadHolder(parent);
			return holder;
		// Only types other than 0 get a PlaceholderHolder.
		default:
			return new PlaceholderHolder(parent);
		}
	}

	@Override
	public final AdapterDelegate getDelegate() {
		// The adapter acts as its own delegate.
		return this;
	}

}
