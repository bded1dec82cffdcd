/*
 * Opens the vote detail page for type id 1 with a freshly started process, waiting through
 * ScreenText.open for an option's text. It then checks the collected screen text for the vote's
 * title and two of its options.
 */
package com.cymerio.bbs.pages.votes;

import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VoteTest {

    /** The vote page shows the running vote with its options. */
    @Test
    public void votePageListsOptions() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        VoteDetailMainActivity activity = ScreenText.open(VoteDetailMainActivity.class,
                ScreenText.intent(VoteDetailMainActivity.class).putExtra("type_id", 1), "Sunrise");

        String shown = ScreenText.of(activity);
        // The trailing bar is part of each expected piece, so a longer text that merely starts
        // with the same words does not match.
        assertTrue(shown, shown.contains("Photo of the month|"));
        assertTrue(shown, shown.contains("City lights|"));
        assertTrue(shown, shown.contains("Sunrise|"));
    }
}
