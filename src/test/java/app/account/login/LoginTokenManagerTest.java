/*
 * Robolectric tests of getTokenOrLogin on a plain Activity. Without a token, the test follows the
 * started intent to LoginMsgVerifyActivity, fills in the phone number and SMS code, and clicks
 * sign-in. It then drains the main looper until the account is signed in, the listener has
 * answered and a local token exists. A one-element array lets the anonymous listener store its
 * result. onLoginEnd writes the marker "ended", which can never equal a real token, so the final
 * equality check tells a finished sign-in from an aborted one.
 */
package app.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.passport.activity.LoginMsgVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import support.SignIn;

/**
 * Sign-in where the app needs it (LoginTokenManager.getTokenOrLogin): without an account the sign-in screen opens and
 * once signed in there, the waiting request gets the token; with an account the token comes without a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTokenManagerTest {

    @Test
    public void withoutTokenTheSignInScreenOpensAndItsSignInGivesTheToken() throws Exception {
        SignIn.freshProcess();
        new TokenCheckedHandler().onTokenChecked(); // the start-up token check has run
        // The controller is kept so that the page can be paused and resumed after the sign-in
        // screen is done.
        org.robolectric.android.controller.ActivityController<Activity> pageScreen = Robolectric.buildActivity(Activity.class).setup();
        Activity page = pageScreen.get();
        String[] token = new String[1];
        LoginTokenManager.getTokenOrLogin(page, new LoginResultListener() {
            @Override public void onLoginEnd() { token[0] = "ended"; }
            @Override public void onLoginFinished(String t) { token[0] = t; }
        });
        // Only activities started from this page are seen here, so this proves the request itself
        // opened the screen.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginMsgVerifyActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent so that the screen receives whatever extras the request
        // put in it.
        LoginMsgVerifyActivity sms = Robolectric.buildActivity(LoginMsgVerifyActivity.class, next).setup().get();
        sms.mCetLoginAccountInput.setText("13800000001");
        sms.mCetLoginVerifyInput.setText(SignIn.smsCode("13800000001"));
        sms.mBtnLogin.performClick();
        // The first wait is for the account sign-in. The second, below, is for the listener, which
        // is called only after that.
        for (int i = 0; i < 80 && !AccountLogBridge.isLoggedIn(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // the sign-in screen's resume leaves the waiting request alone, so the sign-in gives it the token
        for (int i = 0; i < 80 && token[0] == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Returning to the page must not disturb the token that the sign-in already delivered.
        pageScreen.pause().resume();
        for (int i = 0; i < 80 && LoginTokenManager.getLocalToken() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(LoginTokenManager.getLocalToken());
        // Fails if the listener got "ended" or a token other than the one stored.
        assertEquals(LoginTokenManager.getLocalToken(), token[0]);
    }

    @Test
    public void signedInAccountGetsTheTokenWithoutTheScreen() throws Exception {
        SignIn.as("13800000002");
        // Leaves the account signed in but without an app token, so a token must be fetched
        // silently.
        LoginTokenManager.clearLoginState();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String[] token = new String[1];
        LoginTokenManager.getTokenOrLogin(page, new LoginResultListener() {
            @Override public void onLoginEnd() { token[0] = "ended"; }
            @Override public void onLoginFinished(String t) { token[0] = t; }
        });
        for (int i = 0; i < 80 && token[0] == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // No started activity proves that the token arrived without the sign-in screen.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(LoginTokenManager.getLocalToken(), token[0]);
    }
}
