/*
 * Signs in, performs the daily sign-in through the API, and checks that the points record page
 * lists that entry with its reason, its date and time, and the awarded points.
 */
package com.cymerio.bbs.pages;

import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScoreRecordActivityTest {

    /** After the daily sign-in the points records show it with its reason and the points it gave. */
    @Test
    public void recordShowsReasonAndPoints() throws Exception {
        String token = support.SignIn.as("13800000002");
        String signed = ScreenText.api(token, "POST", "/api/v3/sign", "{}");
        // Pulls the score digits out of the JSON reply. If the reply has no score field,
        // replaceAll leaves the whole reply in place and the match below fails.
        String reward = signed.replaceAll(".*\"score\":(\\d+).*", "$1");

        ScoreRecordActivity activity = ScreenText.open(ScoreRecordActivity.class, ScreenText.intent(ScoreRecordActivity.class), "daily sign-in");
        String shown = ScreenText.of(activity);
        // The row must read the reason, a date with a time, and the plus-signed reward, separated
        // by bars. With a reward of 5, the third cell must be exactly +5.
        assertTrue(shown, shown.matches("(?s).*daily sign-in\\|\\d{4}-\\d\\d-\\d\\d [\\d:]+\\|\\+" + reward + "\\|.*"));
        assertFalse(shown, activity.findViewById(com.cymerio.bbs.R.id.tv_no_data).isShown()); // no empty-list text beside the rows
    }
}
