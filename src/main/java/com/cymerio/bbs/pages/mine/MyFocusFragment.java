/*
 * Lists the accounts that the user named by "user_id" follows, using the same flow as the follower
 * list. getData requests a page from ForumApi.getFollowList with type tag "1", merges it into the
 * held pages via PageMerger, and feeds the new page to the main adapter in mode "1". An empty
 * first page hides the list and the refresh layout, shows the no-data view, and loads ten random
 * recommended users into a second list. Pages load on resume, refresh and load-more, and the
 * user-item forwarder targets this fragment from initView until onDestroy.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import adapter.TabItem;
import title.TitleImage;
import app.tracking.PageRoute;
import dormedor.UserItemListener;

public class MyFocusFragment extends BaseRefreshRecyclerFragment<PageListData<FocusAndFans>, FocusAndFans, FansListAdapter> implements UserItemListener, TabItem, OnRefreshLoadMoreListener {
    /**
     * Kept as the raw argument string and parsed to an int, with 0 as the default, only when the
     * list is requested.
     */
    private String userId;
    private LinearLayout ll_no_data;
    private LinearLayout ll_more_user;
    private RecyclerView rv_recommend_user;
    private FansListAdapter adapter;
    /**
     * Its delegate is this fragment between initView and onDestroy; clearing it on destroy stops
     * the forwarder from reaching a destroyed fragment.
     */
    private final UserItemListener.Forwarder userItemCallbackAgent = new UserItemListener.Forwarder();

    public UserItemListener.Forwarder getUserItemCallbackAgent() {
        return userItemCallbackAgent;
    }

    public static final MyFocusFragment createFragment(String user_id) {
        MyFocusFragment fragment = new MyFocusFragment();
        FragmentArgs.putString(fragment, "user_id", user_id);
        return fragment;
    }

    private void getData(final boolean first) {
        PageListData<FocusAndFans> previousListData = null;

        if (!first) { // 如果是第一页传null即可
            previousListData = getUIData();
        }

        // With null previous data the page number starts over; with the held UI data it moves past
        // the pages already loaded.
        int pageNumber = PageMerger.nextPageNumber(previousListData);
        final PageListData<FocusAndFans> final_previousListData = previousListData;
        ForumApi.getFollowList(pageNumber, StringUtils.parseIntOrDefault(userId, 0), new ResponseCallback<ResponsBean<PageListData<FocusAndFans>>>() {
            @Override
            public void onComplete(HttpResult<ResponsBean<PageListData<FocusAndFans>>> rs, boolean timeout, boolean connectError) {
                // Stops the refresh or load-more indicator even when onResponse returns early on a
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
                // Only an empty page 1 brings up the recommendation view; an empty later page
                // leaves the list as it is and, if its data is non-null, is still merged.
                if ((pageListData == null || CollectionUtils.isEmptyCollection(pageListData.getPageData())) && pageNumber == 1) {
                    ll_no_data.setVisibility(View.VISIBLE);
                    getRecycler().setVisibility(View.GONE);
                    getSmartLayout().setVisibility(View.GONE);
                    requestRecommendData();
                    return;
                }
                getSmartLayout().setVisibility(View.VISIBLE);
                getRecycler().setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                if (pageListData ==null){
                    return;
                }
                // The merged result is what the next load-more passes back as previous data, while
                // the adapter gets only the page just fetched plus the first flag.
                final PageListData<FocusAndFans> newPageListData = PageMerger.mergePageList(final_previousListData, pageListData, false, false);
                updateUIData(newPageListData);
                getAdapter().setData(pageListData, first, null);
            }
        }, this,"1");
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
                // Reached only after an empty page 1; the recommendation adapter gets these users
                // with the first flag set.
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
        ll_no_data = (LinearLayout) $(R.id.ll_no_data);
        ll_more_user = (LinearLayout) $(R.id.ll_more_user);
        ll_more_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.openRecommendUsers(getActivity(), 0);

            }
        });
        rv_recommend_user = (RecyclerView) $(R.id.rv_recommend_user);
        rv_recommend_user.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FansListAdapter();
        // Mode "3" marks recommendation rows, apart from mode "1", which initAdapter uses for the
        // followed users.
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
        adapter.tabMode = "1";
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
        return "你还没有关注其他人，为你推荐一些优质的酷客";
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
        return PageRoute.PAGE_User_Center_Interact_Follow;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData does nothing, so this call makes the first load and also reloads page 1 every
        // time the fragment resumes.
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
}
