/*
 * Shows a paged list of threads fetched with ForumApi.getEssenceThreads, with its own arguments,
 * through a plain ThreadItemAdapter. The initial load and pull refresh request from scratch, and
 * load-more continues from the merged data kept through getUIData and updateUIData. A response
 * with code 0 is merged into the UI data and its new page is handed to the adapter. Any other code
 * shows the server message as a toast and leaves the list unchanged. Only the token-checked event
 * is handled.
 */
package com.cymerio.bbs.pages.thread;

import android.widget.ImageView;

import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ThreadItemInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import thread.item.holder.BlogThreadViewHolder;
import app.net.ResponseCallback;
import app.thread.list.ThreadItemAdapter;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import toast.ToastUtils;

public class MainIndexThreadItemsFragment extends BaseThreadItemsFragment<PageListData<ThreadItemInfo>, ThreadItemInfo, ThreadItemAdapter<ThreadItemInfo>> {
    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    /**
     * Pull-to-refresh is enabled only while loading is shown, and showLoading(false) turns it off
     * again.
     */
    @Override
    public void showLoading(boolean showLoading) {
        IqooSmartRefreshLayout smartRefreshLayout = getSmartLayout();
        if (smartRefreshLayout == null) {
            return;
        }
        smartRefreshLayout.setEnableRefresh(showLoading);
        if (showLoading) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public ThreadItemAdapter initAdapter() {
        ThreadItemAdapter<ThreadItemInfo> adapter = new ThreadItemAdapter<ThreadItemInfo>();
        adapter.displayConfig = getThreadItemCallbackAgent();
        return adapter;
    }

    /**
     * Refresh starts disabled; showLoading(true) and a forced toRefresh are the only paths that
     * enable it.
     */
    @Override
    public void initRefresher(IqooSmartRefreshLayout refresher) {
        super.initRefresher(refresher);
        refresher.setEnableRefresh(false);
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Only the token-checked code is handled here; share events and other codes are
                // ignored.
                switch (event.getCode()) {
                    case 65284:
                        // access token checked
                        initDataAfterTokenChecked();
                        break;
                }
            }
        };
    }

    @Override
    public String getSearchKeyword() {
        return null;
    }

    @Override
    public void initData() {
        requestData(true);
    }

    @Override
    public void onRefresh(RefreshLayout providers) {
        requestData(true);
    }

    /**
     * Load-more continues from the merged UI data, while initData and onRefresh start again from
     * no prior data.
     */
    @Override
    public void onLoadMore(RefreshLayout providers) {
        requestData(false);
    }

    /**
     * Follow, message, selection, favorite and praise callbacks do nothing in this list.
     */
    @Override
    public void onBlogItemToFollowUser(BlogThreadViewHolder holder, IListThreadItem item) {

    }

    @Override
    public void onBlogItemToCancleFollowUser(BlogThreadViewHolder holder, IListThreadItem item) {

    }

    @Override
    public void onBlogItemToMsgUser(IListThreadItem item) {

    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return super.needRequestDataAfterTokenChecked();
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return true;
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem item) {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem item, boolean selected) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView favoriteImg, ImageView favoriteCount, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView favoriteImg, ImageView favoriteCount, IListThreadItem item) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder holder, ImageView praiseImg, ImageView preaseCount, MyThreadItemInfo item) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView praiseImg, ImageView praiseCount, MyThreadItemInfo item) {

    }

    /**
     * A forced refresh stops when there is no layout, when a refresh or load is running, or when
     * autoRefresh returns false. Only after autoRefresh is accepted is the list cleared. A
     * non-forced call requests the first page without clearing.
     */
    @Override
    public void toRefresh(boolean forceRefresh) {
        if (forceRefresh) {
            IqooSmartRefreshLayout smartRefreshLayout = getSmartLayout();
            if (smartRefreshLayout == null) {
                return;
            }
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            if (smartRefreshLayout.isLoading()) {
                return;
            }
            smartRefreshLayout.setEnableRefresh(true);
            if (!smartRefreshLayout.autoRefresh()) {
                return;
            }
            getAdapter().clearData();
            showLoading(true);
        } else {
            requestData(true);
        }
    }

    /**
     * A refresh passes null, so the page number is computed with no prior data; load-more computes
     * it from the merged UI data.
     */
    private void requestData(final boolean withRefresh) {
        final PageListData<ThreadItemInfo> oldData = withRefresh ? null : getUIData();
        final int requestPage = PageMerger.nextPageNumber(oldData);
        ForumApi.getEssenceThreads(this, requestPage, 0, 1, 0, new ResponseCallback<ResponsBean<PageListData<ThreadItemInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result) {
                // These run before the code check and again in onError, so the indicators stop in
                // every case.
                updateParentData(null, 0);
                stopSmart();
                // Only code 0 changes the data. On any other code, both the UI data and the
                // adapter keep what they already had, and the user sees the server message
                // instead.
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageListData<ThreadItemInfo> newData = ResponseUtils.getData(result.value);
                    PageListData<ThreadItemInfo> mergedData = PageMerger.mergePageList(oldData, newData, false, true);
                    updateUIData(mergedData);
                    getAdapter().setData(newData, withRefresh, null);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onError(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result, boolean errorLayoutVisibility, boolean isHttpError) {
                super.onError(result, errorLayoutVisibility, isHttpError);
                updateParentData(null, 0);
                stopSmart();
            }
        });
    }
}
