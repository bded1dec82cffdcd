/*
 * Hosts SixthAnniversStartFragment in the shared fragment-container activity, using a gray
 * background and status bar with an image behind the whole window. createFragment ignores the data
 * passed in, parseData returns null, and the resume and container hooks do nothing.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.view.ViewGroup;
import android.view.Window;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class SixthAnniversStartActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public int getBackgroundColorRes() {
        return R.color.color_gray_12;
    }

    @Override
    public BaseFragment createFragment(Object newData) {
        return SixthAnniversStartFragment.createFragment();
    }

    @Override
    public void onResumeLoad() {

    }

    @Override
    public Object parseData(String jsonStr) {
        return null;
    }

    @Override
    public void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_gray_12, R.color.color_gray_12, true);

        final Window win = getWindow();
        // The null check skips the background image when there is no window.
        if (win != null) {
            win.setBackgroundDrawableResource(R.mipmap.ic_sixth_ann_bg);
        }
    }

    @Override
    public void onContainerReady(ViewGroup newContainer) {

    }
    public static final int DEFAULT_VALUE = 0;
}
