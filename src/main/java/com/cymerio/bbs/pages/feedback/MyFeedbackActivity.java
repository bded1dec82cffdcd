/*
 * Puts the user's own feedback list in a container activity; launch data is ignored and a new
 * MyFeedbackFragment is made each time.
 */
package com.cymerio.bbs.pages.feedback;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

/**
 * Container screen for the signed-in user's own feedback list.
 */
public class MyFeedbackActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public final Object parseData(String dataJson) {
        // The fragment reads the user id from stored settings itself, so it needs no data from
        // here.
        return null;
    }

    @Override
    public final BaseFragment createContentFragment(Object data) {
        return MyFeedbackFragment.createFragment();
    }
}
