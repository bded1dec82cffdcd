/*
 * Container activity that hosts LotteryTabFragment, created with tab index DEFAULT_TAB_INDEX under
 * "extra_key_index". parseData always returns null, so createFragment2 receives no data, and both
 * the window background and the status bar use the same color resource.
 */
package com.cymerio.bbs.thread.thread_active;

import android.view.MotionEvent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.FragmentArgs;
import statusbar.StatusBarUtils;
import app.tracking.PageRoute;

public class LotteryTabActivity extends IQOOBaseFragmentContainerActivity<Void> {

    public static final int DEFAULT_TAB_INDEX = 0;

    @Override
    public final PageRoute getReportPage() {
        return PageRoute.PAGE_Rank_Topic;
    }

    @Override
    public final BaseFragment createFragment2(Void data) {
        BaseFragment fragment = LotteryTabFragment.createFragment();
        // The starting tab is always DEFAULT_TAB_INDEX, which is 0, whatever the activity was
        // started with.
        FragmentArgs.putInt(DEFAULT_TAB_INDEX, fragment, "extra_key_index");
        return fragment;
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_mode_bg;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this,
                R.color.color_iqoo_mode_bg,
                R.color.color_iqoo_mode_bg);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final Void parseData(String data) {
        return null;
    }
}
