/*
 * Checks the post-rank screen for the signed-in user: the top place with its share of replies, the
 * reader's own place and share, and that tapping the top avatar opens that user's centre. The test
 * polls until both the first-place name and the own-place text are filled, then reads the other
 * labels once.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** The post rank page: the podium with each user's share of the replies, the reader's own place, and the first place opens. */
@RunWith(RobolectricTestRunner.class)
public class PostRankActivityTest {

    @Test
    public void podiumAndOwnPlaceShowAndTheFirstOpens() throws Exception {
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Activity page = Robolectric.buildActivity(PostRankActivity.class).setup().get();
        TextView first = page.findViewById(R.id.tv_nickname1), mine = page.findViewById(R.id.tv_my_sort);
        // Both texts load asynchronously, so the loop waits until neither is empty.
        for (int i = 0; i < 50 && (first.getText().length() == 0 || mine.getText().length() == 0); i++) HisCenterActivityTest.idle(1);
        // Alice wrote two of the four replies, Bob one
        assertEquals("Alice", first.getText().toString());
        // Two of four replies gives 2 / 4 = 50%.
        assertEquals("50%", ((TextView) page.findViewById(R.id.tv_post_ratio1)).getText().toString());
        // The signed-in user ranks second.
        assertEquals("2", mine.getText().toString());
        // With one of the four replies, the reader's own share is 1 / 4 = 25%.
        assertEquals("25%", ((TextView) page.findViewById(R.id.tv_my_post_ratio)).getText().toString());
        page.findViewById(R.id.iv_head1).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(HisCenterActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent carries the first-place user's id as the string "2" in
        // extra_json_data.
        assertEquals("2", opened.getStringExtra("extra_json_data"));
    }
}
