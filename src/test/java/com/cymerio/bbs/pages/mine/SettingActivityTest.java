/*
 * Walks the settings screens and checks that notification choices survive a reopen, and that the
 * terms and About pages load their content. tapAndOpen clicks a row, takes the intent it started
 * and builds that activity, so screens are chained the way a user taps through them. The first
 * test changes a switch and the private-message choice, then reopens the notification screen from
 * the same settings activity and reads the values back. The second test follows two rows deep, to
 * a WebView page served over HTTP and to a page inside the app's assets.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** Settings: the notification switches and who may message me are kept; the terms and About pages load. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Taps the row and opens the screen it starts. */
    private static Activity tapAndOpen(Activity from, int row) throws Exception {
        // The click has to come first: getNextStartedActivity only returns an intent once
        // something has been started.
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The activity class is loaded by the name in the started intent and built with that
        // intent, so its extras reach it; asSubclass rejects any class that is not an Activity.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void notifySwitchesAndWhoMayMessageMeAreKept() throws Exception {
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Activity notify = tapAndOpen(settings, R.id.rl_notify);
        Switch likes = notify.findViewById(R.id.swt_notify_priase_and_favor);
        TextView state = notify.findViewById(R.id.tv_state);
        // The switch is enabled and the state label filled only once the settings have loaded;
        // reading them earlier would give defaults.
        ScreenText.await(() -> likes.isEnabled() && state.getText().length() > 0);
        assertTrue(likes.isChecked());
        // Turns the likes-and-favourites notification off.
        likes.performClick();
        notify.findViewById(R.id.rl_private_message).performClick();
        ScreenText.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Picks the "my fans" choice in the dialog that the private-message row opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_my_fans).performClick();
        String fans = notify.getString(R.string.dialog_messeage_setting_state_my_fans);
        // The change is treated as saved when the switch is enabled again and the label shows the
        // fans string from resources.
        ScreenText.await(() -> likes.isEnabled() && fans.contentEquals(state.getText()));

        Thread.sleep(900); // the rows' listener takes one tap of a row in 800 ms
        // The notification screen is opened again from the same settings activity, so the values
        // shown come from a fresh load.
        Activity again = tapAndOpen(settings, R.id.rl_notify);
        Switch likesAgain = again.findViewById(R.id.swt_notify_priase_and_favor);
        TextView stateAgain = again.findViewById(R.id.tv_state);
        ScreenText.await(() -> likesAgain.isEnabled() && stateAgain.getText().length() > 0);
        assertFalse(likesAgain.isChecked());
        // The reply-and-mention switch was never touched, so it must still be on; only the changed
        // switch moved.
        assertTrue(((Switch) again.findViewById(R.id.swt_notify_reply_and_at)).isChecked());
        assertEquals(fans, stateAgain.getText().toString());
    }

    @Test
    public void termsAndAboutPagesLoad() throws Exception {
        // This test needs no signed-in user, only a started app process.
        SignIn.freshProcess();
        new TokenCheckedHandler().onTokenChecked();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Goes from settings to the protocol screen, then on to its privacy-policy row.
        Activity privacy = tapAndOpen(tapAndOpen(settings, R.id.rl_protocol), R.id.rl_privacy_policy);
        String url = shadowOf((WebView) privacy.findViewById(R.id.wv_content)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/terms/privacy"));
        // Fetching the URL again shows the page is actually served, not only requested by the
        // WebView.
        String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("Stand-in privacy statement."));

        Activity list = tapAndOpen(tapAndOpen(settings, R.id.rl_about), R.id.tv_personal_list);
        url = shadowOf((WebView) list.findViewById(R.id.wv_content)).getLastLoadedUrl();
        // The About screen's list page loads from the APK assets, not from the server.
        assertEquals("file:///android_asset/personal_list.html", url);
        // The same asset is read directly to show it exists and holds an HTML body.
        assertTrue(new String(list.getAssets().open("personal_list.html").readAllBytes(), "UTF-8").contains("<body>"));
    }
}
