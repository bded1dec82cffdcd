/*
 * Publishes a feedback post through the feedback publish screen as a signed-in account, picking a
 * machine and a problem in their dialogs before typing the text. Layout, view search, idling and
 * the GET helper come from ThreadPublishActivityTest. The screen is checked after each pick. The
 * user's feedback list on the server is then polled until it holds the typed text together with
 * the ids of the chosen product and problem.
 */
package com.cymerio.bbs.thread.publish;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.login.TokenCheckedHandler;
import app.api.JsonUtils;
import app.thread.dialog.ThreadType;
import support.SignIn;

import static com.cymerio.bbs.thread.publish.ThreadPublishActivityTest.findText;
import static com.cymerio.bbs.thread.publish.ThreadPublishActivityTest.get;
import static com.cymerio.bbs.thread.publish.ThreadPublishActivityTest.idle;
import static com.cymerio.bbs.thread.publish.ThreadPublishActivityTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The feedback publish screen: machine and problem picked in their dialogs, text typed, sent to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPublishActivityTest {

    @Test
    public void publishesFeedbackWithPickedMachineAndProblem() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        // The screen reads its setup from the extra_json_data extra, here a ThreadPublishInfo of
        // the feedback type serialised with JsonUtils.
        Intent intent = new Intent().putExtra("extra_json_data", JsonUtils.toJson(ThreadPublishInfo.createWithType(ThreadType.TYPE_FEEDBACK), false));
        ThreadPublishOfFeedbackActivity activity = Robolectric.buildActivity(ThreadPublishOfFeedbackActivity.class, intent).setup().get();
        // idle(10) runs about a second of sleep and main-looper time, so the screen's first
        // requests can answer.
        idle(10);

        TextView machine = activity.findViewById(R.id.item_machine);
        machine.performClick();
        idle(10);
        Dialog products = ShadowDialog.getLatestDialog();
        // layout measures the dialog at a fixed size so its list binds rows before findText
        // searches them. Here the matching text view itself takes the click, unlike the plate and
        // topic pickers, where its parent row does.
        View phone = findText(layout(products.getWindow().getDecorView()), "Phone Two");
        assertNotNull("machine picker lists the seeded products", phone);
        phone.performClick();
        // tv_sure confirms the choice; afterwards item_machine must show the picked name.
        products.findViewById(R.id.tv_sure).performClick();
        idle(1);
        assertEquals("Phone Two", machine.getText().toString());

        TextView mode = activity.findViewById(R.id.item_mode);
        mode.performClick();
        idle(10);
        Dialog problems = ShadowDialog.getLatestDialog();
        View blurry = findText(layout(problems.getWindow().getDecorView()), "Blurry photos");
        assertNotNull("problem picker lists the seeded problems", blurry);
        blurry.performClick();
        problems.findViewById(R.id.tv_sure).performClick();
        idle(1);
        assertEquals("Blurry photos", mode.getText().toString());

        // The nanoTime suffix lets the loop below pick out this run's post from earlier ones.
        String text = "Photos blur in low light " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.edt_feedback)).setText(text);
        activity.findViewById(R.id.tv_publish).performClick();
        // Polls up to 50 times, a tenth of a second each, fetching the feedback list filtered to
        // userId 2. It keeps an entry whose content equals the text exactly; if several match, the
        // last one scanned wins.
        JSONObject sent = null;
        for (int i = 0; i < 50 && sent == null; i++) {
            idle(1);
            JSONArray list = get("feedback.list?filter[userId]=2").getJSONObject("Data").getJSONArray("pageData");
            for (int j = 0; j < list.length(); j++) if (text.equals(list.getJSONObject(j).optString("content"))) sent = list.getJSONObject(j);
        }
        assertNotNull("the stand-in holds the feedback", sent);
        // getString returns the ids as text, so "2" and "5" match whether the server stores them
        // as numbers or as strings.
        assertEquals("2", sent.getString("productId"));
        assertEquals("5", sent.getString("problemId"));
    }
}
