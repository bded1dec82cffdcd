/*
 * Hosts GrowthRecordFragment, passing the launch action string through as the fragment's score
 * argument, and tints the status bar with the theme background colour.
 */
package com.cymerio.bbs.pages;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class GrowthRecordActivity extends IQOOBaseFragmentContainerActivity {
    public static final int defaultType = 0;

    @Override
    public final Object parseData(String action) {
        return action;
    }

    @Override
    public final BaseFragment createFragment2(Object data) {
        // parseData passes the action unchanged, so data is that String and becomes the score
        // text.
        return GrowthRecordFragment.createFragment((String) data);
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg, R.color.color_iqoo_theme_bg);
    }
}
