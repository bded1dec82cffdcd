/*
 * Builds the auction page: a toolbar with a search entry and a pager with three tabs (all, bid
 * succeeded, bid failed). onTabDataUpdate fills the tab list in a fixed order. TabPagerAdapter
 * then maps each TabInfo, by object identity, to its child fragment and type number, and gives
 * every child the same read-only store of forward page name and module. updatePagerDatasToUI and
 * the page-change listener call the PageTracker hooks in a set order: release the previous leave
 * report, report the switch, report browsing, then start the new leave report.
 * updatePagerDatasToUI also jumps to the tab index read from the arguments, if that index is in
 * range.
 */
package com.cymerio.bbs.pages.auction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.click.ClickForwarder;
import app.fragment.ForwardingFragmentAdapter;
import app.pager.FragmentAdapter;
import app.res.AppContext;
import app.store.IndexedStore;
import app.text.CollectionUtils;
import app.text.IntentUtils;
import app.tracking.PageTracker;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import tablayout.OnTabClickListener;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;

import java.util.List;

public class AuctionTabFragment extends BaseTabs_FragmentAdapter_Fragment<Void, Fragment, TabInfo, AuctionTabFragment.TabPagerAdapter> {
    /**
     * Sets no arguments, so mTabIndex stays -1 and no tab is preselected unless arguments are
     * attached to the fragment in some other way.
     */
    public static AuctionTabFragment createFragment() {
        return new AuctionTabFragment();
    }

    /**
     * Empty because the tabs are fixed and are added in onTabDataUpdate.
     */
    @Override
    public void initData() {

    }

