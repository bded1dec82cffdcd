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
import app.api.ForumApi;
import app.net.ResponseCallback;
import com.leaf.net.response.beans.base.ResponsBean;
import support.SignIn;

/** Private messages: one user writes in the chat screen, the other reads it there, several messages on one screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagePrivateActivityTest {

    /**
     * Builds the chat activity through setup() with the other party's uid in the
     * private_message_uid extra; views exist on return, but the messages may still be loading.
     */
    static Activity openChat(int withUser) {
        Intent intent = new Intent().putExtra("private_message_uid", withUser);
        return Robolectric.buildActivity(MessagePrivateActivity.class, intent).setup().get();
    }

    @Test
    public void aliceSendsBobAMessage() throws Exception {
        String token = SignIn.as("13800000002"); // Alice
        new TokenCheckedHandler().onTokenChecked();
        Activity chat = openChat(3);
        // Gives the chat's first load 20 rounds of sleep plus main-looper idle, about two seconds,
        // before typing.
        MessageTestSupport.idle(20);
        String text = "hello bob " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.edt_msg)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();

        // Checks both ends: the text must show on screen within waitForText's rounds, and the
        // server's message list read with the sender's token must contain it.
        assertTrue(MessageTestSupport.waitForText(chat.getWindow().getDecorView(), R.id.tv_msg, text));
        assertTrue(MessageTestSupport.get(token, "api/v4/chat/message/list").contains(text));
    }

    /** Sends a message as the signed-in user through the app's API and waits for the answer. */
    static void send(int to, String text) throws Exception {
        // A one-element array lets the anonymous callback set a flag, since inner classes may
        // capture only effectively final locals.
        boolean[] done = new boolean[1];
        ForumApi.sendChatMessage(null, to, 1, text, new ResponseCallback<ResponsBean<DialogMessageItem>>() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        // Polls at most 50 rounds of about 100 ms; on timeout it returns quietly, and the caller's
        // later assertion fails instead.
        for (int i = 0; i < 50 && !done[0]; i++) MessageTestSupport.idle(1);
    }

    @Test
    public void bobReadsAlicesMessage() throws Exception {
        SignIn.as("13800000002");
        String text = "hi from alice " + System.nanoTime();
        // Sends to uid 3 as the first account, then switches to the other account and opens the
        // chat with uid 2, so the message must cross between the two accounts.
        send(3, text);
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Activity chat = openChat(2);
        assertTrue(MessageTestSupport.waitForText(chat.getWindow().getDecorView(), R.id.tv_msg, text));
    }

    @Test
    public void aChatShowsSeveralMessagesOnOneScreen() throws Exception {
        SignIn.as("13800000003");
        // One shared stamp ties the three sends together; the test waits only for the last, then
        // reads every shown tv_msg to confirm the first two are on the same screen.
        String stamp = " " + System.nanoTime();
        for (String text : new String[]{"one", "two", "three"}) send(2, text + stamp);
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Activity chat = openChat(3);
        assertTrue(MessageTestSupport.waitForText(chat.getWindow().getDecorView(), R.id.tv_msg, "three" + stamp));
        java.util.List<String> shown = MessageTestSupport.texts(chat.getWindow().getDecorView(), R.id.tv_msg);
        assertTrue(shown.toString(), shown.contains("one" + stamp) && shown.contains("two" + stamp));
    }
}
