/*
 * Hosts the old user-center tab and checks it against the server: one user's profile, level and
 * medal grid; uploading a new background picked from the album, verified by fetching the user
 * record and the stored image again; wearing a medal on the medal page and then seeing it in the
 * tab; and the reply-share ring redrawing after a new post once the tab resumes. userJson reads
 * server state directly over HTTP and background parses it, while waitFor drives the main looper
 * between polls.
 */
package com.cymerio.bbs.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.BooleanSupplier;

import app.account.login.TokenCheckedHandler;
import app.dialog3.MedalDialog;
import app.dialog3.SelectPicsDialog;
import com.cymerio.bbs.pages.mine.MyMedalActivity;
import support.SignIn;

/**
 * The old "mine" tab shows the signed-in user's profile, level and worn medals from the server, and changes the user's
 * background to a picture picked from the album.
 */
@RunWith(RobolectricTestRunner.class)
public class IQOOMainSubUserCenterFragmentTest {

    /** The app's fragment container, holding the user center tab. */
    public static final class Host extends IQOOBaseFragmentContainerActivity<Object> {
        /**
         * Each build of the host makes a new user-center fragment; the data argument is unused.
         */
        @Override
        public BaseFragment createFragment(Object data) {
            return IQOOMainSubUserCenterFragment.createFragment();
        }

        @Override
        public Object parseData(String jsonData) {
            return null;
        }
    }

    @Test
    public void aliceSeesHerProfileLevelAndMedals() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.getWindow().getDecorView();

