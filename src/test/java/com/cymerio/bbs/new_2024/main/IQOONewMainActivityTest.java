package com.cymerio.bbs.new_2024.main;

import android.view.View;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The main page: its index tab with category tabs and the featured feed. */
@RunWith(RobolectricTestRunner.class)
public class IQOONewMainActivityTest {

    @Test
    public void indexShowsCategoryTabsAndFeaturedThreads() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        View tabs = main.findViewById(R.id.viewpagertab);
        View pager = main.findViewById(R.id.tab_pager);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Phones")));
        assertTrue(MainScreens.texts(tabs).containsAll(java.util.List.of("关注", "精选", "Announcements", "Games")));
        // the featured page: the menus' quick entries above the seeded essence thread
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(pager).stream().anyMatch(t -> t.contains("Welcome to the forum"))));
        assertTrue(MainScreens.texts(pager).containsAll(java.util.List.of("Sign in", "Shop")));
    }
}
