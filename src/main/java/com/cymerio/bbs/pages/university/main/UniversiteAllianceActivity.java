/*
 * Opens the e-sports university alliance page as a one-fragment container. onIntentReceived reads
 * "alliance_id" from the intent, with 0 as the fallback, and createContentFragment passes that id,
 * the forward page and the forward module to UniversityAllianceFragment. The status bar and the
 * background use the same gray.
 */
package com.cymerio.bbs.pages.university.main;

import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.IntentExtras;
import statusbar.StatusBarUtils;

/**
 * 电竞高校联盟 页面
 */
public class UniversiteAllianceActivity extends IQOOBaseFragmentContainerActivity<Void> {

    public static final int DEFAULT_ALLIANCE_ID = 0;

    public int allianceId;

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.applyStatusBarStyle(this, R.color.color_gray_12, R.color.color_gray_12, true);
    }

    @Override public final BaseFragment createContentFragment(Void intentExtra) {
        // Uses allianceId as it is at call time, so the id is 0 unless onIntentReceived has
        // already run.
        return UniversityAllianceFragment.createFragment(allianceId, forwardPage, forwardModule);
    }

    @Override public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        allianceId = IntentExtras.getIntExtraSafe(intent, "alliance_id", DEFAULT_ALLIANCE_ID);
    }

    @Override public final int getBackgroundColorRes() {
        return R.color.color_gray_12;
    }

    @Override public final Void parseData(String json) {
        return null;
    }
}
