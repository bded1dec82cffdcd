/*
 * Shows the user's score in a header and a paged list of experience records fetched from the
 * user.exp/record endpoint. initData and pull-to-refresh load page 1; load-more raises the shared
 * page field before fetching. Each response with code 0 is merged into the UI data held so far
 * (dropped on refresh), and the new page alone is handed to the adapter with the refresh flag. A
 * throttled click on the more-score row opens another page through PageNavigator.
 */
package com.cymerio.bbs.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.api.ForumApi;
import app.api.ResponseUtils;
import api.UrlBuilder;
import app.click.ClickForwarder;
import app.http.HttpResult;
import app.text.FragmentArgs;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PageListDataNew;
import com.leaf.net.response.beans.ScoreData;
import com.leaf.net.response.beans.base.ResponsBean;

import bundle.BundleUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.net.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class GrowthRecordFragment extends BaseRefreshRecyclerFragment<PageListData<ScoreData>,
        ScoreData, GrowthRecordAdapter> implements OnRefreshLoadMoreListener {

    /**
     * Header text taken from the "score" argument and shown as is.
     */
    private String score;
    /**
     * 1-based page number, read by getData both when building the request and when labelling the
     * response.
     */
    private int page = 1;
    private View ll_more_score;


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_growth_record;
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        score = BundleUtils.getString(bundle, "score");
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        TextView tv_score = (TextView) $(R.id.tv_score);
        ll_more_score = $(R.id.ll_more_score);
        ll_more_score.setOnClickListener(clickAgent);
        tv_score.setText(score);
    }

    @Override
    public void initData() {
        getData(true);
    }

    public static final GrowthRecordFragment createFragment(String type) {
        GrowthRecordFragment fragment = new GrowthRecordFragment();
        FragmentArgs.putString(fragment, "score", type);
        return fragment;
    }

    @Override
    public GrowthRecordAdapter initAdapter() {
        return new GrowthRecordAdapter();
    }

    @Override
    public PageListData<ScoreData> dealJsonData(String data) {
        // List data comes from getData's callback instead, so nothing is parsed here.
        return null;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page = page + 1;
        getData(false);
    }

    /**
     * Wrapped in ThrottledClickForwarder; only ll_more_score is handled.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (view == ll_more_score) {
                PageNavigator.openSignDrawTask(getActivity(), 0, getTechPageName(), null);
            }
        }
    });

    private void getData(boolean isRefresh) {
        // On refresh the old data is discarded so the merge starts from this page alone; on
        // load-more the current UI data is the base.
        PageListData<ScoreData> oldListData = isRefresh ? null : getUIData();
        int id = SpManager.getUserSettings().getUserId();
        int currentPage = this.page;
        String baseUrl = UrlBuilder.baseUrl;
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        // Fixed page size of 20 records per request.
        map.put("perPage", 20);
        map.put("userId", id);
        ForumApi.sendGetRequest(this, UrlBuilder.buildUrl("user.exp/record", map), new ResponseCallback<ResponsBean<PageListDataNew<ScoreData>>>() {
            @Override
            public void onFinish(HttpResult<ResponsBean<PageListDataNew<ScoreData>>> httpResult, boolean isSuc, boolean isCache) {
                // stopSmart runs here whatever isSuc or isCache is, so the refresh or load
                // indicator is stopped on every finish.
                super.onFinish(httpResult, isSuc, isCache);
                stopSmart();
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListDataNew<ScoreData>>> httpResult) {
                // Only code 0 updates the list; any other code or a null data body leaves the
                // shown list unchanged.
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    stopSmart();
                    PageListDataNew<ScoreData> data = ResponseUtils.getData(httpResult.value);
                    if (data != null) {
                        List<ScoreData> scorelist = data.list;
                        PageListData<ScoreData> listData = new PageListData<ScoreData>();
                        listData.setPageData(scorelist);
                        listData.setCurrentPage(page);

                        // The UI data keeps the merged list, while the adapter below receives only
                        // this page plus isRefresh.
                        PageListData<ScoreData> resultListData = PageMerger.mergePageList(oldListData, listData, false, false);
                        updateUIData(resultListData);

                        getAdapter().setData(listData, isRefresh, null);
                    }
                }
            }
        });
    }
}
