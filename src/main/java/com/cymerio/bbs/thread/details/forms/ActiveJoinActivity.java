/*
 * Container screen for the activity sign-up form: it takes the activity id from the intent and
 * builds an ActiveJoinFragment for it, passing along the forward page and module.
 */
package com.cymerio.bbs.thread.details.forms;

import android.content.Intent;

import app.text.IntentExtras;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class ActiveJoinActivity extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_VALUE = 0;
    public int activeId;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // A missing extra yields 0, and ActiveJoinFragment then uses 0 in its form and sign-up
        // URLs.
        this.activeId = IntentExtras.getIntExtraSafe(intent, "active_id", 0);
    }

    @Override
    public final Object parseData(String dataJson) {
        return null;
    }

    @Override
    public final BaseFragment createContentFragment(Object ctx) {
        // Reads activeId, so this relies on onIntentReceived having stored it first.
        return ActiveJoinFragment.createFragment(this.activeId, this.forwardPage, this.forwardModule);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg;
    }
}
