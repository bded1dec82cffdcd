/*
 * Hosts the auction tab screen. It creates the tab fragment and passes it a starting tab index
 * under the extra_key_index argument. The page and status bar share one mode background color, and
 * the screen reports a fixed page route.
 */
package com.cymerio.bbs.pages.auction;

import android.view.MotionEvent;

import statusbar.StatusBarUtils;
import app.text.FragmentArgs;
import app.tracking.PageRoute;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

/**
 * 拍卖Tab页
 */
public class AuctionTabActivity extends IQOOBaseFragmentContainerActivity {
    /**
     * Starting tab index written into the fragment's arguments, where 0 is the first position.
     */
    public static final int INITIAL_TAB_INDEX = 0;

    @Override
    public final Object parseData(String response) {
        return null;
    }

    @Override
    public final BaseFragment createPrimaryFragment(Object data) {
        AuctionTabFragment fragment = AuctionTabFragment.createFragment();
        // Stored in the fragment's argument bundle, so the index reaches the fragment with the
        // fragment itself rather than through the activity.
        FragmentArgs.putInt(INITIAL_TAB_INDEX, fragment, "extra_key_index");
        return fragment;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_mode_bg;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.applyStatusBarColors(this,
                R.color.color_iqoo_mode_bg,
                R.color.color_iqoo_mode_bg);
    }

    @Override
    public final PageRoute getReportPage() {
        return PageRoute.PAGE_Rank_Topic;
    }
}
