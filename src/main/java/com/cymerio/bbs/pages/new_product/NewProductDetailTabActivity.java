/*
 * Hosts the new-product detail tab fragment, built from the product id read from the launching
 * intent.
 */
package com.cymerio.bbs.pages.new_product;

import android.content.Intent;

import app.text.IntentExtras;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class NewProductDetailTabActivity
        extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_TAB = 0;
    public int productId;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        // A missing productId extra yields 0, the value of DEFAULT_TAB.
        productId = IntentExtras.getIntExtraSafe(intent, "productId", DEFAULT_TAB);
    }

    /**
     * Uses productId, so onIntentReceived must have run before this is called.
     */
    @Override
    public final BaseFragment createFragment2(Object data) {
        return NewProductDetailTabFragment.createFragment(productId);
    }

    @Override
    public final Object parseData(String param) {
        return null;
    }
}
