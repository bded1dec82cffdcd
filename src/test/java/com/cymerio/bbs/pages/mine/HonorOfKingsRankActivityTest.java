/*
 * Tests the rank page and the join page it opens. The first test reads the top power, the second
 * nickname and the reader's place, then follows the update button to the join page. There it waits
 * for the stored id to fill, enters a new power, submits, waits for the page to finish, and
 * reopens the rank to see the new order. The second test grants the storage permission, taps the
 * screenshot image and picks the gallery while support.OlderAndroid runs at SDK 32, then expects
 * an image intent.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** The game power rank lists the entries by power with the reader's place; an entry updated on the join page takes its new place. */
@RunWith(RobolectricTestRunner.class)
public class HonorOfKingsRankActivityTest {

    /**
     * Polls up to 50 rounds, one idle call each, until the first nickname equals awaitedFirst. It
     * returns the page even when the text never matches, so the caller's assertions report the
     * mismatch.
     */
    static Activity openRank(String awaitedFirst) throws Exception {
        Activity page = Robolectric.buildActivity(HonorOfKingsRankActivity.class).setup().get();
        TextView first = page.findViewById(R.id.tv_nickname1);
        for (int i = 0; i < 50 && !awaitedFirst.contentEquals(first.getText()); i++) HisCenterActivityTest.idle(1);
        return page;
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void anUpdatedEntryTakesItsPlace() throws Exception {
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Activity rank = openRank("Official Team");
        assertEquals("18200", text(rank, R.id.tv_king_power1));
        assertEquals("Bob", text(rank, R.id.tv_nickname2));
        assertEquals("2", text(rank, R.id.tv_my_sort));

        rank.findViewById(R.id.tv_post_update).performClick();
        // The join page is built from the intent the rank page started, so it receives whatever
        // extras that click put in it.
        Activity join = Robolectric.buildActivity(JoinRankActivity.class, shadowOf(rank).getNextStartedActivity()).setup().get();
        EditText id = join.findViewById(R.id.et_honor_id);
        // The id field is polled until it is non-empty, up to 50 idle rounds, before its value is
        // checked.
        for (int i = 0; i < 50 && id.getText().length() == 0; i++) HisCenterActivityTest.idle(1);
        assertEquals("bob-77", id.getText().toString());
        ((EditText) join.findViewById(R.id.et_honor_power)).setText("20000");
        join.findViewById(R.id.tv_commit).performClick();
        // Submission counts as done once the join page is finishing; opening the rank earlier
        // could read the old order.
        for (int i = 0; i < 50 && !join.isFinishing(); i++) HisCenterActivityTest.idle(1);

        Activity again = openRank("Bob");
        // The new power of 20000 is above the earlier top value of 18200, so the edited entry
        // moves to first and the reader's place changes from 2 to 1.
        assertEquals("20000", text(again, R.id.tv_king_power1));
        assertEquals("1", text(again, R.id.tv_my_sort));
    }

    /** Below Android 13, with the storage permission granted, the gallery choice for the power screenshot opens the album. */
    @Test
    public void theGalleryForTheScreenshotOpensBelowAndroid13() throws Exception {
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Activity join = Robolectric.buildActivity(JoinRankActivity.class).setup().get();
        shadowOf(join.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        join.findViewById(R.id.iv_screen).performClick();
        support.OlderAndroid.run(32, () -> ((app.dialog3.SelectPicsDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).galleryText.performClick()); // Android 12L
        assertEquals("image/*", shadowOf(join).getNextStartedActivity().getType());
    }
}
