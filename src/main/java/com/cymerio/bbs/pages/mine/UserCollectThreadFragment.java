/*
 * Lists the favorite threads of the user whose id arrives through createFragment's arguments, and
 * falls back to recommended threads when that user has none. First load and refresh request
 * favorites page 1; if it is empty, the shared state's isRefresh flag is set and recommendations
 * load instead. That flag then sends load-more to the recommendation paging and blocks hide
 * updates. Non-empty pages are merged into the cached page list before the adapter gets the shared
 * state. Hide and unhide events edit cached favorites in place, and the praise, favorite and
 * selection callbacks do nothing here.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.widget.ImageView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.ThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import data.holder.PageDataHolder;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import adapter.TabItem;
import app.thread.list.ThreadListAdapter;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.ui.ViewUtils;
import title.TitleImage;

import java.util.List;

public class UserCollectThreadFragment extends BaseAllTypeThreadFragment implements TabItem {
    /**
     * Set only by dealArgments from the "userId" argument, 0 when missing; compared with the
     * logged-in id for page reporting and the special state.
     */
    private int userId;
    @Override
    public int getMode() {
        return 2;
    }



    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                requestData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
              // isRefresh means recommendations replaced an empty favorites list, so further pages
              // must come from the recommendation feed.
              if(getUIData().isRefresh){
                  requestRecommendData(false);
              }else {
                  requestData(false);
              }
            }
        };
    }


    @Override
    public void initData() {
        requestData(true);
    }

    /**
     * 第一页没有收藏数据时改为加载推荐数据
     */

    private void requestData(final boolean isRefresh) {
        ViewUtils.setVisibilityState(getNoDataLayout(), false, false);
        final ThreadListAdapter.ThreadListState uiData = getUIData();
        // A refresh starts from null so paging restarts and cached items are not merged in;
        // load-more continues from the cached page list.
        final PageListData<MyThreadItemInfo> previousData = isRefresh ? null : uiData.listPage.value;
        final int nextPage = PageMerger.nextPageNumber(previousData);
        ForumApi.getUserFavorites(this, nextPage, userId, 0, 0, new ResponseCallback<ResponsBean<PageListData<MyThreadItemInfo>>>() {
            @Override
            public void onSuccess(final HttpResult<ResponsBean<PageListData<MyThreadItemInfo>>> result) {
                stopSmart();
                final int feedbackCode = ResponseUtils.getCode(result.value);
                // Only a zero code changes anything; any other code leaves the cached list and the
                // flag as they were.
                if (feedbackCode == 0) {
                    PageListData<MyThreadItemInfo> newData = ResponseUtils.getData(result.value);
                    // Only an empty first page switches to recommendations; an empty later page
                    // goes through the merge branch like any other.
                    if ((newData == null || CollectionUtils.isEmptyCollection(newData.getPageData())) && nextPage == 1) {
                        // The flag is set before the recommendation request, so load-more and hide
                        // updates treat the list as recommendations even if that request fails.
                        uiData.isRefresh = true;
                        requestRecommendData(true);
                    } else {
                        uiData.isRefresh = false;
                        PageListData<MyThreadItemInfo> mynew =PageMerger.mergePageList(previousData,newData,false, false);
                        uiData.listPage.value = mynew;
                        updateUIData(uiData);
                        // The adapter gets the whole shared state, not only the new page; without
                        // an adapter the merged data is still kept in the state.
                        if (getAdapter() != null) ((ThreadListAdapter)getAdapter()).setData(uiData,true,null);
                    }
                }

            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageListData<MyThreadItemInfo>>> result, boolean timeout, boolean connectError) {
                super.onFailure(result, timeout, connectError);
                stopSmart();
            }
        });
    }

    /**
     * 请求推荐数据
     * @param isRefresh 是否是刷新，如果是刷新的话，则要清空原来的pageHolder
     */
    private void requestRecommendData(final boolean isRefresh) {
        // Recommendations use the separate newPage holder, so favorites in listPage stay cached; a
        // refresh passes null to restart paging.
        final ThreadListAdapter.ThreadListState uiData = getUIData();
        final PageData_New<PlateThreadItemInfo> previousData = isRefresh ? null : (PageData_New<PlateThreadItemInfo>) uiData.newPage.value;
        ForumApi.getRecommendThreads(this, PageMerger.nextPageNumberNew(previousData), new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                stopSmart();
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageData_New<PlateThreadItemInfo> newData = ResponseUtils.getData(result.value);
                    PageData_New<PlateThreadItemInfo> mergedData = PageMerger.mergePageData(previousData, newData, true);
                    PageDataHolder.setPageData(uiData.newPage, mergedData);
                    final ThreadListAdapter adapter = getAdapter();
                    // The merged page is already stored in the state, so a missing adapter only
                    // skips the redraw.
                    if (adapter == null) return;
                    adapter.setData(uiData, true, null);
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean timeout, boolean connectError) {
                super.onFailure(result, timeout, connectError);
                stopSmart();
            }
        });
    }

    @Override
    public ThreadListAdapter initAdapter() {
        ThreadListAdapter adapter = new ThreadListAdapter();
        adapter.feedbackUser = getFeedbackCallbackAgent();
        adapter.userState = getHuoDongCallbackAgent();
        adapter.userInfo = getThreadCallbackAgent();
        return adapter;
    }

    /**
     * Sets the hidden flag on items whose feedback post id or thread id equals postId, then
     * redraws the whole list; does nothing while recommendations are shown or before any favorites
     * page has loaded.
     */
    private void updateItemHiddenState(int postId, boolean isHidden) {
        ThreadListAdapter.ThreadListState uiData = getUIData();
        if (uiData.isRefresh) return;
        PageListData<MyThreadItemInfo> pageHolder = uiData.listPage.value;
        if (pageHolder == null) return;
        List<MyThreadItemInfo> itemInfoList = pageHolder.getPageData();
        int size = CollectionUtils.sizeOf(itemInfoList);
        for (int i = 0; i < size; i++) {
            MyThreadItemInfo info = itemInfoList.get(i);
            FeedbackData feedbackData = info.feedback;
            // A feedback match ends the scan, but a thread match does not, so later items with
            // that thread id are also updated until a feedback match is found.
            if (feedbackData != null && feedbackData.postId == postId) {
                feedbackData.isHidden = isHidden;
                break;
            } else {
                ThreadItemInfo threadItemInfo = info.thread;
                if (threadItemInfo != null && threadItemInfo.getThreadId() == postId) {
                    info.thread.setHidden(isHidden);
                }
            }
        }
        ThreadListAdapter adapter = getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // The event data must be an Integer, since the cast unboxes it and null or another
                // type throws; one code clears the hidden flag, the other sets it, and other codes
                // are ignored.
                switch (event.getCode()) {
                    case 20011:
                        int postId = (int) event.getData();
                        updateItemHiddenState(postId, false);
                        break;
                    case 20010:
                        postId = (int) event.getData();
                        updateItemHiddenState(postId, true);
                        break;
                }
            }
        };
    }

    /**
     * Favorite and praise actions and their animations are no-ops on this list, as are the
     * selection callbacks below.
     */
    @Override
    public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo info){}
    @Override
    public void onThreadItemPraise(BaseFragmentHolder holder, ImageView likeIcon, ImageView likeView, MyThreadItemInfo info){}

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView likeIcon, ImageView likeView, MyThreadItemInfo info) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView favoriteIcon, ImageView favoriteView, IListThreadItem threadInfo) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView favoriteIcon, ImageView favoriteView, MyThreadItemInfo info){

    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem myThreadItem) {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem threadItem, boolean newValue) {
    }

    @Override
    public void onSureSelected(boolean muliModel, boolean isOnlyTwoSelect) {

    }
    @Override
    public void reportPage_Browser() {
        //当前登录用户id
        int userIdNowid = SpManager.getUserSettings().getUserId();
        // Page views are reported only when the viewed user is the logged-in one.
        if(userIdNowid ==userId){
            PageTracker.trackPageEventDefault(createTechReportPoint(TrackEvent.Event_GeneralPageView));  //浏览数据上报
        }

    }
    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Interact_Favorite;
    }

    @Override
    public void setTabTitle(TitleImage tab) {
    }

    @Override
    public String getTabName() {
        return "";
    }
    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    @Override
    public boolean isNeedSpecialState() {
        // True only when checkLogin(false) passes and the viewed user is the logged-in one.
        return checkLogin(false) && userId == SpManager.getUserSettings().getUserId();
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public String noDataText() {
        return "暂无内容";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    /**
     * Stores the id under "userId", the key dealArgments reads back.
     */
    public static final UserCollectThreadFragment createFragment(int userId){
        UserCollectThreadFragment collectThreadFragment  = new UserCollectThreadFragment();
        FragmentArgs.putInt(userId, collectThreadFragment, "userId");
        return collectThreadFragment;
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        userId = BundleUtils.getInt(bundle,"userId",0);
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpManager.getUserSettings().getUserId();
    }
}
