/*
 * Checks push token delivery. The test builds the push broadcast with a fresh token and resolves
 * it against the manifest, as Android would. It instantiates the single matching receiver and
 * calls onReceive directly. The token must then be readable, decrypted, from the push settings.
 */
package com.leaf.push;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.data_safe_save.sp.SpUserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A new push token, delivered by the push service to the receiver the manifest names, is kept in the push settings. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverImplTest {

    @Test
    public void aDeliveredTokenIsStoredInThePushSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // nanoTime makes the token unique, so a value left in the settings by an earlier run
        // cannot make the test pass.
        String token = "push-token-" + System.nanoTime();
        Intent intent = new Intent("od.push.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("type", "token").putExtra("content", token);
        // As Android does for a manifest receiver: resolve the intent, make the receiver, hand it the intent.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        // The push settings keep the token under KEY_OPENID, the same key the login storage uses
        // for the openid.
        assertEquals(token, SpManager.getPushSettings().decryptValue(SpUserSettings.KEY_OPENID));
    }
}
