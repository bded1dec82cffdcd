/*
 * Signs in a seeded user and opens each anniversary screen, polling with ScreenText.await until
 * server answers fill it: the greeting with the user's name, the entry page whose id-card button
 * leads to the wall when the user has no card, the card page and the wall after makeCard uploads a
 * photo, and the height of each step of the rolling count digits. open builds a screen and then
 * confirms the token, and settle runs after each test so that late callbacks land before the next
 * test starts.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.six_year.roll.RollTextGroupView;
import com.cymerio.bbs.new_2024.six_year.roll.RollTextView;
import com.cymerio.bbs.pages.integral.ScreenText;
import com.leaf.net.response.beans.UploadSixthAnnverResult;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.api.FileUploader;
import app.net.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anniversary pages against the stand-in: the greeting, the entry page, the id card and the wall of cards. */
@RunWith(RobolectricTestRunner.class)
public class SixthAnniversaryTest {

    private static <A extends Activity> A open(Class<A> type) throws Exception {
        A activity = ScreenText.open(type, ScreenText.intent(type), "");
        new app.account.login.TokenCheckedHandler().onTokenChecked();
        return activity;
    }

    /** Sends a photo for an id card as the card page does, and waits for the answer. */
    private static void makeCard() throws Exception {
        // A tiny temp file with fixed bytes serves as the photo; only its upload matters here.
        File photo = File.createTempFile("card", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        boolean[] done = {false};
        // onFinally flips the flag, so the await below ends once the request is over, whatever the
        // answer was.
        FileUploader.submitPaint(null, photo.getPath(), new ResponseCallback<ResponsBean<UploadSixthAnnverResult>>() {
            @Override
            public void onFinally() {
                done[0] = true;
            }
        });
        ScreenText.await(() -> done[0]);
    }

    /** Lets the answers still under way reach this test's screens, not the next test's start. */
    @org.junit.After
    public void settle() throws Exception {
        // Ten rounds of a 100 ms sleep and main looper idling, about a second in all.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void startPageGreetsTheUserWithTheirDaysInTheForum() throws Exception {
        support.SignIn.as("13800000002");
        SixthAnniversStartActivity start = open(SixthAnniversStartActivity.class);
        TextView infos = start.findViewById(R.id.tv_infos);
        ScreenText.await(() -> infos.getText().toString().contains("Alice"));

        // The greeting is passed as the assertion message, so a failure shows what the text
        // actually was.
        assertTrue(infos.getText().toString(), infos.getText().toString().contains("Alice") && infos.getText().toString().contains("天以来"));
    }

    @Test
    public void idCardEntryWithoutACardOpensTheWall() throws Exception {
        support.SignIn.as("13800000003");
        SixthAnniversKVActivity kv = open(SixthAnniversKVActivity.class);
        View idCard = kv.findViewById(R.id.btn_1);
        // The click waits for the tag on the button, which the test takes as the sign that the
        // page is ready.
        ScreenText.await(() -> idCard.getTag(R.string.tag_id_for_click) != null);
        idCard.performClick();
        // Peeking leaves the intent queued, so getNextStartedActivity below can still take it.
        ScreenText.await(() -> shadowOf(kv).peekNextStartedActivity() != null);

        Intent next = shadowOf(kv).getNextStartedActivity();
        assertEquals(SixthAnniversUsersActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void madeCardShowsOnTheCardPage() throws Exception {
        support.SignIn.as("13800000002");
        // The card is made before the page opens, so the page's first load finds it.
        makeCard();
        SixthAnniversCreateCardActivity card = open(SixthAnniversCreateCardActivity.class);
        TextView nickname = card.findViewById(R.id.tv_user_nickname);
        ScreenText.await(() -> nickname.getText().length() > 0);

        assertEquals("Alice", nickname.getText().toString());
        assertTrue(card.findViewById(R.id.l_created_result_part).getVisibility() == View.VISIBLE);
    }

    @Test
    public void madeCardIsOnTheWall() throws Exception {
        support.SignIn.as("13800000002");
        makeCard();
        SixthAnniversUsersActivity users = open(SixthAnniversUsersActivity.class);
        RecyclerView wall = users.findViewById(R.id.rcy_users_wall);
        ScreenText.await(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() > 0);

        assertTrue(wall.getAdapter().getItemCount() > 0);
    }

    @Test
    public void cardCountDigitsRollByTheHeightTheyAreDrawnAt() throws Exception {
        support.SignIn.as("13800000002");
        makeCard();
        SixthAnniversUsersActivity users = open(SixthAnniversUsersActivity.class);
        RollTextGroupView count = users.findViewById(R.id.roll_text_views);
        ScreenText.await(() -> count.getChildCount() > 0);

        // each roll step moves the strip by one drawn digit: its text size (and the gap)
        RollTextView digit = (RollTextView) count.getChildAt(0);
        // charHeight must equal the paint's text size cut down to an int; a text size of 36.5 px,
        // for example, gives 36.
        assertEquals((int) digit.getPaint().getTextSize(), digit.charHeight);
    }
}
