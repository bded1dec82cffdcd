/*
 * Handles the reply to a recommended-threads page request. It shows or hides the fragment's
 * empty-state view, switches load-more, merges the page into FocusUiData.threadsData and redraws
 * the adapter. requestRecommendThreads supplies the page number and the previous recommended data.
 * Both the fragment's own load path and FocusThreadsCallback's fallback go through that method.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index;

import android.view.View;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.text.CollectionUtils;
import data.holder.PageDataHolder;
import app.net.ResponseCallback;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

/**
 * 首屏业务 - 内容推荐 - 获取帖子数据的响应回调
 */
public final class RecommendThreadsCallback extends ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>> {

    public final NewMainIndexFocusThreadItemsFragment hostFragment;
    public final int pageNumber;
    /**
     * Recommended threads shown before this request; null when the request was a refresh.
     */
    public final PageData_New previousData;

    public RecommendThreadsCallback(int pageNumber, NewMainIndexFocusThreadItemsFragment hostFragment, final PageData_New previousData) {
        this.hostFragment = hostFragment;
        this.pageNumber = pageNumber;
        this.previousData = previousData;
    }

    @Override
    public final void onFinish(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> response, boolean hasRequest, boolean hasResponse) {
        super.onFinish(response, hasRequest, hasResponse);

        final NewMainIndexFocusThreadItemsFragment fragment = hostFragment;
        fragment.stopSmart();
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> response) {

        final NewMainIndexFocusThreadItemsFragment fragment = hostFragment;
        fragment.stopSmart();

        final int code = ResponseUtils.getCode(response.value);
        // A failed reply leaves threadsData, the empty view and the load-more state as they were.
        if (code != 0) {
            return;
        }

        final PageData_New<PlateThreadItemInfo> result = ResponseUtils.getData(response.value);

        // Only an empty first page shows the no-data layout and disables load-more; an empty later
        // page still leaves load-more enabled.
        if ((result == null || CollectionUtils.isEmptyCollection(result.data)) && pageNumber == 1) {
            //请求内容推荐无结果
            fragment.getNoDataLayout().setVisibility(View.VISIBLE);
            fragment.getSmartLayout().setEnableLoadMore(false);

        } else {
            fragment.getNoDataLayout().setVisibility(View.GONE);
            fragment.getSmartLayout().setEnableLoadMore(true);
        }


        final NewMainIndexFocusThreadItemsFragment.FocusUiData uiData = fragment.getUIData();
        final PageData_New<PlateThreadItemInfo> mergedData = PageMerger.mergePageData(this.previousData, result, true);
        // Stored in threadsData rather than pageHolder, so buildItems shows these threads only in
        // the layout used when the followed list is empty.
        PageDataHolder.setPageData(uiData.threadsData, mergedData);
        final NewMainIndexFocusThreadItemsFragment.IndexFocusAdapter adapter = fragment.getAdapter();
        if (adapter != null) {
            adapter.setData(uiData, true, null);
        }
    }
}
