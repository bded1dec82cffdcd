package com.cymerio.bbs.pages.university.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;

/** The university alliance page offers a user who never applied to apply now. */
@RunWith(RobolectricTestRunner.class)
public class UniversiteAllianceActivityTest {

    @Test
    public void offersToApply() throws Exception {
        support.SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        UniversiteAllianceActivity activity = Robolectric.buildActivity(UniversiteAllianceActivity.class,
                new Intent().putExtra("alliance_id", 1)).setup().get();
        TextView auth = activity.findViewById(R.id.tv_auth);
        ScreenText.await(() -> "立即认证".contentEquals(auth.getText()));
        assertEquals("立即认证", auth.getText().toString());
    }
}
