/*
 * Shows the user's exchange records page by page, with an entry for contacting customer service.
 * initData loads page 1 and separately fetches the customer-service account; the id and nickname
 * kept from that reply are what onItemCustomerServiceClick later uses to open a private message.
 * Refresh resets page to 1 and starts from empty data, while load-more advances page and merges
 * the new records onto the current UI data through PageMerger. The adapter reaches this fragment
 * through the item callback agent, whose target is set in initView and cleared in onDestroy.
 */
package com.cymerio.bbs.pages.integral;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.ui.WindowUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.CustomerService;
import com.leaf.net.response.beans.ExchangeData;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.ResponsBean;
import dormedor.CustomerServiceListener;

import java.util.HashMap;
import java.util.List;

public class ExchangeRecordFragment extends BaseRefreshRecyclerFragment<PageListData<ExchangeData>, ExchangeData, ExchangeRecordAdapter>
        implements OnRefreshLoadMoreListener, CustomerServiceListener<ExchangeData> {


    /**
     * 1-based page of the latest request. getData sends it, and onSuccess records it as the page's
     * current page.
     */
    private int page = 1;

    /**
     * Customer-service account id. It stays null until getCustomerService succeeds, so clicks
     * before then are ignored.
     */
    private String uid;

    private String nickname;

    public static final ExchangeRecordFragment createFragment(int id) {
        ExchangeRecordFragment fragment = new ExchangeRecordFragment();
        FragmentArgs.putInt(id,fragment,"id");
        return fragment;
    }

    @Override
    public PageListData<ExchangeData> dealJsonData(String jsonString) {
        return null;
    }

    @Override
    public boolean isTasksEnded() {
        return false;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_exchange_recored;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Points the shared agent at this fragment so adapter clicks reach
        // onItemCustomerServiceClick. onDestroy clears it again.
        getItemCallbackAgent().target = this;
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        View bar = $(R.id.l_toolbar);
        // Moves the toolbar container below the status bar by padding its top with the bar height.
        bar.setPadding(0, WindowUtils.getStatusBarHeight(getActivity()), 0, 0);
        toolbar.setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getItemCallbackAgent().target = null;
    }

    @Override
    public void initData() {
        getData(true);
        getCustomerService();
    }

    @Override
    public String noDataText() {
        return "还没有兑换记录哦~";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Mail_My_Exchange_Record;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public ExchangeRecordAdapter initAdapter() {
        ExchangeRecordAdapter adapter  = new ExchangeRecordAdapter();
        adapter.listener=getItemCallbackAgent();
        return adapter;
    }


    @Override
    public void onItemClick(ExchangeData data, int position) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request and is rolled back on error, so a failed
        // load-more requests the same page on the next try.
        page += 1;
        getData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getData(true);
    }


    private void getData(boolean isRefresh) {
        // Load-more keeps the current UI data so the new page is merged after it. A refresh starts
        // from null, so the result stands alone.
        PageListData<ExchangeData> orged = isRefresh ? null : getUIData();
        String host = WhiteHostManager.host;
        HashMap<String, Object> params = new HashMap<>();
        // Page number plus a fixed size of 20. For example, page 3 asks for records 41 to 60.
        params.put("page", page);
        params.put("perPage", 20);
        ForumApi.requestGet(this, WhiteHostManager.buildUrl("exchange.list", params), new ResponseCallback<ResponsBean<List<ExchangeData>>>() {
            @Override
            public void onError(HttpResult<ResponsBean<List<ExchangeData>>> result, boolean isAborted, boolean isNetworkError) {
                super.onError(result, isAborted, isNetworkError);
                // Only load-more advanced page, so only it is rolled back. For example, a failed
                // load of page 3 sets page back to 2.
                if (!isRefresh) {
                    page -= 1;
                }
                stopSmart();
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<List<ExchangeData>>> result) {
                stopSmart();
                List<ExchangeData> list = ResponseUtils.getData(result.value);
                // An empty reply shows the empty layout only on page 1. An empty later page leaves
                // the shown list and UI data untouched.
                if (CollectionUtils.isEmptyCollection(list)) {
                    if (page == 1) {
                        getNoDataLayout().setVisibility(View.VISIBLE);
                    }
                } else {
                    getNoDataLayout().setVisibility(View.GONE);
                    PageListData<ExchangeData> uiData = new PageListData<>();
                    uiData.setPageData(list);
                    uiData.setCurrentPage(page);
                    // The merged data becomes the UI data that the next load-more builds on. The
                    // adapter receives only this page along with the isRefresh flag.
                    updateUIData(PageMerger.mergePageList(orged, uiData, false, false));
                    getAdapter().setData(uiData, isRefresh, null);
                }
            }
        });
    }

    /**
     * 获取客服
     */

    private void getCustomerService() {
        ForumApi.requestGet(this, WhiteHostManager.buildUrl("customer.service", null), new ResponseCallback<ResponsBean<CustomerService>>() {

            @Override
            public void onSuccess(HttpResult<ResponsBean<CustomerService>> result) {
                // Only code 0 stores the account. Any other reply leaves uid empty, and clicks
                // stay ignored.
                if (ResponseUtils.getCode(result.value) == 0) {
                    CustomerService customerService = ResponseUtils.getData(result.value);
                    uid = customerService.id;
                    nickname = customerService.nickname;
                }
            }
        });
    }

    @Override
    public void onItemCustomerServiceClick() {
        // Nothing opens until the customer-service account has loaded.
        if (StringUtils.isEmptyString(uid)){
            return;
        }
        // A uid that does not parse as an integer is sent as 0.
        PageNavigator.openPrivateMessage(getActivity(), StringUtils.parseIntOrDefault(uid, 0),0,nickname,getTechPageName());
    }

    /**
     * One agent is shared: the adapter holds it as its listener, and this fragment is its target.
     */
    private CustomerServiceListener.ItemCallbackAgent itemCallbackAgent = new CustomerServiceListener.ItemCallbackAgent<>();

    public CustomerServiceListener.ItemCallbackAgent getItemCallbackAgent() {
        return itemCallbackAgent;
    }
}
