/*
 * Hosts SignCalendarFragment with a tinted status bar, passing the raw string data through
 * unchanged as the fragment's argument.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class SignCalendarActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_black_traspff, R.color.color_black_traspff);
    }

    @Override
    public final BaseFragment createContentFragment(Object data) {
        return SignCalendarFragment.createFragment((String) data);
    }

    @Override
    public final Object parseData(String data) {
        return data;
    }
}
