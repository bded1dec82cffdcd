/*
 * Ties a tab strip to a ViewPager. The subclass fills the shared tab info list in onTabDataUpdate
 * and supplies the adapter. Tab-click and page-change listeners are wrapped in forwarding agents
 * built in the constructor and emptied in onDestroy. The default agent records the previous and
 * current page index. Each report method runs the base report and then an abstract tab-child hook.
 */
package com.cymerio.bbs.base.fragment;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.tabs.SimpleSmartTab;
import com.leaf.widgets.pager.SafeViewPager;

import app.click.PageChangeForwarder;

import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;

import tablayout.OnTabClickListener;

import tabs.ImageTabProvider;
import tabs.TabProvider;
import title.TitleImage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabsFragment<D, VOF, ITI extends TitleImage, PA extends PagerAdapter>
        extends IQOOBaseFragment<D> {

    /**
     * The same list instance is reused: it is cleared and refilled on each update and passed by
     * reference to the tab provider.
     */
    private final List<ITI> mTabInfoList = new ArrayList<>();

    private SafeViewPager mViewPager;
    private PA mPageAdapter;
    private SimpleSmartTab mSmartTabLayout;
    private final OnTabClickListener.TabClickAgent mOnTabClickListenerAgent;
    private final PageChangeForwarder mDefaultPageAgent;
    private final PageChangeForwarder mOnPageChangeListenerAgent;
    int oldPageIndex;
    int currentPageIndex;

    /**
     * initOnTabClickListener and initOnPageChangeListener run from this constructor, before any
     * subclass field initialisers, so overrides must not read subclass instance fields.
     */
    public BaseTabsFragment() {
        OnTabClickListener.TabClickAgent tabClickAgent = new OnTabClickListener.TabClickAgent();
        tabClickAgent.delegate = initOnTabClickListener();
        mOnTabClickListenerAgent = tabClickAgent;
        // Keeps track of the previously and currently selected page.
        mDefaultPageAgent = new PageChangeForwarder(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                // For example, with page 0 current, selecting page 2 gives old 0 and current 2.
                oldPageIndex = currentPageIndex;
                currentPageIndex = position;
            }
        });
        // Only mDefaultPageAgent is added to the pager in initView; this agent is handed out by
        // getOnPageChangeListenerAgent.
        mOnPageChangeListenerAgent = new PageChangeForwarder(initOnPageChangeListener());
        oldPageIndex = -1;
        currentPageIndex = -1;
    }

    @Override
    public D dealJsonData(String backMsg) {
        return null;
    }

    public TabProvider<ITI> createImageTabProvider() {
        // The provider gets the live mTabInfoList, so later refills are seen without creating it
        // again.
        return new ImageTabProvider<>(getContext(), mTabInfoList, 16,
                0, 15, 20, 8, 0, 0);
    }

    public int getFragmentLayoutId() {
        return R.layout.fragment_tabs;
    }

    public OnTabClickListener initOnTabClickListener() {
        return null;
    }

    @Override
    public void onDestroy() {
        mOnPageChangeListenerAgent.delegate = null;
        mDefaultPageAgent.delegate = null;
        mOnTabClickListenerAgent.delegate = null;
        super.onDestroy();
    }

    public ViewPager.OnPageChangeListener initOnPageChangeListener() {
        return null;
    }

    public abstract PA createPagerAdapter();

    @Override
    public void reportPage_Switch() {
        PageRoute techReportPage = getTechReportPage();
        Class pageClass = getClass();
        // Property registration is synchronized on PageTracker.class before the child hook runs.
        synchronized (PageTracker.class) {
            PageTracker.registerPageProperties(techReportPage, null, null, pageClass);
        }
        reportPage_Switch_TabChild_Switch();
    }

    public abstract void reportPage_Switch_TabChild_Switch();

    @Override
    public void reportPage_Browser() {
        PageTracker.trackDefaultPageEvent(createTechReportPoint(TrackEvent.Event_GeneralPageView));
        reportPage_Browser_TabChild_Browser();
    }

    public abstract void reportPage_Browser_TabChild_Browser();

    @Override
    public void reportPageLeave_onCreate() {
        super.reportPageLeave_onCreate();
        reportPageLeave_TabChild_onCreate();
    }

    @Override
    public PageRoute getTechReportPage() {
        return super.getTechReportPage();
    }

    public abstract void reportPageLeave_TabChild_onCreate();

    @Override
    public void reportPageLeave_onReport() {
        super.reportPageLeave_onReport();
        reportPageLeave_TabChild_onReport();
    }

    public abstract void reportPageLeave_TabChild_onReport();

    public abstract void releasePageLeave_TabChild_ReportPoint();

    @Override
    public void updateForwardPage(String pageKey) {
        super.updateForwardPage(pageKey);
    }

    @Override
    public void updateForwardPageModule(String moduleKey) {
        super.updateForwardPageModule(moduleKey);
    }

    private void initTabLayout() {
        mSmartTabLayout = (SimpleSmartTab) $(R.id.viewpagertab);
        if (mSmartTabLayout != null) initTabLayoutStyle(mSmartTabLayout);
    }

    public void initTabLayoutStyle(SimpleSmartTab mSmartTabLayout) {

    }

    @Override
    public void initView(View view) {

        // super.initView is not called. The tab strip must be found, because setCustomTabView and
        // setViewPager below use it without a null check.
        initTabLayout();

        mViewPager = (SafeViewPager) $(R.id.tab_pager);

        mPageAdapter = createPagerAdapter();

        // The custom tab view is set before the pager is bound, and updatePagerDatasToUI fills the
        // tabs and adapter before setViewPager.
        TabProvider<ITI> tabProvider = createImageTabProvider();
        mSmartTabLayout.setCustomTabView(tabProvider);

        updatePagerDatasToUI();

        mSmartTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(mDefaultPageAgent);
        mSmartTabLayout.setOnTabClickListener(mOnTabClickListenerAgent);
    }

    public void updatePagerDatasToUI() {
        // The list is cleared, then the subclass refills it, then the adapter is set and the
        // indices reset, in that order.
        mTabInfoList.clear();
        onTabDataUpdate(mTabInfoList);
        setTabPagerAdapter();
    }

    public void setTabPagerAdapter() {
        if (null != mViewPager) {
            mViewPager.setAdapter(mPageAdapter);
        }
        initPageIndex();
    }

    public abstract void onTabDataUpdate(List<ITI> tabInfoList);

    public SafeViewPager getTabViewPager() {
        return mViewPager;
    }

    public List<ITI> getTabInfoList() {
        return mTabInfoList;
    }

    public SimpleSmartTab getmSmartTabLayout() {
        return mSmartTabLayout;
    }

    public PA getPageAdapter() {
        return mPageAdapter;
    }

    public int getOldPageIndex() {
        return oldPageIndex;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void initPageIndex() {
        // For example, with 3 pages and current item 1, old becomes -1 and current 1. A null
        // pager, a null adapter or zero pages gives current -1.
        int pageSize = mPageAdapter == null ? 0 : mPageAdapter.getCount();
        oldPageIndex = -1;
        currentPageIndex = mViewPager == null ? -1 : pageSize > 0 ? mViewPager.getCurrentItem() : -1;
    }

    public PageChangeForwarder getOnPageChangeListenerAgent() {
        return mOnPageChangeListenerAgent;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
