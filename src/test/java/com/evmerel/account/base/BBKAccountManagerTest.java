/*
 * Tests account sign-out and open-token failure reporting under Robolectric. The sign-out test
 * signs in through SignIn and checks that the service recognises the token. It then removes the
 * account and polls while draining the main looper, then checks the local login state and stored
 * token. The second test passes a network failure straight into the presenter's onFailure and
 * reads the JSON its listener receives.
 */
package com.evmerel.account.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import app.account.login.LoginTokenManager;
import com.evmerel.account.base.presenter.SysAppOpenTokenPresenter;
import support.SignIn;

/** Sign-out: the account is removed on the device and signed out at the service; the app's token goes with it.
 *  Open token: a failed request reaches the listener as {"stat","msg"} JSON. */
@RunWith(RobolectricTestRunner.class)
public class BBKAccountManagerTest {

    /**
     * True when the user endpoint, called with the token as a bearer credential, answers with a
     * body containing the quoted name Bob.
     */
    private static boolean forumKnows(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/api/v3/user").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        return new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"Bob\"");
    }

    @Test
    public void removeAccountSignsOut() throws Exception {
        String token = SignIn.as("13800000003");
        assertTrue(forumKnows(token));
        BBKAccountManager.getInstance().removeAccount();
        // Waits at most 50 rounds of 100 ms, about five seconds, running main-looper work each
        // round.
        for (int i = 0; i < 50 && forumKnows(token); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(forumKnows(token));
        assertFalse(BBKAccountManager.getInstance().isLogin());
        assertNull(LoginTokenManager.getLocalToken());
    }

    @Test
    public void openTokenNetworkFailureGivesStatJson() throws Exception {
        // A one-element array lets the lambda store the result, since captured locals must be
        // effectively final.
        final String[] result = new String[1];
        SysAppOpenTokenPresenter presenter = new SysAppOpenTokenPresenter();
        presenter.mListener = r -> result[0] = r;
        presenter.onFailure(0, new IOException("no network"));
        // Runs any main-looper work queued by onFailure before the result is read.
        ShadowLooper.idleMainLooper();
        assertEquals(13, new JSONObject(result[0]).getInt("stat"));
    }
}
