/*
 * Uploads a picture and shows it in the reply picture browser, then sends a comment on the reply
 * from the browser's fragment. The upload result supplies the URL placed in the activity's extra
 * JSON, so the browser loads a real file from the server. The test first waits for the image view
 * to leave its placeholder. It then polls the server's comment list until the new comment appears
 * and checks its author and thread.
 */
package com.cymerio.bbs.thread.reply_comment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.thread.ThreadReplyItemData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import app.api.FileUploader;
import app.http.HttpResult;
import app.net.ResponseCallback;
import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.base.ResponsBean;
import image.ImageConfig;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A reply's picture shows in the reply picture browser, and a comment on the reply is sent from it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PicBrowseReplyCommentTest {

    @Test
    public void showsTheReplyPictureAndSendsACommentFromIt() throws Exception {
        SignIn.as("13800000003");
        File png = File.createTempFile("reply", ".png");
        // The decoded bytes go into a temporary .png file, giving the uploader a real path to
        // send.
        Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        // A one-element array lets the anonymous callback hand its result back, because captured
        // locals must be effectively final.
        Image[] uploaded = new Image[1];
        FileUploader.uploadAttachment(1, 0, new ResponseCallback<ResponsBean<Image>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<Image>> result) {
                uploaded[0] = app.api.ResponseUtils.getData(result.value);
            }
        }, null, png.getPath());
        // The intent below needs the uploaded URL, so nothing proceeds until the callback has
        // stored the image.
        ScreenText.await(() -> uploaded[0] != null);
        // The extras ask for thread 2 with one picture entry, flagged as a reply picture of reply
        // 1 whose URL is the uploaded file.
        Intent intent = new Intent().putExtra("thread_id", 2).putExtra("thread_type", 0)
                .putExtra("extra_json_data", "[{\"replyId\":1,\"replyOrComment\":true,\"imgurl\":\"" + uploaded[0].url + "\"}]");
        PicBrowse_ReplyComment_Activity activity = Robolectric.buildActivity(PicBrowse_ReplyComment_Activity.class, intent).setup().get();
        // the picture arrives and shows in place of the loading placeholder
        android.widget.ImageView picture = activity.findViewById(R.id.iv_live_image);
        // The test waits until the drawable no longer comes from the placeholder resource; the
        // assertion that follows catches a wait that ran out.
        ScreenText.await(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != ImageConfig.placeholderRes);
        assertNotEquals(ImageConfig.placeholderRes, shadowOf(picture.getDrawable()).getCreatedFromResId());
        PicBrowse_ReplyComment_Fragment fragment = null;
        // Scans the activity's fragments for the browser fragment; if several match, the last one
        // wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PicBrowse_ReplyComment_Fragment) fragment = (PicBrowse_ReplyComment_Fragment) f;
        }
        // Only the reply id is filled in, which is all this call is given to identify the reply
        // being commented on.
        ThreadReplyItemData reply = new ThreadReplyItemData();
        reply.id = 1;
        String text = "Comment " + System.nanoTime();
        // What the reply dialog's send button calls.
        fragment.sendCommentContent(text, null, reply, null);

        JSONObject comment = null;
        // Polls up to 50 times, about five seconds of sleep plus idled main-looper time, so
        // main-thread callbacks from the send can run. Each pass fetches up to 50 comments of
        // reply 1 and keeps the one whose content equals the unique text.
        for (int i = 0; i < 50 && comment == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            JSONArray list = get("comments?filter[replyPostId]=1&perPage=50").getJSONObject("Data").getJSONArray("pageData");
            for (int j = 0; j < list.length(); j++) {
                if (text.equals(list.getJSONObject(j).getString("content"))) comment = list.getJSONObject(j);
            }
        }
        // The author must be the signed-in account, and the thread id must match the intent's
        // thread 2.
        assertEquals("Bob", comment.getJSONObject("user").getString("username"));
        assertEquals(2, comment.getInt("threadId"));
    }

    /**
     * Reads one API path from the local server and parses the whole UTF-8 body as JSON;
     * try-with-resources closes the stream.
     */
    static JSONObject get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8089/api/v3/" + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
