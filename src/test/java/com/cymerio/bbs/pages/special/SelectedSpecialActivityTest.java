/*
 * After a fresh process start and the token check, the first test opens the selected-specials list
 * and polls until rows appear. It checks the first row's title and count, taps it, and verifies
 * the started intent names the special thread page. It then builds that page from the intent,
 * waits for its fragment's data holder, and compares the title and the thread titles. The second
 * test subscribes to tracking targets for the click event and expects exactly the special thread
 * fragment's class name. waitFor mixes real sleeps with main-looper idling.
 */
package com.cymerio.bbs.pages.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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

/** The selected specials: a row counts its threads; a tap on a special opens it, with its title on top and its threads in the list. */
@RunWith(RobolectricTestRunner.class)
public class SelectedSpecialActivityTest {

    @Test
    public void tapOnSpecialOpensItsThreads() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked(); // the start's token check, after which the special page attaches
        SelectedSpecialActivity list = Robolectric.buildActivity(SelectedSpecialActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcy_iqoo);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("Best of spring", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title_item)).getText().toString());
        // the row counts the special's two threads
        assertEquals(list.getString(R.string.msg_collection_thread_count, 2), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_total_count)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SpecialThreadActivity.class.getName(), next.getComponent().getClassName());
        SpecialThreadActivity special = Robolectric.buildActivity(SpecialThreadActivity.class, next).setup().get();
        SpecialThreadFragment fragment = (SpecialThreadFragment) special.fragment;
        // The data holder's value is null until the special's threads arrive, so the title and
        // list checks wait for it.
        waitFor(() -> fragment.getUIData().dataHolder.value != null);

        assertEquals("Best of spring", ((TextView) special.findViewById(R.id.tv_title)).getText().toString());
        List<String> titles = new ArrayList<>();
        // Collecting titles into a list lets each failed assertion print every title that was
        // found.
        for (Object item : fragment.getUIData().dataHolder.value.getPageData()) titles.add(((IListThreadItem) item).getTitle());
        assertTrue(titles.toString(), titles.contains("City lights at midnight"));
        assertTrue(titles.toString(), titles.contains("Vote: favourite camera mode"));
        // Both titles present plus a size of 2 means no other thread is listed, which agrees with
        // the count of 2 on the row.
        assertEquals(2, titles.size());
    }

    @Test
    public void specialClickReportsTheSpecialPageAsTarget() throws Exception {
        support.SignIn.freshProcess();
        new TokenCheckedHandler().onTokenChecked();
        // The target list is taken before the page opens so that the click's report lands in it.
        List<String> targets = support.TrackedTargets.of("SelectedCollectionClick");
        SelectedSpecialActivity list = Robolectric.buildActivity(SelectedSpecialActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcy_iqoo);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        waitFor(() -> !targets.isEmpty());
        // Comparing with a one-element List.of fails on a wrong target and also on a duplicate
        // report.
        assertEquals(List.of(SpecialThreadFragment.class.getName()), targets);
    }

    /**
     * Runs up to 100 rounds of a 100 ms real sleep followed by 100 ms of main-looper time, about
     * 10 s in all. The sleep gives other threads real time to answer, and the idling runs
     * callbacks posted to the main thread. On timeout it returns without error, leaving the
     * assertions after it to fail.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
