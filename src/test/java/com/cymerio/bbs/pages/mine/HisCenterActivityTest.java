/*
 * Tests the other-user home page, HisCenterActivity, which takes the target user id as a string in
 * the extra_json_data extra. Each test signs an account in, marks the token check done, builds
 * screens directly with Robolectric and polls with idle until a view's text arrives from the
 * server. titleRow and stateOf find a title row by its name. The title test first wears a title as
 * one account, then checks as another account that the title shows on the wearer's centre and
 * titles page.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.account.login.TokenCheckedHandler;

/** Opening another user's home page shows that user's profile from the server, with the title they wear and their titles. */
@RunWith(RobolectricTestRunner.class)
public class HisCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server before each test, because the screens here are built directly and not
        // through ScreenText.open, which would start it.
        support.ForumServer.start();
        new TokenCheckedHandler().onTokenChecked(); // the start's token check is over, signed out
    }

    /**
     * Runs tenths rounds of a 100 ms real sleep followed by 100 ms of main looper time, so idle(5)
     * gives about half a second of each.
     */
    static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void otherUsersPageShowsTheirProfile() throws Exception {
        // The user id travels as the string "2", not as an int.
        Intent intent = new Intent().putExtra("extra_json_data", "2");
        Activity activity = Robolectric.buildActivity(HisCenterActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_user_name);
        // Polls up to 50 times, about five seconds, until the name arrives; a timeout then fails
        // as a wrong name.
        for (int i = 0; i < 50 && name.getText().length() == 0; i++) idle(1);
        assertEquals("Alice", name.getText().toString());
        assertEquals("Photos and phones", ((TextView) activity.findViewById(R.id.tv_signature)).getText().toString());
    }

    @Test
    public void aWornTitleShowsOnTheCentreAndItsTitlesOpen() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        // The title list's rows are its current children, so titleRow finds only rows already
        // bound.
        ViewGroup rows = Robolectric.buildActivity(MyTitleActivity.class).setup().get().findViewById(R.id.rv_title);
        for (int i = 0; i < 50 && titleRow(rows, "Street shooter") == null; i++) idle(1);
        // Clicking the row's state text changes what is worn; the loop below waits for that state
        // to read 已佩戴.
        titleRow(rows, "Street shooter").findViewById(R.id.tv_state).performClick();
        for (int i = 0; i < 50 && !"已佩戴".contentEquals(stateOf(rows, "Street shooter")); i++) idle(1);
        assertEquals("已佩戴", stateOf(rows, "Street shooter").toString());

        // Switches account so that user 2's centre, the account that just wore the title, is seen
        // by someone else.
        support.SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Activity centre = Robolectric.buildActivity(HisCenterActivity.class, new Intent().putExtra("extra_json_data", "2")).setup().get();
        TextView title = centre.findViewById(R.id.tv_user_group);
        for (int i = 0; i < 50 && title.getText().length() == 0; i++) idle(1);
        assertEquals("Street shooter", title.getText().toString());
        centre.findViewById(R.id.tv_more_title).performClick();
        // The Intent recorded from the more-titles click is handed to HisTitleActivity, so that
        // screen gets the same extras.
        Intent next = shadowOf(centre).getNextStartedActivity();
        ViewGroup titles = Robolectric.buildActivity(HisTitleActivity.class, next).setup().get().findViewById(R.id.rv_title);
        for (int i = 0; i < 50 && titleRow(titles, "Night owl") == null; i++) idle(1);
        // The titles page of the other user must list both the held title Night owl and the worn
        // one.
        assertTrue(titleRow(titles, "Night owl") != null && titleRow(titles, "Street shooter") != null);
    }

    @Test
    public void myTitlesShowTheEmptyListTextOnlyWithoutTitles() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Activity mine = Robolectric.buildActivity(MyTitleActivity.class).setup().get();
        for (int i = 0; i < 50 && titleRow(mine.findViewById(R.id.rv_title), "Night owl") == null; i++) idle(1);
        // A list with rows must keep the empty text hidden; isShown also needs every ancestor to
        // be visible.
        assertFalse(mine.findViewById(R.id.tv_no_data).isShown());

        support.SignIn.as("13800000001"); // the official team holds no title
        new TokenCheckedHandler().onTokenChecked();
        View empty = Robolectric.buildActivity(MyTitleActivity.class).setup().get().findViewById(R.id.tv_no_data);
        // Waits until the empty text is shown; isShown is true only when the view and all its
        // ancestors are visible and attached.
        for (int i = 0; i < 50 && !empty.isShown(); i++) idle(1);
        assertTrue(empty.isShown());
    }

    /** Bob lets only those he follows message him and follows Alice: her message tap on his page opens the chat. */
    @Test
    public void messageOpensTheChatWhenHeFollowsTheViewer() throws Exception {
        String bob = support.SignIn.as("13800000003");
        // Both setup calls go straight to the server with the token returned before the account is
        // switched; their replies are not checked.
        com.cymerio.bbs.pages.integral.ScreenText.api(bob, "POST", "/api/v3/users/update.user", "{\"isFollowChat\":true}");
        com.cymerio.bbs.pages.integral.ScreenText.api(bob, "POST", "/api/v3/follow.create", "{\"toUserId\":2}");

        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        // Signed in as user 2, the centre opened is user 3's, so the message button is pressed
        // from the side of the viewer being followed.
        Activity centre = Robolectric.buildActivity(HisCenterActivity.class, new Intent().putExtra("extra_json_data", "3")).setup().get();
        TextView name = centre.findViewById(R.id.tv_user_name);
        for (int i = 0; i < 50 && name.getText().length() == 0; i++) idle(1);
        Thread.sleep(600); // past the click throttle of an earlier test
        centre.findViewById(R.id.tv_message).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        // When nothing was started, null is compared instead, so the failure still shows which
        // class, if any, was opened.
        assertEquals(com.cymerio.bbs.message.MessagePrivateActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    static View titleRow(ViewGroup list, String name) {
        // Scans only the rows attached to the list right now, so a row not yet bound or scrolled
        // away gives null; contentEquals compares the text whatever its span type.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) return row;
        }
        return null;
    }

    static CharSequence stateOf(ViewGroup list, String name) {
        View row = titleRow(list, name);
        // An absent row gives an empty text, so polling loops can call this before the list has
        // loaded.
        return row == null ? "" : ((TextView) row.findViewById(R.id.tv_state)).getText();
    }
}
