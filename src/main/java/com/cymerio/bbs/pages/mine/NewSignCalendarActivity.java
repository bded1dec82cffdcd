/*
 * Hosts the sign-in calendar fragment in a container activity. parseData passes the raw string
 * through, but createContentFragment ignores it and builds the fragment without arguments. The
 * window background and both status bar tint colors use one gray resource.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class NewSignCalendarActivity extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_TYPE = 0;

    @Override
    public final BaseFragment createContentFragment(Object parsedData) {
        return SignNewCalendarFragment.createFragment();
    }

    @Override
    public final Object parseData(String data) {
        return data;
    }



    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_gray_f5_gray_12);
    }
}
