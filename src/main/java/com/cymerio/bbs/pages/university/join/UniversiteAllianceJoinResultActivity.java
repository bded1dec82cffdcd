/*
 * Hosts the university alliance join-result fragment on a gray page. onIntentReceived reads the
 * "alliance_id" extra, falling back to 0 when it is absent. createFragment2 passes that id, with
 * forwardPage and forwardModule, to the result fragment. The fragment therefore receives whatever
 * allianceId holds at creation time.
 */
package com.cymerio.bbs.pages.university.join;

import android.content.Intent;

import app.text.IntentExtras;
import statusbar.StatusBarUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

/**
 * 大学生联盟-入群申请结果-页面
 */
public class UniversiteAllianceJoinResultActivity extends IQOOBaseFragmentContainerActivity<Void> {

    public static final int DEFAULT_ALLIANCE_ID = 0;
    private static final String PARAM_ALLIANCE_ID = "alliance_id";
    public int allianceId;

    @Override
    public final BaseFragment createFragment2(Void userData) {
        return UniversityAllianceJoinResultFragment.createFragment(allianceId, forwardPage, forwardModule);
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        allianceId = IntentExtras.getIntExtraSafe(intent, PARAM_ALLIANCE_ID, DEFAULT_ALLIANCE_ID);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        // Both system bars use the same gray as the page background.
        StatusBarUtils.setSystemBarColors(this, R.color.color_gray_12, R.color.color_gray_12, true);
    }

    @Override
    public final Void parseData(String json) {
        return null;
    }

}
