/*
 * Signs in by SMS code, checks that the stored token is the one returned, and then uses it as a
 * bearer token on the server's user endpoint to confirm which user it belongs to.
 */
package app.account.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import support.SignIn;

/** Sign-in by SMS code: the account comes back and the app's token is one the forum server knows as that user. */
@RunWith(RobolectricTestRunner.class)
public class SignInSmsTest {

    @Test
    public void smsSignInGivesAForumTokenOfThatUser() throws Exception {
        String token = SignIn.as("13800000002");
        assertEquals(token, LoginTokenManager.getLocalToken());
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/api/v3/user").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // The body is the assertion message, so a failure prints the whole server response.
        org.junit.Assert.assertTrue(body, body.contains("\"Alice\""));
    }
}
