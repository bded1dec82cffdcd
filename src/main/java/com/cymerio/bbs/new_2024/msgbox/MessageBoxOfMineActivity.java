/*
 * Hosts one MessageBoxOfMineFragment in the shared fragment-container activity. That fragment
 * lists the current user's entries across all forms, so unlike the form-specific message box it
 * takes no arguments and reads nothing from the intent. parseData returns null and the container
 * hooks are empty. The page background and status bar share one gray color resource.
 */
package com.cymerio.bbs.new_2024.msgbox;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class MessageBoxOfMineActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_FORM_ID = 0;


    @Override
    public final void onIntentReceived(Intent intent) {
        // Only the base handling runs here, because the hosted list needs no intent extras.
        super.onIntentReceived(intent);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_gray_12;
    }

    @Override
    public final Object parseData(String initData) {
        return null;
    }


    @Override
    public final BaseFragment createContentFragment(@Nullable Object data) {
        // The fragment is created without arguments, since its request path already selects the
        // current user's entries.
        return MessageBoxOfMineFragment.createFragment();
    }

    @Override
    public final void onContainerReady(ViewGroup mContainer) {

    }

    @Override
    public final int getContainerLayoutId() {
        return 0;
    }

    @Override
    public final void onResumeLoad() {

    }

    @Override
    public final void setupWindowBackground() {
        // Applies the gray to both status bar color arguments, the same color the page background
        // uses.
        StatusBarUtils.setStatusBarColors(this, R.color.color_gray_12, R.color.color_gray_12, true);
    }
}
