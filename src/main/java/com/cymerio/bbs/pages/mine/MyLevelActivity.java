/*
 * Container activity for the level page. launch sends the score as a string extra, parseData
 * returns it unchanged, and createContentFragment casts it back to String and hands it to
 * MyLevelFragment.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;
import app.text.StringUtils;

/**
 *
 * <p>
 * 我的等级
 * <p>
 *
 */
public class MyLevelActivity extends IQOOBaseFragmentContainerActivity {


    public static void launch(int score, Context context, String fromPage
    ) {
        // Without a context nothing is launched.
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, MyLevelActivity.class);
        // The int score travels as a string under "extra_json_data". The forward module is always
        // an empty string.
        intent.putExtra("extra_json_data", StringUtils.toStringSafe(score));
        intent.putExtra("extra_forward_page", fromPage);
        intent.putExtra("extra_forward_module", "");
        context.startActivity(intent);
    }


    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg, R.color.color_iqoo_theme_bg);
    }

    @Override
    public final BaseFragment createContentFragment(Object object) {
        // The object must be a String, since parseData returns the raw data unchanged.
        String score = (String) object;
        return MyLevelFragment.createFragment(score);
    }

    @Override
    public final Object parseData(String data) {
        return data;
    }


}
