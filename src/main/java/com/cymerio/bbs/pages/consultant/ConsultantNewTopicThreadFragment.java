/*
 * Shows a paged list of threads for the topic ids passed in the "ids" argument, fetched with sort
 * value 4. It has the same paging cycle as the hot-topic page: getData(true) starts over,
 * getData(false) asks for the next page, and PageMerger supplies page numbers and merging. On
 * success the adapter gets the fetched page before the merged list is stored. Pull-to-refresh
 * starts off; showLoading(true) turns it on and triggers an auto refresh that runs onRefresh and
 * getData(true). dealJsonData yields null, so the list is filled only by the network callback.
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

public class ConsultantNewTopicThreadFragment extends BaseThreadItemsFragment<PageListData<ThreadItemInfo>, ThreadItemInfo, ThreadItemAdapter<ThreadItemInfo>> {

    @Override
    public ThreadItemAdapter initAdapter() {
        // Item display goes through the base class's thread-item callback agent.
        ThreadItemAdapter mAdapter = new ThreadItemAdapter<>();
        mAdapter.displayConfig = getThreadItemCallbackAgent();
        return mAdapter;
    }

    @Override
    public void showLoading(boolean loading) {
        // Pull-down follows the flag; true also starts an automatic refresh, which calls
        // onRefresh.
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
     * Set from the "ids" argument in dealArgments and sent with each getThreadList call.
     */
    private String topic_ids = "";
    /**
     * Sort value for this list; the hot-topic page uses 3.
     */
    private int filter_sort = 4;

    public static final ConsultantNewTopicThreadFragment createFragmentForConsultant(String topic_ids) {
        ConsultantNewTopicThreadFragment mFragment = new ConsultantNewTopicThreadFragment();
        // Written under "ids", the key dealArgments reads.
        FragmentArgs.put(mFragment, "ids", topic_ids);
        return mFragment;
    }

    @Override
    public void dealArgments(Bundle arg) {
        super.dealArgments(arg);
        this.topic_ids = BundleUtils.getString(arg, "ids");
    }

    @Override
    public PageListData<ThreadItemInfo> dealJsonData(String jsondata) {
        return null;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public String getSearchKeyword() {
        return null;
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
        // Runs after the base setup, so pull-down stays off until showLoading(true).
        smart_layout.setEnableRefresh(false);
    }

    @Override
    public void initData() {
        getData(true);
    }

    private void getData(final boolean isRefersh) {
        // For a refresh the previous data stays null, so nextPageNumber starts over. For load-more
        // it gets the stored data and returns the page after it.
        PageListData<ThreadItemInfo> data = null;
        if (!isRefersh) {
            data = getUIData();
        }
        final int nextPage = PageMerger.nextPageNumber(data);
        // Captured for the callback. Merging onto null on refresh replaces the list; merging onto
        // the stored data on load-more extends it.
        final PageListData<ThreadItemInfo> pre_data = data;
        ForumApi.getThreadList(nextPage, filter_sort, new ResponseCallback<ResponsBean<PageListData<ThreadItemInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result) {
                // The refresh or load spinner stops first, whatever the response holds.
                ConsultantNewTopicThreadFragment.this.stopSmart();
                PageListData<ThreadItemInfo> data = ResponseUtils.getData(result.value);
                // Only a non-null, non-empty page gets in. Inside this branch the nested empty
                // test is therefore false, and the no-data layout is hidden.
                if (data != null && !CollectionUtils.isEmptyCollection(data.getPageData())) {
                    if (CollectionUtils.isEmptyCollection(data.getPageData()) && nextPage == 1) {
                        getNoDataLayout().setVisibility(View.VISIBLE);
                    } else {
                        getNoDataLayout().setVisibility(View.GONE);
                    }
                    // Load-more remains possible only while totalPage is above the requested page.
                    // With 3 pages in total, requesting page 3 disables it.
                    getSmartLayout().setEnableLoadMore(data.getTotalPage() > nextPage);
                    // The adapter gets the fetched page and the refresh flag before the merged
                    // result becomes the stored UI data.
                    getAdapter().setData(data, isRefersh, null);
                    updateUIData(PageMerger.mergePageList(pre_data, data, false, true));
                } else {
                    // No data or an empty page shows the no-data layout on any page, not only the
                    // first.
                    getNoDataLayout().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result, boolean netFail, boolean apiFail) {
                // After the base failure handling, only the spinner is stopped; the shown list and
                // stored data stay as they were.
                super.onFailure(result, netFail, apiFail);
                ConsultantNewTopicThreadFragment.this.stopSmart();
            }
        }, this, this.topic_ids);
    }

    @Override
    public void onLoadMore(RefreshLayout loader) {
        getData(false);
    }

    @Override
    public void toRefresh(boolean isCoolIcon) {
        // Icon refresh is skipped while the layout is missing, refreshing, loading or not idle.
        // Otherwise the list is cleared and the auto refresh from showLoading(true) reloads it.
        // The other path reloads directly without clearing.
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
     * No item is ever selected, and the interaction callbacks below have empty bodies.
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
        // Always mode 0 for this list.
        return 0;
    }

}
