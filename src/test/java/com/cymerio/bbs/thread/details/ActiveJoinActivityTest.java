package com.cymerio.bbs.thread.details;

import android.content.Intent;
import android.view.View;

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
import app.http.HttpResult;
import app.net.ResponseCallback;
import holder.JoinInfoItemHolder;

import static com.cymerio.bbs.thread.details.ThreadDetailsActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A signed-in reader fills in the seeded activity's sign-up form and sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveJoinActivityTest {

    @Test
    public void signUpForAnActivity() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveJoinActivity.class).putExtra("active_id", 1);
        ActiveJoinActivity activity = Robolectric.buildActivity(ActiveJoinActivity.class, intent).setup().get();
        ActiveJoinActivity.ActiveJoinFragment form = (ActiveJoinActivity.ActiveJoinFragment) activity.fragment;
        await(() -> form.joinItems.size() == 1);
        JoinInfoItemHolder city = (JoinInfoItemHolder) form.joinItems.get(0);
        assertEquals("Your city", city.titleView.getText().toString());

        city.inputView.setText("Harbour");
        activity.findViewById(R.id.btn_submit).performClick();
        await(() -> form.submittedContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.joinContainer.getVisibility());

        // The server now holds the sign-up: its form no longer offers this reader to apply.
        ResponsBean<List<SignedUp.SignUpInfo>>[] again = new ResponsBean[1];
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
}
