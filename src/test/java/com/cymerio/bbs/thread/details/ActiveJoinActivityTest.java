/*
 * Signs up for activity 1 in two ways against the local server. The first test builds
 * ActiveJoinActivity, waits for its fragment's single form item, types a city and submits. It
 * waits for the submitted container to replace the join container, then asks the form endpoint
 * again through ForumApi and expects it to offer no more applying. The second test opens the
 * activity thread, finds its join button with joinButton, and follows the started intent to the
 * forms package's ActiveJoinActivity. It submits there and waits for the thread screen to show the
 * join-success text. await and screenText come from ThreadDetailsActivityTest.
 */
package com.cymerio.bbs.thread.details;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.SignedUp;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.account.login.TokenCheckedHandler;
import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.res.AppContext;
import app.http.HttpResult;
import app.net.ResponseCallback;
import holder.JoinInfoItemHolder;

import static com.cymerio.bbs.thread.details.ThreadDetailsActivityTest.await;
import static com.cymerio.bbs.thread.details.ThreadDetailsActivityTest.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in reader fills in the seeded activity's sign-up form and sends it, from the form or from the activity thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveJoinActivityTest {

    @Test
    public void signUpForAnActivity() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveJoinActivity.class).putExtra("active_id", 1);
        ActiveJoinActivity activity = Robolectric.buildActivity(ActiveJoinActivity.class, intent).setup().get();
        // The fragment is cast to the nested ActiveJoinFragment, whose joinItems and containers
        // the test reads directly.
        ActiveJoinActivity.ActiveJoinFragment form = (ActiveJoinActivity.ActiveJoinFragment) activity.fragment;
        // The form's fields come from the server's answer; exactly one is expected.
        await(() -> form.joinItems.size() == 1);
        JoinInfoItemHolder city = (JoinInfoItemHolder) form.joinItems.get(0);
        assertEquals("Your city", city.titleView.getText().toString());

        city.inputView.setText("Harbour");
        activity.findViewById(R.id.btn_submit).performClick();
        // Success shows as a switch of containers: the submitted one visible, the join form gone.
        await(() -> form.submittedContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.joinContainer.getVisibility());

        // The server now holds the sign-up: its form no longer offers this reader to apply.
        ResponsBean<List<SignedUp.SignUpInfo>>[] again = new ResponsBean[1];
        // A fresh GET of the same form. Only onSuccess is overridden, so again[0] stays null
        // unless the request succeeds, and the wait below keeps polling.
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("activities/form/1", null),
                new ResponseCallback<ResponsBean<List<SignedUp.SignUpInfo>>>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean<List<SignedUp.SignUpInfo>>> result) {
                        again[0] = result.value;
                    }
                });
        await(() -> again[0] != null);
        assertFalse(again[0].Meta.titleActivityApplyFor);
    }

    @Test
    public void joinButtonOfTheActivityThreadOpensTheForm() throws Exception {
        // A different account from the first test, so this reader starts without a sign-up for the
        // activity.
        support.SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        ThreadDetailsActivity detail = Robolectric.buildActivity(ThreadDetailsActivity.class,
                ThreadDetailsActivity.createActiveIntent(RuntimeEnvironment.getApplication(), 1, 0, 0, "", "")).setup().get();
        // The button is searched again on every poll, as it counts only once it is shown and
        // enabled.
        await(() -> joinButton(detail) != null);
        joinButton(detail).performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        // The started form is the forms package's ActiveJoinActivity, not the class of the same
        // name tested above.
        assertEquals(com.cymerio.bbs.thread.details.forms.ActiveJoinActivity.class.getName(), form.getComponent().getClassName());

        com.cymerio.bbs.thread.details.forms.ActiveJoinActivity join = Robolectric.buildActivity(com.cymerio.bbs.thread.details.forms.ActiveJoinActivity.class, form).setup().get();
        // The edit field exists only after the form's data arrives, so the test waits before
        // typing.
        await(() -> join.findViewById(R.id.item_edit) != null);
        ((android.widget.EditText) join.findViewById(R.id.item_edit)).setText("Harbour");
        join.findViewById(R.id.btn_submit).performClick();
        // the thread now shows the sign-up
        String joined = AppContext.getString2(R.string.btn_join_active_state_join_success);
        // The text is read from the thread activity, so the check shows the thread updating after
        // a submit made in another activity.
        await(() -> screenText(detail).contains(joined));
        assertTrue(screenText(detail).contains(joined));
    }

    /** The activity thread's join button as the screen shows it, once it offers to join. */
    private static TextView joinButton(ThreadDetailsActivity detail) {
        // The text screenText returns is discarded; only the tree walk below decides the result.
        screenText(detail);
        // Breadth-first walk of the window's whole view tree, starting at the decor view.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(detail.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            // A match must be shown and enabled, so a hidden or disabled join button is passed
            // over and the walk goes on.
            if (v.getId() == R.id.btn_join_active && v.isShown() && v.isEnabled()) return (TextView) v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        // Null while no such button is on screen, which keeps the callers' await polling.
        return null;
    }
}
