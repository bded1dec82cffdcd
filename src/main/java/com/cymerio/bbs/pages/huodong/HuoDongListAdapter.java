/*
 * Builds activity list rows that are bound with ActiveThreadHolder. The RecyclerView entry points
 * are thin wrappers: createViewHolder forwards to createItemHolder and bindHolder forwards to
 * bindItemHolder. convertToItems takes untyped data and sends it through buildItems, which makes
 * one type-0 row per entry of the page. The callback field is passed to every bound holder, so it
 * has to be set before binding.
 */
package com.cymerio.bbs.pages.huodong;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.item.model.ItemViewTypeData;
import app.thread.active.ActiveThreadHolder;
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

public class HuoDongListAdapter extends SimpleAdapter<PageListData<HuoDongDataList>, HuoDongDataList> {

	public HuoDongItemCallback callback;

	public void bindItemHolder(BaseViewHolder holder, int position) {
		// getItem returns the row that buildItems made for this position, and its itemType decides
		// the branch below.
		ItemViewTypeData<HuoDongDataList> item = (ItemViewTypeData<HuoDongDataList>) getItem(position);
		holder.tagForUICallback = tagForUICallback;
		holder.sizeCallback = sizeCallback;

		switch (item.itemType) {
		case 0:
			((ActiveThreadHolder) holder).bind((HuoDongDataList) item.itemData, null, null, position,
					position == 0, position == getItemCount(), callback);
			break;
		}
	}

	public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
		switch (type) {
		case 0:
			// ActiveThreadHolder takes a RecyclerView. createViewHolder always passes one, so the
			// cast holds on that path, but a call with any other ViewGroup throws
			// ClassCastException.
			return new ActiveThreadHolder((RecyclerView) parent);
		default:
			return new PlaceholderHolder(parent);
		}
	}

	@Override
	public final AdapterDelegate getDelegate() {
		return this;
	}

	public List<ItemViewTypeData<HuoDongDataList>> buildItems(PageListData<HuoDongDataList> data) {
		// With null data the list is null, and no row is built from it.
		List<HuoDongDataList> activeThreadInfo = data != null
				? data.getPageData()
				: null;
		List<ItemViewTypeData<HuoDongDataList>> itemViewTypeDatas = new ArrayList<ItemViewTypeData<HuoDongDataList>>();
		final int size = CollectionUtils.sizeOf(activeThreadInfo);
		for (int i = 0; i < size; i++) {
			HuoDongDataList threadInfo = activeThreadInfo.get(i);
			ItemViewTypeData<HuoDongDataList> item = new ItemViewTypeData<HuoDongDataList>(0);
			item.itemData = threadInfo;
			itemViewTypeDatas.add(item);
		}

		return itemViewTypeDatas;
	}

	/**
	 * Untyped entry point. Any data that is not a PageListData fails at this cast with
	 * ClassCastException.
	 */
	public List convertToItems(Object data) {
		return buildItems((PageListData<HuoDongDataList>) data);
	}

	@Override
	public void bindHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast requires every holder to be a BaseViewHolder, which is true of both types
		// createItemHolder returns.
		bindItemHolder((BaseViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int type) {
		return createItemHolder(parent, type);
	}

}
