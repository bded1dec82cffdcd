/*
 * Hosts another user's center page. launch turns the int user id into a string and sends it as the
 * JSON extra, parseData returns it unchanged, and createFragment2 hands it to HisCenterFragment.
 * The window background and both status bar colours use the same colour resource.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.StringUtils;
import statusbar.StatusBarUtils;

public class HisCenterActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public final Object parseData(String json) {
        return json;
    }

    @Override
    public final BaseFragment createFragment2(Object o) {
        String json = (String) o;
        return HisCenterFragment.createFragment(json);
    }


    public static void launch(Context context, int userId) {
        // A null context makes launch return without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HisCenterActivity.class);
        intent.putExtra("extra_json_data", StringUtils.toStringSafe(Integer.valueOf(userId)));
        context.startActivity(intent);
    }


    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColors(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_gray_f5_gray_12, false);
    }
}
