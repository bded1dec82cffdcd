/*
 * Follows and then unfollows user 1 from its home page while signed in as another account. It
 * checks both the swap between the follow and followed buttons and the following list the server
 * returns. following queries the server directly, and waitFor polls until a view turns visible.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** Signed in, following and unfollowing from another user's page changes the server's follow list. */
@RunWith(RobolectricTestRunner.class)
public class HisCenterFollowTest {

    /** The following list of a user, as the server holds it. */
    static String following(int userId) throws Exception {
        // The filter keys are percent-encoded brackets, the port is written as 8089 here rather
        // than taken from support.ForumServer.PORT, and no token is sent.
        URL url = new URL("http://127.0.0.1:8089/api/v3/follow.list?filter%5BuserId%5D=" + userId + "&filter%5Btype%5D=1&perPage=100");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void waitFor(View view) throws InterruptedException {
        // Gives up after about five seconds without failing; the assertions that follow report a
        // view that never showed.
        for (int i = 0; i < 50 && view.getVisibility() != View.VISIBLE; i++) HisCenterActivityTest.idle(1);
    }

    @Test
    public void followThenUnfollowTheTeam() throws Exception {
        SignIn.as("13800000003"); // Bob
        new TokenCheckedHandler().onTokenChecked();
        Intent intent = new Intent().putExtra("extra_json_data", "1");
        Activity activity = Robolectric.buildActivity(HisCenterActivity.class, intent).setup().get();
        TextView follow = activity.findViewById(R.id.tv_follow);
        TextView followed = activity.findViewById(R.id.tv_followed);
        waitFor(follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        Thread.sleep(600); // past the click throttle of an earlier test
        follow.performClick();
        waitFor(followed);
        assertEquals(View.GONE, follow.getVisibility());
        // The trailing comma in "toUserId":1, keeps ids such as 10 or 12 from matching.
        assertTrue(following(3).contains("\"toUserId\":1,"));

        Thread.sleep(600); // past the click throttle
        followed.performClick();
        waitFor(follow);
        // After unfollowing, the followed button must hide again, with the follow button back in
        // view.
        assertEquals(View.GONE, followed.getVisibility());
        assertFalse(following(3).contains("\"toUserId\":1,"));
    }
}
