/*
 * Checks the phone-model page. With Robolectric's build model set to P1, the page must show the
 * product name the server maps it to. Its commit button must then record the model for the
 * signed-in user, which the test reads back through the API.
 */
package com.cymerio.bbs.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import app.account.login.TokenCheckedHandler;

/** Phone model check: the page names the product of this phone's model and submits it for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MobileAuthActivityTest {

    @Test
    public void submitsThePhoneModel() throws Exception {
        // Set before the activity is built, so the page reads this model.
        ShadowBuild.setModel("P1");
        String token = support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        MobileAuthActivity activity = Robolectric.buildActivity(MobileAuthActivity.class, new Intent()).setup().get();
        TextView type = activity.findViewById(R.id.tv_mobile_type);
        TextView commit = activity.findViewById(R.id.tv_commit);
        // The commit label shows once the model lookup is done, so the product name is asserted
        // only after it appears.
        ScreenText.await(() -> "提交机型认证".contentEquals(commit.getText()));
        assertEquals("Phone One", type.getText().toString());

        commit.performClick();
        String[] user = new String[1];
        // The submit is asynchronous, so the check API is polled until it reports mobileType 1.
        // The checked exception is wrapped because the lambda cannot throw it.
        ScreenText.await(() -> {
            try {
                user[0] = ScreenText.api(token, "GET", "/api/v3/check/mobile.model?model=P1", null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return user[0].contains("\"mobileType\":1");
        });
        assertTrue(user[0], user[0].contains("\"mobileType\":1"));
    }
}
