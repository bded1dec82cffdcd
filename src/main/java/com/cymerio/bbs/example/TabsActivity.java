package com.cymerio.bbs.example;

import tabs.BaseTabsActivity;
import com.leaf.base_app.fragment.BaseFragment;
import demo.TabFragment;

public class TabsActivity extends BaseTabsActivity<Void> {

    /**
     * Void as the type argument means param can only ever be null.
     */
    @Override
    public final BaseFragment createFragment(Void param) {
        return new TabFragment();
    }

    @Override
    public final Object parseParam(String Key) {
        return null;
    }
}
