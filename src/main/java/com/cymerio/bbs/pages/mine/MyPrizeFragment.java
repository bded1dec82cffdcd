/*
 * Lists the user's prizes page by page, with pull-to-refresh, load-more and a customer-service
 * entry on each prize item. onRefresh resets the page to 1 and onLoadMore advances it before
 * calling getData. getData requests that page and stores the result merged with the cached UI
 * data. initData loads the first page and also fetches the customer-service account. Once that
 * account's uid and nickname are stored, onItemCustomerServiceClick can open a private message
 * with it.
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

import java.util.List;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.text.StringUtils;
import dormedor.CustomerServiceListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyPrizeFragment extends BaseRefreshRecyclerFragment<PageListData<UserPrizeData>, UserPrizeData, PrizeAdapter> implements OnRefreshLoadMoreListener, CustomerServiceListener {

    public static final MyPrizeFragment createFragment() {
        return new MyPrizeFragment();
    }

    private String uid;
    private String nickname;
    /**
     * 1-based page of the latest request. Only onRefresh, onLoadMore and the rollback in onFinish
     * change it.
     */
    private int page = 1;
    private void getData(final boolean refresh) {
        // A refresh starts with no cache, so the first page replaces the list. A load-more keeps
        // the current data so the new page can be merged onto it.
        final PageListData<UserPrizeData> cache = refresh ? null : getUIData();
        ForumApi.getUserWinningList(this, page, new ResponseCallback<ResponsBean<PageListDataNew<UserPrizeData>>>() {

            @Override
            public void onFinish(HttpResult<ResponsBean<PageListDataNew<UserPrizeData>>> result, boolean timeout, boolean connectError) {
                super.onFinish(result, timeout, connectError);
                // A failed load-more gives its page back so the next load-more asks for it again.
                if (!refresh && page > 1) {
                    page--;
                }
                stopSmart();
            }

            @Override
            public void onResponse(HttpResult<ResponsBean<PageListDataNew<UserPrizeData>>> result) {
                stopSmart();
                PageListDataNew<UserPrizeData> data = ResponseUtils.getData(result.value);
                if (data == null) {
                    return;
                }

                List<UserPrizeData> list = data.list;
                // Only an empty first page shows the no-data layout and turns off load-more. An
                // empty later page keeps load-more on. Example: a refresh that returns no prizes
                // leaves the no-data view visible and load-more disabled.
                if (CollectionUtils.isEmptyCollection(list) && page == 1) {
                    getNoDataLayout().setVisibility(View.VISIBLE);
                    getSmartLayout().setEnableLoadMore(false);
                } else {
                    getNoDataLayout().setVisibility(View.GONE);
                    getSmartLayout().setEnableLoadMore(true);
                }

                // The merged result becomes the UI data, while the adapter receives only the new
                // page together with the refresh flag.
                final PageListData<UserPrizeData> newData = new PageListData<>();
                newData.setPageData(list);
                newData.setCurrentPage(page);

                updateUIData(PageMerger.mergePageList(cache, newData, false, false));
                getAdapter().setData(newData, refresh, null);
            }
        });
    }

    private void getCustomerService() {
        ResponseCallback<ResponsBean<CustomerService>> listener = new ResponseCallback<ResponsBean<CustomerService>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<CustomerService>> result) {
                // uid and nickname stay unset until a response with code 0 arrives. Until then,
                // customer-service taps are ignored.
                final int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    CustomerService data = ResponseUtils.getData(result.value);
                    final String uid = data.id;
                    MyPrizeFragment.this.uid = uid;
                    nickname = data.nickname;
                }
            }
        };

        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("customer.service", null), listener);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_my_prize;
    }

    @Override
    public void initData() {
        getData(true);
        getCustomerService();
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
    public boolean isTasksEnded() {
        return false;
    }

    @Override
    public PrizeAdapter initAdapter() {
        PrizeAdapter adapter = new PrizeAdapter();
        // Item customer-service taps go through the shared agent. initView sets its target to this
        // fragment, and onDestroy clears it.
        adapter.serviceListener = getItemCallbackAgent();
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void onItemClick(Object data, int position) {

    }

    @Override
    public void initView(View mContentView) {
        super.initView(mContentView);
        getItemCallbackAgent().target = this;
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getItemCallbackAgent().target = null;
    }

    private CustomerServiceListener.ItemCallbackAgent itemCallbackAgent = new CustomerServiceListener.ItemCallbackAgent<>();

    public CustomerServiceListener.ItemCallbackAgent getItemCallbackAgent() {
        return itemCallbackAgent;
    }

    @Override
    public void onItemCustomerServiceClick() {
        if (StringUtils.isEmptyString(uid)) {
            return;
        }

        // A uid that does not parse as an integer is passed as 0.
        PageNavigator.openPrivateMessage(getActivity(), StringUtils.parseIntOrDefault(uid, 0), 0, nickname, getTechPageName());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        getData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        getData(true);
    }
}
