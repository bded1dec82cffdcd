/*
 * Container activity for the notification settings screen. It uses the same gray background and
 * status bar colors as SettingActivity, parses no data, and hosts a new SettingOfNotifyFragment as
 * its content.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class SettingOfNotifyActivity extends IQOOBaseFragmentContainerActivity {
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
        return SettingOfNotifyFragment.createFragment();
    }
}
