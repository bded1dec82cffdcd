/*
 * Callbacks for an auction item list: item actions with a view type, item clicks, and the
 * empty-list text.
 */
package com.cymerio.bbs.pages.auction;

import com.leaf.net.response.beans.base.IProductItem;

public interface AuctionItemListener {

	void onItemOpt(IProductItem productItem, int viewTypeId);

	void onItemClick(IProductItem item);

	String getEmptyContent();

	public final static class DelegatingItemListener implements AuctionItemListener {

		/**
		 * May be null or replaced at any time; while it is null, calls are dropped and
		 * getEmptyContent returns an empty string.
		 */
		public AuctionItemListener delegate;

		@Override
		public void onItemOpt(IProductItem productItem, int viewTypeId) {
			if (delegate == null) return;
			delegate.onItemOpt(productItem, viewTypeId);
		}

		@Override
		public void onItemClick(IProductItem item) {
			if (delegate == null) return;
			delegate.onItemClick(item);
		}

		@Override
		public String getEmptyContent() {
			if (delegate == null) return "";
			return delegate.getEmptyContent();
		}

	}
}
