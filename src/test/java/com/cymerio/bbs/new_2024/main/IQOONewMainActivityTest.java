package com.cymerio.bbs.new_2024.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import com.cymerio.bbs.pages.web.pages.video.VideoWebViewActivity;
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
import static org.robolectric.Shadows.shadowOf;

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
    public void feedRowsReadTheThreadTextWithoutItsHtml() throws Exception {
        support.SignIn.as("13800000002");
        String title = "Mention " + System.nanoTime();
        boolean[] sent = new boolean[1];
        // a thread that mentions a user, as the publish page sends it
        app.api.ForumApi.createThreadWithTitle(null, title, false, 3, 0, 0, 0,
                "<p>Hello <span id=\"member\" value=\"1\">@Official Team</span> &amp; all</p>", 0, new app.net.ResponseCallback<Object>() {
                    @Override
                    public void onFinish(boolean timeout) {
                        sent[0] = true;
                    }
                });
        MainScreens.waitFor(() -> sent[0]);
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        ViewGroup tabs = main.findViewById(R.id.viewpagertab);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Games")));
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(MainScreens.texts(tabs).indexOf("Games")).performClick();
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(currentIndexPage(main)).contains(title + "  Hello @Official Team & all")));
    }

    @Test
    public void liveEntryShowsAndOpensTheLivePage() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        support.SignIn.as("13800000002"); // the entry opens the live for a signed-in user
        // a live not yet announced comes in a dialog first; closed, its entry stays on the page
        assertTrue(MainScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.splash.VideoWebRemindDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.icon_close).performClick();
        View entry = main.findViewById(R.id.v_video_remind_small_icon);
        assertTrue(MainScreens.waitFor(entry::isShown));
        entry.performClick();
        Intent[] opened = new Intent[1];
        assertTrue(MainScreens.waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null
                && opened[0].getComponent() != null && VideoWebViewActivity.class.getName().equals(opened[0].getComponent().getClassName())));
        String url = opened[0].getStringExtra("extra_json_data");
        assertTrue(url, url.startsWith("https://127.0.0.1:8089/live"));
        // the stand-in serves that page (over plain http)
        try (java.io.InputStream in = new java.net.URL(url.replace("https://", "http://")).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Anniversary live show"));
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
