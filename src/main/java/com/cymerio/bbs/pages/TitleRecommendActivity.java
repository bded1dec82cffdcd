/*
 * Hosts TitleRecommendFragment: reads the title id from the intent extra "extra_key_title_id" (0
 * when missing) and passes it to the fragment, with a grey background and status bar.
 */
package com.cymerio.bbs.pages;

import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;

import app.text.IntentExtras;
import statusbar.StatusBarUtils;

public class TitleRecommendActivity extends IQOOBaseFragmentContainerActivity<String> {
    public int titleId;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        titleId = IntentExtras.getIntExtraSafe(intent, "extra_key_title_id", 0);
    }

    @Override
    public final TitleRecommendFragment createFragment2(String data) {
        return TitleRecommendFragment.createFragment(titleId);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg_gray;
    }

    @Override
    public final String parseData(String jsonData) {
        return null;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_iqoo_theme_bg_gray, R.color.color_dn_white_gray_20, R.color.color_iqoo_theme_bg_gray);
    }
}
