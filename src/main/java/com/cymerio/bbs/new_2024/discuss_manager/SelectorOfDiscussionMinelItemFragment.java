/*
 * Lists the signed-in user's own threads in a discussion selector, with isMine as its only true
 * mode flag. requestThreadListData takes the page data held in the UI data's page holder, picks
 * the page to request, and calls ForumApi.getUserThreads with no keyword for the saved user id. On
 * a zero result code it merges the returned page with the held pages, stores it through
 * PageDataHolder and redraws the adapter with the group data. stopSmart runs on success and
 * failure alike, and the praise and favorite hooks do nothing.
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
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

public class SelectorOfDiscussionMinelItemFragment extends BaseSelectorOfDiscussionItemFragment {

    public static SelectorOfDiscussionMinelItemFragment createFragment() {
        return new SelectorOfDiscussionMinelItemFragment();
    }

    @Override
    public boolean isFavoriteMine() {
        return false;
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
        return true;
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
        // Page 1 for a refresh or when nothing is held; otherwise PageMerger derives the next
        // number from the held page data.
        int pageNum = 1;
        if (!isRefresh && originData != null) {
            pageNum = PageMerger.nextPageNumberNew(originData);
        }
        // Captured for the callback so the merge uses the pages held when the request was sent,
        // even if the holder changes before the response arrives.
        PageData_New finalOriginData = originData;

        // The null keyword and the -1 arguments are passed as given; the search fragment's
        // own-threads call passes a keyword here to narrow the list.
        ForumApi.getUserThreads(SelectorOfDiscussionMinelItemFragment.this, pageNum, SpManager.getUserSettings().getUserId(), null, -1, -1, -1, 1, -1, -1, -1,
                new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> respons) {
                // Called before the code check so it runs on any response; onFailure does the same
                // after the default handling.
                stopSmart();
                int code = ResponseUtils.getCode(respons.value);
                if (code == 0) {
                    PageData_New<PlateThreadItemInfo> newData = ResponseUtils.getData(respons.value);
                    // The held pages and the new page both go to PageMerger, and its result is
                    // what gets stored and shown.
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
        });
    }
}
