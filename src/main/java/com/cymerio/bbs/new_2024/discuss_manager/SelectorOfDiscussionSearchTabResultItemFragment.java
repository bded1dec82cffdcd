/*
 * Shows search results for the discussion selector as a paged thread list, fetched from one of
 * three endpoints depending on what the parent supplies: a keyword, a topic id or a plate id. The
 * filter flags come from the fragment arguments, and the "all" flag makes the hot, site and
 * essence getters report false. initData and onSearchFilterChanged both call
 * requestThreadListData(true) to start again at page 1. Other calls load the next page after the
 * stored page data. Each successful response is merged into the page holder and pushed to the
 * adapter, with the keyword as the adapter's extra tag.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.os.Bundle;
import android.widget.ImageView;

import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import api.ThreadApi;
import app.api.ResponseUtils;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import data.holder.PageDataHolder;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import app.text.StringUtils;

public class SelectorOfDiscussionSearchTabResultItemFragment extends BaseSelectorOfDiscussionItemFragment {

    private boolean isFilterAll;
    private boolean isFilterHot;
    private boolean isFilteSite;
    private boolean isFilterEssence;
    private String searchKeyword;

    /**
     * Clears the stored page data and the adapter rows before asking for page 1, so results for
     * the old filters are not merged with the new first page.
     */
    public void onSearchFilterChanged() {
        ThreadListGroupData uiData = getUIData();
        if (uiData != null) {
            uiData.pageHolder.value = null;
        }
        ThreadItemAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.clearData();
            adapter.notifyDataSetChanged();
        }
        requestThreadListData(true);
    }

    @Override
    public boolean isFavoriteMine() {
        return false;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    /**
     * The favorite, praise and animation hooks are empty, so rows in this list do nothing for
     * those actions.
     */
    @Override
    public void onThreadItemFavorite(BaseFragmentHolder f, MyThreadItemInfo item) {
    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder f, ImageView l, ImageView r, MyThreadItemInfo item) {
    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder f, ImageView l, ImageView r, IListThreadItem item) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder f, ImageView l, ImageView r, MyThreadItemInfo item) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder f, ImageView l, ImageView r, MyThreadItemInfo item) {

    }

    @Override
    public void initData() {
        super.initData();
        requestThreadListData(true);
    }

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        // Each flag keeps its current field value when its key is absent from the arguments.
        isFilterAll = BundleUtils.getBoolean(arguments, "isFilterAll", isFilterAll);
        isFilterHot = BundleUtils.getBoolean(arguments, "isFilterHot", isFilterHot);
        isFilteSite = BundleUtils.getBoolean(arguments, "isFilteSite", isFilteSite);
        isFilterEssence = BundleUtils.getBoolean(arguments, "isFilterEssence", isFilterEssence);
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public void requestThreadListData(boolean showLoading) {


        // The keyword is kept in a field because the response callback later sets it as the
        // adapter's extra tag.
        searchKeyword = (String) getParentData(21);
        int plateid = (int) getParentData(23);
        int topicid = (int) getParentData(24);

        ThreadListGroupData uiData = getUIData();
        PageData_New pageData = null;
        if (uiData != null)
            pageData = uiData.pageHolder.value;
        int pageNumber;
        // For example, with showLoading true the request asks for page 1 even if page data is
        // stored; with showLoading false and stored data it asks for the page PageMerger computes
        // after it.
        if (showLoading || pageData == null) {
            pageNumber = 1;
        } else
            pageNumber = PageMerger.nextPageNumberNew(pageData);


        // With no keyword and both ids zero, no request is sent, and stopSmart still ends the
        // loading indicator.
        if (StringUtils.isEmptyString(searchKeyword) && plateid == 0 && topicid == 0) {//没有参数，则是结束加载
            stopSmart();
            return;
        }
        // Locals captured at request time: the response is merged onto the page data that existed
        // when this request was sent.
        PageData_New currentPage = pageData;
        ThreadListGroupData threadData = uiData;
        ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>> callback = new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> r) {
                stopSmart();
                // A non-zero response code or missing UI data leaves the holder and the list
                // unchanged.
                if (ResponseUtils.getCode(r.value) == 0 && threadData != null) {
                    PageData_New value = ResponseUtils.getData(r.value);
                    value = PageMerger.mergePageData(currentPage, value, true);
                    PageDataHolder.setPageData(threadData.pageHolder, value);//刷新数据
                    ThreadItemAdapter adapter = getAdapter();
                    if (adapter == null) return;
                    adapter.extraTag = searchKeyword;//设置关键词
                    adapter.setData(threadData, true, null);
                }
            }

            @Override
            public final void onFailure(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> response, boolean netError, boolean isWarningCode) {
                super.onFailure(response, netError, isWarningCode);
                stopSmart();
            }
        };

        // A non-empty keyword takes priority over the ids, and a topic id takes priority over a
        // plate id; each id is only used when it is greater than zero.
        if (!StringUtils.isEmptyString(searchKeyword)) {
            ThreadApi.searchThreads(this, pageNumber, searchKeyword, isFilterAll(), isFilterHot(), isFilteSite(), isFilterEssence(), callback);
        } else {
            if (topicid > 0) {//如果带了专题
                // Each filter flag is sent as 1 when set and -1 when not.
                ForumApi.requestTopicThreads(this, pageNumber, topicid, "", isFilterHot() ? 1 : -1, isFilteSite() ? 1 : -1, isFilterEssence() ? 1 : -1, 1, 0, 1, 0, callback);
            } else if (plateid > 0)
                ForumApi.requestPlateThreads(this, null, pageNumber, String.valueOf(plateid), 4, isFilterHot(), isFilteSite(), isFilterEssence(), callback);
        }
    }

    @Override
    public boolean isFilterAll() {
        return isFilterAll;
    }

    @Override
    public boolean isFilterHot() {
        // The "all" flag overrides this and the two getters below, so the requests never combine
        // it with another filter.
        if (isFilterAll) return false;
        return isFilterHot;
    }

    @Override
    public boolean isFilteSite() {
        if (isFilterAll) return false;
        return isFilteSite;
    }

    @Override
    public boolean isFilterEssence() {
        if (isFilterAll) return false;
        return isFilterEssence;
    }

    @Override
    public boolean isMine() {
        return false;
    }
}
