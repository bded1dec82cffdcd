/*
 * Lists the threads of a plate, with sub-navigation tabs, a hot/new sort switch and a horizontal
 * quick-navigation strip. dealArgments reads the child navigations and category id. The first id
 * of the chosen navigation's searchIds goes to getPlateThreads, together with search, scope and
 * sort. Choosing a tab, a navigation item or a sort changes the shared fields searchIds or sort,
 * then calls autoRefresh on the refresh layout. onRefresh and onLoadMore both go through getData,
 * which replaces or appends pages. initData loads the first page and the quick navigation.
 * getNavigationHeight gives the header height, which depends on whether the quick-navigation strip
 * has items.
 */
package com.cymerio.bbs.pages.plate;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.thread.BaseThreadItemsFragment;
import com.cymerio.bbs.utils.PageDataUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.CommonUtils;
import lifecycle.ActivityUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import thread.item.holder.BlogThreadViewHolder;
import app.ui.ViewUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.navigation.NavigationAdapter;
import app.home.QuickNavigationAdapter;
import app.thread.dialog.ReplySortOrder;
import app.api.ResponseUtils;
import api.ThreadApi;
import ui.holder.BaseFragmentHolder;
import p6.NavigationCallback;
import p7.PlateThreadAdapter;
import r6.ShareHolder;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.display.SwipeDismissConfig;
import bundle.BundleUtils;
import app.panel.ItemSelectListener;
import app.panel.ListItem;
import app.panel.PopupItemView;
import app.panel.ThreadSortPanel;
import app.popup.PopupUtils;

import java.util.ArrayList;
import java.util.List;

public class PlateThreadFragment extends BaseThreadItemsFragment<PageData_New<PlateThreadItemInfo>, PlateThreadItemInfo, PlateThreadAdapter<PlateThreadItemInfo>> {
    /**
     * search and scope are not changed anywhere in this class, so every request sends them at
     * their initial values.
     */
    private String search = "";
    private String scope = "";
    // "3" sorts by hottest, "4" by newest
    private String sort = "3";
    /**
     * Only the first element is sent as the plate id. An empty list makes getData stop the
     * indicator without a request.
     */
    private List<Integer> searchIds = new ArrayList<>();
    /**
     * Read from the "data" entry of the bundle; each entry's flag is rewritten when a navigation
     * item is chosen.
     */
    private List<QuickNavigationData.ChildNavigation> childNavigations;
    /**
     * category_id comes from the bundle (default 0). category stays 3, and both are sent to
     * getQuickNavigation.
     */
    private int category_id = 0;
    private int category = 3;

    private RecyclerView rv_tab;
    private RecyclerView recyclerView;
    private TextView tv_sort;
    private TextView tv_sort_hot;
    private TextView tv_sort_new;
    private TabLayout plate_tab_layout;
    private QuickNavigationAdapter quickNavigationAdapter;
    private NavigationAdapter navigationAdapter;
    private ThreadSortPanel popupWindow;
    private LinearLayout ll_sort;

    /**
     * Handed to navigationAdapter in initView; its callback is set by the instance initializer
     * below.
     */
    public NavigationCallback.NavigationCallbackAgent callbackAgent = new NavigationCallback.NavigationCallbackAgent();

    {
        // Marks only the chosen position: with three navigations and position 1, the flags become
        // 0, 1, 0. Then it redraws the tabs and refreshes with the new searchIds.
        callbackAgent.callback = new NavigationCallback() {
            @Override
            public void onSelected(QuickNavigationData.ChildNavigation data, int position) {
                // Hides the inline sort row, as tab selection and the sort clicks also do.
                if (ll_sort.getVisibility() == View.VISIBLE) {
                    ll_sort.setVisibility(View.GONE);
                }
                searchIds = data.searchIds;
                for (int i = 0; i < childNavigations.size(); i++) {
                    QuickNavigationData.ChildNavigation navigation = childNavigations.get(i);
                    if (i == position) {
                        navigation.flag = 1;
                    } else {
                        navigation.flag = 0;
                    }
                }
                navigationAdapter.setData(childNavigations,true,null);
                getSmartLayout().autoRefresh();
            }
        };
    }

