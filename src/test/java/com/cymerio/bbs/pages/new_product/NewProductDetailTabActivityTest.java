/*
 * Opens the seeded trial product (id 1) and checks its details, then enrols with a work link and
 * checks the count on the trial list. The first test polls with real sleeps plus looper advances
 * until the title loads. The second test uses ScreenText helpers to open screens and call the
 * server: it submits the link dialog, then checks the product detail through the API and the list
 * screen's text.
 */
package com.cymerio.bbs.pages.new_product;

import android.content.Intent;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.account.login.TokenCheckedHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A reader opens the seeded new-product trial: its title, places and enrolment state come from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewProductDetailTabActivityTest {

    @Test
    public void readerSeesTheTrial() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked();
        // productId 1 selects the seeded trial whose texts are asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductDetailTabActivity.class).putExtra("productId", 1);
        NewProductDetailTabActivity activity = Robolectric.buildActivity(NewProductDetailTabActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_product_title);
        // Each round sleeps 100 ms of real time, so background work can finish, then runs the main
        // looper 100 ms ahead so posted results reach the views; 80 rounds cap the wait near 8
        // seconds.
        for (int i = 0; i < 80 && title.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("[Phone] Try Phone Two", title.getText().toString());
        assertEquals("10个名额", ((TextView) activity.findViewById(R.id.tv_join_max_count)).getText().toString());
        assertEquals("报名进行中", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        // The number of people enrolled can vary, so only the fixed suffix is checked.
        assertTrue(((TextView) activity.findViewById(R.id.tv_join_count)).getText().toString().endsWith("人报名"));
    }

    /** An enrolment takes the work link sent from its link dialog, and the trial list counts it. */
    @Test
    public void enrolmentTakesWorkLinkAndListCountsIt() throws Exception {
        // The token returned by the sign-in is reused below for direct server calls.
        String token = support.SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        NewProductDetailTabActivity activity = com.cymerio.bbs.pages.integral.ScreenText.open(NewProductDetailTabActivity.class,
                com.cymerio.bbs.pages.integral.ScreenText.intent(NewProductDetailTabActivity.class).putExtra("productId", 1), "Try Phone Two");
        // The join button opens a LinkUploadDialog, which the next line waits for.
        activity.findViewById(R.id.tv_to_join).performClick();
        com.cymerio.bbs.pages.integral.ScreenText.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog5.LinkUploadDialog);
        app.dialog5.LinkUploadDialog dialog = (app.dialog5.LinkUploadDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.linkEdit.setText("http://example.org/review");
        dialog.sureView.performClick();
        // The dialog closing is taken as the sign that the link was sent.
        com.cymerio.bbs.pages.integral.ScreenText.await(() -> !dialog.isShowing());

        String detail = com.cymerio.bbs.pages.integral.ScreenText.api(token, "GET", "/api/v3/trial.product.detail?id=1", null);
        // The product detail must now hold the tasks entry that the enrolment recorded.
        assertTrue(detail, detail.contains("\"tasks\":{\"1\":\"1\"}"));
        android.app.Activity list = com.cymerio.bbs.pages.integral.ScreenText.open(NewProductPublicTrialListTabActivity.class,
                com.cymerio.bbs.pages.integral.ScreenText.intent(NewProductPublicTrialListTabActivity.class), "Try Phone Two");
        String shown = com.cymerio.bbs.pages.integral.ScreenText.of(list);
        // Each expected text must be followed by the pipe that separates texts in ScreenText.of
        // output, so "10个名额" with a longer count after it cannot match.
        assertTrue(shown, shown.contains("10个名额|") && shown.contains("1人报名|"));
    }
}
