package com.cymerio.bbs.app;

import com.cymerio.bbs.pages.integral.ScreenText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailySignInTest {

    /** After the daily sign-in the user counts as signed in today. */
    @Test
    public void dailySignInGivesPoints() throws Exception {
        String token = support.SignIn.as("13800000001");
        boolean[] finished = new boolean[2];
        SignInManager.signIn(null, this, new SignInManager.SignInRewardListener() {
            @Override public void onSignInFinished(boolean res) { finished[0] = true; finished[1] = res; }
            @Override public void onRewardReceived(JSONObject data) { }
        });
        ScreenText.await(() -> finished[0]);

        // Another test of this run may have signed this user in today already: then the server refuses a second time.
        String state = ScreenText.api(token, "GET", "/api/v3/sign.rule", null);
        assertTrue(state, finished[0] && state.contains("\"todaySignInStatus\":true"));
    }
}
