/*
 * Runs the app's main activity against the server and checks what its pages show. These are the
 * index's category strip and featured feed, a plate's feed with sub-tabs and sorts, the update
 * dialog, the live entry, the find and mall bottom tabs, and the find page's tabs. Each test
 * starts from MainScreens.openMainAfterAgreeing, waits for tab texts to load, then navigates with
 * tap and sortBy. currentPage resolves the page under the current bottom tab, and listed reads
 * thread titles from that page's rcy_iqoo adapter, so checks see every loaded item. Some tests
 * first create threads or replies through ForumApi, so lists can grow as a run goes on.
 */
package com.cymerio.bbs.new_2024.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabsFragment;
import com.cymerio.bbs.new_2024.discuss_manager.DiscussionManagerActivity;
import com.cymerio.bbs.widgets.tabs.SimpleSmartTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import com.cymerio.bbs.pages.web.pages.video.VideoWebViewActivity;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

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

/** The main page: its index tab with category tabs and the featured feed, a category's feed with its sub-tabs and sorts, the bottom tabs, the find page's tabs. */
@RunWith(RobolectricTestRunner.class)
public class IQOONewMainActivityTest {

    @Test
    public void indexShowsCategoryTabsAndFeaturedThreads() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        View tabs = main.findViewById(R.id.viewpagertab);
        View pager = main.findViewById(R.id.tab_pager);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Phones")));
        // Checked once Phones appears, so the server's categories are in; containsAll ignores
        // order and extra tabs.
        assertTrue(MainScreens.texts(tabs).containsAll(List.of("关注", "精选", "Announcements", "Games")));
        // the featured page: the seeded essence thread
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(pager).stream().anyMatch(t -> t.contains("Welcome to the forum"))));
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogAtStart() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        // Waits for the featured feed before asserting that no VersionUpdateDialog has been shown.
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(main.findViewById(R.id.tab_pager)).stream().anyMatch(t -> t.contains("Welcome to the forum"))));
        // the server's latest version is this app's: no dialog
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof app.dialog4.VersionUpdateDialog));
        // an app one version older than the server's latest starts its main page
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.cymerio.bbs").versionCode = 0;
        org.robolectric.Robolectric.buildActivity(IQOONewMainActivity.class).setup();
        // Needs a VersionUpdateDialog that is showing and whose window holds the server's release
        // text; the first main activity stays open meanwhile.
        assertTrue(MainScreens.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof app.dialog4.VersionUpdateDialog && d.isShowing()
                && MainScreens.texts(d.getWindow().getDecorView()).contains("Stand-in build"))));
    }

    @Test
    public void categoryTabListsThatCategorysThreads() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        ViewGroup tabs = main.findViewById(R.id.viewpagertab);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Games")));
        // The tab strip is the tab view's first child; indexOf over texts(tabs) picks the right
        // child only while each tab shows exactly one text.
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
        // Creates the thread as the signed-in account and waits for onFinish(boolean); that wait
        // is not asserted, so a failed create shows up only as the later title check failing.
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
        // Expected row text: the title, two spaces, then the body with its tags removed and &amp;
        // read as &, the mention kept as plain @ text.
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(currentIndexPage(main)).contains(title + "  Hello @Official Team & all")));
    }

    @Test
    public void aThreadWithPicturesShowsInItsPlateTabAndOnceFeaturedInTheFeaturedFeed() throws Exception {
        support.SignIn.as("13800000002");
        String title = "Pictures " + System.nanoTime();
        // Publishes in plate 3 through the publish test's helper and reads the new thread's id
        // from the returned object's threadId.
        int id = com.cymerio.bbs.thread.publish.ThreadPublishActivityTest.publishWithPictures(title, 3, "Games").getInt("threadId");
        support.SignIn.as("13800000001"); // a moderator marks it essence, as the thread's manage menu does
        boolean[] marked = new boolean[1];
        app.api.ForumApi.operateThread(id, -1, new app.net.ResponseCallback<Object>() {
            @Override
            public void onFinish() {
                marked[0] = true;
            }
        }, null, null, null, null, null, "1", null, null, null, null, null);
        // Waits for the operation to finish before the main page opens, so the featured feed's
        // first load comes after the change.
        assertTrue(MainScreens.waitFor(() -> marked[0]));
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        ViewGroup tabs = main.findViewById(R.id.viewpagertab);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Games")));
        // Right after start the current page is the featured feed, so it is checked before any
        // tap; the Games tab must then list the same title.
        assertTrue("the featured feed", MainScreens.waitFor(() -> listed(currentPage(main)).contains(title)));
        tap(tabs, "Games");
        assertTrue("the plate's tab", MainScreens.waitFor(() -> listed(currentPage(main)).contains(title)));
    }

    @Test
    public void liveEntryShowsAndOpensTheLivePage() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        // The account signs in after the main page is built but before the entry is clicked.
        support.SignIn.as("13800000002"); // the entry opens the live for a signed-in user
        // a live not yet announced comes in a dialog first; closed, its entry stays on the page
        assertTrue(MainScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.splash.VideoWebRemindDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog is closed with its icon_close view; the small entry icon on the main page
        // must then become shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.icon_close).performClick();
        View entry = main.findViewById(R.id.v_video_remind_small_icon);
        assertTrue(MainScreens.waitFor(entry::isShown));
        entry.performClick();
        Intent[] opened = new Intent[1];
        // Each getNextStartedActivity call removes an intent, so intents for other activities are
        // dropped until one for VideoWebViewActivity arrives; the assignment keeps that intent.
        assertTrue(MainScreens.waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null
                && opened[0].getComponent() != null && VideoWebViewActivity.class.getName().equals(opened[0].getComponent().getClassName())));
        String url = opened[0].getStringExtra("extra_json_data");
        // The live URL comes in the extra_json_data string extra and must point to the live path
        // on the local server.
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
        // The index tab view is hidden, not replaced: the same view object is shown again when the
        // index bottom tab is tapped.
        assertFalse(index.isShown());
        assertTrue(main.findViewById(R.id.tv_main_tab_find).isSelected());

        // the points mall: its goods
        main.findViewById(R.id.tv_main_tab_mall).performClick();
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(content).contains("Sticker pack")));
        // After switching to the mall, the find page's tab label no longer appears in the
        // content's texts.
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
        // Posts {} to /api/v3/sign with the account's token before the mall opens.
        com.cymerio.bbs.pages.integral.ScreenText.api(token, "POST", "/api/v3/sign", "{}");
        main.findViewById(R.id.tv_main_tab_mall).performClick();
        View content = main.findViewById(R.id.fl_main_content);
        assertTrue(MainScreens.waitFor(() -> content.findViewById(R.id.tv_get_more_ku) != null && content.findViewById(R.id.tv_get_more_ku).isShown()));
        // entries and pages are parallel arrays; entry i must have text and a non-zero size after
        // layout, and its click must start com.cymerio.bbs plus pages[i]; the last two entries
        // share a page.
        int[] entries = {R.id.tv_prize, R.id.tv_exchange, R.id.tv_auction, R.id.tv_get_more_ku, R.id.tv_more_task};
        String[] pages = {"pages.mine.NewMyPrizeActivity", "pages.integral.ExchangeRecordActivity", "pages.auction.AuctionTabActivity",
                "pages.SignDrawTaskActivity", "pages.SignDrawTaskActivity"};
        for (int i = 0; i < entries.length; i++) {
            android.widget.TextView entry = content.findViewById(entries[i]);
            assertTrue(pages[i], entry.getText().length() > 0 && entry.getWidth() > 0 && entry.getHeight() > 0);
            entry.performClick();
            // Each click's intent is taken at once, so every round sees only the start caused by
            // its own entry.
            assertEquals("com.cymerio.bbs." + pages[i], org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void plateSubTabsAndSortsShowTheirThreads() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        ViewGroup tabs = main.findViewById(R.id.viewpagertab);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Phones")));
        tap(tabs, "Phones");
        // Phones holds the threads of its sub-plate Camera, newest first
        List<String> newest = List.of("Vote: favourite camera mode", "City lights at midnight");
        // The waited result is not asserted; the assertEquals below gives the failure message with
        // both lists.
        MainScreens.waitFor(() -> listed(currentPage(main)).equals(newest));
        assertEquals(newest, listed(currentPage(main)));
        View page = currentPage(main);
        // The page view is captured once; later sub-tab and sort taps are read back from this same
        // view through listed(page).
        ViewGroup subTabs = page.findViewById(R.id.plate_tab_layout);

        // each tap once the list has settled, as a reader would see it
        RefreshLayout refresher = page.findViewById(R.id.refresh_layout);
        // Every tap waits for the refresh layout to be idle (RefreshState.None), so a load still
        // running cannot overwrite the next tap's list.
        MainScreens.waitFor(() -> refresher.getState() == RefreshState.None);
        tap(subTabs, "Camera");
        MainScreens.waitFor(() -> listed(page).equals(newest) && refresher.getState() == RefreshState.None);
        assertEquals(newest, listed(page));
        tap(subTabs, "全部");
        MainScreens.waitFor(() -> listed(page).equals(newest) && refresher.getState() == RefreshState.None);
        assertEquals(newest, listed(page));

        // sorted by 最热: the more viewed thread first
        sortBy(page, "最热");
        // Expected order after the 最热 sort: City lights at midnight first, then Vote: favourite
        // camera mode, the reverse of the newest order.
        MainScreens.waitFor(() -> listed(page).equals(List.of("City lights at midnight", "Vote: favourite camera mode")));
        assertEquals(List.of("City lights at midnight", "Vote: favourite camera mode"), listed(page));
        assertEquals("最热", ((TextView) page.findViewById(R.id.tv_sort)).getText().toString());

        // sorted by 最新回复 after Bob replies to the older thread: the latest-replied thread first
        MainScreens.waitFor(() -> refresher.getState() == RefreshState.None);
        // Resets to 最新发布 first, so the newest order holds again before the reply is sent.
        sortBy(page, "最新发布");
        MainScreens.waitFor(() -> listed(page).equals(newest) && refresher.getState() == RefreshState.None);
        assertEquals(newest, listed(page));
        support.SignIn.as("13800000003");
        boolean[] replied = new boolean[1];
        // The reply goes to thread id 2 as the other account; afterwards 最新回复 must list City
        // lights at midnight first.
        app.api.ForumApi.createPost(null, 2, 0, "A late reply", "", new app.net.ResponseCallback<Object>() {
            @Override
            public void onFinish() {
                replied[0] = true;
            }
        });
        assertTrue(MainScreens.waitFor(() -> replied[0]));
        sortBy(page, "最新回复");
        MainScreens.waitFor(() -> listed(page).equals(List.of("City lights at midnight", "Vote: favourite camera mode")));
        assertEquals(List.of("City lights at midnight", "Vote: favourite camera mode"), listed(page));
    }

    /** Opens the page's sort menu and taps the sort with the label. */
    private static void sortBy(View page, String label) {
        page.findViewById(R.id.tv_sort).performClick();
        // The sort menu is the application's latest PopupWindow with a ListView as content; it is
        // measured within 1080 by 2000 and laid out by hand so its rows exist as children when tap
        // looks for them.
        ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sorts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        sorts.layout(0, 0, sorts.getMeasuredWidth(), sorts.getMeasuredHeight());
        tap(sorts, label);
    }

    @Test
    public void pagesKeepTheirContentWhenTheirTabsComeBack() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        ViewGroup tabs = main.findViewById(R.id.viewpagertab);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Games")));
        tap(tabs, "Games");
        // its newest thread: the seed's, or one another test of this run added to Games
        MainScreens.waitFor(() -> !listed(currentPage(main)).isEmpty());
        // Whatever thread is first now is remembered; after the round trip through other tabs the
        // same title must show again.
        String newest = listed(currentPage(main)).get(0);
        assertShows(main, newest);
        // far off to the first tab, over to the find page's 酷客顾问 (past 官方资讯), and back
        tap(tabs, "关注");
        main.findViewById(R.id.tv_main_tab_find).performClick();
        // The find page's view is read once and reused for the last tap, which relies on that
        // fragment keeping its view across bottom-tab switches.
        View find = ((IQOONewMainFragment) main.fragment).mCurrentFragment.getView();
        assertShows(main, "Update notes");
        tap(find.findViewById(R.id.viewpagertab), "酷客顾问");
        assertShows(main, "Vote: favourite camera mode");
        main.findViewById(R.id.tv_main_tab_index).performClick();
        tap(tabs, "Games");
        assertShows(main, newest);
        main.findViewById(R.id.tv_main_tab_find).performClick();
        tap(find.findViewById(R.id.viewpagertab), "官方资讯");
        assertShows(main, "Update notes");
    }

    @Test
    public void officialOnlineListsTheOfficialTeamsThreads() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        main.findViewById(R.id.tv_main_tab_find).performClick();
        View find = ((IQOONewMainFragment) main.fragment).mCurrentFragment.getView();
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(find).contains("官方在线")));
        tap(find.findViewById(R.id.viewpagertab), "官方在线");
        // Official online must list exactly these two threads, in this order.
        MainScreens.waitFor(() -> listed(currentPage(main)).equals(List.of("Welcome to the forum", "Vote: favourite camera mode")));
        assertEquals(List.of("Welcome to the forum", "Vote: favourite camera mode"), listed(currentPage(main)));
    }

    @Test
    public void aConsultantPlansRowOpensItsDiscussionManager() throws Exception {
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        main.findViewById(R.id.tv_main_tab_find).performClick();
        View find = ((IQOONewMainFragment) main.fragment).mCurrentFragment.getView();
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(find).contains("酷客顾问")));
        tap(find.findViewById(R.id.viewpagertab), "酷客顾问");
        // the plan's row on top, and the threads of the plan's topic (Night shots) only; out of
        // touch mode, as here, the list keeps a focused thread row in view, so scroll up first
        RecyclerView list = currentPage(main).findViewById(R.id.rcy_iqoo);
        // More than one item means the plan row and at least one thread have loaded.
        assertTrue(MainScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        list.scrollToPosition(0);
        assertShows(main, "Camera consultant plan");
        MainScreens.waitFor(() -> listed(currentPage(main)).equals(List.of("Vote: favourite camera mode", "City lights at midnight")));
        assertEquals(List.of("Vote: favourite camera mode", "City lights at midnight"), listed(currentPage(main)));

        // tap searches only the list's direct children, so the plan row must be laid out, which
        // the scroll to position 0 arranges.
        tap(list, "Camera consultant plan");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscussionManagerActivity.class.getName(), next.getComponent().getClassName());
        // The plan id travels as the consultant_id int extra; 0 is only the default used when the
        // extra is missing.
        assertEquals(1, next.getIntExtra("consultant_id", 0));
    }

    /** Waits until the current page shows the text. */
    private static void assertShows(IQOONewMainActivity main, String text) throws InterruptedException {
        MainScreens.waitFor(() -> MainScreens.texts(currentPage(main)).stream().anyMatch(t -> t.contains(text)));
        // On failure the message is the page's whole text list.
        assertTrue(MainScreens.texts(currentPage(main)).toString(), MainScreens.texts(currentPage(main)).stream().anyMatch(t -> t.contains(text)));
    }

    /** Taps the child of the group (a tab of a tab strip, a row of a list) that shows the text. */
    private static void tap(ViewGroup group, String text) {
        // A SimpleSmartTab keeps its tab views in tabStrip, so its children are searched there;
        // for any other group its direct children are searched.
        ViewGroup row = group instanceof SimpleSmartTab ? ((SimpleSmartTab) group).tabStrip : group;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (MainScreens.texts(row.getChildAt(i)).contains(text)) {
                // The first matching child wins; the looper is idled once so the click's posted
                // work runs before returning.
                row.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails with every text found in the group, to show what was there instead.
        throw new AssertionError("nothing shows " + text + ": " + MainScreens.texts(group));
    }

    /** The titles of the threads that the page's list holds, shown or scrolled off. */
    private static List<String> listed(View page) {
        List<String> titles = new java.util.ArrayList<>();
        RecyclerView list = page.findViewById(R.id.rcy_iqoo);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Uses the raw GroupAdapter; items are ItemViewTypeData wrappers, and only
            // IListThreadItem data gives a title.
            Object data = ((ItemViewTypeData<?>) ((GroupAdapter) list.getAdapter()).getItem(i)).itemData;
            if (data instanceof IListThreadItem) titles.add(((IListThreadItem) data).getTitle());
        }
        return titles;
    }

    /** The view of the index tab's current page. */
    private static View currentIndexPage(IQOONewMainActivity main) {
        // Returns currentPage(main) unchanged, with no check of its own that the index tab is the
        // one showing.
        return currentPage(main);
    }

    /** The view of the current page of the bottom tab that shows (index or find). */
    private static View currentPage(IQOONewMainActivity main) {
        // Casts the bottom tab's current fragment to BaseTabsFragment and takes the pager item at
        // the selected tab; the returned view is null while that page fragment has none.
        BaseTabsFragment<?, ?, ?, ?> tabs = (BaseTabsFragment<?, ?, ?, ?>) ((IQOONewMainFragment) main.fragment).mCurrentFragment;
        PagerItemAdapter.FragmentHolder holder = (PagerItemAdapter.FragmentHolder) ((PagerItemAdapter<?, ?, ?, ?>) tabs.getPageAdapter()).getItem(tabs.getTabViewPager().getCurrentItem());
        return ((Fragment) holder.content).getView();
    }
}
