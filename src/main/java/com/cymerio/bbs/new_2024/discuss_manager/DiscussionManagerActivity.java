/*
 * Hosts the discussion manager screen. It reads a consultant id from the launching intent and
 * passes it to the one fragment it creates. No data is parsed, so createFragment2 receives null
 * and builds the fragment from the id alone.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.content.Intent;
import android.view.MotionEvent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.utils.EmptyProductsCallback;
import com.cymerio.bbs.utils.MachineUtil;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.IntentExtras;
import statusbar.StatusBarUtils;

public class DiscussionManagerActivity extends IQOOBaseFragmentContainerActivity<Void> {

    public int consultantId;

    public static final int DEFAULT_TYPE = 0;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        // 专属用户ID
        consultantId = IntentExtras.getIntExtraSafe(intent, "consultant_id", DEFAULT_TYPE);
    }

    @Override
    public final Void parseData(String json) {
        return null;
    }

    @Override
    public final BaseFragment createFragment2(Void resultObj) {
        return DiscussionManagerFragment.createFragment(
                consultantId
        );
    }

    @Override
    public final void setupSoftInputMode() {

    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_mode_bg;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_iqoo_mode_bg, R.color.color_dn_white_black, false);
    }

    @Override
    public final void onResumeLoad() {
        // Loading of machine types starts on each resume load, with an EmptyProductsCallback.
        MachineUtil.loadMachineTypes(new EmptyProductsCallback());
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
