/*
 * Shows the detail page of one goods item. onIntentReceived reads the goods_id extra, falling back
 * to 0, and createFragment2 passes that id to GoodDetailFragment, so the intent must be read
 * before the fragment is built. parseData yields null, and the fragment argument is unused.
 */
package com.cymerio.bbs.pages.integral;

import android.content.Intent;

import app.text.IntentExtras;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class GoodDetailActivity extends IQOOBaseFragmentContainerActivity {
    public static final int defaultGoodsId = 0;
    /**
     * Stays 0 when the goods_id extra is absent.
     */
    public int goodsId;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        goodsId = IntentExtras.getIntExtraSafe(intent, "goods_id", defaultGoodsId);
    }

    @Override
    public final BaseFragment createFragment2(Object arg) {
        return GoodDetailFragment.createFragment(goodsId);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg;
    }

    @Override
    public final Object parseData(String arg) {
        return null;
    }

}
