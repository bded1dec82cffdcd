/*
 * Puts the feedback list fragment in a container activity; a new FeedBackFragment is made each
 * time and no launch data is read.
 */
package com.cymerio.bbs.pages.feedback;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

/**
 * Container screen for the feedback list.
 */
public class FeedBackActivity extends IQOOBaseFragmentContainerActivity {

    public static final int TYPE_DEFAULT = 0;

    @Override
    public final Object parseData(String dataJson) {
        // Nothing is parsed here, so createContentFragment always receives null, and it does not
        // read its argument.
        return null;
    }

    @Override
    public final BaseFragment createContentFragment(Object data) {
        return FeedBackFragment.createFragment();
    }
}
