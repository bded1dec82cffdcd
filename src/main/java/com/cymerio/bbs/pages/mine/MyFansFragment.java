/*
 * Lists the followers of the user named by the "user_id" argument in a list with pull-to-refresh
 * and load-more. getData fetches a page from ForumApi.getFollowList with type tag "2", merges it
 * with the pages already held through PageMerger, and hands the new page to the main adapter. An
 * empty first page swaps in a no-data view and fills a second RecyclerView with ten random
 * recommended users. onResume, onRefresh and onLoadMore start the loads, and a
 * UserItemListener.Forwarder points at this fragment from initView until onDestroy.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.data_safe_save.sp.SpManager;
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
import convert.BoolUtils;
import app.http.HttpResult;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import adapter.TabItem;
import title.TitleImage;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import dormedor.UserItemListener;

public class MyFansFragment extends BaseRefreshRecyclerFragment<PageListData<FocusAndFans>, FocusAndFans, FansListAdapter> implements TabItem, UserItemListener, OnRefreshLoadMoreListener {
    /**
     * Raw string from the arguments; it is parsed to an int, with 0 as the fallback, for both the
     * list request and the owner check.
     */
    private String userId;
    private View ll_no_data;
    private View ll_more_user;
    private RecyclerView rv_recommend_user;
    /**
     * Adapter of the recommendation list, kept apart from the main adapter that initAdapter
     * creates.
     */
    private FansListAdapter adapter;
    /**
     * Its delegate is this fragment only while the view exists; onDestroy clears it so the
     * forwarder no longer reaches a destroyed fragment.
     */
    private final UserItemListener.Forwarder userItemCallbackAgent = new UserItemListener.Forwarder();

    public UserItemListener.Forwarder getUserItemCallbackAgent() {
        return userItemCallbackAgent;
    }

    public static final MyFansFragment createFragment(String user_id) {
        MyFansFragment fragment = new MyFansFragment();
        FragmentArgs.putString(fragment, "user_id", user_id);
        return fragment;
    }

    /**
     * When first is true, null is passed to PageMerger as previous data, so the page number starts
     * over; when it is false, loading continues from the list held in the UI data.
     */
    private void getData(final boolean first) {
        PageListData<FocusAndFans> previousListData = null;
        if (!first) {
            previousListData = getUIData();
        }

        int pageNumber = PageMerger.nextPageNumber(previousListData);
        final PageListData<FocusAndFans> final_previousListData = previousListData;
        ForumApi.getFollowList(pageNumber, StringUtils.parseIntOrDefault(userId, 0), new ResponseCallback<ResponsBean<PageListData<FocusAndFans>>>() {
            @Override
            public void onComplete(HttpResult<ResponsBean<PageListData<FocusAndFans>>> rs, boolean timeout, boolean connectError) {
                // Stopping the indicator here also covers responses that onResponse abandons on a
                // non-zero code.
                super.onComplete(rs, timeout, connectError);
                stopSmart();
            }

            @Override
            public void onResponse(HttpResult<ResponsBean<PageListData<FocusAndFans>>> rs) {
                if (ResponseUtils.getCode(rs.body) != 0) {
                    return;
                }
                stopSmart();
                PageListData<FocusAndFans> pageListData = ResponseUtils.getData(rs.body);
                // The empty state applies only to page 1; an empty later page keeps the list
                // visible and, if its data is non-null, is merged like any other page.
                if ((pageListData == null || CollectionUtils.isEmptyCollection(pageListData.getPageData())) && pageNumber == 1) {
                    ll_no_data.setVisibility(View.VISIBLE);
                    getRecycler().setVisibility(View.GONE);
                    getSmartLayout().setVisibility(View.GONE);
                    requestRecommendData();
                    return;
                }
                getRecycler().setVisibility(View.VISIBLE);
                getSmartLayout().setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                if (pageListData ==null){
                    return;
                }

                // The merged list becomes the UI data that the next load-more reads back, while
                // the adapter gets only the page just fetched together with the first flag.
                final PageListData<FocusAndFans> newPageListData = PageMerger.mergePageList(final_previousListData, pageListData, false, false);
                updateUIData(newPageListData);
                getAdapter().setData(pageListData, first, null);
            }
        }, this,"2");
    }

    private void requestRecommendData() {
        ForumApi.getRandomRecommendUsers(this, 1, 10, new ResponseCallback<ResponsBean<PageListData<FocusAndFans>>>() {
            @Override
            public void onComplete(HttpResult<ResponsBean<PageListData<FocusAndFans>>> rs, boolean timeout, boolean connectError) {
                super.onComplete(rs, timeout, connectError);

            }

            @Override
            public void onResponse(HttpResult<ResponsBean<PageListData<FocusAndFans>>> rs) {
                if (ResponseUtils.getCode(rs.body) != 0) {
                    return;
                }
                PageListData<FocusAndFans> pageListData = ResponseUtils.getData(rs.body);
                // Reached only after page 1 of the follower list came back empty; the
                // recommendation adapter receives these users with the first flag set to true.
                adapter.setData(pageListData, true, null);
            }

            @Override
            public boolean isSilentRequest() {
                return true;
            }
        });
    }
    @Override
    public void onUserItemClick(User user) {

    }

    @Override
    public void setTabTitle(TitleImage tabTitle) {

    }

    @Override
    public void initView(View v) {
        super.initView(v);
        getUserItemCallbackAgent().delegate = this;
        ll_no_data = $(R.id.ll_no_data);
        ll_more_user = $(R.id.ll_more_user);
        ll_more_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.openRecommendUsers(getActivity(), 0);
            }
        });
        rv_recommend_user = (RecyclerView) $(R.id.rv_recommend_user);
        rv_recommend_user.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FansListAdapter();
        // Mode "3" marks recommendation rows, apart from the mode "2" follower rows of the main
        // adapter.
        adapter.tabMode = "3";
        rv_recommend_user.setAdapter(adapter);
    }

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        userId = BundleUtils.getString(args, "user_id");
    }

    @Override
    public void initData() {

    }

    @Override
    public FansListAdapter initAdapter() {
        FansListAdapter adapter = new FansListAdapter();
        adapter.tabMode = "2";
        getUserItemCallbackAgent();
        return adapter;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.user_focus_fans;
    }

    @Override
    public String getTabName() {
        return "";
    }

    @Override
    public String getSearchKey() {
        return null;
    }

    @Override
    public String noDataText() {
        return "你还没有粉丝，为你推荐一些优质的酷客";
    }

    @Override
    public int noDataImageResource() {
        return R.mipmap.ic_no_focus_fans;
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void onLoadMore(RefreshLayout mSmart) {
        getData(false);
    }


    @Override
    public void onRefresh(RefreshLayout mSmart) {
        getData(true);
    }

    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Interact_Fans;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData loads nothing, so this call is both the first load and a reload from page 1 on
        // every resume.
        getData(true);
    }

    @Override
    public void onDestroy() {
        getUserItemCallbackAgent().delegate = null;
        super.onDestroy();
    }

    @Override
    public void onSureSelected(boolean isOwner, boolean isFollow) {

    }

    @Override
    public void reportPage_Browser() {
        // A page view is tracked only when the list belongs to the stored user; for example,
        // stored id 42 with user_id "42" sends a record, while user_id "7" sends nothing.
        boolean isOwner = SpManager.getUserSettings().getUserId() == (BoolUtils.parseNumber(userId, 0));
        if (isOwner) {
            TrackRecord record = createTechReportPoint(TrackEvent.Event_GeneralPageView);
            record.pageClass = this.getClass();
            PageTracker.trackPageEventDefault(record);
        }
    }
}
