/*
 * Hosts the consultant notice screen. onIntentReceived reads the consultant id from the
 * "extra_consultant_id" extra, defaulting to 0, and createContentFragment passes that id to
 * ConsultantNoticeFragment.createFragment. The page background and both system bars use the same
 * gray colour resource, and parseData yields null.
 */
package com.cymerio.bbs.pages.consultant;

import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.net.response.beans.PageListData;

import app.text.IntentExtras;
import statusbar.StatusBarUtils;

public class ConsultantNoticeActivity extends IQOOBaseFragmentContainerActivity<PageListData> {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays 0 until onIntentReceived runs; a fragment created before that would get 0.
     */
    public int consultantId;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // A missing extra gives DEFAULT_VALUE, which is 0.
        consultantId = IntentExtras.getIntExtraSafe(intent, "extra_consultant_id", DEFAULT_VALUE);
    }

    @Override
    public final BaseFragment createContentFragment(PageListData s) {
        // The PageListData argument is ignored; only consultantId reaches the fragment.
        return ConsultantNoticeFragment.createFragment(consultantId);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setBarColorsAndMode(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_gray_f5_gray_12, false);
    }

    @Override
    public final PageListData parseData(String string) {
        return null;
    }
}
