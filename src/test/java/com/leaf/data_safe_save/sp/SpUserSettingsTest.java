/*
 * Checks how SpUserSettings stores a login. A JSON login and an openid are saved with
 * putEncryptedValue, and the raw stored string must not contain the token. A second instance, with
 * the static caches cleared, must parse userId, uid and the access token back from storage. logout
 * then clears it. A second test round-trips a value long enough to need several RSA blocks.
 */
package com.leaf.data_safe_save.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res.AppContext;

/** Staying signed in: the login is stored RSA-encrypted with the shipped key pair and read back on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpUserSettingsTest {

    /**
     * The static caches tokenInfo and openId would otherwise answer from memory, so they are
     * cleared and each test reads what storage holds.
     */
    @Before
    public void setUp() {
        AppContext.appContext = RuntimeEnvironment.getApplication();
        SpUserSettings.tokenInfo = null;
        SpUserSettings.openId = null;
    }

    @Test
    public void storedLoginIsEncryptedAndReadBackAfterRestart() {
        SpUserSettings settings = new SpUserSettings();
        String login = "{\"accessToken\":\"tok-1\",\"userId\":42,\"uid\":7}";
        settings.putEncryptedValue(SpUserSettings.KEY_OPENID, "open-42");
        settings.putEncryptedValue(SpUserSettings.KEY_USER_LOGIN_INFO, login);
        // getString returns the stored form as written, so finding the plain token in it would
        // mean the value was not encrypted.
        assertFalse(settings.getString(SpUserSettings.KEY_USER_LOGIN_INFO, "").contains("tok-1"));

        SpUserSettings.tokenInfo = null; // a new process: only storage is left
        SpUserSettings.openId = null;
        SpUserSettings next = new SpUserSettings();
        // Both numbers come from the decrypted JSON, "userId":42 and "uid":7, not from any cache.
        assertEquals(42, next.getUserId());
        assertEquals(7, next.getUid());
        assertEquals("tok-1", next.getTokenInfo().getAccessToken());

        // After logout the openId cache is cleared again, so the next instance can only find a
        // token if one is still stored.
        next.logout(false);
        SpUserSettings.openId = null;
        assertNull(new SpUserSettings().getTokenInfo());
    }

    @Test
    public void aLongValueSpansSeveralRsaBlocks() {
        SpUserSettings settings = new SpUserSettings();
        StringBuilder value = new StringBuilder();
        // The value is 60 entries of the form "block-N;": 10 entries of 8 characters and 50 of 9,
        // 530 characters in all, so it has to be split across blocks.
        for (int i = 0; i < 60; i++) value.append("block-").append(i).append(';');
        settings.putEncryptedValue("long", value.toString());
        assertEquals(value.toString(), settings.decryptValue("long"));
    }
}
