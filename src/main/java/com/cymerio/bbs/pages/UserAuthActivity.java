/*
 * Hosts the user authentication screen in a fragment container and tints the status bar with the
 * theme background. parseData returns null and createFragment ignores its argument, so the
 * fragment is built the same way whatever data the activity receives.
 */
package com.cymerio.bbs.pages;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class UserAuthActivity extends IQOOBaseFragmentContainerActivity {

    public static final int INDEX_DEFAULT = 0;

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg,R.color.color_iqoo_theme_bg);
    }

    @Override
    public final BaseFragment createFragment(Object data) {
        return NewUserAuthFragment.createFragment();
    }

    @Override
    public final Object parseData(String data) {
        return null;
    }
}
