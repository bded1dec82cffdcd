/*
 * Hosts the discussion search tab fragment. It reads a consultant id from the launching intent and
 * passes it to the fragment it creates, and it parses no data, so its data type is Void.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.content.Intent;
import android.view.MotionEvent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import app.text.IntentExtras;
import statusbar.StatusBarUtils;

public class SelectorOfDiscussionSearchTabActivity extends IQOOBaseFragmentContainerActivity<Void> {

    public static final int DEFAULT_CONSULTANT_ID = 0;
    public int consultantId;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // createFragment2 reads this field, so the fragment gets DEFAULT_CONSULTANT_ID, 0, when
        // the extra is missing.
        consultantId = IntentExtras.getIntExtraSafe(intent, "consultant_id", DEFAULT_CONSULTANT_ID);
        //顾问
    }


    @Override
    public final Void parseData(String data) {
        return null;
    }

    @Override
    public final SelectorOfDiscussionSearchTabFragment createFragment2(Void data) {
        return SelectorOfDiscussionSearchTabFragment.createFragment(consultantId);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_mode_bg;
    }

    @Override
    public final void setupWindowBackground() {
        // Colors the status bar with the same resource that getBackgroundColorRes returns.
        StatusBarUtils.setStatusBarColor(this, R.color.color_iqoo_mode_bg, R.color.color_dn_white_black, false);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
