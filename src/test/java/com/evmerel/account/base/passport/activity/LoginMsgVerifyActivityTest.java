/*
 * Checks sign-in by SMS code. The test types a seeded phone, taps the code button and waits for
 * the confirmation toast. It then fetches a valid code from the server through SignIn.smsCode,
 * types it and taps sign-in. A successful sign-in finishes the screen, and the account manager
 * then holds that phone's openid.
 */
package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertEquals;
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

/** Sign-in by SMS code on the SMS sign-in screen: phone typed, code asked for and typed, sign-in tapped, the account is kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginMsgVerifyActivityTest {

    @Test
    public void typedPhoneAndCodeSignTheUserIn() throws Exception {
        SignIn.freshProcess();
        LoginMsgVerifyActivity screen = Robolectric.buildActivity(LoginMsgVerifyActivity.class).setup().get();
        screen.mCetLoginAccountInput.setText("13800000003");
        screen.mTvGetVerificationCode.performClick();
        // Any toast ends this wait, and the assertion below then checks that it is the code-sent
        // message.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("code sent", ShadowToast.getTextOfLatestToast());
        // The code goes by SMS; the stand-in hands it to the tester (a second request, whose code now holds).
        screen.mCetLoginVerifyInput.setText(SignIn.smsCode("13800000003"));
        screen.mBtnLogin.performClick();
        // The screen finishes only after the sign-in answer has been handled. Up to 50 rounds of
        // sleeping and idling give it time to do so.
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(screen.isFinishing());
        // The openid must be the one the seed data gives this phone, which proves the kept account
        // is the one just signed in.
        assertEquals("oid-bob-0003", BBKAccountManager.getInstance().getOpenid());
    }
}
