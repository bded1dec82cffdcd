/*
 * Opens another user's focus and fans tabs. launch sends the JSON and the user id,
 * onIntentReceived copies the user id into userId, and createFragment2 builds
 * HisFocusAndFansFragment from that id and the JSON string, which parseData passes through
 * unchanged. userId is assigned only in onIntentReceived, so that method has to run before
 * createFragment2.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.IntentExtras;
import statusbar.StatusBarUtils;

public class HisFocusAndFansActivity extends IQOOBaseFragmentContainerActivity {
    @Override
    public final Object parseData(String json) {
        return json;
    }

    @Override
    public final BaseFragment createFragment2(Object o) {
        String jsonData = (String) o;
        return HisFocusAndFansFragment.createFragment(userId, jsonData);
    }


    public String userId;

    public static void launch(Context context, String userId, String json) {
        // Without a context, nothing is started.
        if (context == null) return;
        Intent intent = new Intent(context, HisFocusAndFansActivity.class);
        intent.putExtra("extra_json_data", json);
        intent.putExtra("user_id", userId);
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
