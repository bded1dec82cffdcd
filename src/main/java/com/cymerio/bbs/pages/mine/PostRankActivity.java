/*
 * Hosts the post-rank fragment, created with argument 0, in a container activity that ignores
 * parsed data. It tints the status bar with the theme background resource for both colors.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class PostRankActivity extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_TYPE = 0;

    @Override
    public final BaseFragment createContentFragment(Object parsedData) {
        return PostRankFragment.createFragment(0);
    }

    @Override
    public final Object parseData(String data) {
        return null;
    }



    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg, R.color.color_iqoo_theme_bg);
    }
}
