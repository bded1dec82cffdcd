/*
 * Exercises the thread publish pages end to end under Robolectric against a local HTTP server.
 * Each test signs in through signIn, builds a publish activity, fills its views or feeds its
 * fragment picker results, and presses publish. awaitThread then polls the server's thread search
 * until a thread with the test's nanoTime-stamped title appears. Several tests go on to open the
 * thread's detail page, the picture browser or an editor built from the server's thread data. The
 * static helpers are shared by all tests: idle advances real time and the main looper together so
 * network answers reach the UI, layout gives dialogs a fixed size so their lists build rows, and
 * find and findText walk view trees depth first.
 */
package com.cymerio.bbs.thread.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.browse.PicBrowseActivity;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.thread.details.ThreadDetailsActivity;
import com.cymerio.bbs.thread.publish.fragments.ThreadMiniPublishFragment;
import com.cymerio.bbs.thread.publish.fragments.ThreadPublishFragment;
import com.leaf.net.response.beans.PlateItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.JsonUtils;
import app.thread.dialog.ThreadType;

import support.SignIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish screens against the stand-in server: publish with plate, topic, image or mention, mini threads, drafts, edit. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPublishActivityTest {

    /**
     * Runs before every test, so each one publishes as the same signed-in account and threadCount
     * checks see that account's threads.
     */
    @Before
    public void signIn() throws Exception {
        SignIn.as("13800000002");
    }

    @Test
    public void publishesThreadWithTitleTextAndPickedPlateAndTopic() throws Exception {
        ThreadPublishOfNormalActivity activity = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        // Three rounds of 100 ms let the page finish its start-up requests before the fields are
        // filled.
        idle(3);
        // nanoTime makes the title unique, so awaitThread can match this run's thread exactly even
        // though the server keeps threads from earlier tests and runs.
        String title = "Publish test " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.edt_title)).setText(title);
        ((EditText) activity.findViewById(R.id.edt_unit)).setText("Body of the new thread");

        activity.findViewById(R.id.tv_to_plate).performClick();
        idle(20);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's views are measured and laid out by hand because its list builds rows only
        // once it has a size. Before that, findText would find no plate names.
        View root = layout(picker.getWindow().getDecorView());
        View camera = findText(root, "Camera");
        assertNotNull("plate picker lists the seeded child plate", camera);
        ((View) camera.getParent()).performClick();
        picker.findViewById(R.id.tv_sure).performClick();
        idle(1);
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.tv_plate_name)).getText().toString());

        // The topic picker is driven the same way. The list shows the topic with a leading '#',
        // while the page shows the name without it.
        activity.findViewById(R.id.iv_to_topic).performClick();
        idle(20);
        Dialog topics = ShadowDialog.getLatestDialog();
        View night = findText(layout(topics.getWindow().getDecorView()), "# Night shots");
        assertNotNull("topic picker lists the seeded topic", night);
        ((View) night.getParent()).performClick();
        topics.findViewById(R.id.tv_sure).performClick();
        idle(1);
        assertEquals("Night shots", ((TextView) activity.findViewById(R.id.tv_topic)).getText().toString());

        // Publishing is asynchronous, so the result is read back from the server rather than from
        // the page.
        activity.findViewById(R.id.tv_publish).performClick();
        JSONObject thread = awaitThread(title);
        // The picked child plate must be stored as category 2 and the topic as id 1, showing that
        // both picks reached the request.
        assertEquals(2, thread.getInt("categoryId"));
        assertEquals(1, thread.getInt("topicId"));
        assertEquals("Body of the new thread", thread.getJSONObject("content").getString("text"));
        assertEquals("Alice", thread.getJSONObject("user").getString("username"));
        // the publish result counts the author's threads
        idle(5);
        // The expected text is built from the threadCount the server reports after this publish,
        // so it follows whatever count earlier tests have left.
        String count = "这是你的第 " + thread.getJSONObject("user").getInt("threadCount") + " 篇帖子";
        assertNotNull(count, findText(layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()), count));
    }

    @Test
    public void publishesThreadWithUploadedLivePhotoAndPictureThatTheBrowserShows() throws Exception {
        ThreadPublishOfNormalActivity activity = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        ThreadPublishFragment fragment = fragment(activity);
        String title = "Image test " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.edt_title)).setText(title);
        // setSelectedPlate skips the plate dialog. plate builds an item with only its id and name
        // set.
        fragment.setSelectedPlate(plate(2, "Camera"));
        File png = new File(activity.getCacheDir(), "shot.png"), live = new File(activity.getCacheDir(), "live.png");
        // Both files are real 4 by 4 PNGs, so image decoding and upload accept them. The bytes of
        // png are compared with the download later.
        for (File f : new File[]{png, live}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        File clip = new File(activity.getCacheDir(), "live.mp4");
        // The clip holds a few bytes only. The test compares uploaded bytes and never plays them.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // What the picture picker page hands back: a live photo (its clip as the description), then a picture.
        Intent picked = new Intent().putExtra("PictureMode_Local", "[{\"path\":\"" + live.getAbsolutePath() + "\",\"description\":\""
                + clip.getAbsolutePath() + "\",\"hasDescription\":true},{\"path\":\"" + png.getAbsolutePath() + "\"}]");
        // The result goes straight to the fragment with the request code and the extra it reads
        // for picked pictures, shaped as the picker page returns them.
        fragment.onDealActivityResult(11000, Activity.RESULT_OK, picked);
        // Waits up to 50 rounds until both uploads are recorded. attachments is checked for null
        // first because the list may not exist before the first answer.
        for (int i = 0; i < 50 && (fragment.getPublishData().attachments == null || fragment.getPublishData().attachments.size() < 2); i++) idle(1);
        assertEquals("uploads answered", 2, fragment.getPublishData().attachments.size());

        activity.findViewById(R.id.tv_publish).performClick();
        JSONObject thread = awaitThread(title);
        String html = thread.getJSONObject("content").getString("text");
        // The picked order puts the live photo first, so find runs twice and group(1) holds the
        // second src. That address is taken as the plain picture's, and its download must equal
        // png's bytes.
        Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
        assertTrue("the thread text holds the uploaded image: " + html, src.find() && src.find());
        HttpURLConnection c = (HttpURLConnection) new URL(src.group(1)).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(png.toPath()), in.readAllBytes());
        }

        // The detail page shows the live photo with its mark; a tap opens the browser on the thread's pictures.
        new app.account.login.TokenCheckedHandler().onTokenChecked(); // the app's start-up token check, which detail pages wait for
        ThreadDetailsActivity details = Robolectric.buildActivity(ThreadDetailsActivity.class, ThreadDetailsActivity.createNormalIntent(
                activity, thread.getInt("threadId"), 0, 0, 0, "", "")).setup().get();
        // The live mark binds only once its row is laid out on screen. Each round lays out the
        // page, idles and scrolls 40 px further, for up to 50 rounds.
        for (int i = 0; i < 50 && (details.findViewById(R.id.v_live_flag) == null
                || details.findViewById(R.id.v_live_flag).getVisibility() != View.VISIBLE); i++) {
            layout(details.getWindow().getDecorView());
            idle(1);
            details.findViewById(R.id.rcy_iqoo).scrollBy(0, 40); // the live photo lies below the head and the text
        }
        assertEquals(View.VISIBLE, details.findViewById(R.id.v_live_flag).getVisibility());
        details.findViewById(R.id.iv_live_image).performClick();
        // Under Robolectric the tap only records the intent it starts. The browser is built from
        // that recorded intent so its pages can be checked.
        PicBrowseActivity browser = Robolectric.buildActivity(PicBrowseActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        idle(3);
        // The browser must hold both of the thread's pictures, the live photo and the plain one.
        assertEquals(2, ((ViewPager) browser.findViewById(R.id.pic_browser)).getAdapter().getCount());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.v_live_flag).getVisibility());
    }

    @Test
    public void publishesVideoThreadThatTheDetailPlays() throws Exception {
        ThreadPublishOfNormalActivity activity = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        ThreadPublishFragment fragment = fragment(activity);
        String title = "Video test " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.edt_title)).setText(title);
        fragment.setSelectedPlate(plate(2, "Camera"));
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        // What the system gallery hands back for a picked video.
        fragment.onDealActivityResult(11004, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
        // The video container turns visible once the upload has answered. The loop allows up to 80
        // rounds, more than the picture tests, for the larger request.
        for (int i = 0; i < 80 && (activity.findViewById(R.id.l_video_container) == null
                || activity.findViewById(R.id.l_video_container).getVisibility() != View.VISIBLE); i++) idle(1);
        assertEquals("the video uploaded", View.VISIBLE, activity.findViewById(R.id.l_video_container).getVisibility());

        activity.findViewById(R.id.tv_publish).performClick();
        JSONObject thread = awaitThread(title);
        // The server must record the thread with type 2, unlike the type 0 of the mini thread
        // below.
        assertEquals(2, thread.getInt("type"));
        String url = thread.getJSONObject("video").getString("url");
        // The stored video address must serve back exactly the bytes that were uploaded.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(clip.toPath()), in.readAllBytes());
        }

        // The detail page hands the video's address to its player (decoding it is the host's part).
        new app.account.login.TokenCheckedHandler().onTokenChecked();
        ThreadDetailsActivity details = Robolectric.buildActivity(ThreadDetailsActivity.class, ThreadDetailsActivity.createNormalIntent(
                activity, thread.getInt("threadId"), 0, 0, 0, "", "")).setup().get();
        com.leaf.exo_player.VideoPlayerView[] player = new com.leaf.exo_player.VideoPlayerView[1];
        // The assignment inside the condition keeps the player found in the last round. Each round
        // lays the page out again, since the player view appears only after the thread has loaded.
        for (int i = 0; i < 50 && (player[0] = find(layout(details.getWindow().getDecorView()), com.leaf.exo_player.VideoPlayerView.class)) == null; i++) idle(1);
        // The player's current media item must point at the same address the server stored for the
        // video.
        assertEquals(url, player[0].getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }

    /** Below Android 13 (here 9), with the storage permission granted, the video button opens the gallery for a video. */
    @Test
    public void theVideoButtonOpensTheGalleryBelowAndroid13() throws Exception {
        ThreadPublishOfNormalActivity activity = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        // The permission is granted before the click, so the button goes on to the gallery rather
        // than asking for it.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each call pops one recorded intent, so this empty loop drains whatever set-up started
        // and the next intent read is the click's.
        while (shadowOf(activity).getNextStartedActivity() != null) { } // what the page opened before
        support.OlderAndroid.run(28, () -> activity.findViewById(R.id.iv_to_video).performClick()); // Android 9
        assertEquals("video/*", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void feedbackSwitchOpensTheFeedbackPublishPageOnceThePhoneModelIsSet() throws Exception {
        // The one-element array lets the callback report back; onFinish receives the outcome as a
        // flag, and the test waits only for the call.
        boolean[] set = new boolean[1];
        // as the phone-model page sets it
        app.api.ForumApi.setPhoneModel(0, new app.net.ResponseCallback<Object>() {
            @Override
            public void onFinish(boolean success) {
                set[0] = true;
            }
        }, null, "P1", "P1", "brand");
        for (int i = 0; i < 50 && !set[0]; i++) idle(1);
        // The page is built only after the phone model is set, so the feedback switch sees it.
        ThreadPublishOfNormalActivity activity = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        activity.findViewById(R.id.v_s_feedback).performClick();
        Intent next = null;
        // Polls until the switch's click has started an activity, at most 50 rounds; next is null
        // if none ever does.
        for (int i = 0; i < 50 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) idle(1);
        assertEquals(ThreadPublishOfFeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savesDraftToServerAndRestoresItInNewScreen() throws Exception {
        ThreadPublishOfNormalActivity first = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        String title = "Draft test " + System.nanoTime();
        ((EditText) first.findViewById(R.id.edt_title)).setText(title);
        first.findViewById(R.id.tv_save).performClick();
        idle(1);
        Dialog overwrite = ShadowDialog.getLatestDialog();
        // Saving may first ask whether to overwrite a draft left on the server by an earlier run.
        // The confirm button is pressed only when that dialog is showing, so a first save goes
        // through without it.
        if (overwrite != null && overwrite.isShowing() && overwrite.findViewById(R.id.btn_ok) != null) {
            overwrite.findViewById(R.id.btn_ok).performClick();
        }
        idle(20);

        // A fresh page must find the draft, so the banner shows that the draft came back from the
        // server and not from the first page's views.
        ThreadPublishOfNormalActivity second = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(20);
        assertEquals("draft banner shows", View.VISIBLE, second.findViewById(R.id.rl_draft).getVisibility());
        second.findViewById(R.id.tv_draft).performClick();
        idle(20);
        assertEquals(title, ((EditText) second.findViewById(R.id.edt_title)).getText().toString());

        // published, the restored draft's result counts the author's threads
        fragment(second).setSelectedPlate(plate(2, "Camera"));
        ((EditText) second.findViewById(R.id.edt_unit)).setText("Body of the draft");
        second.findViewById(R.id.tv_publish).performClick();
        JSONObject thread = awaitThread(title);
        idle(5);
        String count = "这是你的第 " + thread.getJSONObject("user").getInt("threadCount") + " 篇帖子";
        assertNotNull(count, findText(layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()), count));
    }

    @Test
    public void editsOwnThreadTitle() throws Exception {
        ThreadPublishOfNormalActivity activity = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        String title = "Edit test " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.edt_title)).setText(title);
        ((EditText) activity.findViewById(R.id.edt_unit)).setText("Text before the edit");
        fragment(activity).setSelectedPlate(plate(1, "Phones"));
        activity.findViewById(R.id.tv_publish).performClick();
        int id = awaitThread(title).getInt("threadId");

        // As the thread details page opens the editor.
        ThreadDetailsInfo info = JsonUtils.fromJson(get("thread.detail?threadId=" + id).getJSONObject("Data").toString(), ThreadDetailsInfo.class);
        ThreadPublishInfo edit = ThreadPublishInfo.createEdit(info);
        edit.editMode = true;
        // The editor reads its start data as JSON from the extra_json_data extra, so editMode is
        // set on the object before it is serialised.
        Intent intent = new Intent().putExtra("extra_json_data", JsonUtils.toJson(edit, false));
        ThreadPublishOfNormalActivity editor = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class, intent).setup().get();
        idle(5);
        EditText titleEdit = editor.findViewById(R.id.edt_title);
        assertEquals(title, titleEdit.getText().toString());
        titleEdit.setText(title + " edited");
        editor.findViewById(R.id.tv_publish).performClick();
        // The server must list the thread under the new title; awaitThread fails if it never does.
        awaitThread(title + " edited");
        // A successful edit closes the editor page.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void publishesMiniThread() throws Exception {
        // The mini page takes its thread type through the same JSON extra as the editor.
        Intent intent = new Intent().putExtra("extra_json_data",
                JsonUtils.toJson(ThreadPublishInfo.createWithType(ThreadType.TYPE_NORMAL_SUB_MINI), false));
        ThreadPublishOfMiniActivity activity = Robolectric.buildActivity(ThreadPublishOfMiniActivity.class, intent).setup().get();
        idle(3);
        String text = "Mini test " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.edt_content)).setText(text);
        // The mini page hosts its own fragment type, so the plate is set on the
        // ThreadMiniPublishFragment found among the page's fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThreadMiniPublishFragment) ((ThreadMiniPublishFragment) f).setSelectedPlate(plate(1, "Phones"));
        }
        activity.findViewById(R.id.tv_publish).performClick();
        // Waits until the result dialog is the latest one, which happens after the publish answer,
        // so the search below already sees the thread.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof app.thread.dialog.PublishResultDialog); i++) idle(1);
        JSONArray found = get("threads?filter[search]=" + URLEncoder.encode(text, "UTF-8")).getJSONObject("Data").getJSONArray("pageData");
        // The text is unique, so exactly one match proves a single thread was created.
        assertEquals("server holds the mini thread with " + text, 1, found.length());
        // The mini thread is stored with type 0 under the plate picked above.
        assertEquals(0, found.getJSONObject(0).getInt("type"));
        assertEquals(1, found.getJSONObject(0).getInt("categoryId"));
        // the publish result shows, and the page closes on it
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof app.thread.dialog.PublishResultDialog && result.isShowing());
        // Closing the result dialog must also finish the page.
        result.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mentionsFollowedUserPickedInUserPicker() throws Exception {
        ThreadPublishOfNormalActivity activity = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        String title = "Mention test " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.edt_title)).setText(title);
        fragment(activity).setSelectedPlate(plate(1, "Phones"));
        activity.findViewById(R.id.iv_to_at_user).performClick();
        idle(20);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first tab lists the users Alice follows (the seed has her follow the official team).
        View official = findText(layout(picker.getWindow().getDecorView()), "Official Team");
        assertNotNull("user picker lists a followed user", official);
        ((View) official.getParent().getParent().getParent()).performClick();
        picker.findViewById(R.id.tv_sure).performClick();
        idle(1);
        assertTrue(((EditText) activity.findViewById(R.id.edt_unit)).getText().toString().contains("Official Team"));

        activity.findViewById(R.id.tv_publish).performClick();
        assertTrue(awaitThread(title).getJSONObject("content").getString("text").contains("Official Team"));
    }

    /** Publishes a thread with two pictures picked from the album through the publish page; returns it as the server lists it. */
    public static JSONObject publishWithPictures(String title, int plateId, String plateName) throws Exception {
        ThreadPublishOfNormalActivity activity = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        ThreadPublishFragment fragment = fragment(activity);
        ((EditText) activity.findViewById(R.id.edt_title)).setText(title);
        ((EditText) activity.findViewById(R.id.edt_unit)).setText("Two pictures");
        fragment.setSelectedPlate(plate(plateId, plateName));
        // The JSON array of picked items is built by hand in the same shape as the picker's extra.
        StringBuilder picked = new StringBuilder("[");
        for (String name : new String[]{"one.png", "two.png"}) {
            File png = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Only the first item gets no comma: until then the builder holds just '[', whose
            // length is 1. The second pass sees length above 1 and prepends ','.
            picked.append(picked.length() > 1 ? "," : "").append("{\"path\":\"").append(png.getAbsolutePath()).append("\"}");
        }
        fragment.onDealActivityResult(11000, Activity.RESULT_OK, new Intent().putExtra("PictureMode_Local", picked + "]"));
        // Waits for both uploads before publishing; if they never answer, publishing goes ahead
        // with what arrived and awaitThread decides.
        for (int i = 0; i < 50 && (fragment.getPublishData().attachments == null || fragment.getPublishData().attachments.size() < 2); i++) idle(1);
        activity.findViewById(R.id.tv_publish).performClick();
        return awaitThread(title);
    }

    /**
     * Finds the publish fragment among the activity's fragments. It throws AssertionError when
     * there is none, failing the calling test.
     */
    static ThreadPublishFragment fragment(ThreadPublishActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThreadPublishFragment) return (ThreadPublishFragment) f;
        }
        throw new AssertionError("no publish fragment");
    }

    /**
     * Builds a plate item carrying only the category id and name that the publish code is given
     * here.
     */
    static PlateItem plate(int id, String name) {
        PlateItem p = new PlateItem();
        p.categoryId = id;
        p.name = name;
        return p;
    }

    /**
     * Searches up to 50 times, each after a 100 ms idle that lets the publish request finish. The
     * search can return other threads containing the same words, so only an exact title match is
     * returned. Otherwise AssertionError is thrown after the last round.
     */
    static JSONObject awaitThread(String title) throws Exception {
        for (int i = 0; i < 50; i++) {
            idle(1);
            JSONArray found = get("threads?filter[search]=" + URLEncoder.encode(title, "UTF-8")).getJSONObject("Data").getJSONArray("pageData");
            for (int j = 0; j < found.length(); j++) {
                if (title.equals(found.getJSONObject(j).getString("title"))) return found.getJSONObject(j);
            }
        }
        throw new AssertionError("server holds no thread titled " + title);
    }

    static JSONObject get(String path) throws Exception {
        // Prefixes path with the server's API base, so callers must encode any query values
        // themselves, as awaitThread does. The body is decoded as UTF-8 and parsed as one JSON
        // object; an error status makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/api/v3/" + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * EXACTLY specs force the root to 1080 by 1920 px whatever its own layout parameters. The root
     * is returned so calls can be chained into find or findText.
     */
    static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }


    /**
     * Depth-first search in child order: returns the first view of the given type, the root itself
     * included, or null when the tree has none.
     */
    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals text exactly, not as a substring.
     * It returns null when none matches, which the callers' assertNotNull messages report.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each tenth sleeps 100 ms of real time, letting network threads answer, then runs main-looper
     * tasks due within the next 100 ms. idle(20) thus allows about two seconds.
     */
    static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
