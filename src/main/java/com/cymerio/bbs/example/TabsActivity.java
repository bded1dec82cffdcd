/*
 * Fragment-container activity that takes no parameter: parseData ignores its key and yields null,
 * and createFragment always hosts an EmptyFragment.
 */
package com.cymerio.bbs.example;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import com.cymerio.bbs.base.fragment.EmptyFragment;

public class TabsActivity extends IQOOBaseFragmentContainerActivity<Void> {

    @Override
    public final BaseFragment createFragment(Void param) {
        return EmptyFragment.createFragment();
    }

    @Override
    public final Void parseData(String Key) {
        // The key is never read, so every launch builds the same screen.
        return null;
    }
}
