/*
 * Shows the user's lotteries as two tabs in a pager and can lay a search page over them. The
 * arguments may name a starting tab, which is applied once the pager data is in place, and only if
 * it is in range. Swipes and pager updates drive the page-tracking reports through PageTracker.
 * The search page is added to a child container with a store that tells it this page's name and
 * module, and it closes itself by writing key 1; the back key also closes it before anything else.
 * Each tab page gets the parent listener agent so it can read the forward page and module.
 */
package com.cymerio.bbs.thread.thread_active;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.pages.auction.EmptyTabClickListener;
import com.leaf.base_app.fragment.BaseFragment;

import java.util.List;

import app.click.ClickForwarder;
import app.fragment.ForwardingFragmentAdapter;
import app.pager.FragmentAdapter;
import app.store.IndexedStore;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.tracking.PageTracker;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import bundle.BundleUtils;
import tablayout.OnTabClickListener;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;

/**
 * "My lotteries": two tabs, the lotteries taken part in (index 0) and the win notifications
 * (index 1); the tab to open comes under "extra_key_index". The search button lays the lottery
 * search over the tabs as a child page, which its back button closes again.
 */
public class LotteryTabFragment extends BaseTabs_FragmentAdapter_Fragment<Void, Fragment, TabInfo, LotteryTabFragment.TabPagerAdapter> {

    public static LotteryTabFragment createFragment() {
        return new LotteryTabFragment();
    }

    private View v_search;
    private View l_search_container;

    /**
     * 打开相应的索引页
     */
    private int mTabIndex = -1;

    /**
     * TabPagerAdapter compares these tab objects by identity: the notify tab gets the notification
     * list, and any other tab gets the list of joined lotteries.
     */
    private final TabInfo simpleTitleJoined = new TabInfo("我参与的", R.color.tab_text_color_state_list_for_yellow_dn_bg);

    private final TabInfo simpleTitleNotify = new TabInfo("中奖通知", R.color.tab_text_color_state_list_for_yellow_dn_bg);

