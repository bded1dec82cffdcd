/*
 * Drives the thread form sign-up screen under Robolectric. Each test signs in, fires the start-up
 * token check and builds the activity for thread id 1, then uses await until the form's edit field
 * exists. The first test fills the field and submits. It waits for the button to show the
 * submitted label with both button and field disabled, then asks the server for the thread form
 * again and checks its signUp flag. The second test writes a small PNG to a temporary file, hands
 * it to an image form field and waits for the upload to set the picked item's element.
 */
package com.cymerio.bbs.thread.details.forms;

import android.widget.EditText;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ThreadFormJoinData;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.account.login.TokenCheckedHandler;
import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.net.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A thread's sign-up form (the seeded welcome thread carries one): a signed-in reader fills it in and sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadFormJoinActivityTest {

    @Test
    public void signUpThroughAThreadForm() throws Exception {
        support.SignIn.as("13800000003");
        // Fires by hand the token-checked callback that the app fires at start-up, so the activity
        // built next starts after the check is done.
        new TokenCheckedHandler().onTokenChecked();
        ThreadFormJoinActivity activity = Robolectric.buildActivity(ThreadFormJoinActivity.class,
                ThreadFormJoinActivity.createIntent(1, RuntimeEnvironment.getApplication(), "", "")).setup().get();
        // The form rows come from a server answer, so the test polls until the edit field is in
        // the view tree before reading the label beside it.
        await(() -> activity.findViewById(R.id.item_edit) != null);
        // The label is expected as an asterisk, the field's position and a dot before the question
        // text.
        assertEquals("*1.Your name at the meetup", ((TextView) activity.findViewById(R.id.tv_active_key)).getText().toString());

        ((EditText) activity.findViewById(R.id.item_edit)).setText("Bob B.");
        TextView submit = activity.findViewById(R.id.btn_submit);
        submit.performClick();
        String sent = activity.getString(R.string.btn_submited);
        // contentEquals compares the String with the CharSequence the button returns. If the label
        // never changes, await gives up after its 80 rounds and the assertions below report the
        // failure.
        await(() -> sent.contentEquals(submit.getText()));
        // the form is now read-only
        assertEquals(sent, submit.getText().toString());
        assertFalse(submit.isEnabled());
        assertFalse(activity.findViewById(R.id.item_edit).isEnabled());

        // the server now holds the sign-up
        ThreadFormJoinData[] again = new ThreadFormJoinData[1];
        HashMap<String, Object> query = new HashMap<>();
        query.put("threadId", 1);
        // The URL is built through the same host manager the activity uses, so this request
        // reaches the same server that received the sign-up.
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("thread.form", query),
                new ResponseCallback<ResponsBean<ThreadFormJoinData>>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean<ThreadFormJoinData>> result) {
                        again[0] = result.value.Data;
                    }
                });
        await(() -> again[0] != null);
        assertTrue(again[0].signUp);
    }

    @Test
    public void aPickedImageKeepsItsUploadedAddress() throws Exception {
        support.SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        ThreadFormJoinActivity activity = Robolectric.buildActivity(ThreadFormJoinActivity.class,
                ThreadFormJoinActivity.createIntent(1, RuntimeEnvironment.getApplication(), "", "")).setup().get();
        await(() -> activity.findViewById(R.id.item_edit) != null);
        java.io.File png = java.io.File.createTempFile("form", ".png");
        java.nio.file.Files.write(png.toPath(), java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        // an image field of the form, as the form builds one, given the picture the reader picked
        ImageFormItem item = new ImageFormItem(new android.widget.FrameLayout(activity), null);
        app.upload.media.ImageUploadItem picked = new app.upload.media.ImageUploadItem(png.getPath());
        item.setImage(picked);
        // The upload answers on a later main-looper turn. element is set only then, so it is
        // polled rather than read at once.
        await(() -> picked.element != null);
        // The field's value must have become the server's address for the stored file, recognised
        // by its files path segment.
        assertTrue(String.valueOf(item.getValue()).contains("/files/"));
    }

    /**
     * Polls done up to 80 times. Each round sleeps 100 ms of real time, letting network threads
     * answer, then runs main-looper tasks due within 100 ms, where their callbacks land. It
     * returns quietly on timeout, after about 8 seconds, leaving the caller's next assertion to
     * fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
