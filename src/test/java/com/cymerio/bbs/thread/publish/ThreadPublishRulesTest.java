/*
 * Checks the publish screen's pre-send rules and the deletion of a saved server draft. Each test
 * builds the publish activity through Robolectric, taps its buttons, and waits on the helpers
 * shared with ThreadPublishActivityTest. It then reads the outcome from the latest toast, the
 * draft banner's visibility, or a thread search on the server. Both tests run under the same
 * signed-in account, so the draft the second test saves is the one its second screen finds.
 */
package com.cymerio.bbs.thread.publish;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cymerio.bbs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import support.SignIn;

import static com.cymerio.bbs.thread.publish.ThreadPublishActivityTest.fragment;
import static com.cymerio.bbs.thread.publish.ThreadPublishActivityTest.get;
import static com.cymerio.bbs.thread.publish.ThreadPublishActivityTest.idle;
import static com.cymerio.bbs.thread.publish.ThreadPublishActivityTest.plate;
import static org.junit.Assert.assertEquals;

/** The checks before publishing, and the server draft banner's delete. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPublishRulesTest {

    /**
     * Runs before each test, so every screen and server call below is made as the same signed-in
     * account.
     */
    @Before
    public void signIn() throws Exception {
        SignIn.as("13800000003");
    }

    @Test
    public void asksForPlateThenTitleBeforeSending() throws Exception {
        ThreadPublishOfNormalActivity activity = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        // The nanoTime suffix makes the body unique, so the closing search can only match a thread
        // posted by this run.
        String text = "Unsent text " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.edt_unit)).setText(text);
        activity.findViewById(R.id.tv_publish).performClick();
        idle(1);
        // The body is filled but no plate is chosen, so the plate reminder must be the first check
        // to fail.
        assertEquals(activity.getString(R.string.msg_remind_publish_plate), ShadowToast.getTextOfLatestToast());

        // Once a plate is set, the next tap passes the plate check and stops at the still empty
        // title.
        fragment(activity).setSelectedPlate(plate(3, "Games"));
        // A second tap on the same button within 800 ms is dropped.
        idle(9);
        activity.findViewById(R.id.tv_publish).performClick();
        idle(10);
        assertEquals(activity.getString(R.string.msg_remind_publish_title), ShadowToast.getTextOfLatestToast());
        // A zero count for the unique text shows that neither tap published anything; the text is
        // URL-encoded because it contains spaces.
        assertEquals(0, get("threads?filter[search]=" + URLEncoder.encode(text, "UTF-8")).getJSONObject("Data").getInt("totalCount"));
    }

    @Test
    public void deletesServerDraftFromBanner() throws Exception {
        ThreadPublishOfNormalActivity first = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        ((EditText) first.findViewById(R.id.edt_title)).setText("Draft to delete " + System.nanoTime());
        first.findViewById(R.id.tv_save).performClick();
        idle(1);
        Dialog overwrite = ShadowDialog.getLatestDialog();
        // An overwrite prompt appears only when a draft already exists, so its OK button is
        // pressed only if that dialog is showing and has one.
        if (overwrite != null && overwrite.isShowing() && overwrite.findViewById(R.id.btn_ok) != null) {
            overwrite.findViewById(R.id.btn_ok).performClick();
        }
        idle(20);

        // A fresh screen loads the saved server draft, and its banner must be visible before the
        // delete icon can be tested.
        ThreadPublishOfNormalActivity second = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(20);
        assertEquals(View.VISIBLE, second.findViewById(R.id.rl_draft).getVisibility());
        second.findViewById(R.id.iv_draft_del).performClick();
        idle(1);
        // Deleting asks for confirmation first; once it is confirmed and the calls settle, the
        // banner is expected to be hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle(20);
        assertEquals(View.GONE, second.findViewById(R.id.rl_draft).getVisibility());
    }
}
