/*
 * Hosts the public trial list fragment on a gray background, using the same gray color resource
 * for the window background and for both status bar colors.
 */
package com.cymerio.bbs.pages.new_product;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class NewProductPublicTrialListTabActivity
        extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_TAB = 0;

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_dn_gray_f5_gray_12,
                                         R.color.color_dn_gray_f5_gray_12, false);//黑白模式状态栏颜色
    }

    /**
     * The data argument is ignored and parseData returns null, so the fragment is always created
     * without input.
     */
    @Override
    public final BaseFragment createFragment2(Object data) {
        return NewProductPublicTrialListTabFragment.createFragment();
    }

    @Override
    public final Object parseData(String param) {
        return null;
    }
}
