/*
 * Hosts MyInteractFragment in a container activity. launch packs the user id as a string under
 * "extra_json_data" together with a tab position. parseData keeps that string unchanged, and
 * createFragment2 casts it back to build the fragment with the position read in onIntentReceived.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.IntentExtras;
import app.text.StringUtils;
import statusbar.StatusBarUtils;

public class MyInteractActivity extends IQOOBaseFragmentContainerActivity {

    public int position;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // A missing extra gives position 0; createFragment2 reads this field, so it needs this
        // method to have run first.
        position = IntentExtras.getIntExtraSafe(intent, "position",0);
    }

    public static void launch(int user_id, int position, Context context, String forward_page) {
        // A null context makes launch return without starting anything.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MyInteractActivity.class);
        intent.putExtra("extra_json_data", StringUtils.toStringSafe(user_id));
        intent.putExtra("position", position);
        intent.putExtra("extra_forward_page", forward_page);
        intent.putExtra("extra_forward_module", "");
        context.startActivity(intent);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_gray_f5_gray_12, false);
    }

    @Override
    public final Object parseData(String json_data) {
        return json_data;
    }

    @Override
    public final BaseFragment createFragment2(Object dataObj) {
        return MyInteractFragment.createFragment((String) dataObj, position);
    }
}
