/*
 * Checks sign-up for a phone the server does not know. The test signs in by SMS code, which starts
 * SetPwdMsgRegisterActivity instead of finishing. It then builds that screen from the recorded
 * Intent, sets a password and taps register. The screen has to finish with the account signed in
 * under the new phone.
 */
package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evmerel.account.base.BBKAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import support.SignIn;

/** Sign-up: an unknown phone signs in by SMS code, sets a password on the next screen and is then signed in. */
@RunWith(RobolectricTestRunner.class)
public class SetPwdMsgRegisterActivityTest {

    @Test
    public void newPhoneSetsAPasswordAndIsSignedIn() throws Exception {
        SignIn.freshProcess();
        // The number is built from the clock in microseconds, mod 10^8 and zero-padded. For
        // example, 1234567 gives "13901234567", 11 digits, so each run very likely uses a phone
        // the server has not seen.
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100_000_000L);
        LoginMsgVerifyActivity sms = Robolectric.buildActivity(LoginMsgVerifyActivity.class).setup().get();
        sms.mCetLoginAccountInput.setText(phone);
        // The code is fetched straight from the server without tapping the code button.
        // SignIn.smsCode supplies a code that the sign-in accepts.
        sms.mCetLoginVerifyInput.setText(SignIn.smsCode(phone));
        sms.mBtnLogin.performClick();
        Intent next = null;
        // For an unknown phone the SMS screen starts the password screen instead of finishing.
        // Polling the recorded intents catches that start, for up to 50 rounds.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(sms).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SetPwdMsgRegisterActivity.class.getName(), next.getComponent().getClassName());

        // Building the screen with the recorded Intent passes along its extras, which is how the
        // phone reaches mTvAccountName.
        SetPwdMsgRegisterActivity setPwd = Robolectric.buildActivity(SetPwdMsgRegisterActivity.class, next).setup().get();
        assertEquals(phone, setPwd.mTvAccountName.getText().toString());
        setPwd.mCetPassword.setText("newpass123");
        setPwd.mBtnRegister.performClick();
        for (int i = 0; i < 50 && !setPwd.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(setPwd.isFinishing());
        assertTrue(BBKAccountManager.getInstance().isLogin());
        assertEquals(phone, BBKAccountManager.getInstance().getPhonenum());
    }
}
