/*
 * Hosts the about page: parseData yields no data, and createFragment2 ignores its argument and
 * returns an AboutFragment built with FRAGMENT_TYPE, which is 0.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class AboutActivity extends IQOOBaseFragmentContainerActivity {
    @Override
    public final Object parseData(String json) {
        return null;
    }

    public static final int FRAGMENT_TYPE = 0;

    @Override
    public final BaseFragment createFragment2(Object object) {
        return AboutFragment.createFragment(FRAGMENT_TYPE);
    }


}
