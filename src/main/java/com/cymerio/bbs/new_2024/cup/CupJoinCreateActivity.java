/*
 * Hosts the cup sign-up creation screen: it reads the cup id from the launching intent, hands it
 * to a CupJoinCreateFragment, and sets a gray status bar with the honor cup artwork as the window
 * background.
 */
package com.cymerio.bbs.new_2024.cup;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.IntentExtras;
import statusbar.StatusBarUtils;

public class CupJoinCreateActivity extends IQOOBaseFragmentContainerActivity {

    public static final int defaultCupId = 0;

    public int cupId = defaultCupId;

    @Override
    public final void onIntentReceived(Intent intent) {
        // Unlike the entry activity, the id is read after super returns, so anything
        // super.onIntentReceived triggers still sees the previous cupId, 0 on first launch; an
        // absent extra also gives 0.
        super.onIntentReceived(intent);
        cupId = IntentExtras.getIntExtraSafe(intent, "iqoo_cup_id", 0);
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

    /**
     * The window background is the honor artwork whatever cupId holds; when getWindow returns null
     * the background step is skipped.
     */
    @Override
    public final void setupWindowBackground() {
        //设置状态栏的背景色和前景色
        StatusBarUtils.setStatusBarColor(this, R.color.color_gray_12, R.color.color_gray_12, true);
        //--页面背景图
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.mipmap.ic_bg_iqoo_cup_page_honor);
        }
    }

    @Override
    public final BaseFragment createFragment(Object argument) {
        // Passes cupId as read from the intent, without range checks.
        return CupJoinCreateFragment.createFragment(cupId);
    }

    @Override
    public final void onResumeLoad() {
    }
}
