/*
 * Shows the user's prize list as a paged pull-to-refresh list and opens a private message to
 * customer service from an item. The fragment is its own refresh and load-more listener: refresh
 * resets the page counter to 1, load-more advances it, and getData fetches that page, merges it
 * into the stored UI data and hands the new page to the adapter. A separate request loads the
 * customer service account, whose id and nickname the contact click then uses. An agent relays
 * item clicks to the fragment from initView until onDestroy.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.CustomerService;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PageListDataNew;
import com.leaf.net.response.beans.UserPrizeData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.ui.WindowUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import dormedor.CustomerServiceListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.net.ResponseCallback;

import java.util.List;

public class NewMyPrizeFragment extends BaseRefreshRecyclerFragment<PageListData<UserPrizeData>, UserPrizeData, PrizeOrderAdapter> implements OnRefreshLoadMoreListener, CustomerServiceListener {
    /**
     * One-based page number of the latest request; shared by getData, the refresh and load-more
     * callbacks and the failure rollback.
     */
    private int page = 1;
    private CustomerServiceListener.ItemCallbackAgent itemCallbackAgent = new CustomerServiceListener.ItemCallbackAgent<>();

    /**
     * Null until getCustomerService succeeds; onItemCustomerServiceClick does nothing before then.
     */
    private String uid;
    private String nickname;

    public static final NewMyPrizeFragment createFragment() {
        return new NewMyPrizeFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_my_prize;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getItemCallbackAgent().target = this;
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        // Pads the toolbar container by the status bar height so the toolbar sits below the status
        // bar.
        $(R.id.l_toolbar).setPadding(0, WindowUtils.getStatusBarHeight(getActivity()), 0, 0);
        toolbar.setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public void initData() {
        getData(true);
        getCustomerService();
    }

    @Override
    public PrizeOrderAdapter initAdapter() {
        PrizeOrderAdapter adapter = new PrizeOrderAdapter();
        adapter.serviceListener = getItemCallbackAgent();
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Mail_My_Praize;
    }

    @Override
    public boolean isTasksEnded() {
        return false;
    }

    @Override
    public String noDataText() {
        return "";
    }

    @Override
    public String noDataTextMessage() {
        return "您还没有获得过任何奖品哦~";
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    /**
     * Item taps do nothing; only the customer service button reacts, through the agent.
     */
    @Override
    public void onItemClick(Object item, int position) {

    }

    private void getData(boolean isRefresh) {
        // The old list is captured when the request starts; a refresh merges against nothing, so
        // its result replaces the list.
        PageListData<UserPrizeData> oldData = isRefresh ? null : getUIData();
        ForumApi.getUserWinningList(this, this.page, new ResponseCallback<ResponsBean<PageListDataNew<UserPrizeData>>>() {
            @Override
            public final void onSuccess200(HttpResult<ResponsBean<PageListDataNew<UserPrizeData>>> result) {
                // Stops the refresh or load-more indicator before any check, so it stops even when
                // the body has no data.
                stopSmart();
                PageListDataNew<UserPrizeData> data = ResponseUtils.getData(result.body);
                if (data == null) {
                    return;
                }
                // An empty first page shows the no-data layout and turns load-more off. An empty
                // later page, for example page 3, hides the layout and leaves load-more on.
                List<UserPrizeData> results = data.list;
                // 加载空界面
                if (CollectionUtils.isEmptyCollection(results) && page == 1) {
                    getNoDataLayout().setVisibility(View.VISIBLE);
                    getSmartLayout().setEnableLoadMore(false);
                } else {
                    getNoDataLayout().setVisibility(View.GONE);
                    getSmartLayout().setEnableLoadMore(true);
                }

                PageListData<UserPrizeData> pageListData = new PageListData<>();
                pageListData.setPageData(results);
                pageListData.setCurrentPage(page);
                // The merged list goes to the stored UI data, while the adapter below gets only
                // the newly fetched page together with the refresh flag.
                PageListData<UserPrizeData> listData = PageMerger.mergePageList(oldData, pageListData, false, false);
                updateUIData(listData);

                getAdapter().setData(pageListData, isRefresh, null);
            }

            @Override
            public final void onFailure(HttpResult<ResponsBean<PageListDataNew<UserPrizeData>>> httpResult, boolean timeout, boolean connectError) {
                super.onFailure(httpResult, timeout, connectError);
                // A failed load-more gives its page back so the next load-more asks for it again.
                if (!isRefresh && page > 1) {
                    page--;
                }
                stopSmart();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        this.page = 1;
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Incremented before the request; a failed load rolls it back, so the next load asks for
        // the same page again.
        this.page++;
        getData(false);
    }

    public CustomerServiceListener.ItemCallbackAgent getItemCallbackAgent() {
        return itemCallbackAgent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getItemCallbackAgent().target = null;
    }

    /**
     * @explain 点击联系客服
     */
    @Override
    public void onItemCustomerServiceClick() {
        if (StringUtils.isEmptyString(uid)) {
            return;
        }
        // uid is parsed to an int with 0 as the fallback, so a non-numeric uid opens a message to
        // id 0.
        PageNavigator.openPrivateMessage(getActivity(), StringUtils.parseIntOrDefault(uid, 0), 0, nickname, getTechPageName());
    }


    private void getCustomerService() {
        ForumApi.httpGet(this, WhiteHostManager.getApiUrl("customer.service", null), new ResponseCallback<ResponsBean<CustomerService>>() {
            @Override
            public final void onSuccess200(HttpResult<ResponsBean<CustomerService>> result) {
                // Only code 0 stores the account; on any other code uid stays null and the contact
                // click does nothing.
                if (ResponseUtils.getCode(result.body) == 0) {
                    CustomerService data = ResponseUtils.getData(result.body);
                    uid = data.id;
                    nickname = data.nickname;
                }
            }
        });
    }
}
