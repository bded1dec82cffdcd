/*
 * Drives the screen that lists a user's own posts, replies, likes and favourites, and checks what
 * each tab shows. Each test signs in and runs the token-checked handler, then builds
 * MyInteractActivity from an intent. In that intent, extra_json_data names the user and position
 * picks the tab. The list fills asynchronously, so every check polls up to 50 rounds until the
 * expected title appears. The static helpers text and rowWith walk the view tree: text flattens
 * all TextView text, and rowWith finds the list row holding a title so a test can click it.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.thread.details.ThreadDetailsActivity;
import com.cymerio.bbs.thread.publish.ThreadPublishActivityTest;
import com.leaf.net.response.beans.base.ResponsBean;

import app.account.login.TokenCheckedHandler;
import app.api.ForumApi;
import app.net.ResponseCallback;
import support.SignIn;

/** "My posts" lists the threads the user wrote; the replies, likes and favourites tabs read as their threads and open them. */
@RunWith(RobolectricTestRunner.class)
public class MyInteractActivityTest {

    @Test
    public void postsTabListsOwnThreads() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        // Position 0 is the first tab, the user's posts; the same intent is reused below so both
        // activities show the same user and tab.
        Intent intent = new Intent().putExtra("extra_json_data", "2").putExtra("position", 0);
        Activity page = Robolectric.buildActivity(MyInteractActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // Asserting right after setup would see an empty list, so this polls until the seeded
        // title appears or 50 rounds pass.
        for (int i = 0; i < 50 && !text(root).contains("City lights at midnight"); i++) HisCenterActivityTest.idle(1);
        assertTrue(text(root).contains("City lights at midnight"));
        // one with pictures, published through the publish page, lists too
        String title = "Pictures " + System.nanoTime();
        ThreadPublishActivityTest.publishWithPictures(title, 2, "Camera");
        // A second activity is built after the publish so the list is loaded again, this time with
        // the new thread on the server.
        View again = Robolectric.buildActivity(MyInteractActivity.class, intent).setup().get().getWindow().getDecorView();
        for (int i = 0; i < 50 && !text(again).contains(title); i++) HisCenterActivityTest.idle(1);
        assertTrue(text(again).contains(title));
    }

    @Test
    public void repliesLikesAndFavouritesOpenTheirThreads() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must be effectively final.
        boolean[] liked = new boolean[1];
        // Liking thread 2 first is what puts "City lights at midnight" on the likes tab (tab 2)
        // checked in the loop below.
        ForumApi.setPostLiked(null, 2, 0, true, new ResponseCallback<ResponsBean>() { // as the thread screen's like button
            @Override
            public void onFinish() {
                liked[0] = true;
            }
        });
        // The tabs are opened only after the like call has finished, so the likes tab cannot load
        // before the like is stored.
        for (int i = 0; i < 50 && !liked[0]; i++) HisCenterActivityTest.idle(1);
        // tab 1 her replies (one to Bob's thread 3), 2 her likes, 3 her favourites (seeded)
        String[] titles = {"Frame drops after update?", "City lights at midnight", "Welcome to the forum"};
        // Runs parallel to titles: tab t expects titles[t - 1] and a click opening threads[t - 1],
        // e.g. tab 1 shows "Frame drops after update?" and opens thread 3.
        int[] threads = {3, 2, 1};
        for (int tab = 1; tab <= 3; tab++) {
            Intent intent = new Intent().putExtra("extra_json_data", "2").putExtra("position", tab);
            Activity page = Robolectric.buildActivity(MyInteractActivity.class, intent).setup().get();
            View row = null;
            // The assignment inside the condition keeps the row once rowWith finds it, so the loop
            // stops polling at that point.
            for (int i = 0; i < 50 && (row = rowWith(page.getWindow().getDecorView(), titles[tab - 1])) == null; i++) HisCenterActivityTest.idle(1);
            // The row must show the thread's own text, not the "msg content is checking"
            // placeholder.
            assertFalse(text(row).contains("msg content is checking"));
            row.performClick();
            // getNextStartedActivity returns the intent that the row click started, which names
            // the screen and carries the thread id.
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(ThreadDetailsActivity.class.getName(), opened.getComponent().getClassName());
            // getIntExtra falls back to 0 when thread_id is absent, and no expected id is 0, so a
            // missing extra fails the check.
            assertEquals(threads[tab - 1], opened.getIntExtra("thread_id", 0));
        }
    }

    /** The shown list row that holds the text. */
    static View rowWith(View v, String text) {
        if (v instanceof RecyclerView && v.isShown())
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (text(((ViewGroup) v).getChildAt(i)).contains(text)) return ((ViewGroup) v).getChildAt(i);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View row = rowWith(((ViewGroup) v).getChildAt(i), text);
                if (row != null) return row;
            }
        return null;
    }

    /**
     * Concatenates the text of every TextView in depth-first order, each followed by a newline;
     * visibility is not checked. Example: a layout holding TextViews "A" then "B" gives "A\nB\n",
     * so contains checks can match any single view's text.
     */
    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
