/*
 * Hosts the sign-in screen in a container activity. It tints the status bar, always creates a
 * fresh SignInFragment and ignores launch parameters. It also hands the back key to that fragment
 * and finishes when the event bus delivers code 65284.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

/**
 * @description: 签到
 */
public class SignInActivity extends IQOOBaseFragmentContainerActivity {

    public static final int SIGN_IN_DEFAULT_VALUE = 0;

    @Override
    public final void setupWindowBackground() {
        // The same colour resource is passed for both tint arguments.
        statusbar.StatusBarUtils.setStatusBarTint(this, R.color.color_black_traspff, R.color.color_black_traspff);
    }

    @Override
    public final BaseFragment createFragment(Object customArgument) {
        return SignInFragment.createFragment();
    }

    @Override
    public final Object parseData(String params) {
        // Launch parameters are discarded; createFragment does not read its argument either.
        return null;
    }


    @Override
    public final boolean consumeBackKeyUp() {
        BaseFragment baseFragment = fragment;
        // Back is consumed only when the hosted fragment is a SignInFragment and that fragment
        // reports it handled the key; otherwise this returns false.
        if (baseFragment != null && baseFragment instanceof SignInFragment) {
            return ((SignInFragment) baseFragment).dealCustomKeyBackUp();
        }
        return false;
    }

    @Override
    public final boolean shouldConsumeExtra() {
        return true;
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int eventCode = event.getCode();
                // Every other event code is ignored.
                if (eventCode == 65284) {
                    finish();
                }
            }
        };
    }

}
