/*
 * Shows a paged list of threads for the topic ids passed in the "ids" argument, fetched with sort
 * value 3. getData(true) loads the first page again; getData(false) asks for the page after the
 * data already stored, and PageMerger computes the page number and merges pages. Pull-to-refresh
 * is switched off in initRefresher and switched back on only by showLoading(true). That call
 * starts autoRefresh, which leads to onRefresh and getData(true). Selection, favourite, praise,
 * follow and message callbacks have empty bodies.
 */
package com.cymerio.bbs.pages.consultant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cymerio.bbs.pages.thread.BaseThreadItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ThreadItemInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.thread.list.ThreadItemAdapter;
import thread.item.holder.BlogThreadViewHolder;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import bundle.BundleUtils;

import app.net.ResponseCallback;

public class ConsultantHotTopicThreadFragment extends BaseThreadItemsFragment<PageListData<ThreadItemInfo>, ThreadItemInfo, ThreadItemAdapter<ThreadItemInfo>> {

    @Override
    public ThreadItemAdapter initAdapter() {
        // The adapter draws its items with the base class's thread-item callback agent.
        ThreadItemAdapter mAdapter = new ThreadItemAdapter<>();
        mAdapter.displayConfig = getThreadItemCallbackAgent();
        return mAdapter;
    }

    @Override
    public void showLoading(boolean loading) {
        // Passing true enables pull-down and starts an automatic refresh. Passing false only
        // disables pull-down.
        IqooSmartRefreshLayout smart_layout = getSmartLayout();
        if (smart_layout == null) {
            return;
        }
        smart_layout.setEnableRefresh(loading);
        if (loading) {
            smart_layout.autoRefresh();
        }
    }

    /**
     * Replaced by the "ids" argument in dealArgments and sent with every list request.
     */
    private String topic_ids = "";
    /**
     * Sort value for getThreadList; the new-topic page uses 4 instead.
     */
    private int filter_sort = 3;

    public static final ConsultantHotTopicThreadFragment createFragmentForConsultant(String topic_ids) {
        ConsultantHotTopicThreadFragment mFragment = new ConsultantHotTopicThreadFragment();
        // Stored under "ids", the same key dealArgments reads back.
        FragmentArgs.put(mFragment, "ids", topic_ids);
        return mFragment;
    }

    @Override
    public void dealArgments(Bundle arg) {
        super.dealArgments(arg);
        this.topic_ids = BundleUtils.getString(arg, "ids");
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(true);
    }

    @Override
    public String noDataTextMessage() {
        return "暂无相关话题帖子";
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public String noDataText() {
        return "";
    }

    @Override
    public void initRefresher(IqooSmartRefreshLayout smart_layout) {
        super.initRefresher(smart_layout);
        // Runs after the base setup, so the user cannot pull down until showLoading(true) turns it
        // on.
        smart_layout.setEnableRefresh(false);
    }

    @Override
    public void initData() {
        getData(true);
    }

    private void getData(final boolean isRefersh) {
        // A refresh passes null to nextPageNumber. Load-more passes the data already shown, so the
        // next page follows it.
        PageListData<ThreadItemInfo> data = null;
        if (!isRefersh) {
            data = getUIData();
        }
        final int nextPage = PageMerger.nextPageNumber(data);
        // Kept final for the callback, which merges the new page onto it. It is null on refresh,
        // so a refresh replaces the list rather than extending it.
        final PageListData<ThreadItemInfo> pre_data = data;
        ForumApi.getThreadList(nextPage, filter_sort, new ResponseCallback<ResponsBean<PageListData<ThreadItemInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result) {
                // The spinner stops before the response is checked, so it ends whatever the
                // result.
                ConsultantHotTopicThreadFragment.this.stopSmart();
                PageListData<ThreadItemInfo> data = ResponseUtils.getData(result.value);
                // Inside this branch the page is never empty, so the nested test always goes to
                // its else arm and hides the no-data layout.
                if (data != null && !CollectionUtils.isEmptyCollection(data.getPageData())) {
                    if (CollectionUtils.isEmptyCollection(data.getPageData()) && nextPage == 1) {
                        getNoDataLayout().setVisibility(View.VISIBLE);
                    } else {
                        getNoDataLayout().setVisibility(View.GONE);
                    }

                    // Load-more stays on while pages remain. With totalPage 5 and nextPage 4 it is
                    // enabled; with nextPage 5 it is disabled.
                    getSmartLayout().setEnableLoadMore(data.getTotalPage() > nextPage);
                    // The merged list becomes the stored UI data. The adapter gets only the
                    // fetched page, together with isRefersh.
                    updateUIData(PageMerger.mergePageList(pre_data, data, false, true));
                    getAdapter().setData(data, isRefersh, null);

                } else {
                    // A null or empty page shows the no-data layout, on load-more as well as on
                    // the first page.
                    getNoDataLayout().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result, boolean netFail, boolean apiFail) {
                super.onFailure(result, netFail, apiFail);
                ConsultantHotTopicThreadFragment.this.stopSmart();
            }
        }, this, this.topic_ids);
    }

    @Override
    public void onLoadMore(RefreshLayout loader) {
        getData(false);
    }

    @Override
    public void toRefresh(boolean isCoolIcon) {
        // The icon path works only when the layout exists and is idle, with no refresh or load
        // running. It then clears the list and calls showLoading(true), whose auto refresh leads
        // to getData(true). The other path fetches at once without clearing the list.
        if (isCoolIcon) {
            IqooSmartRefreshLayout smart_layout = getSmartLayout();
            if (smart_layout == null) {
                return;
            }
            if (smart_layout.isRefreshing()) {
                return;
            }
            if (smart_layout.isLoading()) {
                return;
            }
            if (!smart_layout.isIdle()) {
                return;
            }
            getAdapter().clearData();
            showLoading(true);
        } else {
            getData(true);
        }
    }

    /**
     * Nothing counts as selected, and the interaction callbacks below do nothing in this list.
     */
    @Override
    public boolean isThreadItemSelected(IListThreadItem item) {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem item, boolean selected) {
    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder currentHolder, MyThreadItemInfo data) {
    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder currentHolder, ImageView iconView, ImageView num, MyThreadItemInfo toPraise) {
    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder currentHolder, ImageView cupIcon, ImageView cupNum, IListThreadItem toFavorite) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder currentHolder, final ImageView cupIcon, final ImageView cupNum, final MyThreadItemInfo thread) {
    }

    @Override
    public void onBlogItemToFollowUser(BlogThreadViewHolder currentHolder, IListThreadItem item) {
    }

    @Override
    public void onBlogItemToCancleFollowUser(BlogThreadViewHolder currentHolder, IListThreadItem item) {
    }

    @Override
    public void onBlogItemToMsgUser(IListThreadItem item) {
    }

    @Override
    public void toStartPraiseAnimator(final BaseFragmentHolder currentHolder, ImageView before, ImageView end, MyThreadItemInfo toPraise) {
    }

    @Override
    public int specialMode() {
        // Mode 0 and a null search keyword are returned.
        return 0;
    }

    @Override
    public String getSearchKeyword() {
        return null;
    }

}
