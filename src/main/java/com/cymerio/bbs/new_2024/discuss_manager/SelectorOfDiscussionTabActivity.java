/*
 * Hosts the discussion selector tab fragment in a fragment container activity and passes it the
 * "consultant_id" intent extra, which defaults to 0. It also sets the status bar and background
 * colors.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.content.Intent;
import android.view.MotionEvent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;
import app.text.IntentExtras;

public class SelectorOfDiscussionTabActivity extends IQOOBaseFragmentContainerActivity {
    public static final int MODE_NONE = 0;

    public int consultantId;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // createFragment2 reads this field when it builds the fragment.
        consultantId = IntentExtras.getIntExtraSafe(intent, "consultant_id", 0);
    }

    @Override
    public final BaseFragment createFragment2(Object dataTag) {
        return SelectorOfDiscussionTabFragment.createFragment(consultantId);
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColors(this, R.color.color_iqoo_mode_bg, R.color.color_dn_white_black, false);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_mode_bg;
    }

    @Override
    public final Object parseData(String cacheData) {
        // Cached data is ignored: this always returns null.
        return null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
