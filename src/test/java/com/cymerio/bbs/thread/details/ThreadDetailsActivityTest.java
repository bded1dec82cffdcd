/*
 * Opens the thread details screen as a signed-out reader and checks what it shows for seeded
 * threads: title, body, replies and their comments, a vote, the empty-list text, the share
 * dialog's rows and the bottom action bar. It also holds the helpers the other detail tests
 * import. open builds the activity through Robolectric, await polls a condition while running the
 * main looper, and screenText lays the window out and returns its texts.
 */
package com.cymerio.bbs.thread.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.account.login.TokenCheckedHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The thread details screen as a reader opens it: the thread, its replies and their comments come from the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadDetailsActivityTest {

    /**
     * No account is signed in here, unlike ThreadActionsTest, so every test sees the screen as a
     * signed-out reader.
     */
    @Before
    public void setUp() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        // The app's start-up token check ends here for a signed-out user; detail screens wait for it.
        new TokenCheckedHandler().onTokenChecked();
    }

    @Test
    public void readerSeesThreadRepliesAndComments() throws Exception {
        ThreadDetailsActivity activity = open(2);
        // the replies and their comments come from the post list, the title and text from the thread's detail: either answer may come first
        await(() -> screenText(activity).contains("Thanks both!") && screenText(activity).contains("City lights at midnight"));
        // screenText is read once after the wait, so all four checks run on the same snapshot.
        // Passing the text as the assertion message shows the whole screen when a check fails.
        String text = screenText(activity);
        assertTrue(text, text.contains("City lights at midnight"));
        assertTrue(text, text.contains("Shot handheld with night mode, no tripod."));
        assertTrue(text, text.contains("Great colours!"));
        assertTrue(text, text.contains("Featured on the front page."));
    }

    @Test
    public void readerSeesTheThreadsVoteWithItsChoices() throws Exception {
        ThreadDetailsActivity activity = open(4);
        await(() -> screenText(activity).contains("Best camera mode?"));
        String text = screenText(activity);
        assertTrue(text, text.contains("Best camera mode?"));
        assertTrue(text, text.contains("Portrait"));
    }

    @Test
    public void aThreadWithRepliesShowsNoEmptyListText() throws Exception {
        ThreadDetailsActivity activity = open(3);
        await(() -> screenText(activity).contains("Try clearing the game cache."));
        // isShown is false when tv_no_data or any of its ancestors is not visible, so the check
        // passes whether the view itself is hidden or sits in a hidden container.
        assertFalse(activity.findViewById(R.id.tv_no_data).isShown());
    }

    @Test
    public void shareShowsItsRowsWithWords() throws Exception {
        ThreadDetailsActivity activity = open(2);
        await(() -> activity.fragment != null && ((BaseThreadDetailsFragment) activity.fragment).getUIData() != null);
        activity.findViewById(R.id.btn_share).performClick();
        // a reader's share of a thread, without WeChat here: copy link and close
        String rows = com.cymerio.bbs.pages.integral.ScreenText.of(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Going by the expected value, ScreenText.of ends every text with "|", so exactly two
        // rows, the app's copy-link and close strings, give "copy|close|". Any extra row breaks
        // the equality.
        assertEquals(activity.getString(R.string.share_copy_link) + "|" + activity.getString(R.string.page_btn_close) + "|", rows);
    }

    @Test
    public void theActionBarShowsItsControlsWithWords() throws Exception {
        ThreadDetailsActivity activity = open(2);
        await(() -> screenText(activity).contains("Thanks both!"));
        View bar = activity.findViewById(R.id.reply_controller_view);
        // ids and words are parallel arrays: the control at index i must read words[i].
        int[] ids = {R.id.btn_replys, R.id.btn_share, R.id.btn_favorite, R.id.btn_praise};
        String[] words = {"Replies", "Share", "Favourite", "Like"};
        int[] at = new int[2], barAt = new int[2];
        bar.getLocationInWindow(barAt);
        for (int i = 0; i < ids.length; i++) {
            TextView control = bar.findViewById(ids[i]);
            assertEquals(words[i], control.getText().toString());
            control.getLocationInWindow(at); // the whole word inside the bar, not cut off below it
            // Worked example: with the bar at y=1800 and 120 high, a control at y=1830 and 80 high
            // ends at 1910, which is at most 1920, so it passes. The same control at 100 high
            // would end at 1930 and fail.
            assertTrue(words[i], control.isShown() && control.getWidth() > 0 && at[1] + control.getHeight() <= barAt[1] + bar.getHeight());
        }
    }

    static ThreadDetailsActivity open(int threadId) {
        // Uses the normal-thread intent with only the thread id set; the other arguments are zeros
        // and empty strings. setup() takes the activity through its start-up lifecycle before
        // returning it.
        return Robolectric.buildActivity(ThreadDetailsActivity.class, ThreadDetailsActivity.createNormalIntent(
                RuntimeEnvironment.getApplication(), threadId, 0, 0, 0, "", "")).setup().get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 80 rounds. Each round is a 100 ms real sleep for background work plus 100 ms
        // of main-looper time for its posted callbacks, so the loop gives up after about 8 seconds
        // of sleep. It never fails by itself, so callers assert afterwards.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The texts on the screen, after a layout at phone size so the list binds its rows. */
    static String screenText(ThreadDetailsActivity activity) {
        // The layout makes the RecyclerView bind its rows, so their texts are in the tree when
        // they are read.
        return com.cymerio.bbs.pages.integral.ScreenText.laidOut(activity.getWindow().getDecorView(), 12000);
    }
}
