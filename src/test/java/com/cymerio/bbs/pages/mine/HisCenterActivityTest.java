package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.account.login.TokenCheckedHandler;

/** Opening another user's home page shows that user's profile from the server. */
@RunWith(RobolectricTestRunner.class)
public class HisCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        support.ForumServer.start();
        new TokenCheckedHandler().onTokenChecked(); // the start's token check is over, signed out
    }

    static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void otherUsersPageShowsTheirProfile() throws Exception {
        Intent intent = new Intent().putExtra("extra_json_data", "2");
        Activity activity = Robolectric.buildActivity(HisCenterActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_user_name);
        for (int i = 0; i < 50 && name.getText().length() == 0; i++) idle(1);
        assertEquals("Alice", name.getText().toString());
        assertEquals("Photos and phones", ((TextView) activity.findViewById(R.id.tv_signature)).getText().toString());
    }
}
