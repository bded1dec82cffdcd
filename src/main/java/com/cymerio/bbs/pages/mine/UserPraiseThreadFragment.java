/*
 * Shows the threads a user has liked, requested page by page from users/<id>/likes with 20 items
 * per page. When users view their own likes and the first page comes back empty, the fragment
 * switches to the recommended-thread feed instead. The isRefresh flag on the shared
 * ThreadListState records which feed is active, so load-more and the hide/show events act on the
 * right one. The state keeps likes in listPage and recommendations in newPage, and both are
 * rendered through ThreadListAdapter. Refresh and the initial load always start again from the
 * likes request.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.widget.ImageView;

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

import app.thread.list.ThreadListAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import recycler.GroupAdapter;
import app.http.HttpResult;
import data.holder.PageDataHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import adapter.TabItem;
import ui.holder.BaseFragmentHolder;
import title.TitleImage;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;

import java.util.HashMap;
import java.util.List;

public class UserPraiseThreadFragment extends BaseAllTypeThreadFragment implements TabItem {
    private int userId;
    /**
     * True when userId is the signed-in user; set in onCreate, it decides whether an empty first
     * page switches to recommendations.
     */
    private boolean isSelf;


    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        userId = BundleUtils.getInt(bundle, "userId", 0);
    }

    @Override
    public ThreadListAdapter initAdapter() {
        ThreadListAdapter adapter = new ThreadListAdapter();
        adapter.feedbackUser = getFeedbackCallbackAgent();
        adapter.userState = getHuoDongCallbackAgent();
        adapter.userInfo = getThreadCallbackAgent();
        return adapter;
    }

    @Override
    public void reportPage_Browser() {
        if (SpManager.getUserSettings().getUserId() == userId) {
            TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_GeneralPageView);
            trackRecord.pageClass = getClass();
            PageTracker.trackDefaultPageEvent(trackRecord);
        }
    }

    public static final UserPraiseThreadFragment createFragment(int targetUserId) {
        UserPraiseThreadFragment mineFragment = new UserPraiseThreadFragment();
        FragmentArgs.putInt(targetUserId, mineFragment, "userId");
        return mineFragment;
    }

    /**
     * The no-data layout is hidden before each request. A refresh passes null so the page number
     * is computed without prior data, while load-more continues from listPage.
     */
    private void requestData(boolean isRefresh) {
        ViewUtils.setVisibilityState(getNoDataLayout(), false, false);
        ThreadListAdapter.ThreadListState uiData = getUIData();
        PageListData<MyThreadItemInfo> oldData = isRefresh ? null : uiData.listPage.value;
        int page = PageMerger.nextPageNumber(oldData);
        HashMap hashMap = new HashMap();
        hashMap.put("page", Integer.valueOf(page));
        hashMap.put("perPage", Integer.valueOf(20));
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("users/" + userId + "/likes", hashMap), new ResponseCallback<ResponsBean<PageListData<MyThreadItemInfo>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageListData<MyThreadItemInfo>>> httpResult) {
                stopSmart();
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    PageListData<MyThreadItemInfo> responseData = ResponseUtils.getData(httpResult.value);
                    // Own empty first page falls back to recommended threads
                    if (isSelf && (responseData == null || CollectionUtils.isEmptyCollection(responseData.getPageData())) && page == 1) {
                        // isRefresh set to true marks the recommended feed as active: later
                        // load-more calls requestRecommendData and hide/show events are ignored.
                        // Example: your own likes with an empty page 1 switch feeds, but another
                        // user's empty page 1 is merged and shown as an empty list.
                        uiData.isRefresh = true;
                        requestRecommendData(true);
                    } else {
                        // Any successful likes response that is not the owner's empty first page
                        // switches back to the likes feed.
                        uiData.isRefresh = false;
                        PageListData<MyThreadItemInfo> listPageData =
                                PageMerger.mergePageList(oldData, responseData, false, false);
                        uiData.listPage.value = listPageData;
                        updateUIData(uiData);
                        // The merged page is already stored in the state, so a null adapter only
                        // skips the redraw.
                        ThreadListAdapter adapter = (ThreadListAdapter) getAdapter();
                        if (adapter != null) {
                            adapter.setData(uiData, true, null);
                        }
                    }
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageListData<MyThreadItemInfo>>> result, boolean timeout, boolean connectError) {
                super.onFinish(result, timeout, connectError);
                stopSmart();
            }
        });
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                switch (event.getCode()) {
                    case 10013:
                        getSmartLayout().setEnableRefresh(true);
                        getSmartLayout().autoRefresh();
                        break;
                    case 20010:
                        updateItemHiddenState((Integer) event.getData(), true);
                        break;
                    case 20011:
                        updateItemHiddenState((Integer) event.getData(), false);
                        break;
                }
            }
        };
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout layoutProvider) {
                if (((ThreadListAdapter.ThreadListState) getUIData()).isRefresh) {
                    requestRecommendData(false);
                } else {
                    requestData(false);
                }
            }

            @Override
            public final void onRefresh(RefreshLayout layoutProvider) {
                requestData(true);
            }
        };
    }

    @Override
    public void initData() {
        requestData(true);
    }

    @Override
    public boolean isNeedSpecialState() {
        return checkLogin(false) && userId == SpManager.getUserSettings()
                .getUserId();
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem iListThreadItem) {
        return false;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public String noDataText() {
        return "暂无内容";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSelf = SpManager.getUserSettings().getUserId() == userId;
    }

    @Override
    public void onSureSelected(boolean selected, boolean confirmed) {
    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder iqooBaseHolder, MyThreadItemInfo threadItemInfo) {
    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder iqooBaseHolder, ImageView firstImg, ImageView praiseImg, MyThreadItemInfo threadItemInfo) {
    }

    @Override
    public void onThreadItemSelected(IListThreadItem iListThreadItem, boolean selected) {
    }

    @Override
    public void setTabTitle(TitleImage subjectTab) {
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder iqooBaseHolder, ImageView firstImg, ImageView favoriteImg, IListThreadItem threadItemInfo) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder iqooBaseHolder, ImageView firstImg, ImageView favoriteImg, MyThreadItemInfo threadItemInfo) {
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder iqooBaseHolder, ImageView firstImg, ImageView praiseImg, MyThreadItemInfo threadItemInfo) {
    }

    /**
     * Loads the recommended feed into newPage. A refresh passes null so the page number is
     * computed without prior data, and load-more continues from the stored newPage. It leaves
     * isRefresh as requestData set it.
     */
    private void requestRecommendData(boolean isRefresh) {
        ThreadListAdapter.ThreadListState uiData = getUIData();
        PageData_New<PlateThreadItemInfo> oldPageData = isRefresh
                ? null : (PageData_New<PlateThreadItemInfo>) uiData.newPage.value;
        ForumApi.getRecommendThreads(this,
                PageMerger.nextPageNumberNew(oldPageData),
                new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                stopSmart();
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageData_New<PlateThreadItemInfo> data = ResponseUtils.getData(result.value);
                    PageData_New<PlateThreadItemInfo> pageData =
                            PageMerger.mergePageData(oldPageData, data, true);
                    // The merged page is stored through PageDataHolder.setPageData before the
                    // adapter check, so it is kept even when no redraw follows.
                    PageDataHolder.setPageData(uiData.newPage, pageData);
                    GroupAdapter adapter = (ThreadListAdapter) getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    adapter.setData(uiData,true, null);
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean timeout, boolean connectError) {
                super.onFinish(result, timeout, connectError);
                stopSmart();
            }
        });
    }

    /**
     * Does nothing while the recommended feed is active or before any likes page exists. For each
     * liked item, a matching feedback postId gets isHidden set and the scan stops; otherwise a
     * thread with a matching id gets setHidden and the scan continues. Example: with threadId 7, a
     * thread 7 followed by a feedback 7 updates both and stops at the feedback.
     */
    private void updateItemHiddenState(int threadId, boolean hidden) {
        ThreadListAdapter.ThreadListState uiData = getUIData();
        if (uiData.isRefresh) {
            return;
        }
        PageListData<MyThreadItemInfo> itemPageData = uiData.listPage.value;
        if (itemPageData == null) {
            return;
        }
        List<MyThreadItemInfo> list = itemPageData.getPageData();
        int size = CollectionUtils.sizeOf(list);
        for (int i = 0; i < size; i++) {
            MyThreadItemInfo itemInfo = list.get(i);
            FeedbackData feedbackData = itemInfo.feedback;
            if (feedbackData != null && feedbackData.postId == threadId) {
                feedbackData.isHidden = hidden;
                break;
            }
            ThreadItemInfo threadItemInfo = itemInfo.thread;
            if (threadItemInfo != null && threadItemInfo.getThreadId() == threadId)
                itemInfo.thread.setHidden(hidden);
        }
        ThreadListAdapter adapter = getAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    @Override
    public String getTabName() {
        return "";
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Interact_Like;
    }
}
