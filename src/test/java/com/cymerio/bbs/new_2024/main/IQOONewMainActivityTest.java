package com.cymerio.bbs.new_2024.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.leaf.net.response.beans.IListThreadItem;

import app.item.model.ItemViewTypeData;
import recycler.GroupAdapter;

import app.pager.PagerItemAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main page: its index tab with category tabs and the featured feed, a category's feed, the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class IQOONewMainActivityTest {

    @Test
    public void indexShowsCategoryTabsAndFeaturedThreads() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        View tabs = main.findViewById(R.id.viewpagertab);
        View pager = main.findViewById(R.id.tab_pager);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Phones")));
        assertTrue(MainScreens.texts(tabs).containsAll(List.of("关注", "精选", "Announcements", "Games")));
        // the featured page: the seeded essence thread
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(pager).stream().anyMatch(t -> t.contains("Welcome to the forum"))));
    }

    @Test
    public void categoryTabListsThatCategorysThreads() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        ViewGroup tabs = main.findViewById(R.id.viewpagertab);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Games")));
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        strip.getChildAt(MainScreens.texts(tabs).indexOf("Games")).performClick();
        assertTrue(MainScreens.waitFor(() -> listed(currentIndexPage(main)).contains("Frame drops after update?")));
        assertTrue(MainScreens.texts(currentIndexPage(main)).contains("全部"));
        // only that category's threads: every listed thread is in the Games plate (3)
        RecyclerView list = currentIndexPage(main).findViewById(R.id.rcy_iqoo);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object item = ((GroupAdapter) list.getAdapter()).getItem(i);
            if (((ItemViewTypeData<?>) item).itemData instanceof IListThreadItem) assertEquals(3, ((IListThreadItem) ((ItemViewTypeData<?>) item).itemData).getCategoryId());
        }
    }

    @Test
    public void bottomTabsSwitchToExploreMallAndBack() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        View index = main.findViewById(R.id.viewpagertab);
        main.findViewById(R.id.tv_main_tab_find).performClick();
        View content = main.findViewById(R.id.fl_main_content);
        // the explore page: its own tabs, and the official information list
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(content).stream().anyMatch(t -> t.contains("Update notes"))));
        assertTrue(MainScreens.texts(content).containsAll(List.of("官方资讯", "官方在线", "酷客顾问")));
        assertFalse(index.isShown());
        assertTrue(main.findViewById(R.id.tv_main_tab_find).isSelected());

        // the points mall: its goods
        main.findViewById(R.id.tv_main_tab_mall).performClick();
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(content).contains("Sticker pack")));
        assertFalse(MainScreens.texts(content).contains("官方资讯"));

        main.findViewById(R.id.tv_main_tab_index).performClick();
        MainScreens.waitFor(index::isShown);
        assertTrue(index.isShown());
        assertFalse(MainScreens.texts(content).contains("官方资讯"));
    }

    /** The mall header's entries carry words, take room and open their pages for a signed-in user. */
    @Test
    public void mallHeaderEntriesReadAndOpenTheirPages() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        String token = support.SignIn.as("13800000002");
        new app.account.login.TokenCheckedHandler().onTokenChecked();
        com.cymerio.bbs.pages.integral.ScreenText.api(token, "POST", "/api/v3/sign", "{}");
        main.findViewById(R.id.tv_main_tab_mall).performClick();
        View content = main.findViewById(R.id.fl_main_content);
        assertTrue(MainScreens.waitFor(() -> content.findViewById(R.id.tv_get_more_ku) != null && content.findViewById(R.id.tv_get_more_ku).isShown()));
        int[] entries = {R.id.tv_prize, R.id.tv_exchange, R.id.tv_auction, R.id.tv_get_more_ku, R.id.tv_more_task};
        String[] pages = {"pages.mine.NewMyPrizeActivity", "pages.integral.ExchangeRecordActivity", "pages.auction.AuctionTabActivity",
                "pages.SignDrawTaskActivity", "pages.SignDrawTaskActivity"};
        for (int i = 0; i < entries.length; i++) {
            android.widget.TextView entry = content.findViewById(entries[i]);
            assertTrue(pages[i], entry.getText().length() > 0 && entry.getWidth() > 0 && entry.getHeight() > 0);
            entry.performClick();
            assertEquals("com.cymerio.bbs." + pages[i], org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The titles of the threads that the page's list holds, shown or scrolled off. */
    private static List<String> listed(View page) {
        List<String> titles = new java.util.ArrayList<>();
        RecyclerView list = page.findViewById(R.id.rcy_iqoo);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            Object data = ((ItemViewTypeData<?>) ((GroupAdapter) list.getAdapter()).getItem(i)).itemData;
            if (data instanceof IListThreadItem) titles.add(((IListThreadItem) data).getTitle());
        }
        return titles;
    }

    /** The view of the index tab's current page. */
    private static View currentIndexPage(IQOONewMainActivity main) {
        IQOONewMainSubIndexFragment index = (IQOONewMainSubIndexFragment) ((IQOONewMainFragment) main.fragment).mCurrentFragment;
        PagerItemAdapter.FragmentHolder holder = (PagerItemAdapter.FragmentHolder) index.getPageAdapter().getItem(index.getTabViewPager().getCurrentItem());
        return ((Fragment) holder.content).getView();
    }
}
