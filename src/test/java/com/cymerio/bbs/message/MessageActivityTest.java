/*
 * Sends a uniquely worded message as one user to user 3 through the private message test's send
 * helper. It then signs in as the recipient and opens the message centre. The new text and the
 * sender's name must show in the conversation list.
 */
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

/** The message centre lists the conversations, each with its last message and sender. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void bobSeesAlicesNewMessage() throws Exception {
        SignIn.as("13800000002");
        // The nanosecond suffix makes the text unique, so a message left by an earlier run cannot
        // satisfy the wait.
        String text = "news for bob " + System.nanoTime();
        MessagePrivateActivityTest.send(3, text);
        SignIn.as("13800000003");
        // The test switches to the recipient and runs the token-checked handler before the centre
        // is built, so the list loads for that account.
        new TokenCheckedHandler().onTokenChecked();
        Activity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(MessageTestSupport.waitForText(centre.getWindow().getDecorView(), R.id.tv_msg, text));
        assertTrue(MessageTestSupport.texts(centre.getWindow().getDecorView(), R.id.tv_user_name).contains("Alice"));
    }
}
