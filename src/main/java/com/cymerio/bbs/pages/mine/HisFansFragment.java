/*
 * Lists, page by page, the fans of the user whose id arrives in the arguments, in a refreshable
 * RecyclerView backed by a FocusAndFansAdapter of type "1". Each resume and each pull-to-refresh
 * reloads from page one, and load-more asks for the page after those already merged. getData sends
 * every request through ForumApi.getFollowList. Results are merged into the UI data with
 * PageMerger and also handed to the adapter, and an empty first page switches the screen to the
 * no-data views.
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
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import bundle.BundleUtils;
import dormedor.UserItemListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 他的粉丝
 */
public class HisFansFragment extends BaseRefreshRecyclerFragment<PageListData<FocusAndFans>, FocusAndFans, FocusAndFansAdapter>
        implements UserItemListener, OnRefreshLoadMoreListener {

    private String userId;

    public static final HisFansFragment createFragment(String userId) {
        HisFansFragment f = new HisFansFragment();
        FragmentArgs.putStringArg(f, "user_id", userId);
        return f;
    }

    @Override
    public void dealArgments(Bundle b) {
        super.dealArgments(b);
        userId = BundleUtils.getString(b, "user_id");
    }

    private LinearLayout ll_recommend;
    private View ll_no_data;
    private TextView tv_recommend;

    @Override
    public void initData() {
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.user_focus_fans;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Passes fresh=true, so each return to the screen starts again with no previous pages.
        getData(true);

    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The forwarder sends user-item callbacks to this fragment; onDestroy clears the link
        // again.
        getUserItemCallbackAgent().delegate = this;

        ll_no_data = $(R.id.ll_no_data);
        tv_recommend = (TextView) $(R.id.tv_recommend);
        ll_recommend = (LinearLayout) $(R.id.ll_recommend);
        // The recommend block starts hidden, and nothing in this class shows it again.
        ll_recommend.setVisibility(View.GONE);
        tv_recommend.setVisibility(View.GONE);
    }

    @Override
    public FocusAndFansAdapter initAdapter() {
        FocusAndFansAdapter adapter = new FocusAndFansAdapter();
        adapter.type = "1";
        getUserItemCallbackAgent();
        return adapter;
    }

    @Override
    public String getSearchKey() {
        return null;
    }

    @Override
    public int noDataImageResource() {
        return R.mipmap.ic_no_focus_fans;
    }

    @Override
    public String noDataText() {
        return "他还没有粉丝";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public void onUserItemClick(User user) {

    }

    private final UserItemListener.Forwarder userItemCallbackAgent = new UserItemListener.Forwarder();

    public UserItemListener.Forwarder getUserItemCallbackAgent() {
        return userItemCallbackAgent;
    }

    @Override
    public void onDestroy() {
        // The delegate is cleared before the base teardown so that callbacks cannot reach a
        // destroyed fragment.
        getUserItemCallbackAgent().delegate = null;
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        getData(false);
    }

    private void getData(final boolean fresh) {
        // A fresh load ignores the current UI data, so previous is null and the merge starts over;
        // load-more continues from the pages already held.
        PageListData<FocusAndFans> data = fresh ? null : (PageListData<FocusAndFans>) getUIData();
        // page is fixed before the request and captured by the callback, which uses it to tell the
        // first page from later ones.
        final int page = PageMerger.nextPageNumber(data);
        final PageListData<FocusAndFans> previous = data;
        ResponseCallback<ResponsBean<PageListData<FocusAndFans>>> rac = new ResponseCallback<ResponsBean<PageListData<FocusAndFans>>>() {
            @Override
            public final void onSuccess(HttpResult<ResponsBean<PageListData<FocusAndFans>>> result) {
                stopSmart();
                PageListData<FocusAndFans> data = ResponseUtils.getData(result.value);
                // An empty first page shows the no-data views and stops here. An empty later page
                // falls through, keeps the list visible and, if data is non-null, still merges
                // that empty page.
                if (data == null || CollectionUtils.isEmptyCollection(data.getPageData())) {
                    if (page == 1) {
                        getNoDataLayout().setVisibility(View.VISIBLE);
                        getRecycler().setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                getRecycler().setVisibility(View.VISIBLE);
                getNoDataLayout().setVisibility(View.GONE);
                ll_no_data.setVisibility(View.GONE);
                // A null body on a later page leaves both the UI data and the adapter untouched.
                if (data == null) return;
                // The UI data holds all merged pages, so the next load-more counts from them; the
                // adapter receives only the newly fetched page, with fresh passed along.
                updateUIData(PageMerger.mergePageList(previous, data, false, false));

                FocusAndFansAdapter adapter = getAdapter();
                adapter.setData(data, fresh, null);
            }

            @Override
            public final void onFinish(HttpResult<ResponsBean<PageListData<FocusAndFans>>> result, boolean timeout, boolean connectError) {
                // stopSmart is called here as well as in onSuccess, so it is also reached on paths
                // that skip onSuccess.
                super.onFinish(result, timeout, connectError);
                stopSmart();
            }
        };

        // A userId that does not parse as an int is sent as 0; the trailing "2" is passed through
        // as given.
        ForumApi.getFollowList(page, StringUtils.parseIntOrDefault(userId, 0), rac, this, "2");
    }
}
