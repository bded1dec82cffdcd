/*
 * Container activity that always hosts a ScoreRecordFragment; parseData passes the JSON string
 * through unchanged, but createFragment2 ignores it. start opens the activity with a plain intent
 * and does nothing for a null context. The window background and status bar tint share one divider
 * color.
 */
package com.cymerio.bbs.pages;

import android.content.Context;
import android.content.Intent;

import statusbar.StatusBarUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class ScoreRecordActivity extends IQOOBaseFragmentContainerActivity<String> {
    @Override
    public final String parseData(String jsonStr) {
        return jsonStr;
    }
    @Override
    public final BaseFragment createFragment2(String s) {
        return ScoreRecordFragment.createFragment();
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ScoreRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_divider_2024;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_divider_2024,R.color.color_iqoo_theme_divider_2024);
    }
}
