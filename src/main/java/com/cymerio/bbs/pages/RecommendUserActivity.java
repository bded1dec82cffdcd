/*
 * Container activity for RecommendUserFragment that passes on an entry mode. onIntentReceived
 * reads the extra_key_recommend_enter extra, defaulting to ENTER_DEFAULT, and createFragment2
 * copies that value into the new fragment's arguments under the same key, where the fragment reads
 * it back. parseData returns null, so no parsed data reaches the fragment.
 */
package com.cymerio.bbs.pages;

import android.content.Intent;

import app.text.FragmentArgs;
import statusbar.StatusBarUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class RecommendUserActivity extends IQOOBaseFragmentContainerActivity<Void> {
    /**
     * Holds 0, the same value as ENTER_DEFAULT, until onIntentReceived sets it.
     */
    public int enter;
    public static final int ENTER_DEFAULT=0;
    @Override
    public final Void parseData(String jsonStr) {
        return null;
    }

    @Override
    public final BaseFragment createFragment2(Void aVoid) {
        RecommendUserFragment recommendUserFragment=new RecommendUserFragment();
        FragmentArgs.putInt(enter,recommendUserFragment,"extra_key_recommend_enter");
        return recommendUserFragment;
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        enter=intent.getIntExtra("extra_key_recommend_enter",ENTER_DEFAULT);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_dn_gray_f5_gray_12,R.color.color_dn_white_gray_20,R.color.color_dn_gray_f5_gray_12);
    }
}
