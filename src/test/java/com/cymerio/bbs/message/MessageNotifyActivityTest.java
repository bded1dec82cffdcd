/*
 * Exercises the notification pages against the local server, switching accounts with SignIn.as to
 * act as different users. The tests cover a reply notice seen by the thread owner, a seeded system
 * message, a like on a newly created thread, and a reply notice that opens its thread and clears
 * the unread reply count. One test checks a system message holder alone: a reflective proxy stands
 * in for the listener, and the test checks that the delete icon hands the holder's own item to
 * removeNewThreadNotify. findList locates the page's list in the view tree.
 */
package com.cymerio.bbs.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.login.TokenCheckedHandler;
import app.message.ui.NotifySystemHolder;
import app.notify.NotifyCallback;
import app.api.ForumApi;
import app.http.HttpResult;
import app.net.ResponseCallback;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.thread.details.ThreadDetailsActivity;
import com.leaf.net.response.beans.NotifyThreadItemDataNew;
import com.leaf.net.response.beans.base.ResponsBean;
import support.SignIn;

/** The notification pages of the message centre: replies to one's threads (opening them, read once shown), system messages (seeded), likes. */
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

    @Test
    public void theDeleteIconOfASystemMessageAsksToRemoveIt() {
        // The holder is built on a bare RecyclerView with a layout manager, with no activity or
        // server involved.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        NotifySystemHolder holder = new NotifySystemHolder(list);
        NotifyThreadItemDataNew[] removed = new NotifyThreadItemDataNew[1];
        // a listener that keeps what removeNewThreadNotify gets
        holder.listener = (NotifyCallback) Proxy.newProxyInstance(NotifyCallback.class.getClassLoader(), new Class<?>[]{NotifyCallback.class},
                (proxy, method, args) -> method.getName().equals("removeNewThreadNotify") ? removed[0] = (NotifyThreadItemDataNew) args[0] : null);
        // An empty item is enough, because the test compares identity with assertSame.
        holder.notifyData = new NotifyThreadItemDataNew();
        holder.deleteIcon.performClick();
        assertSame(holder.notifyData, removed[0]);
    }

    @Test
    public void bobSeesAlicesLike() throws Exception {
        SignIn.as("13800000003");
        String title = "Bob's thread " + System.nanoTime();
        ThreadDetailsInfo[] made = new ThreadDetailsInfo[1];
        // The thread is created as the account whose likes page is opened later, with a title made
        // unique by a nanosecond suffix.
        ForumApi.createThreadWithTitle(null, title, false, 2, 0, 0, 0, "Body", 0, new ResponseCallback<ResponsBean<ThreadDetailsInfo>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {
                made[0] = result.value.Data;
            }
        });
        // The test idles up to 50 times until the create callback delivers the thread.
        for (int i = 0; i < 50 && made[0] == null; i++) MessageTestSupport.idle(1);
        // It switches to the liking account, likes the thread, and waits up to 50 idle steps for
        // the call to finish.
        SignIn.as("13800000002");
        boolean[] done = new boolean[1];
        // As the thread screen's like button: the thread's id, no post id.
        ForumApi.setPostLiked(null, made[0].threadId, 0, true, new ResponseCallback<ResponsBean>() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 50 && !done[0]; i++) MessageTestSupport.idle(1);
        // It switches back to the thread's owner, whose likes page must show the thread title and
        // the liker's name.
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Activity page = Robolectric.buildActivity(MessageNotifyPraiseActivity.class).setup().get();
        assertTrue(MessageTestSupport.waitForText(page.getWindow().getDecorView(), R.id.tv_content_1, title));
        assertTrue(MessageTestSupport.waitForText(page.getWindow().getDecorView(), R.id.tv_user_name, "Alice"));
    }

    @Test
    public void aReplyNoticeOpensItsThreadAndIsReadOnceShown() throws Exception {
        // The first account's token is kept so its unread counts can be read while the other
        // account is signed in.
        String alice = SignIn.as("13800000002");
        SignIn.as("13800000003");
        String text = "Bob replies " + System.nanoTime();
        boolean[] done = new boolean[1];
        // The second account replies on thread 2, which the first account owns, with unique text.
        ForumApi.createPost(null, 2, 0, text, "", new ResponseCallback<ResponsBean>() { // on Alice's thread 2
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 50 && !done[0]; i++) MessageTestSupport.idle(1);
        // Before the list is shown, the owner's unread reply count must not be zero.
        assertFalse(MessageTestSupport.get(alice, "api/v3/notification/unread").contains("\"replied\":0"));
        String token = SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();

        Activity page = Robolectric.buildActivity(MessageNotifyReplyOrAtActivity.class).setup().get();
        RecyclerView list = null;
        View row = null;
        // For up to 60 idle steps, the page's list is found again and its rows are searched for
        // one whose content text contains the reply text.
        for (int i = 0; i < 60 && row == null; i++) {
            MessageTestSupport.idle(1);
            list = findList(page.getWindow().getDecorView());
            for (int k = 0; list != null && k < list.getChildCount(); k++)
                if (MessageTestSupport.texts(list.getChildAt(k), R.id.tv_content_0).toString().contains(text)) row = list.getChildAt(k);
        }
        row.performClick();
        // Clicking the row must start the thread details screen for thread 2.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ThreadDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("thread_id", 0));
        // Showing the reply list has cleared the owner's unread reply count to 0.
        assertTrue(MessageTestSupport.get(token, "api/v3/notification/unread").contains("\"replied\":0"));
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null when
     * there is none. It does not search inside a RecyclerView it has found.
     */
    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
