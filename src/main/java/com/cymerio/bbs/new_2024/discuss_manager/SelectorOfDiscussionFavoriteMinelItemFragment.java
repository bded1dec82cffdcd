/*
 * Lists the current user's favorited threads in a discussion selector, with isFavoriteMine as its
 * only true mode flag. requestThreadListData reads the page list held in the UI data and picks a
 * page number. It then calls ForumApi.getUserFavorites for the saved user id, and on a zero result
 * code merges the returned page into the held list and gives the whole group data to the adapter.
 * Both callback paths call stopSmart, and the praise and favorite hooks are empty.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.widget.ImageView;

import ui.holder.BaseFragmentHolder;
import com.cymerio.bbs.utils.PageMerger;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.ResponsBean;

public class SelectorOfDiscussionFavoriteMinelItemFragment extends BaseSelectorOfDiscussionItemFragment {

    public static SelectorOfDiscussionFavoriteMinelItemFragment createFragment() {
        return new SelectorOfDiscussionFavoriteMinelItemFragment();
    }

    @Override
    public boolean isFavoriteMine() {
        return true;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean isFilterAll() {
        return false;
    }

    @Override
    public boolean isFilterHot() {
        return false;
    }

    @Override
    public boolean isFilteSite() {
        return false;
    }

    @Override
    public boolean isFilterEssence() {
        return false;
    }

    @Override
    public boolean isMine() {
        return false;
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
        // getUIData may return null; the request is still sent, but the checks in onSuccess then
        // skip both storing and showing the result.
        ThreadListGroupData groupData = getUIData();
        PageListData originData;
        if (groupData != null) {
            originData = groupData.threadPages.value;
        } else {
            originData = null;
        }
        // Page 1 on a refresh or when no pages are held; a load-more with held pages asks
        // PageMerger for the next number.
        int pageNum = 1;
        if (!isRefresh && originData != null) {
            pageNum = PageMerger.nextPageNumber(originData);
        }
        // Effectively final copy so the anonymous callback captures the pages as they were when
        // the request was sent.
        PageListData finalOriginData = originData;


        // The user id is read from saved settings at call time, not cached in the fragment.
        ForumApi.getUserFavorites(SelectorOfDiscussionFavoriteMinelItemFragment.this, pageNum, SpManager.getUserSettings().getUserId(), 1, 1, new ResponseCallback<ResponsBean<PageListData<MyThreadItemInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<MyThreadItemInfo>>> respons) {
                // Called before the code check so it runs on every response, whatever the code;
                // onFailure calls it too.
                stopSmart();
                int code = ResponseUtils.getCode(respons.value);
                if (code == 0) {
                    PageListData<MyThreadItemInfo> newData = ResponseUtils.getData(respons.value);
                    // On refresh the held pages are passed as null so the new page is merged with
                    // nothing; on load-more it is merged with the held pages. The two booleans go
                    // to PageMerger as they stand.
                    PageListData result = PageMerger.mergePageList(isRefresh ? null : finalOriginData, newData, true, false);
                    // Without UI data there is nothing to hold the pages, so they are not stored
                    // and the adapter is left as it is.
                    if (groupData != null && groupData.threadPages != null) {
                        groupData.threadPages.value = result;
                    }
                    ThreadItemAdapter adapter = getAdapter();
                    if (adapter != null && groupData != null) {
                        // Set before setData, which is given the whole group data rather than just
                        // the merged page.
                        adapter.useListData = true;
                        adapter.setData(groupData, true, null);
                    }
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageListData<MyThreadItemInfo>>> respons, boolean isFinalRetry, boolean defaultConsumed) {
                super.onFailure(respons, isFinalRetry, defaultConsumed);
                stopSmart();
            }
        });
    }
}
