/*
 * Hosts the ranking-join screen. It always builds JoinRankFragment with type 0, and parseData
 * returns null for any input.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class JoinRankActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
    }


    @Override
    public final BaseFragment createFragment2(Object object) {
        return JoinRankFragment.createFragment(0);
    }

    @Override
    public final Object parseData(String string) {
        return null;
    }

}
