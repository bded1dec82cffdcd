/*
 * Hosts a SignDrawTaskFragment opened on the tab given by the "tagTo" intent extra. The status bar
 * and background use the same gray color resource. onIntentReceived stores the extra in tagTo, and
 * createFragment2 builds the fragment from tagTo, so it reflects the extra only when the intent
 * arrives first.
 */
package com.cymerio.bbs.pages;

import android.content.Intent;

import app.text.IntentExtras;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class SignDrawTaskActivity extends IQOOBaseFragmentContainerActivity {
    //去哪个页签
    public final static int defaultTagTo = 0;
    /**
     * Stays 0 when the intent carries no "tagTo" extra.
     */
    public int tagTo = defaultTagTo;

    @Override
    public final BaseFragment createFragment2(Object object) {
        // The string passed through parseData is cast back here.
        String fragTag = (String) object;
        SignDrawTaskFragment fragment = SignDrawTaskFragment.createFragment(tagTo);
        return fragment;
    }


    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_gray_f5_gray_12, false);
    }

    @Override
    public final Object parseData(String data) {
        // Passes the raw string through unchanged for createFragment2.
        return data;
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // The current tagTo is the fallback, so a missing extra keeps its value.
        tagTo = IntentExtras.getIntExtraSafe(intent, "tagTo", tagTo);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }
}
