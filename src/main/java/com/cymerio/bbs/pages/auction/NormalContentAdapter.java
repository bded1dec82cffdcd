/*
 * Turns a normal product's content element groups into list rows with
 * HtmlElementAdapter.createItems, and serves as its own adapter delegate.
 */
package com.cymerio.bbs.pages.auction;

import adapter.BaseViewHolderAdapter;
import delegate.AdapterDelegate;
import app.thread.html.ElementGroupItem;
import app.thread.html.HtmlElementAdapter;
import app.item.model.ItemViewTypeData;

import java.util.List;

public final class NormalContentAdapter extends HtmlElementAdapter<NormalProductDetailImpl> {

	/**
	 * Returns this adapter typed as a BaseViewHolderAdapter, just as getDelegate returns it typed
	 * as an AdapterDelegate.
	 */
	public BaseViewHolderAdapter<NormalProductDetailImpl, ElementGroupItem, ItemViewTypeData<ElementGroupItem>> asDelegate() {
		return this;
	}

	@Override
	public AdapterDelegate getDelegate() {
		return this;
	}

	@Override
	public List<ItemViewTypeData<ElementGroupItem>> buildItems(NormalProductDetailImpl element) {
		return (List<ItemViewTypeData<ElementGroupItem>>)
		  HtmlElementAdapter.createItems(
				((NormalProductDetailImpl) element).getCs_contentElementGroup(), true
			);
	}
}
