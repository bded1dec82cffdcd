/*
 * Handles the reply to a followed-threads page request and decides whether the tab shows followed
 * threads or falls back to recommendations. The reply's meta flag sets the fragment's followMode
 * before the result code is checked. In follow mode the new page is merged onto previousData,
 * stored in the fragment's pageHolder and redrawn. An empty first page, or any successful reply
 * outside follow mode, makes the fragment request recommended users and recommended threads, whose
 * callbacks fill other slots of the same FocusUiData.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.text.CollectionUtils;
import data.holder.PageDataHolder;
import app.net.ResponseCallback;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

/**
 * 首屏业务 - 帖子列表 - 获取帖子数据的响应回调
 */
public final class FocusThreadsCallback extends ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>> {

    public final NewMainIndexFocusThreadItemsFragment hostFragment;
    /**
     * Followed threads shown before this request; requestFocusThreads passes null on a refresh, so
     * the merge then starts from nothing.
     */
    public final PageData_New previousData;
    public final int pageNumber;

    public FocusThreadsCallback(int pageNumber, NewMainIndexFocusThreadItemsFragment hostFragment, final PageData_New previousData) {
        this.hostFragment = hostFragment;
        this.previousData = previousData;
        this.pageNumber = pageNumber;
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
        final SimpleResponse.MetaData meta = ResponseUtils.getMeta(response.value);
        final NewMainIndexFocusThreadItemsFragment.FocusUiData uiData = fragment.getUIData();

        if (meta != null) {
            // Set before the code check, so even a failed reply that carries meta switches the tab
            // between follow mode and recommendation mode.
            uiData.followMode = meta.follow;
        }

        if (code != 0) {
            return;
        }

        if (uiData.followMode) {

            final PageData_New<PlateThreadItemInfo> pageData = ResponseUtils.getData(response.value);
            final PageData_New<PlateThreadItemInfo> mergedData = PageMerger.mergePageData(previousData, pageData, true);
            PageDataHolder.setPageData(uiData.pageHolder, mergedData);
            final NewMainIndexFocusThreadItemsFragment.IndexFocusAdapter adapter = fragment.getAdapter();
            if (adapter != null) {
                adapter.setData(uiData, true, null);
            }
            // Only an empty first page falls through to the recommendation requests; a non-empty
            // page, or an empty later page, returns here. The recommended threads are requested
            // with refresh true, so they restart from their first page.
            if ((pageData == null || CollectionUtils.isEmptyCollection(pageData.data)) && pageNumber == 1) {
                //关注列表为空，叠加内容推荐
            } else {
                return;
            }
        }

        fragment.requestRecommendUser();

        fragment.requestRecommendThreads(true);
    }
}
