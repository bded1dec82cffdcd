package app.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.evmerel.account.base.BBKAccountManager;
import com.leaf.data_safe_save.sp.SpUserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import support.SignIn;

/**
 * The token check at start (LoginTokenManager.checkLoginState): keep a good token, drop a revoked one or one near its
 * expiry, fetch a missing one.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateCheckTest {

    private static void checkAndWait() throws Exception {
        // Cleared first so that a flag left true by an earlier check cannot end the wait at once.
        LoginTokenManager.tokenChecked = false;
        LoginTokenManager.checkLoginState();
        // Waits up to 80 rounds of 100 ms, about 8 seconds. A timeout ends quietly and leaves the
        // verdict to the assertions.
        for (int i = 0; i < 80 && !LoginTokenManager.tokenChecked; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void tokenTheServerAcceptsIsKept() throws Exception {
        String token = SignIn.as("13800000002");
        checkAndWait();
        assertEquals(token, LoginTokenManager.getLocalToken());
    }

    @Test
    public void tokenRevokedOnTheServerIsDropped() throws Exception {
        SignIn.as("13800000003");
        // Signed out elsewhere: the account service drops the account token and the forum sessions.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/usrlg/v5/s6/logout").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Sends the account token form-encoded, so the server revokes exactly the session this
        // test signed in with.
        c.getOutputStream().write(("vivotoken=" + BBKAccountManager.getInstance().getvivoToken()).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        checkAndWait();
        assertNull(LoginTokenManager.getLocalToken());
    }

    @Test
    public void tokenWithinAnHourOfExpiryIsDropped() throws Exception {
        SignIn.as("13800000002");
        SpUserSettings.TokenInfo info = SpUserSettings.tokenInfo;
        // Sets the record time so that recordTime plus expiresIn falls 1800 seconds from now.
        // getLocalToken alone then returns null, with no check needed.
        info.setRecordTime(System.currentTimeMillis() / 1000 - info.getExpiresIn() + 1800);
        assertNull(LoginTokenManager.getLocalToken());
    }

    @Test
    public void signedInAccountWithoutTokenGetsOneSilently() throws Exception {
        String old = SignIn.as("13800000001");
        // Drops only the app token while the account stays signed in, so the check must fetch a
        // new token, different from the old one.
        LoginTokenManager.clearLoginState();
        assertNull(LoginTokenManager.getLocalToken());
        checkAndWait();
        assertNotNull(LoginTokenManager.getLocalToken());
        assertNotEquals(old, LoginTokenManager.getLocalToken());
    }
}
