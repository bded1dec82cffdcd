/*
 * Container activity for the settings screen. It sets a gray window background and status bar
 * colors, parses no data, and hosts a new SettingFragment as its only content.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class SettingActivity extends IQOOBaseFragmentContainerActivity {
    public static final int REQUEST_CODE = 0;
    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }
    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_white_gray_20, R.color.color_dn_gray_f5_gray_12);
    }

    @Override
    public final Object parseData(String json) {
        return null;
    }

    @Override
    public final BaseFragment createContentFragment(Object data) {
        return SettingFragment.createFragment();
    }
}
