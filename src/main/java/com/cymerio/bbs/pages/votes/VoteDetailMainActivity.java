/*
 * Hosts a vote detail fragment. The activity reads an integer "type_id" extra from the intent, and
 * createFragment passes that value to a new VoteDetailMainFragment. It tints the status bar with
 * the theme background colour and returns string data unchanged.
 */
package com.cymerio.bbs.pages.votes;

import android.content.Intent;

import app.text.FragmentArgs;
import app.text.IntentExtras;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public final class VoteDetailMainActivity extends IQOOBaseFragmentContainerActivity {
    public static final int defaultTypeId = 0;

    public int typeId;

    public VoteDetailMainActivity() {
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // A null intent leaves typeId as it was, which is 0 unless an earlier intent set it. A
        // missing extra gives defaultTypeId.
        if (intent != null) {
            this.typeId = IntentExtras.getIntExtraSafe(intent, "type_id", defaultTypeId);
        }
    }

    @Override
    public final BaseFragment createFragment(Object data) {
        VoteDetailMainFragment fragment = new VoteDetailMainFragment();
        // The type id is handed to the fragment under the "vote_id" argument.
        FragmentArgs.putInt(this.typeId, fragment, "vote_id");
        return fragment;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg, R.color.color_iqoo_theme_bg);
    }

    @Override
    public final Object parseData(String data) {
        return data;
    }
}
