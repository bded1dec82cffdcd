/*
 * Hosts the new search page, passing the launch string through unchanged as the fragment's
 * keyword. After the base window setup, it asks for the soft keyboard to be shown and for the
 * window to pan instead of resize.
 */
package com.cymerio.bbs.pages.search;

import android.view.WindowManager;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class SearchNewActivity extends IQOOBaseFragmentContainerActivity {
    public static final int MODE_DEFAULT = 0;
    @Override
    public final BaseFragment createFragment2(Object object) {
        return SearchNewFragment.createFragment((String) object);
    }

    @Override
    public final void setupWindowBackground() {
        super.setupWindowBackground();
        // Flags combined with OR: ALWAYS_VISIBLE shows the keyboard when the window gains focus,
        // and ADJUST_PAN shifts the content so the focused field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public final Object parseData(String data) {
        return data;
    }
}
