/*
 * Works the university alliance join form against the local server through the ScreenText helpers,
 * with an account signed in. The first test types part of a university's name and waits for the
 * matched name view to fill. The second test fills every field in turn: the text inputs, the
 * address picker dialog, the university lookup, four selector dialogs each taking its first
 * choice, and the protocol toggle. It then submits and polls the certification fetch endpoint with
 * the same token until the stored application holds the unique name. Last, it checks that the
 * result page was started.
 */
package com.cymerio.bbs.pages.university.form;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.bbs.dialog.SelectorDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UniversityJoinFormTest {

    /** On the alliance join form, typing part of a university's name finds it. */
    @Test
    public void joinFormFindsUniversity() throws Exception {
        // SignIn.as also returns a token, which only the second test needs.
        support.SignIn.as("13800000003");
        UniversiteAllianceJoinFormActivity activity = ScreenText.open(UniversiteAllianceJoinFormActivity.class,
                ScreenText.intent(UniversiteAllianceJoinFormActivity.class), "");

        ((EditText) activity.findViewById(R.id.input_university_name)).setText("Harbour");
        // The lookup answers asynchronously, so the match is read from tv_university_name once it
        // holds any text.
        TextView found = activity.findViewById(R.id.tv_university_name);
        ScreenText.await(() -> found.getText().length() > 0);

        assertEquals("Harbour University", found.getText().toString());
    }

    /** The filled form, sent with its submit button, is the application the server holds for the user, and the result page opens. */
    @Test
    public void submittedFormIsSaved() throws Exception {
        String token = support.SignIn.as("13800000003");
        UniversiteAllianceJoinFormActivity activity = ScreenText.open(UniversiteAllianceJoinFormActivity.class,
                ScreenText.intent(UniversiteAllianceJoinFormActivity.class), "");
        // nanoTime makes the name unique per run, so the search of the server's answer can only
        // match this submission and not one left by an earlier run.
        String name = "Bob " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.input_name)).setText(name);
        ((EditText) activity.findViewById(R.id.input_phone)).setText("13800000003");

        activity.findViewById(R.id.input_province_id).performClick();
        // The click shows the picker as a dialog; getLatestDialog returns the last dialog shown,
        // cast here to AddressPicker.
        AddressPicker picker = (AddressPicker) ShadowDialog.getLatestDialog();
        // The OK click waits until the first wheel has received its data, which arrives after the
        // dialog shows.
        ScreenText.await(() -> picker.getWheelLayout().getFirstWheelView().getData() != null
                && !picker.getWheelLayout().getFirstWheelView().getData().isEmpty());
        picker.getOkView().performClick();

        ((EditText) activity.findViewById(R.id.input_university_name)).setText("Harbour University");
        TextView found = activity.findViewById(R.id.tv_university_name);
        ScreenText.await(() -> found.getText().length() > 0);
        // Each of these four fields opens a SelectorDialog. For every one, the test picks the
        // first row and confirms it.
        for (int field : new int[]{R.id.input_identify_id, R.id.input_user_title, R.id.input_game, R.id.input_club_level}) {
            activity.findViewById(field).performClick();
            SelectorDialog dialog = (SelectorDialog) ShadowDialog.getLatestDialog();
            ((SelectorDialog.ItemHolder) dialog.childHolders.get(0)).itemLayout.performClick();
            dialog.sureButton.performClick();
        }
        // The protocol reminder is clicked last, so the enabled check on submit follows every
        // input being filled.
        activity.findViewById(R.id.tv_protocal_remind).performClick();
        TextView submit = activity.findViewById(R.id.btn_submit);
        assertTrue("submit enabled", submit.isEnabled());
        submit.performClick();

        // A one-element array lets the lambda keep the latest answer for the assertion message
        // below.
        String[] held = new String[1];
        ScreenText.await(() -> {
            try {
                // Fetched again each round, since the submission may still be in flight when
                // polling starts.
                held[0] = ScreenText.api(token, "GET", "/api/v5/certification/fetch", null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return held[0].contains(name);
        });
        // The province checked is the one left selected when OK was clicked on the picker's
        // default wheels.
        assertTrue(held[0], held[0].contains(name) && held[0].contains("\"university\":\"Harbour University\"")
                && held[0].contains("\"province\":\"North\""));
        // peekNextStartedActivity leaves the intent on the record, so getNextStartedActivity below
        // still finds it.
        ScreenText.await(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(com.cymerio.bbs.pages.university.join.UniversiteAllianceJoinResultActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
