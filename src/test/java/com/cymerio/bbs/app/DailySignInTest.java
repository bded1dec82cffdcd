/*
 * Checks the daily sign-in against the local server. A user is signed in, SignInManager.signIn
 * runs with a listener, and the test waits for the listener's finish callback. The server's sign
 * rule endpoint must then report today as signed, and the listener must have received a reward
 * with a positive score and streak.
 */
package com.cymerio.bbs.app;

import com.cymerio.bbs.pages.integral.ScreenText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailySignInTest {

    /** After the daily sign-in the user counts as signed in today, and the reward it gave reaches the listener. */
    @Test
    public void dailySignInGivesPoints() throws Exception {
        String token = support.SignIn.as("13800000001");
        // Slot 0 records that the finish callback ran and slot 1 holds its result. Arrays let the
        // anonymous listener write values the test reads after the wait.
        boolean[] finished = new boolean[2];
        JSONObject[] reward = new JSONObject[1];
        SignInManager.signIn(null, this, new SignInManager.SignInRewardListener() {
            @Override public void onSignInFinished(boolean res) { finished[0] = true; finished[1] = res; }
            @Override public void onRewardReceived(JSONObject data) { reward[0] = data; }
        });
        ScreenText.await(() -> finished[0]);

        String state = ScreenText.api(token, "GET", "/api/v3/sign.rule", null);
        assertTrue(state, finished[1] && state.contains("\"todaySignInStatus\":true"));
        assertTrue(String.valueOf(reward[0]), reward[0].optInt("score") > 0 && reward[0].optInt("serialDays") > 0);
    }
}
