/*
 * Shows consultant tabs in a view pager that cannot be swiped, inside a pull-to-refresh layout.
 * initData fetches the counsellor plan; on success the group is stored with updateUIData and
 * pushed to the adapter by updatePagerDatasToUI. That call also hands child pages a parent
 * listener, through which they switch pull-to-refresh on or off (index 10010) or end a running
 * refresh (index 10011). Tab titles come from the group's tabs, and pulling down refreshes only
 * the visible page when pages exist. Each page that is a SelectionListener is told whether it is
 * the current one, both after a data push and on every page change.
 */
package com.cymerio.bbs.pages.consultant;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.net.response.beans.ConsultantGroup;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.widgets.pager.SafeViewPager;

import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.pager.FragmentAdapter;
import app.selection.SelectionListener;
import app.store.IndexedStore;
import app.text.CollectionUtils;
import app.tracking.PageRoute;
import ui.consultant.ConsultantTabPagerAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import toast.ToastUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class ConsultantFragment extends BaseTabs_FragmentAdapter_Fragment<ConsultantGroup, Fragment, TabInfo, ConsultantTabPagerAdapter> {

    @Override
    public ConsultantTabPagerAdapter createPagerAdapter() {
        // The size and tag callbacks come from the base class, so the adapter reports page counts
        // and tags through it.
        ConsultantTabPagerAdapter mAdapter = new ConsultantTabPagerAdapter(getChildFragmentManager());
        mAdapter.sizeCallback = getSizeCallback();
        mAdapter.tagCallback = getTagForUICallback();
        return mAdapter;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        smart_refersh_consultant = (IqooSmartRefreshLayout) $(R.id.smart_refersh_consultant);
        smart_refersh_consultant.setEnableRefresh(true);
        // Pull-down only: load-more is switched off here, and paging is left to the child pages.
        smart_refersh_consultant.setEnableLoadMore(false);
        smart_refersh_consultant.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With at least one page, only the visible page reloads. For example, with two
                // pages and current item 1, page 1's fragment gets toRefresh() if it is a
                // ConsultantItemFragment. With no adapter, no pages or no pager, the whole group
                // is fetched again.
                ConsultantTabPagerAdapter mAdapter = (ConsultantTabPagerAdapter) getPageAdapter();
                ViewPager viewPager = getTabViewPager();
                if (mAdapter != null && mAdapter.getCount() > 0 && viewPager != null) {
                    // Adapter items are FragmentHolder objects; the page fragment sits in their
                    // content field.
                    Fragment item = (Fragment) ((FragmentAdapter.FragmentHolder) mAdapter.getItem(viewPager.getCurrentItem())).content;
                    if (item != null && item instanceof ConsultantItemFragment) {
                        ((ConsultantItemFragment) item).toRefresh();
                    }
                } else {
                    initData();
                }

            }
        });
        SafeViewPager viewPager = getTabViewPager();
        // Swiping is turned off, and page changes are reported through the base class's listener
        // agent, which ends up in initOnPageChangeListener.
        viewPager.setCanScroll(false);
        viewPager.addOnPageChangeListener(getOnPageChangeListenerAgent());
    }

    /**
     * Refresh layout looked up in initView. The network callbacks below check it for null before
     * finishing a refresh.
     */
    private IqooSmartRefreshLayout smart_refersh_consultant;

    @Override
    public void updatePagerDatasToUI() {
        // The group and the parent listener go to the adapter before the base update runs, so they
        // are in place while it works.
        ConsultantTabPagerAdapter mAdapter = (ConsultantTabPagerAdapter) getPageAdapter();
        if (mAdapter != null) {
            mAdapter.group = getUIData();
            mAdapter.parentListener = getParentFragmentListenerAgent();
        }
        super.updatePagerDatasToUI();
        // After the base update, page 0 counts as selected. With three items, the pages get true,
        // false and false.
        ArrayList<FragmentAdapter.FragmentHolder> items = ((ConsultantTabPagerAdapter) getPageAdapter()).items;
        int size = CollectionUtils.sizeOf(items);
        Fragment lis;
        for (int i = 0; i < size; i++) {
            lis = (Fragment) items.get(i).content;
            if (lis != null && lis instanceof SelectionListener) {
                ((SelectionListener) lis).updateSelectedState(i == 0);
            }
        }
    }

    /**
     * Takes no arguments; everything the fragment shows comes from its own request in initData.
     */
    public static ConsultantFragment createFragment() {
        ConsultantFragment mFragment = new ConsultantFragment();
        return mFragment;
    }

    /**
     * The tab-child report hooks below have empty bodies, so this fragment sends none of these
     * reports.
     */
    @Override
    public void releasePageLeave_TabChild_ReportPoint() {

    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {

    }

    @Override
    public void reportPageLeave_TabChild_onReport() {

    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {

    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {

    }

    @Override
    public PageRoute getTechReportPage() {
        return super.getTechReportPage();
    }

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        return new ImageTabProvider<>(getContext(), getTabInfoList(), 16, 15, 0, 14, 0, 16, 16);
    }

    @Override
    public void onTabDataUpdate(List<TabInfo> tabInfos) {
        // Appends one TabInfo per group tab, in order, all sharing the consultant colour state
        // list. A group with two tabs adds two entries; a null group adds none.
        ConsultantGroup data = getUIData();
        if (data != null) {
            List<ConsultantGroup.Tab> tabs = data.tabs;
            int size = CollectionUtils.sizeOf(tabs);
            for (int i = 0; i < size; i++) {
                ConsultantGroup.Tab item = tabs.get(i);
                tabInfos.add(new TabInfo(item.title, R.color.tab_text_color_state_list_consultant));
            }
        }
    }

    @Override
    public void initData() {
        FragmentActivity mActivity = getActivity();
        // The request is tied to the host activity, which is read once when initData starts.
        ForumApi.getCounsellorPlan(0, new ResponseCallback<ResponsBean<ConsultantGroup>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<ConsultantGroup>> result) {
                // The spinner stops on success as well as on an error code, so a pull-down never
                // stays stuck.
                if (smart_refersh_consultant != null) {
                    smart_refersh_consultant.finishRefresh();
                }
                // Only response code 0 replaces the data. Any other code shows the server message
                // as a toast and keeps the tabs already shown.
                if (ResponseUtils.getCode(result.value) == 0) {
                    updateUIData(ResponseUtils.getData(result.value));
                    updatePagerDatasToUI();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<ConsultantGroup>> result, boolean net, boolean report) {
                // Base failure handling runs first; then the refresh is ended.
                super.onFailure(result, net, report);
                if (smart_refersh_consultant != null) {
                    smart_refersh_consultant.finishRefresh();
                }
            }
        }, mActivity);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_consultant;
    }

    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // Child pages write to this store to control the shared refresh layout; reads always
        // return null.
        return new IndexedStore() {

            @Override
            public void set(int index, Object value) {
                // 10010: toggle pull-to-refresh, 10011: finish the running refresh
                if (index == 10010) {
                    // A value that is null or not a Boolean leaves the refresh setting unchanged.
                    if (value != null) {
                        if (value instanceof Boolean) {
                            boolean enable = (boolean) value;
                            smart_refersh_consultant.setEnableRefresh(enable);
                        }
                    }
                } else if (index == 10011) {
                    // Lets a child page end a refresh it started through the shared layout.
                    if (smart_refersh_consultant != null) {
                        smart_refersh_consultant.finishRefresh();
                    }
                }
            }

            @Override
            public Object get(int index) {
                return null;
            }
        };
    }

    @Override
    public ViewPager.OnPageChangeListener initOnPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Exactly one page gets true. Selecting position 2 of four gives false, false,
                // true, false.
                ArrayList<FragmentAdapter.FragmentHolder> items = ((ConsultantTabPagerAdapter) getPageAdapter()).items;
                int size = CollectionUtils.sizeOf(items);
                Fragment lis;
                for (int i = 0; i < size; i++) {
                    lis = (Fragment) items.get(i).content;
                    if (lis != null && lis instanceof SelectionListener) {
                        ((SelectionListener) lis).updateSelectedState(position == i);
                    }
                }
            }

            // Scroll progress and scroll state are not used.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }
}
