/*
 * Opens the personal page as a single fragment created with argument 0. The window uses one gray
 * resource for its background and as the first and last arguments of setStatusBarColor. launch
 * starts the activity with forward page and module extras, which parseData and
 * createContentFragment here do not read.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class PersonalActivity extends IQOOBaseFragmentContainerActivity {

    public static void launch(Context context,String forward_page,String forward_module) {
        // A null context makes launch do nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("extra_forward_page",forward_page);
        intent.putExtra("extra_forward_module",forward_module);
        context.startActivity(intent);
    }

    @Override
    public final BaseFragment createContentFragment(Object parsedData) {
        return PersonalFragment.createFragment(0);
    }

    @Override
    public final Object parseData(String data) {
        return null;
    }



    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_white_gray_20,R.color.color_dn_gray_f5_gray_12);
    }
}
