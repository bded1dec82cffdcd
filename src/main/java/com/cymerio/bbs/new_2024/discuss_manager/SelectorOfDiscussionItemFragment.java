/*
 * Drives a discussion search list whose mode flags are set at run time instead of being fixed.
 * onSearchResultChanged stores the keyword and flags, then either clears the held pages and
 * redraws the adapter when the keyword is empty, or starts a fresh request. requestThreadListData
 * sends nothing for an empty keyword. Otherwise it calls getUserThreads for the signed-in user
 * when isMine is set, or getThreads with the four filter flags. On a zero code it merges the page
 * into the UI data's page holder and redraws the adapter.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.widget.ImageView;

import ui.holder.BaseFragmentHolder;
import com.cymerio.bbs.utils.PageMerger;
import app.api.ForumApi;
import app.api.ResponseUtils;
import data.holder.PageDataHolder;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.text.StringUtils;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

public class SelectorOfDiscussionItemFragment extends BaseSelectorOfDiscussionItemFragment {

    /**
     * An empty keyword means no search: the list is cleared and no request is sent.
     */
    private String searchKeyword;
    private boolean isFilterAll;
    private boolean isFilterHot;
    private boolean isFilteSite;
    private boolean isFilterEssence;
    private boolean isMine;
    private boolean isFavoriteMine;

    public void onSearchResultChanged(String searchKeyword,
                                      boolean isFilterAll,
                                      boolean isFilterHot,
                                      boolean isFilteSite,
                                      boolean isFilterEssence,
                                      boolean isMine,
                                      boolean isFavoriteMine) {
        this.searchKeyword = searchKeyword;
        this.isFilterAll = isFilterAll;
        this.isFilterHot = isFilterHot;
        this.isFilteSite = isFilteSite;
        this.isFilterEssence = isFilterEssence;

        this.isMine = isMine;
        this.isFavoriteMine = isFavoriteMine;
        if (StringUtils.isEmptyString(searchKeyword)) {
            ThreadListGroupData groupData = getUIData();
            if (groupData != null) {
                // Setting the value to null means a later load-more finds no held pages and so
                // starts again at page 1.
                groupData.pageHolder.value = null;
            }
            ThreadItemAdapter adapter = getAdapter();
            // Without an adapter there is nothing to redraw; the cleared value stays in the UI
            // data.
            if (adapter == null) {
                return;
            }
            adapter.setData(groupData, true, null);
        } else {
            // A changed keyword or filter set always restarts from page 1 instead of appending to
            // the old results.
            requestThreadListData(true);
        }
    }

    @Override
    public boolean isFavoriteMine() {
        return false;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    /**
     * These getters echo the flags from the last onSearchResultChanged call; all are false, as
     * Java field defaults, until it is first called.
     */
    @Override
    public boolean isFilterAll() {
        return isFilterAll;
    }

    @Override
    public boolean isFilterHot() {
        return isFilterHot;
    }

    @Override
    public boolean isFilteSite() {
        return isFilteSite;
    }

    @Override
    public boolean isFilterEssence() {
        return isFilterEssence;
    }

    @Override
    public boolean isMine() {
        return isMine;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder fragmentHolder, ImageView praiseIconView, ImageView praiseNumberView, MyThreadItemInfo vo) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder fragmentHolder, MyThreadItemInfo vo) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder fragmentHolder, ImageView targetView, ImageView numberView, MyThreadItemInfo vo) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder fragmentHolder, ImageView targetView, ImageView numberView, MyThreadItemInfo vo) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder fragmentHolder, ImageView targetView, ImageView numberView, IListThreadItem vo) {

    }

    @Override
    public void requestThreadListData(boolean isRefresh) {
        ThreadListGroupData groupData = getUIData();
        PageData_New originData;
        if (groupData != null) {
            originData = groupData.pageHolder.value;
        } else {
            originData = null;
        }
        int pageNum = 1;
        // For example, a refresh, or no held pages yet, gives page 1; a load-more asks PageMerger
        // for the page after those held.
        if (!isRefresh && originData != null) {
            pageNum = PageMerger.nextPageNumberNew(originData);
        }
        PageData_New finalOriginData = originData;
        ResponseCallback callback = new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> respons) {
                stopSmart();
                int code = ResponseUtils.getCode(respons.value);
                if (code == 0) {
                    PageData_New<PlateThreadItemInfo> newData = ResponseUtils.getData(respons.value);
                    // Merges with the pages held when the request was built; PageDataHolder then
                    // stores the result in the holder.
                    PageData_New mergedPage = PageMerger.mergePageData(finalOriginData, newData, true);
                    PageDataHolder.setPageData(groupData.pageHolder, mergedPage);
                    ThreadItemAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.setData(groupData, true, null);
                    }
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> respons, boolean isFinalRetry, boolean defaultConsumed) {
                super.onFailure(respons, isFinalRetry, defaultConsumed);
                stopSmart();
            }
        };
        // An empty keyword sends no request at all.
        if (StringUtils.isEmptyString(searchKeyword)) {
            return;
        }
        // The stored isMine flag decides the branch, so the caller of onSearchResultChanged
        // chooses between the user's own threads and a general search.
        if (isMine()) {
            //我发布的
            ForumApi.getUserThreads(SelectorOfDiscussionItemFragment.this, pageNum, SpManager.getUserSettings().getUserId(),
                    searchKeyword, -1, -1, -1,
                    1, 0, 1, 0, callback);
        } else {
            //帖子搜索
            ForumApi.getThreads(SelectorOfDiscussionItemFragment.this, pageNum, searchKeyword, isFilterAll(), isFilterHot(), isFilteSite(), isFilterEssence(), callback);
        }
    }
}
