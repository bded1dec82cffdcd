/*
 * Opens MobileAuthFragment in a fragment container; the launch action is ignored and the fragment
 * is always created with 0.
 */
package com.cymerio.bbs.pages;

import android.content.Context;
import android.content.Intent;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class MobileAuthActivity extends IQOOBaseFragmentContainerActivity {
    @Override
    public final Object parseData(String action) {
        return null;
    }

    @Override
    public final BaseFragment createFragment2(Object data) {
        return MobileAuthFragment.createFragment(0);
    }

    /**
     * A null context is ignored; the intent carries no extras.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, MobileAuthActivity.class);
        context.startActivity(intent);
    }
}
