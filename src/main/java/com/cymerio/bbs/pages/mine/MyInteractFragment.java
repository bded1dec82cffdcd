/*
 * Shows a user's interactions as four swipeable tabs (posts, replies, praises, collections) for a
 * user id passed as a string argument. onTabDataUpdate supplies the tab titles and
 * createPagerAdapter builds the matching pages, so the two lists line up by index. Each page
 * receives the forward page name and module through method calls, fragment arguments, and an
 * IndexedStore lookup. Page selection, tab clicks and pager data updates all report tracking
 * events through PageTracker, using the fragments list and the pager's current item.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabsFragment;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.leaf.base_app.fragment.BaseFragment;
import bundle.BundleUtils;
import app.click.PageChangeForwarder;
import androidx.viewpager.widget.PagerAdapter;
import app.res.AppContext;
import app.store.IndexedStore;
import tablayout.OnTabClickListener;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.ui.WindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *   我的互动
 *
 */
public class MyInteractFragment extends
        BaseCoordinatorTabsFragment<Object,
        Fragment,
                TabInfo, PagerAdapter> {

    /**
     * Pages in tab order. createPagerAdapter replaces this list, and the adapter, the tracking
     * calls and the tab-click handler all read it.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Raw "userId" argument; each child page gets it parsed to an int, with 0 as the default.
     */
    private String userId;
    /**
     * Tab to open first, read from the "position" argument (default 0) and applied in initView.
     */
    private int position;

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        // The tabs come from the same getTabInfoList() that sizes the pager, so tabs and pages
        // share one index space.
        ImageTabProvider<TabInfo> provider = new ImageTabProvider<TabInfo>(getContext(),
                getTabInfoList(),
                15, 0, 0, 8, 8, 20, 20);
        provider.isShowIndicator = true;
        provider.indicatorHeight = 40;
        return provider;
    }


    @Override
    public PagerAdapter createPagerAdapter() {
        // Captured once, so the adapter's count and titles follow this list as it was when the
        // adapter was built.
        final List<TabInfo> tabInfos = getTabInfoList();
        // The list is reset right before the size check, so the check always passes and exactly
        // four pages are built on every call. Their order must match the tab order in
        // onTabDataUpdate.
        this.fragments = new ArrayList<>();
        if (this.fragments.size() == 0) {
            this.fragments.add(UserPostThreadFragment.createFragment(StringUtils.parseIntOrDefault(userId, 0)));
            this.fragments.add(UserReplyThreadFragment.createFragment(StringUtils.parseIntOrDefault(userId, 0),true));
            this.fragments.add(UserPraiseThreadFragment.createFragment(StringUtils.parseIntOrDefault(userId, 0)));
            this.fragments.add(UserCollectThreadFragment.createFragment(StringUtils.parseIntOrDefault(userId, 0)));
        }

        // For each page, forward-page data is attached. Only IQOOBaseFragment pages get the direct
        // update calls, but every page gets both string arguments.
        int size = CollectionUtils.sizeOf(fragments);
        for (int i = 0; i < size; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof IQOOBaseFragment) {
                BaseFragment crdnFragment = (BaseFragment) fragment;
                crdnFragment.updateForwardPageModule(this.getForwardPageModule());
                crdnFragment.updateForwardPage(this.getForwardPageName());
            }
            // 跳转页面参数赋值
            FragmentArgs.putStringArg(fragment, "extra_forward_page", getForwardPageName());
            FragmentArgs.putStringArg(fragment, "extra_forward_module", getForwardPageModule());
        }

        // Child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        return new androidx.fragment.app.FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public final int getCount() {
                // Page count comes from the tab list while pages come from fragments; if the two
                // lists differ in length, getItem() can read past the end of fragments.
                return tabInfos.size();
            }

            @Override
            public final CharSequence getPageTitle(int position) {
                return tabInfos.get(position).title;
            }

            @Override
            public final Fragment getItem(int position) {
                // Reads the fragments field at call time, so a later replacement of the list is
                // picked up.
                return MyInteractFragment.this.fragments.get(position);
            }
        };
    }


    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        // A missing key leaves userId null, which the child pages then receive as 0 after parsing.
        this.userId = BundleUtils.getStringValue(arguments, "userId");
        this.position = BundleUtils.getIntValue(arguments, "position", 0);
    }

    /**
     * Stores both values as fragment arguments; dealArgments reads them back under the same keys.
     */
    public static MyInteractFragment createFragment(String user_id, int position) {
        MyInteractFragment myInteractFragment = new MyInteractFragment();
        FragmentArgs.putStringArg(myInteractFragment, "userId", user_id);
        FragmentArgs.putIntArg(position, myInteractFragment, "position");
        return myInteractFragment;
    }

    private void initToolbar() {
        // Gives the toolbar a top margin equal to the status-bar height, but only when its layout
        // params support margins.
        final Toolbar toolbar = $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = WindowUtils.getStatusBarHeight(getActivity());
        }
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_my_interact;
    }


    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Interact;
    }


    @Override
    public void initData() {
    }

    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // Lets child pages look up values by index. Index 5 returns the forward page name and 6
        // the forward module; any other index returns null, and set is ignored.
        return new IndexedStore() {// 内部跳转，参数获取
            @Override
            public void set(int index, Object value) {
            }

            @Override
            public Object get(int index) {
                switch (index) {
                    case 5:
                        return getForwardPageName();
                    case 6:
                        return getForwardPageModule();
                }
                return null;
            }
        };
    }

    @Override
    public ViewPager.OnPageChangeListener initOnPageChangeListener() {
        // On each selection the order is: close leave records for all pages, report the switch,
        // report browsing, then start leave tracking. The listener is wrapped in
        // PageChangeForwarder before it is returned.
        ViewPager.OnPageChangeListener proxy = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PageTracker.reportListPageLeaveAll(fragments, getTabViewPager());
                reportPage_Switch_TabChild_Switch();
                reportPage_Browser_TabChild_Browser();
                reportPageLeave_TabChild_onCreate();
            }
        };
        return new PageChangeForwarder(proxy);
    }

    @Override
    public void initView(View mView) {
        super.initView(mView);
        initToolbar();
        // Jumps to the tab chosen by the "position" argument.
        getTabViewPager().setCurrentItem(position);
        // With a limit of 3 and four pages, every page stays within range of any selected page, so
        // none is destroyed while swiping.
        getTabViewPager().setOffscreenPageLimit(3);
        getTabViewPager().addOnPageChangeListener(getOnPageChangeListenerAgent());

        // Tab clicks are reported as a general click event carrying the clicked tab's title.
        getmSmartTabLayout().setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean b) {
                final List<TabInfo> tabInfoList = getTabInfoList();

                int sizeOf = CollectionUtils.sizeOf(tabInfoList);
                // If the position is beyond the tab list, the title is reported as null instead of
                // throwing.
                String nameClick = position < sizeOf ? tabInfoList.get(position).title : null;
                List<Fragment> fragmentList = MyInteractFragment.this.fragments;
                ViewPager tabViewPager = getTabViewPager();
                TrackRecord point = createTechReportPoint(TrackEvent.Event_GeneralClick);
                ClickEvent clickEvent = ClickEvent.Click_My_Interact;
                // The page data comes from the pager's current item, not from the clicked
                // position. The lookup and report run while holding the PageTracker class lock.
                synchronized (PageTracker.class) {
                    String techPageModule = null;
                    String techPageName = null;
                    if (tabViewPager != null) {
                        int currentItem = tabViewPager.getCurrentItem();
                        // Guards the list read. If the pager index is not inside the fragments
                        // list, or the page is not an IQOOBaseFragment, module and name stay null.
                        if (CollectionUtils.sizeOf(fragmentList) > currentItem) {
                            Fragment current = fragmentList.get(currentItem);
                            if (current instanceof IQOOBaseFragment) {
                                techPageModule = ((IQOOBaseFragment) current).getTechPageModule2();
                                techPageName = ((IQOOBaseFragment) current).getTechPageName();
                            }
                        }
                    }
                    PageTracker.reportClick(point, techPageModule, techPageName, clickEvent, nameClick);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTabDataUpdate(List<TabInfo> list) {
        // Appends four tabs to the supplied list in the same order as the pages in
        // createPagerAdapter: post, comment, praise, collect.
        list.add(new TabInfo(AppContext.getString2(R.string.tab_title_post), R.color.tab_text_color_state_list_for_yellow_dn_bg));
        list.add(new TabInfo(AppContext.getString2(R.string.tab_title_comment), R.color.tab_text_color_state_list_for_yellow_dn_bg));
        list.add(new TabInfo(AppContext.getString2(R.string.tab_title_praise), R.color.tab_text_color_state_list_for_yellow_dn_bg));
        list.add(new TabInfo(AppContext.getString2(R.string.tab_title_collect), R.color.tab_text_color_state_list_for_yellow_dn_bg));
    }

    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
        // The tracking helpers below all pass the current fragments list and the pager to
        // PageTracker, which works out the page from them.
        PageTracker.stopListTabLeave(this.fragments, getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {
        PageTracker.reportListPageLeave(fragments, getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
        PageTracker.reportListCurrentLeave(fragments, getTabViewPager());
    }

    @Override
    public void reportPage_Browser() {
        // A whole-page browse report is forwarded as a browse report for the tab pages.
        reportPage_Browser_TabChild_Browser();
    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {
        PageTracker.reportListPageBrowser(this.fragments, getTabViewPager());
    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {
        PageTracker.reportListPageSwitch(this.fragments, getTabViewPager());
    }

    @Override
    public void updatePagerDatasToUI() {
        // After the base refresh, this first releases pending leave records, then reports switch,
        // browse and leave start, matching the page-selection sequence.
        super.updatePagerDatasToUI();
        releasePageLeave_TabChild_ReportPoint();
        reportPage_Switch_TabChild_Switch();
        reportPage_Browser_TabChild_Browser();
        reportPageLeave_TabChild_onCreate();
    }
}
