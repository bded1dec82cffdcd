/*
 * After a fresh process start and the token check, the first test opens the hot topic list, waits
 * for rows, and checks the first title with its leading "# ". It taps that row, builds the topic
 * page from the started intent, waits for the head title, and finds the thread-list child
 * fragment. It then waits for that fragment's page holder and checks that the list holds a topic
 * thread but not an unrelated one. The second test opens the topic ranking, taps the first topic
 * row below a spacer, and expects the topic thread fragment's class name as the only tracked
 * target.
 */
package com.cymerio.bbs.pages.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.IListThreadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.account.login.TokenCheckedHandler;

/** The hot topic list: a tap on a topic opens its page, whose head shows the topic and whose list holds its threads. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Test
    public void tapOnHotTopicOpensItsThreads() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked(); // the start's token check, after which topic pages attach
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_topic_list);
        // Both conditions must hold: the adapter is set and at least one row is laid out, before
        // child 0 can be read.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        TextView first = rows.getChildAt(0).findViewById(R.id.tv_title_first);
        assertEquals("# Night shots", first.getText().toString());

        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        TopicThreadActivity topic = Robolectric.buildActivity(TopicThreadActivity.class, next).setup().get();
        TextView title = topic.findViewById(R.id.tv_title_item);
        // The head title is filled only after the topic loads, so it is polled; note the head
        // drops the "# " prefix the list row shows.
        waitFor(() -> "Night shots".contentEquals(title.getText()));
        assertEquals("Night shots", title.getText().toString());

        ThreadListOfTopicBaseFragment threads = null;
        // Scans the topic page's child fragments; if several match, the last one wins, and if none
        // match threads stays null, so the assertNotNull below fails.
        for (Fragment child : topic.fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ThreadListOfTopicBaseFragment) threads = (ThreadListOfTopicBaseFragment) child;
        }
        assertNotNull(threads);
        // threads is reassigned in the loop, so it is not effectively final and can't be captured
        // by the lambda; tab is a final copy.
        ThreadListOfTopicBaseFragment tab = threads;
        waitFor(() -> tab.getUIData().pageHolder.value != null);
        List<String> titles = new ArrayList<>();
        for (Object item : tab.getUIData().pageHolder.value.data) titles.add(((IListThreadItem) item).getTitle());
        assertTrue(titles.toString(), titles.contains("City lights at midnight"));
        // The negative check shows the list is filtered to this topic rather than holding every
        // thread.
        assertTrue(titles.toString(), !titles.contains("Welcome to the forum"));
    }

    @Test
    public void rankedTopicClickReportsTheTopicPageAsTarget() throws Exception {
        support.SignIn.freshProcess();
        new TokenCheckedHandler().onTokenChecked();
        List<String> targets = support.TrackedTargets.of("HotTopicClick");
        TopicTabActivity ranks = Robolectric.buildActivity(TopicTabActivity.class, new Intent()).setup().get(); // the topic ranking
        RecyclerView rows = ranks.findViewById(R.id.rv_topic_list);
        waitFor(() -> rows.getChildCount() > 1);
        rows.getChildAt(1).performClick(); // the first topic, under the top spacer
        waitFor(() -> !targets.isEmpty());
        assertEquals(List.of(TopicThreadFragment.class.getName()), targets);
    }

    /**
     * Same polling as elsewhere: up to 100 rounds of a 100 ms sleep plus 100 ms of main-looper
     * idling, returning quietly on timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