    /**
     * Taps are throttled, and showSearch also ignores a tap while a search page is already shown.
     */
    private final ClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == v_search) {
                showSearch();
            }
        }
    });

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        // The index is -1 when the argument is absent, and updatePagerDatasToUI then keeps the
        // pager's default tab.
        mTabIndex = BundleUtils.getInt(args, "extra_key_index", -1);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_lottery_coordinator_tabs;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        v_search = $(R.id.v_search);
        l_search_container = $(R.id.l_search_container);
        // Pads the toolbar for the status bar of the hosting activity.
        WindowUtils.applyStatusBarInset(toolbar, getActivity());
        getTabViewPager().addOnPageChangeListener(getOnPageChangeListenerAgent());
        toolbar.setNavigationOnClickListener(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onToolBarClick(v);
            }
        });
        ViewUtils.setClickListenerClearTag(v_search, mClick);
    }

    @Override
    public void initData() {
    }

    /**
     * The search page runs in child mode: its back button reports code 1 to the store below
     * instead of closing the activity.
     */
    private void showSearch() {
        FragmentManager fm = getChildFragmentManager();
        // Only one search page is shown at a time, so a second tap while one is open does nothing.
        if (fm.findFragmentById(R.id.l_search_container) != null) {
            return;
        }
        SearchLotteryFragment fragment = SearchLotteryFragment.createFragment(null);
        // The child dialog mode is written into the fragment's arguments under "FRAGMENT_MODE"
        // before the fragment is added.
        FragmentArgs.putInt(BaseFragment.FRAGMENT_MODE_DIALOG_FRAGMENT_CHILD, fragment, "FRAGMENT_MODE");
        fragment.setParentFragmentListener(new IndexedStore() {
            @Override
            public void set(int key, Object value) {
                // Only key 1 closes the search; writes under other keys are ignored.
                if (key == 1) {
                    hideSearch();
                }
            }

            @Override
            public Object get(int key) {
                // Keys 5 and 6 give the search page this page's own name and module; any other key
                // returns null.
                switch (key) {
                    case 5:
                        return getTechPageName();
                    case 6:
                        return getPageModule();
                    default:
                        return null;
                }
            }
        });
        // The container is made visible before the fragment is added to it.
        ViewUtils.setVisibilityState(l_search_container, true, false);
        // commitAllowingStateLoss lets the add go through even after the state has been saved,
        // though the change may then be lost if the page is restored.
        fm.beginTransaction().add(R.id.l_search_container, fragment).commitAllowingStateLoss();
    }

    private void hideSearch() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.l_search_container);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // The container is hidden even when no search fragment was found.
        ViewUtils.setVisibilityState(l_search_container, false, false);
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        // Back closes an open search first.
        if (getChildFragmentManager().findFragmentById(R.id.l_search_container) != null) {
            hideSearch();
            return true;
        }
        return super.dealCustomKeyBackUp();
    }

    @Override
    public void onTabDataUpdate(List<TabInfo> list) {
        // The order fixes the indexes: joined is 0 and notify is 1, which is what extra_key_index
        // refers to.
        list.add(simpleTitleJoined);
        list.add(simpleTitleNotify);
    }

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        ImageTabProvider<TabInfo> tabProvider = new ImageTabProvider<>(getContext(), getTabInfoList(), R.layout.view_tab_provider_layout_right_opts,
                15, 2, 12, 0, 0, 10, 10);
        tabProvider.fixedWidth = true;
        tabProvider.minTabWidth = 40;
        return tabProvider;
    }

    @Override
    public void updatePagerDatasToUI() {
        super.updatePagerDatasToUI();
        // On each pager update the old leave report is released, then the current page reports
        // switch and leave at once, while the browse report is posted to the main thread 300 ms
        // later.
        releasePageLeave_TabChild_ReportPoint();
        reportPage_Switch_TabChild_Switch();
        MainPostDelayed(new Runnable() {
            @Override
            public void run() {
                reportPage_Browser_TabChild_Browser();
            }
        }, 300);
        reportPageLeave_TabChild_onCreate();
        // The requested tab is used only when it lies inside the tab list. For example, 1 with two
        // tabs selects the notifications, while -1 or 2 keep the current tab.
        if (mTabIndex >= 0 && mTabIndex < CollectionUtils.sizeOf(getTabInfoList())) {
            ViewPager tabViewPager = getTabViewPager();
            if (tabViewPager != null) {
                tabViewPager.setCurrentItem(mTabIndex);
            }
        }
    }

    @Override
    public TabPagerAdapter createPagerAdapter() {
        // Every tab page gets this page's parent listener agent as its tracking store, through
        // TabPagerAdapter.
        return new TabPagerAdapter(getChildFragmentManager(), getParentFragmentListenerAgent());
    }

    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // Tab pages read the forward page (5) and module (6) this page was opened with, unlike the
        // search page, which gets this page's own name; writes from them are ignored.
        return new IndexedStore() {
            @Override
            public void set(int index, Object element) {
            }

            @Override
            public Object get(int index) {
                switch (index) {
                    case 5:
                        return getForwardPageName();
                    case 6:
                        return getForwardPageModule();
                    default:
                        return null;
                }
            }
        };
    }

    @Override
    public ViewPager.OnPageChangeListener initOnPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On a swipe the old page's leave report is released first, then the new page
                // reports switch, browse and leave straight away, with no 300 ms delay.
                PageTracker.releasePageLeaveOnSelected(getPageAdapter(), getTabViewPager());
                reportPage_Switch_TabChild_Switch();
                reportPage_Browser_TabChild_Browser();
                reportPageLeave_TabChild_onCreate();
            }
        };
    }

    @Override
    public OnTabClickListener initOnTabClickListener() {
        return new EmptyTabClickListener();
    }

    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
        PageTracker.stopTabPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {
        PageTracker.reportCurrentPageSwitch(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {
        PageTracker.reportCurrentPageBrowser(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {
        PageTracker.reportCurrentPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
        PageTracker.reportCurrentPageLeaveReport(getPageAdapter(), getTabViewPager());
    }

    public final class TabPagerAdapter extends ForwardingFragmentAdapter {

        public TabPagerAdapter(FragmentManager fm, IndexedStore trackingInfo) {
            super(fm);
            this.trackingInfo = trackingInfo;
        }

        @Override
        public Object createView(ViewGroup container, int index) {
            // The tab key kept in the item's holder decides which page is built.
            TabInfo tabInfo = (TabInfo) ((FragmentAdapter.FragmentHolder) items.get(index)).key;
            BaseFragment fragment;
            if (simpleTitleNotify == tabInfo) {
                fragment = LotteryNotifyFragment.createFragment();
            } else {
                fragment = BaseLotteryOfMineFragment.createFragment();
            }
            // Each new page gets the adapter's tracking store so it can read the forward page and
            // module.
            fragment.setParentFragmentListener(trackingInfo);
            return fragment;
        }
    }
}
