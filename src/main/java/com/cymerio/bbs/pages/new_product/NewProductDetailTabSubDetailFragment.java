/*
 * Shows the detail tab of a new-product page. Its adapter turns the parsed HTML content nodes of
 * ProductDetailData into list items, and initData pushes the fragment's data into it.
 */
package com.cymerio.bbs.pages.new_product;

import adapter.BaseViewHolderAdapter;
import app.product.ProductDetailData;
import app.thread.html.ElementGroupItem;
import app.thread.html.HtmlElementAdapter;
import com.cymerio.bbs.html.BaseHtmlTagParsedResultRecyclerFragment;
import delegate.AdapterDelegate;
import app.item.model.ItemViewTypeData;

import java.util.List;

/**
 * 新品内容详情页-详情
 */

public class NewProductDetailTabSubDetailFragment extends BaseHtmlTagParsedResultRecyclerFragment<ProductDetailData> {

    @Override
    public void initData() {
        // The whole ProductDetailData is handed to the adapter, which builds its items from
        // contentNodes alone.
        ProductDetailData tempData = getUIData();
        ((HtmlElementAdapter) getAdapter()).setData(tempData, true, null);
    }

    /**
     * The adapter receives the size and UI callbacks before any data is set.
     */
    @Override
    public HtmlElementAdapter<ProductDetailData> initAdapter() {
        DetailAdapter adapter = new DetailAdapter();
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    public static NewProductDetailTabSubDetailFragment createFragment() {
        return new NewProductDetailTabSubDetailFragment();
    }

    //=== adapter

    public static final class DetailAdapter extends HtmlElementAdapter<ProductDetailData> {

        /**
         * Passes true to createItems, as the rule tab does, while the result tab passes false.
         */
        @Override
        public final List buildItems(ProductDetailData param) {
            return createItems(((ProductDetailData) param).contentNodes, true);
        }

        public final BaseViewHolderAdapter<ProductDetailData, ElementGroupItem, ItemViewTypeData<ElementGroupItem>> asDelegate() {
            return this;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }
    }

}
