/*
 * Shows thread search results in the discussion selector. onSearchResultChanged stores the keyword
 * and five flags, then either empties the shown list (blank keyword) or starts a first-page
 * request. requestThreadListData reads the held page from getUIData to choose the page number. It
 * then calls searchMyThreads when isMine is set, or searchThreads with the filter flags otherwise.
 * Both callbacks stop the refresh indicator, merge the response into the held page, store it in
 * uiData.pageHolder and hand uiData to the adapter. The getters pass the stored flags back to the
 * base class, so onSearchResultChanged must run before any request can go out.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.widget.ImageView;

import com.cymerio.bbs.utils.PageDataUtils;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import common.CommonUtils;
import data.holder.PageDataHolder;
import app.api.ResponseUtils;
import api.ThreadApi;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import app.net.ResponseCallback;

public class SelectorOfDiscussionSearchResultItemFragment extends BaseSelectorOfDiscussionItemFragment {

    /**
     * Stays null until onSearchResultChanged runs. requestThreadListData sends nothing while it is
     * empty.
     */
    private String searchKeyword;

    private boolean isFilterAll;
    private boolean isFilterHot;

    private boolean isFilteSite;
    private boolean isFilterEssence;

    private boolean isMine;

    /**
     * All six values are stored before the branch, so the getters read by requestThreadListData
     * already return the new filters.
     */
    public void onSearchResultChanged(String keyword, boolean isFilterAll, boolean isFilterHot, boolean isFilterSite, boolean isFilterEssence, boolean isMine) {
        this.searchKeyword = keyword;
        this.isFilterAll = isFilterAll;
        this.isFilterHot = isFilterHot;

        this.isFilteSite = isFilterSite;
        this.isFilterEssence = isFilterEssence;

        this.isMine = isMine;

        // A blank keyword sends no request. It clears the held page and redraws, so the list shows
        // no results.
        if (CommonUtils.isEmpty(keyword)) {
            ThreadListGroupData uiData = (ThreadListGroupData) this.getUIData();
            if (uiData != null) {
                // With the page value null, the next requestThreadListData starts again from page
                // 1.
                uiData.pageHolder.value = null;
            }
            ThreadItemAdapter adapter = (ThreadItemAdapter) this.getAdapter();
            if (adapter == null) {
                return;
            }
            // uiData may be null here; the adapter is passed it as is.
            adapter.setData(uiData, true, null);
        } else {
            this.requestThreadListData(true);
        }
    }

    /**
     * Search results never come from the favourites list.
     */
    @Override
    public boolean isFavoriteMine() {
        return false;
    }

    @Override
    public boolean isFilteSite() {
        return isFilteSite;
    }

    @Override
    public boolean isFilterAll() {
        return isFilterAll;
    }

    @Override
    public boolean isFilterEssence() {
        return this.isFilterEssence;
    }

    @Override
    public boolean isFilterHot() {
        return isFilterHot;
    }

    @Override
    public boolean isMine() {
        return isMine;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    /**
     * The favourite, praise and animation hooks below are empty, so those actions do nothing in
     * the search list.
     */
    @Override
    public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo data) {
    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder holder, ImageView iconView, ImageView countView, MyThreadItemInfo data) {
    }

    @Override
    public void requestThreadListData(boolean refresh) {
        ThreadListGroupData uiData = this.getUIData();
        // Snapshot taken before the request; both callbacks merge into this page and write to this
        // uiData, not to values read when the reply arrives.
        PageData_New oldPage = uiData != null ? uiData.pageHolder.value : null;

        int oldCurrentPage = 1;
        // A refresh or an empty holder asks for page 1; otherwise PageDataUtils.getNextPage works
        // the number out from the held page.
        if (refresh || oldPage == null) {
            oldCurrentPage = 1;
        } else {
            if (oldPage != null) {
                oldCurrentPage = PageDataUtils.getNextPage(oldPage);
            }
        }
        // The page number is already computed, but a blank keyword returns before any request is
        // made.
        if (CommonUtils.isEmpty(searchKeyword)) {
            return;
        }

        // The "mine" search sends the current user id from SpManager and the keyword; the four
        // filter flags are not passed.
        if (isMine()) {
            ThreadApi.searchMyThreads(oldCurrentPage, SpManager.getInstance().getUserId(), new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
                @Override
                public void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                    // Runs before the code check, so the refresh indicator also stops on a
                    // non-zero code or a null uiData.
                    SelectorOfDiscussionSearchResultItemFragment.this.stopSmart();
                    if (ResponseUtils.getCode(result.value) != 0 || uiData == null) {
                        return;
                    }

                    PageData_New<PlateThreadItemInfo> data = ResponseUtils.getData(result.value);
                    // On a refresh the old snapshot is still passed to the merge, even though page
                    // 1 was requested.
                    data = PageDataUtils.mergePageData(oldPage, data);

                    // uiData is the value read before the request; a null value returned above.
                    PageDataHolder.setPageData(uiData.pageHolder, data);
                    ThreadItemAdapter adapter = (ThreadItemAdapter) SelectorOfDiscussionSearchResultItemFragment.this.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    adapter.setData(uiData, true, null);
                }

                @Override
                public void onError(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean bLogicCodeError, boolean connectError) {
                    // Keeps the base error handling, then stops the indicator, which the base call
                    // does not do here.
                    super.onError(result, bLogicCodeError, connectError);
                    SelectorOfDiscussionSearchResultItemFragment.this.stopSmart();
                }
            }, SelectorOfDiscussionSearchResultItemFragment.this, searchKeyword);
            return;
        }

        // Passes this fragment, the page number, the keyword and the four filter getters, in the
        // order searchThreads takes them.
        ThreadApi.searchThreads(this, oldCurrentPage, searchKeyword, isFilterAll(), isFilterHot(), isFilteSite(), isFilterEssence(), new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                SelectorOfDiscussionSearchResultItemFragment.this.stopSmart();
                if (ResponseUtils.getCode(result.value) != 0 || uiData == null) {
                    return;
                }

                PageData_New<PlateThreadItemInfo> data = ResponseUtils.getData(result.value);
                data = PageDataUtils.mergePageData(oldPage, data);

                PageDataHolder.setPageData(uiData.pageHolder, data);
                ThreadItemAdapter adapter = (ThreadItemAdapter) SelectorOfDiscussionSearchResultItemFragment.this.getAdapter();
                if (adapter == null) {
                    return;
                }
                adapter.setData(uiData, true, null);
            }

            @Override
            public void onError(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean bLogicCodeError, boolean connectError) {
                super.onError(result, bLogicCodeError, connectError);
                SelectorOfDiscussionSearchResultItemFragment.this.stopSmart();
            }
        });
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView iconView, ImageView countView, IListThreadItem data) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView iconView, ImageView countView, MyThreadItemInfo data) {
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView iconView, ImageView countView, MyThreadItemInfo data) {
    }

}
