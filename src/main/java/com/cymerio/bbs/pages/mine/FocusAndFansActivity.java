/*
 * Opens the focus and fans tab screen for a user. launch puts the JSON, user id and forward page
 * into the intent, and onIntentReceived reads the user id back into userId. createFragment2 passes
 * userId and the raw JSON string, which parseData returns unchanged, to FocusAndFansFragment.
 * userId is assigned only in onIntentReceived, so that method has to run before createFragment2,
 * or a null id is passed on.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.IntentExtras;
import statusbar.StatusBarUtils;

public class FocusAndFansActivity extends IQOOBaseFragmentContainerActivity {
    @Override
    public final Object parseData(String json) {
        return json;
    }

    @Override
    public final BaseFragment createFragment2(Object o) {
        String jsonData = (String) o;
        return FocusAndFansFragment.createFragment(userId, jsonData);
    }


    public String userId;

    public static void launch(Context context, String userId, String json,
                              String pageName) {
        // A null context makes launch return without doing anything instead of throwing.
        if (context == null) return;
        Intent intent = new Intent(context, FocusAndFansActivity.class);
        intent.putExtra("extra_json_data", json);
        intent.putExtra("user_id", userId);
        intent.putExtra("extra_forward_page", pageName);
        // The forward module is always sent as an empty string.
        intent.putExtra("extra_forward_module", "");
        context.startActivity(intent);
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColors(this, R.color.color_iqoo_theme_bg, R.color.color_dn_white_black, false);
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        userId = IntentExtras.getStringExtraSafe(intent, "user_id");
    }
}
