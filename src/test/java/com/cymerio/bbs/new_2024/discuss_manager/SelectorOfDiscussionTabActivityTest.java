/*
 * Covers the thread picker for plan 1. The consultant finds a thread row in the picker's tab
 * pager, selects it and confirms. The confirm button is checked before and after the selection,
 * and the picker must finish with RESULT_OK. A new DiscussionManagerActivity for the same plan
 * must then list a discussion with that thread's title. rowWith and shows search the view tree by
 * text, and discussionTitles reads the manager's adapter.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import support.SignIn;
import thread.item.holder.ThreadSelectableViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultant picks a thread in the picker, confirms, and the plan's manager lists it as a discussion. */
@RunWith(RobolectricTestRunner.class)
public class SelectorOfDiscussionTabActivityTest {

    @Test
    public void aPickedThreadBecomesADiscussionOfThePlan() throws Exception {
        SignIn.as("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectorOfDiscussionTabActivity.class);
        intent.putExtra("consultant_id", 1);
        Activity picker = Robolectric.buildActivity(SelectorOfDiscussionTabActivity.class, intent).setup().get();
        String title = "Welcome to the forum";
        assertTrue(waitFor(() -> rowWith(picker.findViewById(R.id.tab_pager), title) != null));

        View sure = picker.findViewById(R.id.btn_sure);
        // Confirm starts disabled and must be enabled after the row's selectButton click once the
        // looper has run.
        assertTrue(!sure.isEnabled());
        ((ThreadSelectableViewHolder) rowWith(picker.findViewById(R.id.tab_pager), title)).selectButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sure.isEnabled());
        sure.performClick();
        // Waits for the picker to finish before reading its result code, which must be RESULT_OK.
        assertTrue(waitFor(picker::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        Intent manage = new Intent(RuntimeEnvironment.getApplication(), DiscussionManagerActivity.class);
        manage.putExtra("consultant_id", 1);
        // A fresh manager loads the plan's discussions from the server, so the title appearing
        // there shows the pick was stored.
        Activity manager = Robolectric.buildActivity(DiscussionManagerActivity.class, manage).setup().get();
        RecyclerView list = manager.findViewById(R.id.rcy_iqoo);
        assertTrue(waitFor(() -> discussionTitles(list).contains(title)));
    }

    /** The titles of the discussions the manager's list holds, shown or scrolled off. */
    private static java.util.List<String> discussionTitles(RecyclerView list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Casts the adapter to DiscussionAdapter and its items to ItemViewTypeData; items not
            // holding a Discussion are skipped.
            Object data = ((app.item.model.ItemViewTypeData<?>) ((DiscussionManagerFragment.DiscussionAdapter) list.getAdapter()).getItem(i)).itemData;
            if (data instanceof com.leaf.net.response.beans.ConsultantDiscussionData.Discussion)
                titles.add(((com.leaf.net.response.beans.ConsultantDiscussionData.Discussion) data).title);
        }
        return titles;
    }

    /** The list row under the view that shows the text, or null. */
    private static RecyclerView.ViewHolder rowWith(View root, String text) {
        // At a RecyclerView only its attached children are tested, and null is returned without
        // descending further; the caller's loop then goes on to the next sibling, such as another
        // pager page.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) return list.getChildViewHolder(list.getChildAt(i));
            }
            return null;
        }
        // A container that is not shown is skipped with its whole subtree.
        if (root instanceof ViewGroup && root.isShown()) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView.ViewHolder found = rowWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Matches by contains and ignores visibility, so a row counts if any TextView under it
        // holds the text.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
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
