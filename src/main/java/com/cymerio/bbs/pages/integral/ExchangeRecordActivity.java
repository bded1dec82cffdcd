/*
 * Hosts the exchange-record list as its only fragment. parseData yields null, and createFragment2
 * ignores its argument and always builds ExchangeRecordFragment with defaultId. The window and
 * both bars use the same theme background color.
 */
package com.cymerio.bbs.pages.integral;

import statusbar.StatusBarUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class ExchangeRecordActivity extends IQOOBaseFragmentContainerActivity {


    /**
     * Passed as the id argument to every fragment this activity creates.
     */
    public static final int defaultId = 0;

    @Override
    public final BaseFragment createFragment2(Object arg) {
        return ExchangeRecordFragment.createFragment(defaultId);
    }

    @Override
    public final Object parseData(String arg) {
        return null;
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg_new;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setBarColors(this,R.color.color_iqoo_theme_bg_new,R.color.color_iqoo_theme_bg_new,false);
    }
}