    @Override
    public void dealArgments(Bundle savedInstanceState) {
        super.dealArgments(savedInstanceState);
        childNavigations = (List<QuickNavigationData.ChildNavigation>) (savedInstanceState != null ? savedInstanceState.getSerializable("data") : null);
        category_id = BundleUtils.getInt(savedInstanceState, "category_id", 0);
        // The first navigation's ids become the default, so the first getData has an id before any
        // tab is touched.
        if (!CollectionUtils.isEmpty(childNavigations)) {
            searchIds = childNavigations.get(0).searchIds;
        }
    }

    @Override
    public PlateThreadAdapter<PlateThreadItemInfo> initAdapter() {
        PlateThreadAdapter<PlateThreadItemInfo> adapter = new PlateThreadAdapter<>();
        adapter.displayConfig = this.getThreadItemCallbackAgent();
        return adapter;
    }

    @Override
    public PageData_New<PlateThreadItemInfo> dealJsonData(String response) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_plate_thread;
    }

    /**
     * Before initView the quick-navigation adapter is null, so only the 134dp part is returned.
     * The measured height is 0 until the strip has been laid out.
     */
    public int getNavigationHeight() {
        boolean isShow = this.quickNavigationAdapter != null && this.quickNavigationAdapter.getItemCount() > 0;
        // 134dp of fixed header, plus the quick-navigation row's measured height and 24 when that
        // row has items. For example, a 100px row adds 100 plus SwipeDismissConfig.dpToPx(24).
        int height = CommonUtils.dp2px(134) + (isShow ? recyclerView.getMeasuredHeight() + SwipeDismissConfig.dpToPx(24) : 0);
        return height;
    }

    @Override
    public void initData() {
        // The two requests are independent; the thread list does not wait for the quick
        // navigation.
        getData(true);
        getQuickNavigation();
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Event code 20001 adds one to the share count of the held item and refreshes its share
        // view, but only when the held holder is a ShareHolder.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                if (event.getCode() == 20001) {
                    if (mIqooBaseHolder instanceof ShareHolder) {
                        if (mIqooBaseHolder != null && mThreadItemInfo != null) {
                            mThreadItemInfo.setShareCount(mThreadItemInfo.getShareCount() + 1);
                            ((ShareHolder) mIqooBaseHolder).updateShareCount();
                        }
                    }
                    // Cleared for any 20001 event, so a later event cannot count again against the
                    // same item.
                    mThreadItemInfo = null;
                }
            }
        };
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem data) {
        return false;
    }

    /**
     * Stores args through FragmentArgs; dealArgments later reads the "data" and "category_id"
     * entries from the bundle it receives.
     */
    public static final PlateThreadFragment createFragment(Bundle args) {
        PlateThreadFragment fragment = new PlateThreadFragment();
        FragmentArgs.setArguments(fragment, args);
        return fragment;
    }

    /**
     * Shared by refresh and load-more. isRefresh picks between replacing the list and appending
     * the next page.
     */
    private void getData(boolean isRefresh) {
        if (CollectionUtils.isEmpty(searchIds)) {
            stopSmart();
            return;
        }
        int id = searchIds.get(0);
        // On refresh the held page is taken as null, so the old list is not passed to getNextPage
        // or to the merge.
        PageData_New<PlateThreadItemInfo> currentData = isRefresh ? null : (PageData_New<PlateThreadItemInfo>) getUIData();
        // Load-more requests only when the held page reports hasMore; otherwise the else branch
        // just stops the indicator.
        if (isRefresh || (currentData != null ? currentData.page.hasMore : false)) {
            ThreadApi.getPlateThreads(this, PageDataUtils.getNextPage(currentData), search, scope, sort, id, new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {

                @Override
                public void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                    stopSmart();
                    // A non-zero code changes nothing except stopping the indicator.
                    if (ResponseUtils.getCode(result.value) == 0) {
                        PageData_New<PlateThreadItemInfo> data = ResponseUtils.getData(result.value);
                        data = PageDataUtils.mergePageData(currentData, data);
                        // Storing the merged page is what lets the next getData(false) read it
                        // back through getUIData.
                        updateUIData(data);
                        ViewUtils.setVisibilityState(getNoDataLayout(), data == null || CollectionUtils.isEmpty(data.data), false);
                        // Reads data.page only when the merged data is not null, like the line above.
                        getSmartLayout().setEnableLoadMore(data != null && data.page.hasMore);
                        getAdapter().setData(data, true, null);
                    }
                }

                @Override
                public void onError(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean bLogicCodeError, boolean connectError) {
                    super.onError(result, bLogicCodeError, connectError);
                    stopSmart();
                }
            });
        } else {
            stopSmart();
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getData(false);
    }

    /**
     * One listener serves three views. tv_sort opens the panel; the hot and new rows set the sort
     * code and label, hide the row and refresh.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v == tv_sort) {
                showPopupWindow(tv_sort);
            } else if (v == tv_sort_hot) {
                // The refresh starts before the label is set. The request reads sort, and the
                // label is read later by showPopupWindow to preselect an entry.
                sort = "3";
                getSmartLayout().autoRefresh();
                tv_sort.setText("最热");
                tv_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_dn, 0);
                ll_sort.setVisibility(View.GONE);
            } else if (v == tv_sort_new) {
                sort = "4";
                tv_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_dn, 0);
                ll_sort.setVisibility(View.GONE);
                tv_sort.setText("最新");
                getSmartLayout().autoRefresh();
            }
            // Reached for every click, including views that match no branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void showPopupWindow(View view) {
        // No panel is shown while the activity is invalid.
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // The panel, its listeners and its anchor are made once and reused on later opens.
        if (popupWindow == null) {
            popupWindow = new ThreadSortPanel((BaseUIActivity) getActivity());
            popupWindow.adapter.itemSelectListener = new ItemSelectListener<ListItem<ReplySortOrder>>() {
                @Override
                public void onItemSelected(PopupItemView parv, ListItem<ReplySortOrder> item, int position) {
                    PopupUtils.dismiss(parv);
                    tv_sort.setText(item.data.label);
                    // A "最热" label gives sort "3"; any other label gives "4".
                    sort = item.data.label.equals("最热") ? "3" : "4";
                    getSmartLayout().autoRefresh();
                }
            };
            // Puts the down arrow back whenever the panel closes, by selection or otherwise.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_dn, 0);
                }
            });
            popupWindow.anchorView = view;
        }
        // Preselects from the current label, so the panel matches whichever of the two controls
        // set the sort last.
        ReplySortOrder sortType = tv_sort.getText().toString().equals("最热") ? ReplySortOrder.TYPE_HOT : ReplySortOrder.TYPE_REVERSE;
        popupWindow.setSelectedItem(sortType);
        popupWindow.fillSortOptions();
        PopupUtils.show(popupWindow, SwipeDismissConfig.dpToPx(12), SwipeDismissConfig.dpToPx(5));
        // The up arrow is set only if showing succeeded; the dismiss listener sets it back.
        if (popupWindow.isShowing()) {
            tv_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up_yellow, 0);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The quick-navigation strip scrolls horizontally; it is hidden at the end of this method
        // until its data arrives.
        recyclerView = $(R.id.rv_quick_navigation);
        quickNavigationAdapter = new QuickNavigationAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        quickNavigationAdapter.setTagForUICallback(getTagForUICallback());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(quickNavigationAdapter);

        plate_tab_layout = $(R.id.plate_tab_layout);
        rv_tab = $(R.id.rv_tab);
        tv_sort = $(R.id.tv_sort);
        tv_sort_hot = $(R.id.tv_sort_hot);
        tv_sort_new = $(R.id.tv_sort_new);
        ll_sort = $(R.id.ll_sort);
        // The sort row starts hidden and is closed again by every selection path.
        ll_sort.setVisibility(View.GONE);
        tv_sort.setOnClickListener(clickListener);
        tv_sort_new.setOnClickListener(clickListener);
        tv_sort_hot.setOnClickListener(clickListener);
        // With no child navigations, the tab list and TabLayout are not built and
        // navigationAdapter stays null.
        if (!CollectionUtils.isEmpty(childNavigations)) {
            LinearLayoutManager tabLayoutManager = new LinearLayoutManager(getContext());
            tabLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rv_tab.setLayoutManager(tabLayoutManager);
            navigationAdapter = new NavigationAdapter();
            rv_tab.setAdapter(navigationAdapter);
            navigationAdapter.callback = callbackAgent;
            navigationAdapter.setData(childNavigations,false,null);
            initTabLayout();
        }
        // getQuickNavigation turns the strip back on once its adapter has items.
        ViewUtils.setVisibilityState(recyclerView, false, false);
    }

    /**
     * Adds one tab per navigation, and only the first one added is selected. With three
     * navigations, tab 0 is selected at add time. The listener is added after the tabs, so that
     * first selection does not trigger a refresh; initData makes the first load.
     */
    public void initTabLayout() {
        for (int i = 0; i < childNavigations.size(); i++) {
            plate_tab_layout.addTab(plate_tab_layout.newTab().setText(childNavigations.get(i).name), plate_tab_layout.getTabCount() == 0);
        }
        for (int i = 0; i < plate_tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = plate_tab_layout.getTabAt(i);
            if (tab != null) {
                // Turns off long-press and, on API 26 and up, the tooltip for each tab.
                tab.view.setLongClickable(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tab.view.setTooltipText(null);
                }
            }
        }

        {
            final TabLayout mTabLayout = plate_tab_layout;
            TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    String tabName = tab.getText().toString();
                    View tabView = tab.getCustomView();
                    // Selected custom views use size 15 and unselected ones 14. Tabs made from
                    // setText alone have no custom view and are skipped.
                    if (tabView != null && tabView instanceof TextView) {
                        ((TextView) tabView).setTextSize(15);
                    }
                    if (ll_sort.getVisibility() == View.VISIBLE) {
                        ll_sort.setVisibility(View.GONE);
                    }
                    // The position indexes childNavigations, in the same order the tabs were
                    // added.
                    searchIds = childNavigations.get(tab.getPosition()).searchIds;
                    // Clears the old rows first so they are not shown under the new tab. It then
                    // refreshes and scrolls back to the top.
                    getAdapter().clearData();
                    getSmartLayout().autoRefresh();
                    getRecycler().scrollToPosition(0);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View tabView = tab.getCustomView();
                    if (tabView != null && tabView instanceof TextView) {
                        ((TextView) tabView).setTextSize(14);
                    }
                }
            };
            // TabLayout's own contains check stops the same listener from being added twice. A fresh
            // anonymous instance is created on each call, so it only matches itself.
            mTabLayout.addOnTabSelectedListener(tabListener);
        }
    }

    private void getQuickNavigation() {
        // No onError override is given, so a failed call leaves the strip as it was.
        ThreadApi.getQuickNavigation(this, category, category_id, new ResponseCallback<ResponsBean<List<QuickNavigationData>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<List<QuickNavigationData>>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    List<QuickNavigationData> data = ResponseUtils.getData(result.value);
                    quickNavigationAdapter.setData(data, true, null);
                }
                // Runs for any response code, so a failed call still sets visibility from the
                // items already held.
                ViewUtils.setVisibilityState(recyclerView, quickNavigationAdapter.getItemCount() > 0, false);
                // Called after every response, once the strip's visibility has been set.
                updateParentData(null, 0);
            }
        });
    }

    /**
     * rv_tab is set only in initView, so before that the call does nothing. Posting delays the
     * selection until the tab layout handles its queued work.
     */
    public void setSelectTab(int pos) {
        if (rv_tab != null) {
            plate_tab_layout.post(new Runnable() {
                @Override
                public void run() {
                    TabLayout.Tab tab = plate_tab_layout.getTabAt(pos);
                    // A tab that is not already selected fires onTabSelected, which switches
                    // searchIds and refreshes. Reselecting the current tab calls the empty
                    // onTabReselected.
                    tab.select();
                }
            });
        }
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }



    @Override
    public String noDataText() {
        // The no-data layout is toggled by getData from the merged page.
        return "暂无内容";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    /**
     * The praise, favourite, selection and blog-item hooks below are empty, so those actions do
     * nothing in this list.
     */
    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView iconView, ImageView numTextView, MyThreadItemInfo data) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView iconView, ImageView numTextView, IListThreadItem data) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder holder, ImageView iconView, ImageView numTextView, MyThreadItemInfo data) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo data) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView iconView, ImageView numTextView, MyThreadItemInfo data) {

    }

    @Override
    public void onThreadItemSelected(IListThreadItem data, boolean isCheck) {

    }

    @Override
    public void onBlogItemPlateClick(IListThreadItem data) {

    }

    @Override
    public void onBlogItemToMsgUser(IListThreadItem data) {

    }

    @Override
    public void onBlogItemToFollowUser(BlogThreadViewHolder userState, IListThreadItem data) {

    }

    @Override
    public void onBlogItemToCancleFollowUser(BlogThreadViewHolder userState, IListThreadItem data) {

    }
}
