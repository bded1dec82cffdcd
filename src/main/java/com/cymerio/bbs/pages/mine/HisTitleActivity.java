/*
 * Hosts HisTitleFragment. parseData returns the raw string unchanged, and createFragment casts it
 * to String as the user id, so the data must be a string or null. The status bar is tinted with
 * the theme background color.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class HisTitleActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public final BaseFragment createFragment(Object data) {
        return HisTitleFragment.createHisTitleFragment((String) data);
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg,
                R.color.color_iqoo_theme_bg);
    }

    public final static int defaultIndex = 0;
    @Override
    public final Object parseData(String jsonData) {
        return jsonData;
    }
}
