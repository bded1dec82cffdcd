/*
 * Hosts the cup entry screen: it reads the cup id from the launching intent, builds a
 * CupEnterFragment for that id, and paints the window background and status bar in the same gray.
 */
package com.cymerio.bbs.new_2024.cup;

import android.content.Intent;
import android.view.ViewGroup;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.IntentExtras;
import statusbar.StatusBarUtils;

public class CupEnterActivity extends IQOOBaseFragmentContainerActivity {

    public static final int defaultCupId = 0;

    public int cupId =defaultCupId;

    /**
     * The id is stored before calling super, so anything the base class triggers while handling
     * the intent already sees the new cupId; an absent extra gives 0.
     */
    @Override
    public final void onIntentReceived(Intent intent) {
        cupId = IntentExtras.getIntExtraSafe(intent, "iqoo_cup_id", 0);
        super.onIntentReceived(intent);
    }

    @Override
    public final Object parseData(String content) {
        return null;
    }

    @Override
    public final void onContainerReady(ViewGroup root) {

    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        //设置状态栏的背景色和前景色
        StatusBarUtils.setStatusBarColor(this, R.color.color_gray_12, R.color.color_gray_12, true);
    }

    /**
     * Passes cupId unchecked; the fragment maps any value other than 0 or 1 to 0.
     */
    @Override
    public final BaseFragment createFragment(Object argument) {
        return CupEnterFragment.createFragment(cupId);
    }

    @Override
    public final void onResumeLoad() {
    }
}
