/*
 * Drives the new search screen and its fragment: hot keywords and topics from the server,
 * searching a typed keyword or the one the screen was opened with, the keyboard's search action,
 * and clearing the stored history. Each test starts a fresh process and builds SearchNewActivity.
 * A search is checked through the intent the search starts, which must carry the keyword in
 * extra_json_data. History lives in SpManager under "search_history"; it is checked after a search
 * and seeded before a clear. waitFor is the shared polling helper; the result-page tests also use
 * it.
 */
package com.cymerio.bbs.pages.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.PublicMenus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The search page: the server's hot keywords and hot topics show; a typed keyword is kept in the history and opens the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchNewFragmentTest {

    @Test
    public void showsHotKeywordsAndTopicsAndSearchesTypedKeyword() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        SearchNewActivity activity = Robolectric.buildActivity(SearchNewActivity.class, new Intent()).setup().get();
        // The fragment and its adapter are reached through fields so the test can read the chip
        // layout and the hot-topic list directly.
        SearchNewFragment fragment = (SearchNewFragment) activity.fragment;
        SearchNewFragment.SearchAdapter adapter = (SearchNewFragment.SearchAdapter)
                ((RecyclerView) activity.findViewById(R.id.rv_search)).getAdapter();
        // Chips and topics come from separate loads, so both are waited for before anything is
        // read.
        waitFor(() -> fragment.flowLayout.getChildCount() > 0 && adapter.hotTopics != null);

        List<String> chips = new ArrayList<>();
        for (int i = 0; i < fragment.flowLayout.getChildCount(); i++) {
            chips.add(((TextView) fragment.flowLayout.getChildAt(i)).getText().toString());
        }
        assertTrue(chips.toString(), chips.contains("night mode"));
        List<String> topics = new ArrayList<>();
        for (PublicMenus.HotTopicInfo topic : adapter.hotTopics) topics.add(topic.content);
        assertTrue(topics.toString(), topics.contains("Night shots"));

        // The unique suffix keeps an older history entry from satisfying the history check.
        String keyword = "midnight" + System.nanoTime();
        TextView edit = activity.findViewById(R.id.edt_search);
        edit.setText(keyword);
        activity.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(keyword, next.getStringExtra("extra_json_data"));
        // The keyword must have been stored under "search_history" by the time the search screen
        // started the result screen.
        assertTrue(SpManager.getInstance().getStringList("search_history").contains(keyword));
    }

    @Test
    public void emptyBoxSearchesTheKeywordItWasOpenedWith() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        Intent intent = new Intent().putExtra("extra_json_data", "battery");
        SearchNewActivity activity = Robolectric.buildActivity(SearchNewActivity.class, intent).setup().get();
        TextView edit = activity.findViewById(R.id.edt_search);
        // The keyword passed in shows as the box's hint, not as typed text.
        assertEquals("battery", edit.getHint().toString());

        // With nothing typed, the search uses the hint keyword, so the result intent still carries
        // "battery".
        activity.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("battery", next.getStringExtra("extra_json_data"));
    }

    /** The soft keyboard's search action, which comes with no key event, searches the typed keyword. */
    @Test
    public void keyboardSearchActionSearchesTypedKeyword() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        SearchNewActivity activity = Robolectric.buildActivity(SearchNewActivity.class, new Intent()).setup().get();
        TextView edit = activity.findViewById(R.id.edt_search);
        edit.setText("battery");
        // Only the action id is passed, with no key event, which is the case this test covers.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("battery", next.getStringExtra("extra_json_data"));
    }

    @Test
    public void clearingTheHistoryHidesIt() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        // The entry is stored before the activity is built, so the history block is visible from
        // the start.
        SpManager.getInstance().addToStringList("search_history", "old search");
        SearchNewActivity activity = Robolectric.buildActivity(SearchNewActivity.class, new Intent()).setup().get();
        View history = activity.findViewById(R.id.rl_search_history);
        assertEquals(View.VISIBLE, history.getVisibility());

        // The delete icon hides the history block and empties the stored list at once, so no wait
        // is needed.
        activity.findViewById(R.id.iv_delete).performClick();
        assertEquals(View.GONE, history.getVisibility());
        assertTrue(SpManager.getInstance().getStringList("search_history").isEmpty());
    }

    /**
     * Polls up to 100 rounds, each sleeping 100 ms and then running the main looper 100 ms ahead,
     * about 10 seconds in all. It returns silently when time runs out, so the caller's next
     * assertion reports the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
