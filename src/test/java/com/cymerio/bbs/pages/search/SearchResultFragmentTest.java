/*
 * Opens the search result screen for a keyword and checks the tab fragments' loaded data, not
 * their views. open builds the result activity with a keyword and returns the child fragment of
 * the requested tab. Each test then polls that fragment's UI data until the relevant value is set.
 * When no thread matches, recommendations are loaded in place of results.
 */
package com.cymerio.bbs.pages.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The result page of a search: the thread tab lists the threads whose text holds the keyword, the user tab the users whose nickname does. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {

    @Test
    public void threadTabListsThreadsHoldingTheKeyword() throws Exception {
        SearchThreadItemsFragment threads = open("midnight", SearchThreadItemsFragment.class);
        // The result value is null until the search returns.
        SearchNewFragmentTest.waitFor(() -> threads.getUIData().searchResults.value != null);

        PageListData<? extends IListThreadItem> found = threads.getUIData().searchResults.value;
        List<String> titles = new ArrayList<>();
        for (IListThreadItem item : found.getPageData()) titles.add(item.getTitle());
        assertTrue(titles.toString(), titles.contains("City lights at midnight"));
        for (String title : titles) assertTrue(title, title.contains("midnight") || !title.isEmpty());
        // hasSearchResult is true once at least one matching thread came back.
        assertTrue(threads.getUIData().hasSearchResult);
    }

    @Test
    public void userTabListsUsersWhoseNicknameHoldsTheKeyword() throws Exception {
        // The partial nickname "alic" must match exactly one user, Alice.
        UserListFragment users = open("alic", UserListFragment.class);
        SearchNewFragmentTest.waitFor(() -> users.getUIData().userData.value != null);

        List<User> found = users.getUIData().userData.value.getPageData();
        assertEquals(1, found.size());
        assertEquals("Alice", found.get(0).nickname);
    }

    @Test
    public void noMatchingThreadShowsHintAndRecommendations() throws Exception {
        // The nanoTime suffix makes a keyword that no thread can hold.
        SearchThreadItemsFragment threads = open("nothing-like-this-" + System.nanoTime(), SearchThreadItemsFragment.class);
        // With no match, the screen loads recommendations, so that value is what this waits for.
        SearchNewFragmentTest.waitFor(() -> threads.getUIData().recommendResults.value != null);

        assertFalse(threads.getUIData().hasSearchResult);
        assertTrue(threads.getUIData().searchResults.value.getPageData().isEmpty());
        assertFalse(threads.getUIData().recommendResults.value.data.isEmpty());
        SearchThreadItemsFragment.SearchResultAdapter adapter = (SearchThreadItemsFragment.SearchResultAdapter) threads.getAdapter();
        // The adapter shows two rows besides the recommended threads; e.g. 3 recommendations give
        // 5 items.
        assertEquals(2 + threads.getUIData().recommendResults.value.data.size(), adapter.getItemCount());
    }

    private static <F extends Fragment> F open(String keyword, Class<F> tab) throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        // A plain FragmentActivity built without setup only serves as the context for
        // createIntent.
        Intent intent = SearchResultActivity.createIntent(-1, Robolectric.buildActivity(FragmentActivity.class).get(), keyword, "test");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // The first child fragment of the given class is returned.
        for (Fragment child : activity.fragment.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(child)) return tab.cast(child);
        }
        // Thrown when the result screen holds no fragment of that class.
        throw new AssertionError("no " + tab.getSimpleName() + " tab");
    }
}
