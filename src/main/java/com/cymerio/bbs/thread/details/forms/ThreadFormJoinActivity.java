/*
 * Container screen for a thread's sign-up form. createIntent packs the thread id and forward page
 * and module into extras, and onIntentReceived reads the id back. createContentFragment then
 * builds a ThreadFormJoinFragment from the id and the forward fields.
 */
package com.cymerio.bbs.thread.details.forms;

import android.content.Context;
import android.content.Intent;

import app.text.IntentExtras;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class ThreadFormJoinActivity extends IQOOBaseFragmentContainerActivity {
    public int threadId;

    /**
     * The keys written here are the ones this screen reads back; "thread_id" is read in
     * onIntentReceived.
     */
    public static Intent createIntent(int threadId, Context context, String forwardPage, String forwardModule) {
        Intent intent = new Intent(context, ThreadFormJoinActivity.class);
        intent.putExtra("thread_id", threadId);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        return intent;
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // A missing extra yields 0, which is then passed to the fragment.
        this.threadId = IntentExtras.getIntExtraSafe(intent, "thread_id", 0);
    }

    @Override
    public final Object parseData(String dataJson) {
        return null;
    }

    @Override
    public final BaseFragment createContentFragment(Object ctx) {
        // Uses threadId, so it depends on onIntentReceived having run first.
        return ThreadFormJoinFragment.createFragment(this.threadId, this.forwardPage, this.forwardModule);
    }
}
