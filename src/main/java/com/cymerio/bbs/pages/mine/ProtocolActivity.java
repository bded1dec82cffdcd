/*
 * Hosts the protocol list fragment, created with argument 0, in a container activity that ignores
 * parsed data. A gray theme resource colors the window background and is passed as the first and
 * last arguments of setStatusBarColor.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class ProtocolActivity extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_TYPE = 0;

    @Override
    public final BaseFragment createContentFragment(Object parsedData) {
        return ProtocolFragment.createFragment(0);
    }

    @Override
    public final Object parseData(String data) {
        return null;
    }



    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg_gray;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_iqoo_theme_bg_gray, R.color.color_dn_white_gray_20,R.color.color_iqoo_theme_bg_gray);
    }
}
