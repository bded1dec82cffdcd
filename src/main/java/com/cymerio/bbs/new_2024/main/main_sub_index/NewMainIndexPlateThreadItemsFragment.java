/*
 * Shows a paged list of threads for one forum category, filtered by sub tabs whose navigation
 * entries come from the fragment arguments. dealArgments stores those entries and the first
 * entry's search ids, and initView builds the tab pager and sort label from them. getData loads
 * one page at a time, merges it into PlateGroupData.pageHolder and hands the group to
 * PlateThreadAdapter, which rebuilds its rows from the merged data. Tab clicks and sort choices
 * replace the filter or order and then trigger a refresh. A reload also happens when more than an
 * hour has passed and both this page and its parent are selected. Page views, switches, leaves and
 * clicks are reported through PageTracker.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.IQOONewMainActivity;
import com.cymerio.bbs.new_2024.main.IQOONewMainFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainSubIndexFragment;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.tabs.SimpleSmartTab;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.click.PageChangeForwarder;
import app.fragment.adapter.EmptyFragmentAdapter;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.panel.ItemSelectListener;
import app.panel.ListItem;
import app.panel.PopupItemView;
import app.panel.ThreadSortPanel;
import app.pager.FragmentAdapter;
import app.pager.PagerItemAdapter;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.thread.dialog.ReplySortOrder;
import app.thread.list4.ThreadListAdapter;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.util.TimeConstants;
import app.bbs.viewholder.RecyclerContainerHolder;
import adapter.ParentSelectionListener;
import adapter.TabItem;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import data.holder.PageDataHolder;
import viewholder.BaseViewHolder;
import app.popup.PopupUtils;
import builder.ElementGroupBuilder;
import app.navigation.NavigationAdapter;
import tabs.TabInfo;
import title.TitleImage;
import tablayout.OnTabClickListener;
import app.net.ResponseCallback;
import okhttp3.Response;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;
import density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewMainIndexPlateThreadItemsFragment
        extends BaseThreadNewListItemsFragment<NewMainIndexPlateThreadItemsFragment.PlateGroupData, NewMainIndexPlateThreadItemsFragment.PlateThreadAdapter>
        implements TabItem, ParentSelectionListener {

    /**
     * Shows sortType.label, and showPopupWindow reads this text back to decide which option to
     * preselect.
     */
    private TextView tv_sort;
    /**
     * One entry per sub tab, in the same order as mTabInfoList and the pager pages, so a tab index
     * picks its entry here.
     */
    private List<QuickNavigationData.ChildNavigation> childNavigations;
    private SimpleSmartTab mSmartTabLayout;
    private TitleImage iTitleImage;
    private ViewPager mViewPager;
    /**
     * Passed unchanged to getCategoryThreads; nothing in this class assigns it again.
     */
    private String search = "";
    private String scope = "";
    /**
     * Only the first id is sent as the search id; an empty list makes getData stop the refresh
     * without sending a request.
     */
    private List<Integer> searchIds = new ArrayList<>();
    /**
     * Read from the "category_id" argument, default 0, and sent to getMenus.
     */
    private int category_id = 0;
    private int category = 3;
    /**
     * Last pager position handled by the listener below; -1 makes the first selection of any page
     * count as a change.
     */
    int subPosition = -1;
    /**
     * The reports run only when the position really changes: the leave report for the old page
     * goes first, then the new page's properties and browse event are sent, and a fresh leave
     * timer is started last.
     */
    private final PageChangeForwarder mPageChangeListenerAgent = new PageChangeForwarder(new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public final void onPageSelected(int position) {
            if (subPosition != position) {
                subPosition = position;
                reportPageLeave_onReport();
                reportPage_Switch();
                reportPage_Browser();
                reportPageLeave_onCreate();
            }
        }
    });
    /**
     * Record timed between reportPageLeave_onCreate and reportPageLeave_onReport.
     */
    private TrackRecord mTechReportPointSpecial;
    /**
     * Time of the last load; updateDataAfterHour compares against it.
     */
    private long refreshDataRecordTime = System.currentTimeMillis();
    /**
     * Created on first use and then reused for every later popup.
     */
    private ThreadSortPanel popupWindow;
    /**
     * Only the sort label opens the popup, but every click is passed to the analytics helper.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v == tv_sort) {
                showPopupWindow(tv_sort);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Set by onSureSelected; it must be true together with the parent flag before an hourly reload
     * runs.
     */
    private boolean mSureSelected;
    /**
     * Its value is sent as the sort parameter, and its label is shown in tv_sort.
     */
    private ReplySortOrder sortType = ReplySortOrder.TYPE_THREAD_LIST_NEW_REPLY;
    /**
     * The same list instance is shared with PlateTabItemView and the pager adapter, so
     * updatePagerDatasToUI refills it in place.
     */
    private List<TabInfo> mTabInfoList = new ArrayList<>();
    private final OnTabClickListener.TabClickAgent mOnTabClickListenerAgent;

    /**
     * Builds the tab click listener once, so the same agent can be attached in initTabPager.
     */
    public NewMainIndexPlateThreadItemsFragment() {
        OnTabClickListener.TabClickAgent agent = new OnTabClickListener.TabClickAgent();
        agent.listener = new OnTabClickListener() {
            @Override
            public final void onTabClick(int i, boolean flag) {
                // Switching sub tabs replaces searchIds, then clears the list and reloads it, so
                // stale threads and the old has-more state don't carry over.
                // The index i must be inside childNavigations, or get throws.
                QuickNavigationData.ChildNavigation childNavigation = childNavigations.get(i);
                searchIds = childNavigation.searchIds;
                getAdapter().clearData();
                getSmartLayout().autoRefresh();
                getRecycler().scrollToPosition(0);

                // Sends a browse report only when the pager's current item equals the clicked
                // index; a change to another page is reported by the page change listener.
                if (mViewPager != null && mViewPager.getCurrentItem() == i) {
                    reportPage_Browser();
                }
                //点击顶部子模块
                String subTabName = "全部";
                if (mViewPager != null) {
                    int currentItem = mViewPager.getCurrentItem();
                    if (currentItem < CollectionUtils.sizeOf(childNavigations)) {
                        subTabName = childNavigations.get(currentItem).name;
                    }
                }
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), getTabName(), subTabName, ClickEvent.Click_Tab_Navigation, childNavigation.name);
            }
        };
        mOnTabClickListenerAgent = agent;
    }

    /**
     * Loads the first page when isRefresh is true, otherwise the page after the one in pageHolder.
     * Both branches that return early stop the refresh indicator, except when there is no group
     * data.
     */
    private void getData(boolean isRefresh) {
        if (CollectionUtils.isEmptyCollection(searchIds)) {
            stopSmart();
            return;
        }

        int searchId = searchIds.get(0);

        final PlateGroupData groupData = getUIData();
        if (groupData == null) return;

        final PageData_New previousPage = isRefresh ? null : groupData.pageHolder.value;
        // For load more, a missing earlier page counts as nothing more to load; for example, a
        // held page with hasMore false ends here without a request.
        if (!isRefresh && (previousPage != null ? !previousPage.page.hasMore : true)) {
            stopSmart();
            return;
        }

        ForumApi.getCategoryThreads(
                this,
                PageMerger.nextPageNumberNew(previousPage),
                search,
                scope,
                sortType.value,
                searchId,
                new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {

                    @Override
                    public final void onResult(final HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {

                        // 去除刷新状态
                        stopSmart();

                        // Only code 0 changes the list; any other code leaves the held pages and
                        // rows as they were.
                        int code = ResponseUtils.getCode(result.value);
                        if (code == 0) {
                            final PageData_New newPageData = ResponseUtils.getData(result.value);
                            // The new page is appended to the old one, so the holder keeps every
                            // loaded item. The no-data view looks at the merged list, while
                            // hasMore decides whether load more stays enabled.
                            final PageData_New mergedPageData = PageMerger.mergePageData(previousPage, newPageData, true);
                            PageDataHolder.setPageData(groupData.pageHolder, mergedPageData);

                            ViewUtils.setVisibilityState(getNoDataLayout(), mergedPageData == null || CollectionUtils.isEmptyCollection(mergedPageData.data), false);
                            // Load more is turned off when the response has no page data or
                            // reports hasMore false.
                            getSmartLayout().setNoMoreData(!(newPageData != null && newPageData.page.hasMore));
                            // setData makes the adapter rebuild every row from the group through
                            // buildItems.
                            getAdapter().setData(groupData, true, null);
                        }
                    }

                    @Override
                    public final void onFinish(final HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean successed, boolean canceled) {
                        super.onFinish(result, successed, canceled);

                        // stopSmart is called in both callbacks, so the indicator ends in
                        // whichever of them runs.
                        stopSmart();
                    }
                });
    }

    /**
     * Requests the menu set for category_id; the navigation list it returns becomes the top
     * navigation row.
     */
    private void getQuickNavigation() {
        ForumApi.getMenus(
                getActivity(),
                0,
                0,
                0,
                0,
                1,
                3,
                category_id,
                0,
                0,
                0,
                0,
                0,
                0,
                new ResponseCallback<ResponsBean<PublicMenus>>() {

                    @Override
                    public final void onResult(HttpResult result) {
                        int code = ResponseUtils.getCode((SimpleResponse) result.value);
                        if (code == 0) {
                            final List<QuickNavigationData> listMenus = ((PublicMenus) ResponseUtils.getData((ResponsBean) result.value)).navigation;
                            PlateGroupData data = getUIData();
                            if (data != null) {
                                // Storing the menus in the group and calling setData again makes
                                // buildItems add the navigation row before the threads.
                                data.navigations = listMenus;
                                PlateThreadAdapter adapter = getAdapter();
                                if (adapter != null) {
                                    adapter.setData(data, true, null);
                                }
                            }
                        }

                        // Runs whatever the response code, after any update to the adapter.
                        updateParentData(null, 0);
                    }

                    @Override
                    public final Object parse(Response jsonInput) throws JSONException {
                        return (ResponsBean) super.parse(jsonInput);
                    }

                    @Override
                    public final void onFinish(HttpResult result, boolean successed, boolean canceled) {
                        super.onFinish(result, successed, canceled);
                    }
                });
    }

    /**
     * The custom tab view is set before setViewPager, and the tab list is filled before the pager
     * adapter receives it, so the first tabs are drawn with that view and with the right titles.
     */
    private void initTabPager() {
        mSmartTabLayout = (SimpleSmartTab) $(R.id.plate_tab_layout);
        mViewPager = (ViewPager) $(R.id.tab_pager);
        mViewPager.addOnPageChangeListener(mPageChangeListenerAgent);

        PagerItemAdapter pagerAdapter = new EmptyFragmentAdapter(getChildFragmentManager());
        PlateTabItemView itemView = new PlateTabItemView(getContext(), mTabInfoList);
        itemView.gravity = 80;
        mSmartTabLayout.setCustomTabView(itemView);

        updatePagerDatasToUI();

        if (mViewPager != null) {
            pagerAdapter.setData(mViewPager, mTabInfoList, 0);
        }

        // 设置viewPager
        if (mSmartTabLayout != null) {
            mSmartTabLayout.setViewPager(mViewPager);
        }

        // The tab click agent is attached last, after the pager is linked.
        mSmartTabLayout.setOnTabClickListener(mOnTabClickListenerAgent);
    }

    /**
     * Follows the main activity to its current fragment, then to the sub index pager's current
     * page, and returns true only when that page's holder contains this fragment type. Any missing
     * step returns false.
     */
    public static boolean isNewMainPlateThreadItemFragment(Activity activity) {
        if (activity instanceof IQOONewMainActivity) {
            Fragment fragment = ((IQOONewMainFragment) ((IQOONewMainActivity) activity).fragment).mCurrentFragment;
            if (fragment instanceof IQOONewMainSubIndexFragment) {
                PagerItemAdapter pagerAdapter = (IQOONewMainSubIndexFragment.PageAdapter) ((IQOONewMainSubIndexFragment) fragment).getPageAdapter();
                ViewPager viewPager = ((IQOONewMainSubIndexFragment) fragment).getTabViewPager();
                if (viewPager != null && pagerAdapter != null) {
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem < pagerAdapter.getCount()) {
                        FragmentAdapter.FragmentHolder fragmentHolder = (FragmentAdapter.FragmentHolder) pagerAdapter.getItem(currentItem);
                        if (fragmentHolder.content instanceof NewMainIndexPlateThreadItemsFragment) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing once the activity is destroyed. The options are filled again and the current
     * choice is preselected on every call.
     */
    private void showPopupWindow(View v) {
        if (ActivityUtils.isDestroyed(getActivity())) {
            return;
        }
        if (this.popupWindow == null) {
            ThreadSortPanel sortPanel = new ThreadSortPanel((BaseUIActivity) getActivity());
            this.popupWindow = sortPanel;
            ItemSelectListener<ListItem<ReplySortOrder>> selectListener = new ItemSelectListener<ListItem<ReplySortOrder>>() {
                @Override
                public final void onItemSelected(PopupItemView popupItemView, ListItem<ReplySortOrder> item, int position) {     //选中
                    PopupUtils.dismiss(popupItemView);
                    sortType = item.data;
                    updateSortType();
                    // The list reloads from the first page in the new order.
                    getSmartLayout().autoRefresh();
                    PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), getTabName(), getSubTabName(position), ClickEvent.Click_Index_Plate_Sort, item.data.label);
                }
            };
            sortPanel.adapter.itemSelectListener = selectListener;
            sortPanel.anchorView = v;
        }
        // Only the label "最热" preselects TYPE_HOT; any other label preselects TYPE_REVERSE.
        ReplySortOrder order = tv_sort.getText().toString().equals("最热") ? ReplySortOrder.TYPE_HOT : ReplySortOrder.TYPE_REVERSE;
        popupWindow.setSelectedItem(order);
        popupWindow.fillSortOptions();      //填充选项
        PopupUtils.show(popupWindow, DensityUtils.dpToPx(0.0F), DensityUtils.dpToPx(5.0F));     //显示
    }

    /**
     * When the list argument is empty or missing, searchIds keeps its empty list, and getData then
     * stops without a request.
     */
    @Override
    public void dealArgments(Bundle arguments) {

        super.dealArgments(arguments);
        this.childNavigations = (List) BundleUtils.getList(arguments);
        this.category_id = BundleUtils.getInt(arguments, "category_id", 0);

        if (!CollectionUtils.isEmptyCollection(this.childNavigations)) {
            this.searchIds = this.childNavigations.get(0).searchIds;
        }
    }

    /**
     * Returns null when the pager has no adapter, and "" when there is no pager or the position is
     * past the last page. For example, with 3 pages, position 3 gives "".
     */
    public String getSubTabName(int position) {
        if (mViewPager != null) {
            EmptyFragmentAdapter pagerAdapter = (EmptyFragmentAdapter) mViewPager.getAdapter();
            if (pagerAdapter == null) {
                return null;
            }
            if (position < pagerAdapter.getCount()) {
                return ((TabInfo) ((FragmentAdapter.FragmentHolder) pagerAdapter.items.get(position)).key).title;
            }
        }
        return "";
    }

    /**
     * Connects thread card actions and the UI tag callback before the adapter is used.
     */
    @Override
    public PlateThreadAdapter initAdapter() {
        PlateThreadAdapter adapter = new PlateThreadAdapter();
        adapter.cardListener = getThreadItemCallbackAgent();
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    /**
     * Clears the forwarder's delegate so page changes after destroy no longer reach this
     * fragment's listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PageChangeForwarder pageChangeForwarder = this.mPageChangeListenerAgent;
        if (pageChangeForwarder != null) {
            pageChangeForwarder.delegate = null;
        }
    }

    /**
     * Reports the browse for the current pager page, or for page 0 when there is no pager.
     */
    @Override
    public void reportPage_Browser() {
        ViewPager viewPager = mViewPager;
        int position = viewPager != null ? viewPager.getCurrentItem() : 0;
        TrackRecord createTechReportPoint = createTechReportPoint(TrackEvent.Event_GeneralPageView);
        createTechReportPoint.pageClass = getClass();
        PageTracker.trackPageEvent(createTechReportPoint, getTabName(), getSubTabName(position));
    }

    public static final NewMainIndexPlateThreadItemsFragment createFragment(Bundle bundle) {
        NewMainIndexPlateThreadItemsFragment fragment = new NewMainIndexPlateThreadItemsFragment();
        FragmentArgs.setArguments(fragment, bundle);
        return fragment;
    }

    /**
     * The flag is ignored; the parent and self state is read again through
     * isParentAndSelfAllSelected.
     */
    @Override
    public void onParentSelectedStateChange(boolean z10) {
        if (isParentAndSelfAllSelected()) {
            updateDataAfterHour();
        }
    }

    @Override
    public void onSureSelected(boolean isSure, boolean fromUser) {
        mSureSelected = isSure;
        if (this.mSureSelected) {
            updateDataAfterHour();
        }
    }

    /**
     * Reloads only when more than ONE_HOUR_MILLIS separates now from the last load, in either
     * direction, and both selections hold. For example, a load 30 minutes ago returns early.
     */
    private void updateDataAfterHour() {
        long time = System.currentTimeMillis();
        if (Math.abs(this.refreshDataRecordTime - time) <= TimeConstants.ONE_HOUR_MILLIS) {
            return;
        }
        if (isParentAndSelfAllSelected()) {
            initData();
        }
    }

    /**
     * A missing parent value counts as not selected.
     */
    private boolean isParentSelected() {
        Object parentData = getParentData(10);
        return parentData != null ? ((Boolean) parentData).booleanValue() : false;
    }

    public boolean isParentAndSelfAllSelected() {
        return this.mSureSelected && isParentSelected();
    }

    /**
     * Resets the timer, loads the first page and requests the navigation menus.
     */
    @Override
    public void initData() {
        this.refreshDataRecordTime = System.currentTimeMillis();
        getData(true);
        getQuickNavigation();
    }

    /**
     * On a share event with code 60001, updates the share count of the pending item only when the
     * event asks for it. The pending holder and item are cleared after any such event, so one
     * event uses them up.
     */
    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                if (event.getCode() == 60001 && event instanceof ShareNewUtils.ShareEvent) {
                    ShareNewUtils.ShareInfo data = ((ShareNewUtils.ShareEvent) event).getData();
                    if (mIqooBaseHolder != null && mThreadItemInfo != null && data.needReadShareCount()) {
                        mThreadItemInfo.setShareCount(data.getShareCount());
                        mIqooBaseHolder.refreshView();
                    }
                    mIqooBaseHolder = null;
                    mThreadItemInfo = null;
                }
            }
        };
    }

    @Override
    public void onResumeAgain() {
        super.onResumeAgain();
        updateDataAfterHour();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment__main_index_plate_thread_list;
    }

    /**
     * tv_sort must be assigned before updateSortType, which writes its text.
     */
    @Override
    public void initView(View view) {

        super.initView(view);
        initTabPager();
        tv_sort = (TextView) $(R.id.tv_sort);
        updateSortType();
        tv_sort.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

    }

    private void updateSortType() {
        tv_sort.setText(sortType.label);
    }

    /**
     * Each pull or load more also counts as a load for the hourly check.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshDataRecordTime = System.currentTimeMillis();
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshDataRecordTime = System.currentTimeMillis();
        getData(false);
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Index_Plate_Tab_And_Child;
    }

    /**
     * A new leave record is created and timed only when there is none or the previous one is
     * already reported, so repeated calls keep a running timer.
     */
    @Override
    public void reportPageLeave_onCreate() {
        super.reportPageLeave_onCreate();
        TrackRecord trackRecord = this.mTechReportPointSpecial;
        if (trackRecord == null || trackRecord.reported) {
            this.mTechReportPointSpecial = createTechReportPoint(TrackEvent.Event_GeneralPageLeave_Home_Plate);
            PageTracker.startPageTimer(this.mTechReportPointSpecial);
        }
    }

    @Override
    public void reportPageLeave_onReport() {
        super.reportPageLeave_onReport();
        // Passes the view's vertical position on screen with the leave report.
        PageTracker.trackPageLeave(this.mTechReportPointSpecial, getTabName(), getSubTabName(), InputUtils.getScreenLocation(getView())[1]);
    }

    /**
     * The report is sent here, and true is returned to the caller.
     */
    @Override
    public boolean reportPageLeave_onReported(TrackRecord trackRecord) {
        PageTracker.trackPageLeave(trackRecord, getTabName(), getSubTabName(), InputUtils.getScreenLocation(getView())[1]);
        return true;
    }

    @Override
    public void reportPage_Switch() {
        PageTracker.registerPageProperties(getTechReportPage(), getTabName(), getSubTabName(), getClass());
    }

    /**
     * Falls back to "全部" when the sub tab name is null or empty.
     */
    @Override
    public String getIQOOPageName() {
        String subTabName = getSubTabName();
        return StringUtils.isEmptyString(subTabName) ? "全部" : subTabName;
    }

    @Override
    public String getIQOOPageModule2() {
        return getTabName();
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem iListThreadItem) {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem iListThreadItem, boolean z10) {
    }

    /**
     * Null items are ignored; the click is tracked before the base handling runs.
     */
    @Override
    public void onBlogItemClick(IListThreadItem iListThreadItem) {
        if (iListThreadItem == null) {
            return;
        }
        PageTracker.trackThreadItemClick(createTechReportPoint(TrackEvent.Event_PostClick), getTechPageModule2(), getTechPageName(), iListThreadItem);
        super.onBlogItemClick(iListThreadItem);
    }

    /**
     * Uses the pager's current page, or page 0 when there is no pager.
     */
    public String getSubTabName() {
        ViewPager viewPager = this.mViewPager;
        return getSubTabName(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /**
     * Empty until setTabTitle provides a title.
     */
    @Override
    public String getTabName() {
        TitleImage titleImage = this.iTitleImage;
        return titleImage != null ? titleImage.getTitle() : "";
    }

    /**
     * Posted so the click happens after the strip's pending layout work; the child at position
     * must exist. The click goes through the tab click agent, so it also reloads the list.
     */
    public void setSelectTab(int position) {
        if (mSmartTabLayout != null) {
            mSmartTabLayout.post(() -> mSmartTabLayout.tabStrip.getChildAt(position).performClick());
        }
    }

    /**
     * Rebuilds the tab list from childNavigations, one TabInfo per entry with the same color
     * state; an empty list leaves no tabs.
     */
    public void updatePagerDatasToUI() {
        mTabInfoList.clear();
        if (!CollectionUtils.isEmptyCollection(childNavigations)) {
            int size = CollectionUtils.sizeOf(childNavigations);
            for (int i = 0; i < size; i++) {
                QuickNavigationData.ChildNavigation childNavigation = childNavigations.get(i);
                mTabInfoList.add(new TabInfo(childNavigation.name,
                        R.color.color_state_s_dn_black_e8__us_dn_black_trans99_e8_trans66));
            }
        }
    }

    /**
     * The praise and favorite hooks in this block do nothing on this page.
     */
    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder baseFragmentHolder, ImageView imageView, ImageView imageView2, MyThreadItemInfo myThreadItemInfo) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder baseFragmentHolder, ImageView imageView, ImageView imageView2, MyThreadItemInfo myThreadItemInfo) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder baseFragmentHolder, ImageView imageView, ImageView imageView2, MyThreadItemInfo myThreadItemInfo) {
    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder baseFragmentHolder, MyThreadItemInfo myThreadItemInfo) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder baseFragmentHolder, ImageView imageView, ImageView imageView2, IListThreadItem iListThreadItem) {

    }

    /**
     * Posts event code 60011 after each successful praise.
     */
    @Override
    public void onBlogItemPraiseSuccessed(BaseFragmentHolder baseFragmentHolder, IListThreadItem iListThreadItem) {
        EventBusAgent.getBus().post(new Event<>(60011));
    }

    @Override
    public void onBlogItemPlateClick(IListThreadItem iListThreadItem) {

    }

    @Override
    public String noDataText() {
        return "暂无内容";
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public void setTabTitle(TitleImage iTitleImage) {
        this.iTitleImage = iTitleImage;
    }

    /**
     * Row types: 21 is the navigation row, 10 is added when the page number is 1, and threads use
     * 12 with a cover or 11 without.
     */
    public static final class PlateThreadAdapter extends ThreadListAdapter<NewMainIndexPlateThreadItemsFragment.PlateGroupData> {
        public PlateGroupData groupData;

        /**
         * Keeps the group so bindHolder can read its navigations.
         */
        @Override
        public final void onDataSet(NewMainIndexPlateThreadItemsFragment.PlateGroupData data, boolean refresh) {
            groupData = data;
        }

        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType != 21) {
                return super.onCreateViewHolder(viewGroup, viewType);
            }
            return new PlateNavViewHolder((RecyclerView) viewGroup);
        }

        /**
         * Callbacks are copied onto every holder before binding. The navigation row gets 12 dp
         * horizontal padding and is hidden when there are no navigations, and its inner adapter is
         * created once per holder and refilled on each bind.
         */
        @Override
        public final void bindHolder(RecyclerView.ViewHolder baseViewHolder0, int position) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) baseViewHolder0;
            ItemViewTypeData itemViewTypeData = (ItemViewTypeData) getItem(position);
            baseViewHolder.sizeCallback = this.sizeCallback;
            baseViewHolder.tagForUICallback = this.tagForUICallback;
            if (itemViewTypeData.itemType != 21) {
                super.bindHolder(baseViewHolder, position);
            } else {
                PlateNavViewHolder navViewHolder = (PlateNavViewHolder) baseViewHolder;
                List<QuickNavigationData> navigations = this.groupData.navigations;
                int padding = DensityUtils.dpToPxForActivity(12.0F, navViewHolder.getActivity());
                RecyclerView recyclerView = navViewHolder.recyclerView;
                recyclerView.setPadding(padding, 0, padding, 0);
                ViewUtils.setVisibilityState(recyclerView, !CollectionUtils.isEmptyCollection(navigations), false);
                if (navViewHolder.navigationAdapter == null) {
                    navViewHolder.navigationAdapter = new NavigationAdapter();
                    navViewHolder.navigationAdapter.setSizeCallback(navViewHolder.sizeCallback);
                    navViewHolder.navigationAdapter.setTagForUICallback(navViewHolder.tagForUICallback);
                    recyclerView.setAdapter(navViewHolder.navigationAdapter);
                }
                navViewHolder.navigationAdapter.setData(navigations, true, null);
            }
        }

        /**
         * Builds rows in a fixed order. For example, with navigations present, page number 1 and
         * threads A (cover) and B (no cover), the types are 21, 10, 12, 11. With no page data only
         * the navigation row can appear.
         */
        @Override
        public final List<BaseItemViewTypeData> buildItems(NewMainIndexPlateThreadItemsFragment.PlateGroupData data) {
            PlateGroupData groupData = (PlateGroupData) data;
            PageData_New pageData = groupData.pageHolder.value;
            List items = pageData != null ? pageData.data : null;

            ArrayList<BaseItemViewTypeData> arrayList = new ArrayList<>();

            if (!CollectionUtils.isEmptyCollection(groupData.navigations)) {
                ElementGroupBuilder.addTypeItem(21, arrayList);
            }

            if (pageData != null) {
                if (pageData.page.number == 1) {
                    ElementGroupBuilder.addTypeItem(10, arrayList);
                }

                int size = CollectionUtils.sizeOf(items);

                for (int i = 0; i < size; i++) {
                    IListThreadItem iListThreadItem = (IListThreadItem) items.get(i);
                    int itemType = 12;
                    if (iListThreadItem.getCover() == null) {
                        itemType = 11;
                    }

                    ItemViewTypeData viewTypeData = new ItemViewTypeData<IListThreadItem>(itemType);
                    viewTypeData.itemData = iListThreadItem;
                    arrayList.add(viewTypeData);
                }
            }
            return arrayList;
        }
    }

    /**
     * Keeps the inner navigation adapter so later binds reuse it.
     */
    public static final class PlateNavViewHolder extends RecyclerContainerHolder {
        public NavigationAdapter navigationAdapter;

        public PlateNavViewHolder(RecyclerView recyclerView) {
            super(recyclerView);
        }
    }

    @Override
    public PlateGroupData createGroupData() {
        return new PlateGroupData();
    }

    /**
     * Holds the loaded pages in pageHolder and the menus returned by getQuickNavigation, which
     * stay null until those menus arrive.
     */
    public final class PlateGroupData extends PageDataHolder {
        // 子模块名数据
        public List<QuickNavigationData> navigations;
    }

}
