/*
 * Reads the forward page, forward module, push id and JSON extras from the incoming Intent and
 * turns the JSON into typed data through parseData. initViews then attaches one fragment, built
 * from that data, into fl_fragment_container and copies the forward and push values into its
 * arguments. attachFragment uses whatever onIntentReceived last stored, so if that has not run the
 * fields are still null and 0. Subclasses supply the data parsing, the container setup, the choice
 * to drop the JSON extra and the post-attach hook.
 */
package com.leaf.base_app.activity;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cymerio.bbs.R;
import com.cymerio.bbs.message.MessageActivity;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.FragmentArgs;
import app.text.IntentExtras;
import app.account.login.LoginTokenManager;

//fragment产生的数据类型和fragment绑定
//单Activity中单Fragment的情况
public abstract class BaseFragmentActivity<F extends BaseFragment, D>
        extends BaseUIActivity {

    public String forwardPage;
    public String forwardModule;
    public D data;

    public int pushId;

    public F fragment;

    @Override
    public void onIntentReceived(Intent intent){
        // A null Intent returns early and leaves the previously stored fields untouched.
        if (intent == null){
            return;
        }

        forwardPage = IntentExtras.getStringExtraSafe(intent, "extra_forward_page");
        forwardModule = IntentExtras.getStringExtraSafe(intent, "extra_forward_module");
        // When the extra is missing, pushId becomes 0, and that 0 is what attachFragment later
        // copies into the fragment.
        pushId = IntentExtras.getIntExtraSafe(intent, "extra_push_id", 0);

        String jsonData = IntentExtras.getStringExtraSafe(intent, "extra_json_data");
        // The extra is removed only after its value has been read, so this call still parses it. A
        // later read of the same Intent will not find it.
        if (shouldConsumeExtra()){
            intent.removeExtra("extra_json_data");
        }

        data = parseData(jsonData);
    }

    public abstract D parseData(String jsonData);

    public abstract void ensureContainer();

    @Override
    public void initViews() {
       attachFragmentIfAllowed();
    }

    /**
     * Decides whether attachFragmentIfAllowed waits for LoginTokenManager.tokenChecked.
     */
    public boolean isMessageActivity(){
        return this instanceof MessageActivity;
    }

    public final void attachFragmentIfAllowed(){
        // A MessageActivity attaches its fragment only while LoginTokenManager.tokenChecked is set; every
        // other activity always attaches.
        if (!isMessageActivity() || LoginTokenManager.tokenChecked){
            attachFragment();
        }
    }

    public final void attachFragment(){
        // The null check makes attaching one-shot once it succeeds. If the container is missing or
        // createFragment returns null, fragment stays null and a later call tries again.
        if (fragment == null){
            ensureContainer();
            ViewGroup group = findCachedView(R.id.fl_fragment_container);
            if (group != null) {
                fragment = createFragment(data);
                if (fragment == null) {
                    return;
                }

                FragmentArgs.putString(fragment, "extra_forward_page", forwardPage);
                FragmentArgs.putString(fragment, "extra_forward_module", forwardModule);
                // Unlike the two string calls above, putInt takes the value first, then the
                // fragment, then the key.
                FragmentArgs.putInt(pushId, fragment, "extra_push_id");

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction =
                        fragmentManager.beginTransaction();

                ensureContainer();
                transaction.add(R
                        .id.fl_fragment_container, fragment);

                // commit only schedules the transaction, so the fragment may not be added yet when
                // onFragmentAttached runs. A commit after the state is saved throws
                // IllegalStateException.
                transaction.commit();

                onFragmentAttached(fragment);
            }
        }
    }

    public abstract void onFragmentAttached(F fragment);

    /**
     * The content fragment. Subclasses supply it by overriding this method or under one of the
     * names below; the first that returns a fragment is used.
     */
    @SuppressWarnings("unchecked")
    public F createFragment(D data) {
        // Tries the three hooks in order and stops at the first non-null result. For example, if
        // createFragment2 returns null and createContentFragment returns X, createPrimaryFragment
        // is never called.
        BaseFragment created = createFragment2(data);
        if (created == null) {
            created = createContentFragment(data);
        }
        if (created == null) {
            created = createPrimaryFragment(data);
        }
        // The cast is unchecked because of erasure, so a fragment of the wrong type only fails
        // later, where a subclass uses it as F.
        return (F) created;
    }

    public BaseFragment createFragment2(D data) {
        return null;
    }

    public BaseFragment createContentFragment(D data) {
        return null;
    }

    public BaseFragment createPrimaryFragment(D data) {
        return null;
    }

    /**
     * When this returns true, onIntentReceived removes extra_json_data from the Intent after
     * reading it.
     */
    public abstract boolean shouldConsumeExtra();
}