    /* 点击事件 */
    private ClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Compares by reference with the view found in initView; while v_search is still null,
            // no click matches.
            if (v == v_search) {
                FragmentActivity activity = getActivity();
                String techPageName = getTechPageName();
                // Starts search only when the host activity passes the ActivityUtils.isInvalid
                // check.
                if (!ActivityUtils.isInvalid(activity)) {
                    Intent intent = new Intent(activity, SearchAuctionActivity.class);
                    // Sends no JSON payload, sends this page's tech name as the forward page, and
                    // sends an empty module.
                    intent.putExtra("extra_json_data", (String) null);
                    intent.putExtra("extra_forward_page", techPageName);
                    intent.putExtra("extra_forward_module", "");
                    IntentUtils.startActivity(activity, intent);
                }
            }
        }
    });

    private View v_search;

    /**
     * 打开相应的索引页
     */
    private int mTabIndex = -1;
    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        mTabIndex = BundleUtils.getInt(args, "extra_key_index", -1);
    }

    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
        // Each tracking hook hands the current adapter and pager to PageTracker, so the report is
        // about whichever child tab is showing.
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
    public void reportPage_Browser() {
        super.reportPage_Browser();
    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {
        PageTracker.reportCurrentPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
        PageTracker.reportCurrentPageLeaveReport(getPageAdapter(), getTabViewPager());
    }


    /**
     * 1.初始化UI
     * 2.设置监听器
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        v_search = $(R.id.v_search);

        WindowUtils.applyStatusBarInset(toolbar, getActivity());

        // Registers the base class's page-change agent so that tab switches reach the tracking
        // hooks.
        getTabViewPager().addOnPageChangeListener(getOnPageChangeListenerAgent());
        toolbar.setNavigationOnClickListener(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onToolBarClick(v);
            }
        });

        // Search clicks go through the shared mClick instance, so they get the same check as the
        // handler above.
        ViewUtils.setClickListenerClearTag(v_search, mClick);
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        return super.onDealActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabDataUpdate(List<TabInfo> list) {
        // The order of these calls sets the tab positions, 0 all, 1 succeeded, 2 failed, and
        // mTabIndex counts positions in this order.
        list.add(simpleTitleAll);
        list.add(simpleTitleWinned);
        list.add(simpleTitleUnWinned);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_auction_coordinator_tabs;
    }

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        final ImageTabProvider tabProvider = new ImageTabProvider<>(getContext(), getTabInfoList(), R.layout.view_tab_provider_layout_right_opts,
                15, 2, 12, 0, 0, 10, 10);
        // The dot display and the view width are set after construction, because the constructor
        // does not take them.
        tabProvider.showDot = true;
        tabProvider.viewWidth = 40;
        return tabProvider;
    }

    /**
     * 类似ViewPager控件的setAdapter给数据，具体绑定数据交给adapter
     */
    @Override
    public void updatePagerDatasToUI() {
        // Runs first so that the adapter and pager already hold the new tabs when tracking reads
        // them.
        super.updatePagerDatasToUI();

        // 离开数据埋点开始
        releasePageLeave_TabChild_ReportPoint();
        reportPage_Switch_TabChild_Switch();
        // Browsing is reported 300 ms later on the main thread, while switch and leave are
        // reported at once.
        MainPostDelayed(new Runnable() {
            @Override
            public void run() {
                reportPage_Browser_TabChild_Browser();
            }
        }, 300);
        reportPageLeave_TabChild_onCreate();
        // 离开数据埋点结束

        if (mTabIndex >= 0 && mTabIndex < CollectionUtils.sizeOf(getTabInfoList())) {
            ViewPager tabViewPager = getTabViewPager();
            if (tabViewPager != null) {
                tabViewPager.setCurrentItem(mTabIndex);
            }
        }
    }

    /**
     * The three TabInfo objects belong to each fragment instance and are compared with ==, so the
     * adapter must be handed these same objects, not copies.
     */
    private TabInfo simpleTitleAll = new TabInfo(AppContext.getString2(R.string.tab_auction_all), R.color.tab_text_color_state_list_for_yellow_dn_bg);

    private TabInfo simpleTitleWinned = new TabInfo(AppContext.getString2(R.string.tab_auction_bidded_successed), R.color.tab_text_color_state_list_for_yellow_dn_bg);

    private TabInfo simpleTitleUnWinned = new TabInfo(AppContext.getString2(R.string.tab_auction_bidded_failed), R.color.tab_text_color_state_list_for_yellow_dn_bg);

    @Override
    public TabPagerAdapter createPagerAdapter() {
        return new TabPagerAdapter(getChildFragmentManager(), getParentFragmentListenerAgent());
    }

    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // Read-only view for the child fragments: writes are dropped, index 5 gives the forward
        // page name, index 6 gives the forward module, and any other index gives null.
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
                // Unlike the first load, browsing is reported right away here, with no 300 ms
                // delay.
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

    /**
     * Inner (non-static) class so that it can compare against the outer fragment's TabInfo fields.
     */
    public final class TabPagerAdapter extends ForwardingFragmentAdapter {

        public TabPagerAdapter(FragmentManager fm, IndexedStore trackingInfo) {
            super(fm);
            this.trackingInfo = trackingInfo;
        }

        @Override
        public Object createView(ViewGroup container, int index) {
            // Each item must be a FragmentHolder whose key is a TabInfo, or else this cast throws.
            TabInfo tabInfo = (TabInfo) ((FragmentAdapter.FragmentHolder) items.get(index)).key;
            BaseAuctionTabItemFragment fragment;
            // Example: the succeeded tab gives type 1, so createFragment(1) is called on the
            // success fragment.
            int type = 0;
            if (simpleTitleAll == tabInfo) {
                type = 0;
            } else if (simpleTitleWinned == tabInfo) {
                type = 1;
            } else if (simpleTitleUnWinned == tabInfo) {
                type = 2;
            }

            if (simpleTitleAll == tabInfo) {
                fragment = AuctionTabItemAllFragment.createFragment(type);
            } else if (simpleTitleWinned == tabInfo) {
                fragment = AuctionTabItemBiddedSuccessFragment.createFragment(type);
            } else if (simpleTitleUnWinned == tabInfo) {
                fragment = AuctionTabItemBiddedFailedFragment.createFragment(type);
            } else {
                fragment = AuctionTabItemAllFragment.createFragment(type);
                fragment.setParentFragmentListener(trackingInfo);
                fragment.setTabTitle(simpleTitleAll);
                return fragment;
            }
            // Every child gets the same store, which is how a child reads the forward page name
            // and module.
            fragment.setParentFragmentListener(trackingInfo);
            fragment.setTabTitle(tabInfo);
            return fragment;
        }
    }
}
