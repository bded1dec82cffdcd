/*
 * Tests the discussion manager of plan 1 as its consultant. Each test adds a discussion through
 * ForumApi and opens DiscussionManagerActivity, then finds that discussion's row by id. It then
 * picks an operation from the panel that the row's settings icon opens. That panel is searched
 * across every window root, not only the activity's own view tree. Results are checked in the open
 * page and again in a freshly built page that reloads from the server.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ConsultantDiscussionData;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.bbs.viewholder.DiscussionViewData;
import app.http.HttpResult;
import app.net.ResponseCallback;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The consultant's discussion manager: rename, end and delete the discussions of a plan. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionManagerActivityTest {
    /** The seeded plan, whose consultant is the seeded official user. */
    private static final int PLAN = 1;

    @Test
    public void consultantRenamesThenEndsADiscussion() throws Exception {
        SignIn.as("13800000001");
        // Each test creates a new discussion and follows it by its server id, so rows left by
        // earlier runs cannot satisfy the checks.
        int id = addDiscussion(4);
        DiscussionManagerActivity manager = open();
        // This holder is used only for the first operation; after each change the row is looked up
        // again by id, since the list may bind the discussion to another holder.
        DiscussionViewData row = row(manager, id);
        String title = "Night shots " + System.nanoTime();

        choose(row, "编辑议题");
        row.titleEditor.setText(title);
        // The new title goes into the row's own titleEditor but is submitted with the activity's
        // v_sure button.
        manager.findViewById(R.id.v_sure).performClick();
        assertTrue(waitFor(() -> title.equals(row(manager, id).titleView.getText().toString())));

        Thread.sleep(900); // a second tap on the same settings icon counts only after the click throttle
        choose(row(manager, id), "结束议题");
        assertTrue(waitFor(() -> row(manager, id).endStateText.isShown()));

        // what the server now holds: a fresh page shows the new title, ended
        DiscussionManagerActivity again = open();
        assertEquals(title, row(again, id).titleView.getText().toString());
        assertTrue(row(again, id).endStateText.isShown());
    }

    @Test
    public void consultantDeletesADiscussion() throws Exception {
        SignIn.as("13800000001");
        int id = addDiscussion(3);
        DiscussionManagerActivity manager = open();
        choose(row(manager, id), "删除");
        // The row must vanish from the open list first, then be absent from a new page that
        // reloads from the server.
        assertTrue(waitFor(() -> row(manager, id) == null));
        assertNull(row(open(), id));
    }

    /** Adds a discussion on the thread to the plan, as the thread picker does; gives its id. */
    private static int addDiscussion(int threadId) throws Exception {
        // Stays 0 until onResult stores the id, so waitFor(id > 0) fails if the callback never
        // runs.
        int[] id = {0};
        ForumApi.createCounsellorDiscussions(DiscussionManagerActivityTest.class, PLAN, new ArrayList<>(List.of(threadId)),
                new ResponseCallback<ResponsBean<List<ConsultantDiscussionData.Discussion>>>() {
                    @Override
                    public void onResult(HttpResult<ResponsBean<List<ConsultantDiscussionData.Discussion>>> result) {
                        // Only the first discussion of the response is taken; a single thread id
                        // is sent.
                        id[0] = ResponseUtils.getData(result.value).get(0).id;
                    }
                });
        assertTrue(waitFor(() -> id[0] > 0));
        return id[0];
    }

    private static DiscussionManagerActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussionManagerActivity.class);
        intent.putExtra("consultant_id", PLAN);
        DiscussionManagerActivity manager = Robolectric.buildActivity(DiscussionManagerActivity.class, intent).setup().get();
        // Waits for any discussion row (-1) to bind; the result is ignored, so a plan with no
        // discussions returns after about ten seconds with an empty list.
        waitFor(() -> row(manager, -1) != null);
        return manager;
    }

    /** The row of the discussion (any row for -1), or null. */
    private static DiscussionViewData row(DiscussionManagerActivity manager, int id) {
        RecyclerView list = manager.findViewById(R.id.rcy_iqoo);
        // Only attached children are searched, so a discussion scrolled out of view gives null,
        // just as a deleted one does.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Holders whose data is still null are skipped, so a row that is not yet bound never
            // matches.
            if (holder instanceof DiscussionViewData && ((DiscussionViewData) holder).data != null
                    && (id == -1 || ((DiscussionViewData) holder).data.id == id)) return (DiscussionViewData) holder;
        }
        return null;
    }

    /** Opens the row's settings and picks the operation of that name from the panel that pops up. */
    private static void choose(DiscussionViewData row, String operation) throws Exception {
        // The looper is idled after the click so the panel's window exists before the window roots
        // are searched.
        row.settingsIcon.performClick();
        ShadowLooper.idleMainLooper();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        View item = null;
        // Searches the window roots from the last added back to the first, so the panel just
        // opened is searched before the activity's own window.
        for (int i = names.length - 1; i >= 0 && item == null; i--) item = find(windows.getRootView(names[i]), operation);
        // If no shown view holds the name, item is null and this line throws NullPointerException,
        // which fails the test at this step.
        item.performClick();
    }

    private static View find(View view, String text) {
        // A hidden view cuts off its whole subtree, so labels in closed panels are never matched.
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // The label itself may have no listener; the loop climbs to the nearest ancestor that
            // has one, stopping at the top View if none does.
            View clickable = view;
            while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
            return clickable;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Polls at most 100 rounds of 100 ms and returns the final state rather than throwing.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }
}