        TextView name = root.findViewById(R.id.tv_user_name);
        // The name appears only once the user request answers, so it is polled; the two unpolled
        // checks after it rely on being filled in the same pass.
        assertTrue(waitFor(() -> "Alice".contentEquals(name.getText())));
        assertEquals("爱酷号：2", text(root, R.id.tv_iqoo_number));
        assertEquals("Photos and phones", text(root, R.id.tv_signature));
        // level: Alice is level 4 with 320 points, the next level starts at 500
        assertTrue(waitFor(() -> "Lv4".equals(text(root, R.id.tv_level_now))));
        assertEquals("Lv5", text(root, R.id.tv_level_next));
        assertEquals("320", text(root, R.id.tv_user_level));
        assertEquals("/500", text(root, R.id.tv_user_level_rule));
        // medals: she earned one, so the medal grid shows in place of the "no medal" text
        RecyclerView medals = root.findViewById(R.id.rv_my_medal);
        // The adapter is set only when the medal answer arrives, and the visibility checks below
        // mean something only after that.
        assertTrue(waitFor(() -> medals.getAdapter() != null));
        assertEquals(View.VISIBLE, medals.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_no_medal).getVisibility());
    }

    @Test
    public void bobUploadsANewBackgroundFromTheAlbum() throws Exception {
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.getWindow().getDecorView();
        assertTrue(waitFor(() -> "Bob".contentEquals(((TextView) root.findViewById(R.id.tv_user_name)).getText())));

        // The old background URL is captured before the change, so the poll below can see when the
        // server's value moves.
        String before = background(userJson(3));
        root.findViewById(R.id.tv_change_bg).performClick();
        // The change-background tap shows a source-choice dialog; its gallery option starts the
        // picker for a result, and that picker intent is needed to send the result back.
        SelectPicsDialog source = (SelectPicsDialog) ShadowDialog.getLatestDialog();
        source.galleryText.performClick();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;

        File picture = new File(host.getCacheDir(), "bg-" + System.nanoTime() + ".png");
        // A small file with fixed bytes; the same bytes must later come back from the server's
        // stored copy.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // Delivering RESULT_OK with the file's URI as data answers the picker and sets off the
        // upload.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the server now holds Bob's new background: the picked picture's bytes
        assertTrue(waitFor(() -> !background(userJson(3)).equals(before)));
        // The background value is a URL, so reading it back proves that the upload stored exactly
        // the picked bytes.
        try (InputStream in = new URL(background(userJson(3))).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aMedalWornOnTheMedalPageShowsOnTheTab() throws Exception {
        SignIn.as("13800000001");
        new TokenCheckedHandler().onTokenChecked();
        // The medal page takes the user id as the int extra extra_user_id; the same user's server
        // record is polled below.
        Activity page = Robolectric.buildActivity(MyMedalActivity.class, new Intent().putExtra("extra_user_id", 1)).setup().get();
        RecyclerView grid = page.findViewById(R.id.rv_medal);
        assertTrue(waitFor(() -> medalNamed(grid, "Early bird") != null));
        medalNamed(grid, "Early bird").performClick();
        MedalDialog dialog = (MedalDialog) ShadowDialog.getLatestDialog();
        assertEquals("佩戴", dialog.setMedalButton.getText().toString());
        dialog.setMedalButton.performClick();
        // The record gaining wornMedalId 1 confirms the wear request finished before the tab is
        // built.
        assertTrue(waitFor(() -> userJson(1).contains("\"wornMedalId\":1")));

        // A fresh host built afterwards loads its medals from the server, so the worn medal must
        // show with no refresh.
        View root = Robolectric.buildActivity(Host.class).setup().get().getWindow().getDecorView();
        RecyclerView medals = root.findViewById(R.id.rv_my_medal);
        assertTrue(waitFor(() -> medalNamed(medals, "Early bird") != null));
        assertEquals(View.GONE, root.findViewById(R.id.tv_no_medal).getVisibility());
    }

    /** After Bob replies once more, coming back to the tab redraws the ring with his new share of the replies. */
    @Test
    public void comingBackAfterAReplyRedrawsThePostShareRing() throws Exception {
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        org.robolectric.android.controller.ActivityController<Host> tab = Robolectric.buildActivity(Host.class).setup();
        View root = tab.get().getWindow().getDecorView();
        // Waits for the first share text, so that the before value is the server's figure and not
        // the layout's empty text.
        assertTrue(waitFor(() -> !text(root, R.id.tv_progress).isEmpty()));
        String before = text(root, R.id.tv_progress);
        boolean[] replied = new boolean[1];
        // Posts a reply through the forum API outside the tab, so the tab can only learn of it by
        // reloading; onFinish flips the flag the wait below watches.
        app.api.ForumApi.createPost(null, 2, 0, "One more reply", "", new app.net.ResponseCallback<Object>() {
            @Override
            public void onFinish() {
                replied[0] = true;
            }
        });
        assertTrue(waitFor(() -> replied[0]));
        View ring = root.findViewById(R.id.iv_progress);
        // Clearing the flag after the first draw makes wasInvalidated below report only the redraw
        // that follows the resume.
        shadowOf(ring).clearWasInvalidated();
        // Pausing and resuming the same activity sets off the reload; no new host is built.
        tab.pause().resume();
        assertTrue(waitFor(() -> !before.equals(text(root, R.id.tv_progress))));
        assertTrue(shadowOf(ring).wasInvalidated());
    }

    /** The shown row of a medal grid whose name is the given one. */
    static View medalNamed(RecyclerView grid, String name) {
        // Only rows the grid has laid out as children are searched, so a medal outside them is not
        // found and null comes back.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (row.isShown() && name.contentEquals(((TextView) row.findViewById(R.id.tv_medal_name)).getText())) return row;
        }
        return null;
    }

    static String background(String userJson) {
        // Finds the first background string value in the JSON text; with none, it returns an empty
        // string, so comparisons never see null.
        Matcher m = Pattern.compile("\"background\":\"([^\"]*)\"").matcher(userJson);
        // JSON may escape slashes; unescaping turns a\/b.png into a/b.png, which makes the value a
        // usable URL.
        return m.find() ? m.group(1).replace("\\/", "/") : "";
    }

    static String userJson(int id) {
        try (InputStream in = new URL("http://127.0.0.1:8089/api/v3/user?userId=" + id).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static String text(View root, int id) {
        // Casts without a check: the id must name a TextView in the given tree, or this throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The same polling as the index tab's: up to 100 rounds of a 100 ms sleep and looper
        // idling, then one last check.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }
}
