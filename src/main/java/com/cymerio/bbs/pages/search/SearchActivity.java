/*
 * Hosts the search page, passing the launch string through parseData unchanged so createFragment2
 * can cast it back to String as the search keyword.
 */
package com.cymerio.bbs.pages.search;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class SearchActivity extends IQOOBaseFragmentContainerActivity {
    @Override
    public final BaseFragment createFragment2(Object object) {
        return SearchFragment.createFragment((String) object);
    }

    @Override
    public final Object parseData(String data) {
        return data;
    }
}
