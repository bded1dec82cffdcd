/*
 * Renders auction product detail as HTML element items: buildItems casts the model to
 * AuctionProductDetailImpl and passes its content element group to createItems. Both delegate
 * accessors return this adapter.
 */
package com.cymerio.bbs.pages.auction;

import java.util.List;

import adapter.BaseViewHolderAdapter;
import delegate.AdapterDelegate;
import app.thread.html.ElementGroupItem;
import app.thread.html.HtmlElementAdapter;
import app.item.model.ItemViewTypeData;

public final class AuctionProductDetailProvider extends HtmlElementAdapter {
    @Override
    public List buildItems(Object model) {
        return createItems(((AuctionProductDetailImpl) model).getCs_contentElementGroup(), true);
    }

    public BaseViewHolderAdapter<AuctionProductDetailImpl, ElementGroupItem, ItemViewTypeData<ElementGroupItem>> asDelegate() {
        return this;
    }

    @Override
    public AdapterDelegate getDelegate() {
        return this;
    }
}
