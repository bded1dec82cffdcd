/*
 * Checks a refused password sign-in on LoginActivity. The test types a phone and password and taps
 * sign-in. It then polls Robolectric's latest toast until one mentions a password, and asserts
 * both the service's wording and that no account is kept.
 */
package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmerel.account.base.BBKAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import support.SignIn;

/**
 * Password sign-in: a sign-in the service refuses shows the service's message and keeps no account. (The
 * stand-in refuses every password here: the app encrypts it with the real service's key, which it cannot read.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void refusedPasswordShowsTheServiceMessage() throws Exception {
        // Every sign-in test starts from freshProcess so that an account left by an earlier test
        // cannot affect the outcome.
        SignIn.freshProcess();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.mAccountNumInput.setText("13800000002");
        screen.mPasswordInput.setText("alice-pass-2");
        // The policy box can be null for this layout. When it exists it is ticked before the tap.
        if (screen.mPolicyCheckBox != null) screen.mPolicyCheckBox.setChecked(true);
        screen.mLoginBtn.performClick();
        String toast = null;
        // Only a toast containing "password" ends the wait. An earlier unrelated toast keeps the
        // loop going, for up to 50 rounds.
        for (int i = 0; i < 50 && (toast == null || !toast.contains("password")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            toast = ShadowToast.getTextOfLatestToast();
        }
        // String.valueOf(toast) is the failure message, so a missing or different toast shows up
        // in the report.
        assertTrue(String.valueOf(toast), toast != null && toast.contains("wrong account or password"));
        assertFalse(BBKAccountManager.getInstance().isLogin());
    }
}
