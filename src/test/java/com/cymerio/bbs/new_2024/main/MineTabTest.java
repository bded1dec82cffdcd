/*
 * Drives the new main page's mine tab: the signed-in profile fields and the threads entry, the
 * settings entry and its rows, signing out, the calendar month arrows while signed out, the album
 * picker under an older SDK, and a calendar adapter that must run a single visibility check across
 * repeated refreshes. Most tests open the main page through MainScreens after agreeing to the
 * terms, then sign in and call onTokenChecked before tapping the tab. MainScreens.waitFor and
 * texts do the polling and the text gathering.
 */
package com.cymerio.bbs.new_2024.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import com.cymerio.bbs.pages.mine.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main page's mine tab for a signed-in user: name, counts, level, and the entries to the user's pages. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void showsTheSignedInUserAndOpensTheirThreads() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        View content = main.findViewById(R.id.fl_main_content);
        // the level comes from getUserCards, the name and the score from getUserInfo: either answer may come first
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(content).contains("Lv.4")
                && ((TextView) content.findViewById(R.id.tv_user_name)).length() > 0
                && ((TextView) content.findViewById(R.id.tv_score)).length() > 0));
        assertEquals("Alice", ((TextView) content.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("320", ((TextView) content.findViewById(R.id.tv_score)).getText().toString());
        assertTrue(MainScreens.texts(content).contains("My threads"));

        content.findViewById(R.id.ll_my_post).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.cymerio.bbs.pages.mine.MyInteractActivity", next.getComponent().getClassName());
    }

    @Test
    public void settingsOpensFromTheMineTabAndItsRowsRead() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        android.view.ViewGroup entries = main.findViewById(R.id.fl_main_content).findViewById(R.id.rv_quick_entrance);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(entries).contains("Settings")));
        // Quick entries are rows of a list; the row whose texts include Settings is found and its
        // first button clicked, so the check does not depend on row order.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (MainScreens.texts(entries.getChildAt(i)).contains("Settings")) entries.getChildAt(i).findViewById(R.id.btn_quick_item0).performClick();
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(main).getNextStartedActivity(); // past the notification permission ask
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // The intent the tab sent is passed on, so the settings page starts with the same extras.
        SettingActivity settings = org.robolectric.Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertTrue(MainScreens.texts(settings.getWindow().getDecorView()).containsAll(java.util.List.of(
                "Personal information", "Terms and privacy", "Notifications", "Sign out", "About", "Check for updates")));
    }

    @Test
    public void signingOutInSettingsLeavesTheMineTabSignedOut() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        SettingActivity settings = org.robolectric.Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        // Signing out takes effect on the click itself: the account manager and the stored token
        // are both checked with no wait.
        assertFalse(com.evmerel.account.base.BBKAccountManager.getInstance().isLogin());
        assertEquals(null, app.account.login.LoginTokenManager.getLocalToken());
        IQOONewMainActivity main = org.robolectric.Robolectric.buildActivity(IQOONewMainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        // This wait is expected to run out: it gives any late profile answer its full time to
        // arrive, and the assertion after it confirms the name never showed.
        MainScreens.waitFor(() -> MainScreens.texts(main.findViewById(R.id.fl_main_content)).contains("Alice"));
        assertFalse(MainScreens.texts(main.findViewById(R.id.fl_main_content)).contains("Alice"));
    }

    @Test
    public void signedOutMonthArrowsLeaveTheCalendar() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        View content = main.findViewById(R.id.fl_main_content);
        // Signed out, the calendar can still change month; next and then previous must land on the
        // start month again, for example March to April and back to March.
        String month = ((TextView) content.findViewById(R.id.tv_month)).getText().toString();
        content.findViewById(R.id.iv_next).performClick();
        content.findViewById(R.id.iv_previous).performClick();
        assertEquals(month, ((TextView) content.findViewById(R.id.tv_month)).getText().toString());
    }

    /** Below Android 13, with the storage permission granted, the album for a new background opens. */
    @Test
    public void theAlbumForANewBackgroundOpensBelowAndroid13() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        View content = main.findViewById(R.id.fl_main_content);
        assertTrue(MainScreens.waitFor(() -> ((TextView) content.findViewById(R.id.tv_user_name)).length() > 0));
        // Granting storage before the tap sets up the below-Android-13 path this test is about.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        content.findViewById(R.id.tv_change_bg).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) { } // what the tab opened before
        support.OlderAndroid.run(32, () -> ((app.dialog3.SelectPicsDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).galleryText.performClick()); // Android 12L
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
    }

    /** A refresh of the mine tab's calendar binds today's cell again; one visibility check goes on for it, not one per bind. */
    @Test
    public void aCalendarRefreshKeepsOneCheckOnTodaysCell() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView calendar = new androidx.recyclerview.widget.RecyclerView(activity);
        calendar.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(activity, 7));
        activity.setContentView(calendar);
        int[] checks = {0};
        com.cymerio.bbs.pages.mine.CalendarAdapter adapter = new com.cymerio.bbs.pages.mine.CalendarAdapter();
        // The replaced handler counts each dispatched message whose callback is a
        // CalendarVisibilityChecker and then dispatches it as usual, so the count is of checks
        // actually run.
        adapter.handler = new android.os.Handler(android.os.Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                if (msg.getCallback() instanceof com.cymerio.bbs.pages.mine.CalendarVisibilityChecker) checks[0]++;
                super.dispatchMessage(msg);
            }
        };
        calendar.setAdapter(adapter);
        com.leaf.net.response.beans.TaskProgressData today = new com.leaf.net.response.beans.TaskProgressData();
        today.day = "1";
        today.isCurrentDay = true;
        // Three refreshes with the same current-day cell, idling 20 ms between them; if each bind
        // ran its own check, the count below would be three.
        for (int i = 0; i < 3; i++) {
            adapter.setData(java.util.List.of(today), true, calendar);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // A final 500 ms idle lets any delayed check run before counting, and exactly one must
        // have run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, checks[0]);
    }
}
