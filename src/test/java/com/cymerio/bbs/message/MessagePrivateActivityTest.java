package com.cymerio.bbs.message;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** Private messages: one user writes in the chat screen, the other reads it there. */
@RunWith(RobolectricTestRunner.class)
public class MessagePrivateActivityTest {

    static Activity openChat(int withUser) {
        Intent intent = new Intent().putExtra("private_message_uid", withUser);
        return Robolectric.buildActivity(MessagePrivateActivity.class, intent).setup().get();
    }

    @Test
    public void aliceSendsBobAMessage() throws Exception {
        String token = SignIn.as("13800000002"); // Alice
        new TokenCheckedHandler().onTokenChecked();
        Activity chat = openChat(3);
        MessageTestSupport.idle(20);
        String text = "hello bob " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.edt_msg)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();

        assertTrue(MessageTestSupport.waitForText(chat.getWindow().getDecorView(), R.id.tv_msg, text));
        assertTrue(MessageTestSupport.get(token, "api/v4/chat/message/list").contains(text));
    }
}
