/*
 * Shows one protocol document chosen by a type string. launch stores the type under
 * "extra_json_data", and parseData returns the raw string unchanged. createContentFragment casts
 * that string back and passes it to the fragment, which keeps it under the same key.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class ProtocolDetailActivity extends IQOOBaseFragmentContainerActivity {

    public static void launch(Context context, String type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ProtocolDetailActivity.class);
        intent.putExtra("extra_json_data",type);
        context.startActivity(intent);
    }

    @Override
    public final BaseFragment createContentFragment(Object parsedData) {
        // The cast holds because parseData returns the string itself; a null type reaches the
        // fragment as null.
        return ProtocolDetailFragment.createFragment((String) parsedData);
    }

    @Override
    public final Object parseData(String data) {
        return data;
    }


    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg_gray;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_iqoo_theme_bg_gray, R.color.color_dn_transparent,R.color.color_dn_white_black);
    }
}
