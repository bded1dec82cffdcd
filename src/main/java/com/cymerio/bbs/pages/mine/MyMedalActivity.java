/*
 * Container activity for medals. It reads a user id and medal index from the intent and picks
 * between two fragments. MyMedalFragment is used only when a valid login token exists and the id
 * matches the stored user's id; otherwise HisMedalFragment is used. createContentFragment reads
 * fields that onIntentReceived sets, so the intent must be handled first.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.data_safe_save.sp.SpManager;
import app.account.login.LoginTokenManager;
import statusbar.StatusBarUtils;
import app.text.IntentExtras;

/**
 *
 *
 *
 *   我的勋章
 *
 */
public class MyMedalActivity extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_INT = 0;
    public int userId;
    public int medalIndex;

    @Override
    public final Object parseData(String jsonData) {
        return null;
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // Both extras default to 0 when missing.
        userId = IntentExtras.getIntExtraSafe(intent, "extra_user_id", 0);
        medalIndex = IntentExtras.getIntExtraSafe(intent, "extra_key_medal_index", DEFAULT_INT);

    }

    @Override
    public final BaseFragment createContentFragment(Object object) {
        // Checks the login token first. If it is missing, the page is always treated as another
        // user's, whatever the id.
        if (!LoginTokenManager.hasValidToken() ||
                userId != SpManager.getUserSettings().getUserId()) {
            return HisMedalFragment.createFragment(userId, medalIndex);
        } else {
            return MyMedalFragment.createFragment(userId, medalIndex);
        }
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg, R.color.color_iqoo_theme_bg);
    }
}
