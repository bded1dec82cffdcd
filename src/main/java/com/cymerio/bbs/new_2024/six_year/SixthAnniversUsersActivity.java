/*
 * Hosts the sixth-anniversary user-wall fragment inside the shared fragment-container activity. No
 * arguments are parsed, so the fragment is built with a null Void argument. Before content
 * appears, the window background and both status-bar colors are set. Resume and container-ready
 * hooks do nothing here.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.view.ViewGroup;
import android.view.Window;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class SixthAnniversUsersActivity extends IQOOBaseFragmentContainerActivity<Void> {
    public static final int DEFAULT_INDEX = 0;

    public SixthAnniversUsersActivity() {
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_gray_12;
    }

    @Override
    public final BaseFragment createContentFragment(Void args) {
        return SixthAnniversUsersFragment.createFragment();
    }

    /**
     * Void carries no payload, so null is the only value this can return.
     */
    @Override
    public final Void parseData(String data) {
        return null;
    }

    @Override
    public final void onResumeLoad() {

    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColors(this, R.color.color_gray_12, R.color.color_gray_12, true);
        Window window = getWindow();
        // getWindow() can be null before the activity is attached, so the image background is
        // applied only when a window exists.
        if (window != null) {
            window.setBackgroundDrawableResource(R.mipmap.ic_sixth_ann_bg);
        }
    }


    @Override
    public final void onContainerReady(ViewGroup container) {

    }


}
