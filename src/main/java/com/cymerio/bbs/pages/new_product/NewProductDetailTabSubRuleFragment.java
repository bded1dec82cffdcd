/*
 * Shows the rules tab of a new-product page. The same ProductDetailData used by the sibling tabs
 * is handed to a RuleAdapter, which renders only its parsed ruleNodes.
 */
package com.cymerio.bbs.pages.new_product;

import android.os.Bundle;

import adapter.BaseViewHolderAdapter;
import app.item.model.ItemViewTypeData;
import app.product.ProductDetailData;
import app.thread.html.ElementGroupItem;
import app.thread.html.HtmlElementAdapter;
import com.cymerio.bbs.html.BaseHtmlTagParsedResultRecyclerFragment;
import delegate.AdapterDelegate;

import java.util.List;

/**
 * 新品内容详情页-规则
 */

public class NewProductDetailTabSubRuleFragment extends BaseHtmlTagParsedResultRecyclerFragment<ProductDetailData> {

    @Override
    public void initData() {
        // initData reuses the fragment's current UI data, and the adapter picks what to show from
        // it.
        ProductDetailData tempData = getUIData();
        ((HtmlElementAdapter) getAdapter()).setData(tempData, true, null);
    }

    public static NewProductDetailTabSubRuleFragment createFragment() {
        return new NewProductDetailTabSubRuleFragment();
    }

    /**
     * Argument handling is left to the base fragment.
     */
    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
    }

    /**
     * The adapter is created with the size and UI callbacks before initData gives it data.
     */
    @Override
    public HtmlElementAdapter<ProductDetailData> initAdapter() {
        RuleAdapter adapter = new RuleAdapter();
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    public static final class RuleAdapter extends HtmlElementAdapter<ProductDetailData> {

        /**
         * Items come only from ruleNodes, with true passed to createItems as in the detail tab.
         */
        @Override
        public final List buildItems(ProductDetailData param) {
            return createItems(((ProductDetailData) param).ruleNodes, true);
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
