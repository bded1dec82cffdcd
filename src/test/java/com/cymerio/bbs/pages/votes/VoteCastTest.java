/*
 * Casts a vote on the vote detail page, using a tall screen qualifier. Once the page is open for
 * the signed-in account, it offers the day's free vote in a FreeVoteDialog. The test confirms that
 * dialog, clicks an option's vote button and confirms the SendVoteDialog. It then asks the
 * server's vote item endpoint whether this account's vote count for the option is one.
 */
package com.cymerio.bbs.pages.votes;

import android.app.Dialog;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.vote.dialog.FreeVoteDialog;
import app.vote.dialog.SendVoteDialog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VoteCastTest {

    /** A signed-in user collects the day's free vote and casts it on an option. */
    @Test
    public void collectFreeVoteAndCastIt() throws Exception {
        String token = support.SignIn.as("13800000002");
        VoteDetailMainActivity activity = ScreenText.open(VoteDetailMainActivity.class,
                ScreenText.intent(VoteDetailMainActivity.class).putExtra("type_id", 1), "Sunrise");
        // The free-vote dialog appears with no click, after the page has loaded.
        ScreenText.await(() -> ShadowDialog.getLatestDialog() instanceof FreeVoteDialog);
        Dialog free = ShadowDialog.getLatestDialog();
        free.findViewById(R.id.confirm_btn).performClick();
        ScreenText.await(() -> !free.isShowing());

        // The button id is taken from the option rows; findViewById returns the first such view in
        // the tree.
        activity.findViewById(R.id.vote_defult_sort_item_vote_btn).performClick();
        ScreenText.await(() -> ShadowDialog.getLatestDialog() instanceof SendVoteDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_vote_btn).performClick();
        // The condition never holds, so this call spends await's whole waiting time and lets the
        // vote request finish before the server is asked.
        ScreenText.await(() -> false);

        String item = ScreenText.api(token, "GET", "/api/v5/activity.vote/item/101", null);
        // The request carries the voter's token, so myVoteCount is that account's count for the
        // item.
        assertTrue(item, item.contains("\"myVoteCount\":1"));
    }
}
