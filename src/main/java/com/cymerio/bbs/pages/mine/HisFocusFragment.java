/*
 * Shows a paged list of the accounts another user follows, loaded from the forum follow-list API.
 * createFragment stores the user id under "user_id" and dealArgments reads it back.
 * Pull-to-refresh and every onResume reload from scratch, while load-more continues from the
 * merged list kept as UI data. Each response stops the refresh indicator, switches between the
 * list and the no-data views, merges the page into the UI data and passes the new page to the
 * adapter. A Forwarder points at this fragment between initView and onDestroy so user-item
 * callbacks reach it.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.FocusAndFans;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.http.HttpResult;
import dormedor.UserItemListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class HisFocusFragment extends BaseRefreshRecyclerFragment<PageListData<FocusAndFans>, FocusAndFans, FocusAndFansAdapter> implements UserItemListener, OnRefreshLoadMoreListener {

    /**
     * Shared forwarder for user-item callbacks; its delegate is this fragment only from initView
     * until onDestroy, and null outside that window.
     */
    private final UserItemListener.Forwarder userItemCallbackAgent = new UserItemListener.Forwarder();
    private String userId; // 他人id
    private LinearLayout ll_recommend;
    private View ll_no_data;
    private TextView tv_recommend;

    @Override
    public String getSearchKey() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public FocusAndFansAdapter initAdapter() {
        FocusAndFansAdapter adapter = new FocusAndFansAdapter();
        // The same "1" string is also sent as the last argument of the follow-list request in
        // getData.
        adapter.type = "1";
        getUserItemCallbackAgent();
        return adapter;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Set after super.initView so the forwarder has a delegate by the time list rows exist.
        getUserItemCallbackAgent().delegate = this;
        ll_no_data = $(R.id.ll_no_data);
        tv_recommend = $(R.id.tv_recommend);
        ll_recommend = $(R.id.ll_recommend);
        // This screen never shows the recommendation views, so both are hidden as soon as they are
        // found.
        ll_recommend.setVisibility(View.GONE);
        tv_recommend.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Cleared before the base teardown so the forwarder no longer holds a reference to a
        // destroyed fragment.
        getUserItemCallbackAgent().delegate = null;
        super.onDestroy();
    }

    @Override
    public void onUserItemClick(User user) {
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.user_focus_fans;
    }

    public final static HisFocusFragment createFragment(String userId) {
        HisFocusFragment fragment = new HisFocusFragment();
        FragmentArgs.putString(fragment, "user_id", userId);
        return fragment;
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // Must use the same key that createFragment writes; a missing value leaves userId null,
        // which the request turns into 0.
        this.userId = BundleUtils.getString(bundle, "user_id");
    }

    @Override
    public void onLoadMore(RefreshLayout loadmoreView) {
        getData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshView) {
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData is empty, so this is where the first load happens, and it also reloads the list
        // each time the screen returns to the foreground.
        getData(true);
    }

    private void getData(final boolean refresh) {
        // A refresh passes null, so PageMerger computes the starting page and the merge drops old
        // items. Load-more passes the current list so the next page number follows on from it.
        final PageListData<FocusAndFans> oldData = refresh ? null : getUIData();
        final int pageNumber = PageMerger.nextPageNumber(oldData);
        ResponseCallback<ResponsBean<PageListData<FocusAndFans>>> callback = new ResponseCallback<ResponsBean<PageListData<FocusAndFans>>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<PageListData<FocusAndFans>>> result) {
                // Also called in onFinish, so the refresh or load-more indicator stops whether or
                // not a result is delivered.
                stopSmart();
                PageListData<FocusAndFans> pageListData = ResponseUtils.getData(result.body);
                // An empty result hides the list only when it is the first page. An empty later
                // page falls through and keeps the existing list visible.
                if (pageListData == null || CollectionUtils.isEmptyCollection(pageListData.getPageData())) {
                    if (pageNumber == 1) {
                        getNoDataLayout().setVisibility(View.VISIBLE);
                        getRecycler().setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                getRecycler().setVisibility(View.VISIBLE);
                getNoDataLayout().setVisibility(View.GONE);
                ll_no_data.setVisibility(View.GONE);
                // A null later page restores list visibility and returns, leaving the stored data
                // unchanged.
                if (pageListData == null) {
                    return;
                }
                // The merged list becomes the UI data, and the next load-more derives its page
                // number from it.
                PageListData<FocusAndFans> newModelUser = PageMerger.mergePageList(oldData, pageListData, false, false);
                updateUIData(newModelUser);
                // The adapter receives only the newly fetched page plus the refresh flag, so the
                // adapter itself decides whether to replace or append.
                getAdapter().setData(pageListData, refresh, null);
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageListData<FocusAndFans>>> result, boolean timeout, boolean connectError) {
                super.onFinish(result, timeout, connectError);
                stopSmart();
            }
        };
        // A null or non-numeric userId is sent as 0.
        ForumApi.getFollowList(pageNumber, StringUtils.parseIntOrDefault(userId, 0), callback, this, "1");
    }

    @Override
    public int noDataImageResource() {
        return R.mipmap.ic_no_focus_fans;
    }

    @Override
    public String noDataText() {
        return "他还没有关注";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    public UserItemListener.Forwarder getUserItemCallbackAgent() {
        return userItemCallbackAgent;
    }

}
