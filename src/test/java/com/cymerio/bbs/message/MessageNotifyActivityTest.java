package com.cymerio.bbs.message;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** The notification pages of the message centre: replies to one's threads and system messages (seeded). */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifyActivityTest {

    @Test
    public void aliceSeesBobsReply() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Activity page = Robolectric.buildActivity(MessageNotifyReplyOrAtActivity.class).setup().get();
        assertTrue(MessageTestSupport.waitForText(page.getWindow().getDecorView(), R.id.tv_user_name, "Bob"));
    }

    @Test
    public void bobSeesTheSystemMessage() throws Exception {
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Activity page = Robolectric.buildActivity(MessageNotifySystemActivity.class).setup().get();
        assertTrue(MessageTestSupport.waitForText(page.getWindow().getDecorView(), R.id.tv_notify_content, "Finish your profile"));
    }
}
