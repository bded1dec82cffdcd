/*
 * Hosts the full-page automatic lottery. createIntent packs the lottery id and the forward page
 * and module into the intent, onIntentReceived reads the id back, and createContentFragment builds
 * the lottery page for that id. No JSON data is parsed, so the hosted page must load everything
 * itself.
 */
package com.cymerio.bbs.thread.thread_active;

import android.content.Context;
import android.content.Intent;

import app.text.IntentExtras;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

/**
 * Container screen for the full-page automatic lottery, keyed by the "lottery_id" extra.
 */
public class LotteryAutoActivity extends IQOOBaseFragmentContainerActivity {
    public int lotteryId;

    public static Intent createIntent(int lotteryId, Context context, String forwardPage, String forwardModule) {
        Intent intent = new Intent(context, LotteryAutoActivity.class);
        intent.putExtra("lottery_id", lotteryId);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        return intent;
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // A missing extra gives id 0, which is still handed to the fragment.
        this.lotteryId = IntentExtras.getIntExtraSafe(intent, "lottery_id", 0);
    }

    @Override
    public final Object parseData(String dataJson) {
        return null;
    }

    @Override
    public final BaseFragment createContentFragment(Object data) {
        return LotteryAutoFragment.createFragment(this.lotteryId);
    }
}
