/*
 * Each test opens the main page the way a user does and waits until the "Games" category tab is
 * listed, because the tabs arrive after the page opens. It then reaches the index sub-fragment
 * through the main fragment's current fragment and checks the tab title that the pager shows. The
 * selected helper drains the main looper before it reads, so a queued page change lands before the
 * pager's position is taken.
 */
package com.cymerio.bbs.new_2024.main;

import android.view.View;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Which index tab a link to the main page selects: -2 follow, -1 featured, a category id its tab, a sub-plate id its parent's tab; a round of the bottom tabs keeps it. */
@RunWith(RobolectricTestRunner.class)
public class IndexTabSelectionTest {

    @Test
    public void aLinkSelectsTheTabOfItsExtraId() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        View tabs = main.findViewById(R.id.viewpagertab);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Games")));
        IQOONewMainFragment page = (IQOONewMainFragment) main.fragment;
        IQOONewMainSubIndexFragment index = (IQOONewMainSubIndexFragment) page.mCurrentFragment;

        // The first argument stays 0 and only the extra id changes, so each assertion isolates how
        // that id maps to a tab.
        page.toPageIndex(0, -2);
        assertEquals("关注", selected(index));
        page.toPageIndex(0, -1);
        assertEquals("精选", selected(index));
        page.toPageIndex(0, 3);
        assertEquals("Games", selected(index));
        // Camera (2) is a sub-plate of Phones
        page.toPageIndex(0, 2);
        assertEquals("Phones", selected(index));
        // an id that no category has: featured
        page.toPageIndex(0, 999);
        assertEquals("精选", selected(index));
    }

    @Test
    public void aRoundOfTheBottomTabsKeepsTheIndexTab() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        android.view.ViewGroup tabs = main.findViewById(R.id.viewpagertab);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Games")));
        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(MainScreens.texts(tabs).indexOf("Games")).performClick();
        IQOONewMainSubIndexFragment index = (IQOONewMainSubIndexFragment) ((IQOONewMainFragment) main.fragment).mCurrentFragment;
        assertEquals("Games", selected(index));
        // Visits find, mall and mine and ends on index, idling after each click so each switch
        // finishes before the next one starts.
        for (int tab : new int[] {R.id.tv_main_tab_find, R.id.tv_main_tab_mall, R.id.tv_main_tab_mine, R.id.tv_main_tab_index}) {
            main.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Reads the index fragment captured before the round, so the check is on that instance's
        // pager.
        assertEquals("Games", selected(index));
    }

    private static String selected(IQOONewMainSubIndexFragment index) {
        ShadowLooper.idleMainLooper();
        // The pager position indexes the tab info list, which assumes both keep the same order.
        return index.getTabInfoList().get(index.getTabViewPager().getCurrentItem()).title;
    }
}
