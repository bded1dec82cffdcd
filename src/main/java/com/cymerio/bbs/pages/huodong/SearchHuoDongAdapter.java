/*
 * Builds search result rows with two view types, chosen per entry by its isSignUp flag. Type 1
 * rows are bound with MyActiveThreadHolder and type 0 rows with ActiveThreadHolder. The fragment
 * sets callback, sourceTag and keyword on the adapter, and it updates keyword before handing over
 * each new page, so bound rows see the current search text.
 */
package com.cymerio.bbs.pages.huodong;

import androidx.recyclerview.widget.RecyclerView;

import app.item.model.ItemViewTypeData;
import app.thread.active.ActiveThreadHolder;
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

public final class SearchHuoDongAdapter extends SimpleAdapter<PageListData<HuoDongDataList>, HuoDongDataList> {

	public HuoDongItemCallback callback;
	/**
	 * sourceTag only reaches type 0 rows. keyword is passed to both row types.
	 */
	public String sourceTag;
	public String keyword;

	@Override
	public List<ItemViewTypeData<HuoDongDataList>> buildItems(PageListData<HuoDongDataList> data) {
		PageListData<HuoDongDataList> activeThreadInfo = (PageListData<HuoDongDataList>) data;
		List<HuoDongDataList> activeThreadInfos = activeThreadInfo != null
				? activeThreadInfo.getPageData()
				: null;
		List<ItemViewTypeData<HuoDongDataList>> itemViewTypeDatas = new ArrayList<ItemViewTypeData<HuoDongDataList>>();
		final int size = CollectionUtils.sizeOf(activeThreadInfos);
		for (int i = 0; i < size; i++) {
			HuoDongDataList threadInfo = activeThreadInfos.get(i);
			// Example: an entry with isSignUp true becomes type 1 and is shown by
			// MyActiveThreadHolder, and an entry with false becomes type 0 and is shown by
			// ActiveThreadHolder. A null entry in the page throws NullPointerException here.
			int type = threadInfo.isSignUp ? 1 : 0;
			ItemViewTypeData<HuoDongDataList> item = new ItemViewTypeData<HuoDongDataList>(
					type);
			item.itemData = threadInfo;
			itemViewTypeDatas.add(item);
		}

		return itemViewTypeDatas;
	}

	@Override
	public void bindHolder(RecyclerView.ViewHolder holder, int position) {
		// The itemType stored by buildItems must match the holder created for it, otherwise the
		// casts in the branches below fail.
		ItemViewTypeData<HuoDongDataList> item = (ItemViewTypeData<HuoDongDataList>) getItem(position);
		BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
		baseViewHolder.tagForUICallback = tagForUICallback;
		baseViewHolder.sizeCallback = sizeCallback;

		switch (item.itemType) {

		case 0:
			((ActiveThreadHolder) holder).bind((HuoDongDataList) item.itemData, sourceTag,keyword, position,
					position == 0, position == getItemCount(), callback);
			break;
		case 1:
			((MyActiveThreadHolder) holder).bind((HuoDongDataList) item.itemData, keyword, position,
					position == 0, position == getItemCount(), callback);
			break;
		}
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int type) {
		switch (type) {
		case 0:
			ActiveThreadHolder newHolder = new ActiveThreadHolder(parent);
			return newHolder;
		case 1:
			MyActiveThreadHolder holder = new MyActiveThreadHolder(parent);
			return holder;
		// Any type other than 0 or 1 falls back to a PlaceholderHolder, which neither bind branch
		// touches.
		default:
			return new PlaceholderHolder(parent);
		}
	}

	@Override
	public final AdapterDelegate getDelegate() {
		return this;
	}

}
