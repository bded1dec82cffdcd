/*
 * Shows the essence-thread feed of a home tab: a banner and quick-navigation block, a header row,
 * thread cards, and a recommended-users strip placed after the second thread. initData fires three
 * independent requests (thread page, recommended users, menus). Each request stores its result in
 * its own slot of UiData and then calls adapter.setData, which rebuilds the whole list through
 * EssenceThreadAdapter.buildItems, so the responses may arrive in any order. Banner auto-scroll is
 * started only while both this tab and its parent are selected, and it is paused from the scroll,
 * pause, resume and selection callbacks. A resume or selection that happens while fully selected
 * and more than an hour after refreshDataRecordTime reloads everything.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.IndexBannerViewHolderFactory;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.GuidanceData;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.NewberGiftFinishedResult;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.RecommendUsers;
import com.leaf.net.response.beans.ThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;
import com.leaf.widgets.pager.banner.BannerPager;

import activity.ActivityHelper;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.bbs.viewholder.RecyclerContainerHolder;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.res.AppContext;
import data.holder.BaseDataHolder;
import data.holder.PageDataHolder;
import density.DensityUtils;
import app.dialog3.UserGuidanceDialog;
import builder.ElementGroupBuilder;
import app.ui.ViewFinder;
import ui.holder.BaseFragmentHolder;
import recycler.GroupAdapter;
import viewholder.BaseViewHolder;
import app.home.QuickNavigationAdapter;
import app.home.RecommendUsersAdapter;
import okhttp3.Response;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.api.JsonUtils;
import app.pager.LoopingViewPagerAdapter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.http.HttpResult;
import adapter.ParentSelectionListener;
import adapter.TabItem;
import app.thread.list4.ThreadListAdapter;
import app.util.TimeConstants;
import title.TitleImage;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * UiData holds the three data slots the list is built from, and EssenceThreadAdapter turns them
 * into rows. The tab title comes in through setTabTitle, and parent selection changes arrive
 * through onParentSelectedStateChange.
 */
public class NewMainIndexEssenceThreadItemsFragment
        extends BaseThreadNewListItemsFragment<NewMainIndexEssenceThreadItemsFragment.UiData, NewMainIndexEssenceThreadItemsFragment.EssenceThreadAdapter>
        implements TabItem, ParentSelectionListener {

    private AppBarLayout app_bar_layout;
    private View l_index_pager_container;
    /**
     * Top background view. It is shown only when the menus carry at least one banner, and it is
     * shifted up by the list's scroll offset so it moves with the header.
     */
    private View fl_top_bg;
    /**
     * Pull-to-refresh and load-more container. Both callbacks of requestData end its refresh
     * indicator.
     */
    private IqooSmartRefreshLayout smart_refersh_essences;
    /**
     * Page-leave tracking record. It is recreated in reportPageLeave_onCreate only when there is
     * none or the current one is already reported, and it is consumed in reportPageLeave_onReport.
     */
    private TrackRecord mTechReportPointSpecial;
    private GuidanceData guidanceData;
    private boolean mNewGuidanceClosed;
    private long mNewberCloseTime = 0;
    private final float BgScaleY = 1f;
    /**
     * Source of the tab name. While it is null, getTabName and getIQOOPageName return an empty
     * string.
     */
    private TitleImage iTitleImage;
    private NewberGiftFinishedResult giftResult;
    private UserGuidanceDialog userGuiDanceDialog;
    /**
     * Width-to-height ratio of the banner pager. bindHolder divides the available width by it to
     * get the pager height.
     */
    private static final float BannerScale = 2.88f;
    private LoopingViewPagerAdapter bannerAdapter;
    /**
     * This tab's own selection flag, set in onSureSelected. It counts only together with the
     * parent's flag in isParentAndSelfAllSelected.
     */
    private boolean mSureSelected;
    /**
     * Time in milliseconds of the last full load, compared in updateDataAfterHour. It is reset by
     * initData and by the load-more callback from initRefreshAndLoadmoreListener.
     */
    private long refreshDataRecordTime;

    public NewMainIndexEssenceThreadItemsFragment() {
        // Starts the staleness clock at construction, so the first hour-based reload can happen no
        // earlier than an hour after the fragment is created.
        refreshDataRecordTime = System.currentTimeMillis();
    }

    /**
     * Fetches the public menus with fixed argument values. On response code 0 it stores them in
     * menusState, toggles the top background, rebuilds the list and forwards any search keywords
     * to the parent.
     */
    private void initDataHeaderInfos() {
        ForumApi.getMenus(getActivity(),
                1, 1, 1, 20,
                1, 1, 0, 0, 0, 0, 1, 1, 10,
                new ResponseCallback<ResponsBean<PublicMenus>>() {
                    @Override public void onSuccess(HttpResult result) {
                        // A non-zero code changes nothing, so the menus already shown stay in
                        // place.
                        int code = ResponseUtils.getCode((SimpleResponse) result.value);
                        if (code == 0) {
                            PublicMenus publicMenus = (PublicMenus) ResponseUtils.getData((ResponsBean) result.value);
                            NewMainIndexEssenceThreadItemsFragment activity = NewMainIndexEssenceThreadItemsFragment.this;
                            NewMainIndexEssenceThreadItemsFragment.UiData uiData = activity.getUIData();
                            // With no UI data there is nowhere to store the menus, so the response
                            // is dropped.
                            if (uiData == null) {
                                return;
                            }
                            uiData.menusState.value = publicMenus;

                            // A null menus object or an empty banner list both hide the
                            // background.
                            if (publicMenus != null && !CollectionUtils.isEmptyCollection(publicMenus.banner)) {
                                ViewUtils.setVisibilityState(activity.fl_top_bg, true, false);

                            } else {
                                ViewUtils.setVisibilityState(activity.fl_top_bg, false, false);
                            }

                            EssenceThreadAdapter adapter = activity.getAdapter();
                            if (adapter != null) {
                                // The rebuild reads menusState inside buildItems, so the menus
                                // must be stored before this call.
                                adapter.setData(uiData, true, null);
                            }
                            List<PublicMenus.SearchKeywordItemData> searchKeywordItemData = publicMenus != null ? publicMenus.search_keyword : null;
                            if (!CollectionUtils.isEmptyCollection(searchKeywordItemData)) {
                                // The keywords go to the parent under key 1, and only when the
                                // list is non-empty. An empty or missing list leaves whatever the
                                // parent had before.
                                activity.updateParentData(searchKeywordItemData, 1);
                            }
                        }
                    }

                    @Override
                    public Object parseResponse(Response input) throws JSONException {
                        // Parsing is left to the inherited implementation; the cast only narrows
                        // the returned type.
                        return (ResponsBean) super.parseResponse(input);
                    }

                    @Override
                    public void onFailure(HttpResult result, boolean handled, boolean finished) {
                        super.onFailure(result, handled, finished);
                    }
                });
    }

    /**
     * Loads one page of essence threads. With refresh, oldData is null, so the page number and the
     * merge are computed without the current list. Otherwise both build on the page currently held
     * in uiData.pageHolder.
     */
    private void requestData(final boolean refresh) {
        final NewMainIndexEssenceThreadItemsFragment.UiData uiData = getUIData();
        // oldData is captured before the request, so onSuccess merges against the list as it was
        // when the request was sent.
        final PageData_New oldData = refresh ? null : uiData.pageHolder.value;

        ForumApi.getEssenceThreads(NewMainIndexEssenceThreadItemsFragment.this,
                PageMerger.nextPageNumberNew(oldData),
                5, 4, 1,
                new ResponseCallback() {
                    @Override
                    public Object parseResponse(Response input) {
                        // The indicators are stopped first, so they end even when the body turns
                        // out to be unreadable or carries an error code.
                        NewMainIndexEssenceThreadItemsFragment.this.stopSmart();
                        if (smart_refersh_essences != null) {
                            smart_refersh_essences.finishRefresh();
                            smart_refersh_essences.finishLoadMore();
                        }
                        // If reading the body throws, the exception is swallowed and parsing
                        // continues with the empty content.
                        String content = "";
                        try {
                            content = input.body().string();
                        } catch (Exception e) {
                        }
                        // The first parse reads only the status code. A non-zero code returns the
                        // generic response, and an unparseable body returns null, without building
                        // any thread data.
                        SimpleResponse response = (SimpleResponse) JsonUtils.fromJson(content, SimpleResponse.class);
                        if (response == null || response.Code != 0) {
                            return response != null ? response.toResponse() : null;
                        }
                        // The second parse reads the same text with the full generic type captured
                        // by ThreadPageTypeToken.
                        ResponsBean<PageListData<ThreadItemInfo>> body = (ResponsBean<PageListData<ThreadItemInfo>>) JsonUtils.fromJson(content, new ThreadPageTypeToken().getType());
                        // The body is converted into a PageData_New, the shape PageMerger and
                        // pageHolder expect. The list, current page and page size are copied into
                        // it.
                        ResponsBean<PageData_New<ThreadItemInfo>> createBean = body.toResponse();
                        PageData_New<ThreadItemInfo> pageData = new PageData_New<>();
                        createBean.Data = pageData;
                        PageData_New.Page page = new PageData_New.Page();
                        pageData.page = page;
                        PageListData<ThreadItemInfo> listData = body.Data;
                        if (listData != null) {
                            pageData.data = listData.getPageData();
                            page.number = listData.getCurrentPage();
                            page.size = listData.getPerPage();
                            // hasMore is derived from the page counts: current page 2 of 3 gives
                            // true, and page 3 of 3 gives false. If Data is null, the page keeps
                            // its default fields and the data list stays null.
                            page.hasMore = listData.getCurrentPage() < listData.getTotalPage();
                        }
                        return createBean;
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        NewMainIndexEssenceThreadItemsFragment.this.stopSmart();
                        smart_refersh_essences.finishRefresh();
                        int code = ResponseUtils.getCode((SimpleResponse) result.value);
                        if (code == 0) {
                            // The value here is the PageData_New that parseResponse built, not the
                            // raw list format.
                            PageData_New newNewberNew_test = (PageData_New) ResponseUtils.getData((ResponsBean) result.value);
                            // On refresh the merge has no old page, so the result is only the new
                            // page. On load-more the new page is combined with the existing one,
                            // and the result replaces the holder's value before the list is
                            // rebuilt.
                            PageData_New merged = PageMerger.mergePageData(oldData, newNewberNew_test, true);
                            PageDataHolder.setPageData(uiData.pageHolder, merged);
                            ((EssenceThreadAdapter) NewMainIndexEssenceThreadItemsFragment.this.getAdapter())
                                    .setData(uiData, true, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpResult result, boolean handled, boolean finished) {
                        // A failure keeps the existing page data and only ends the refresh
                        // indicator.
                        super.onFailure(result, handled, finished);
                        NewMainIndexEssenceThreadItemsFragment.this.stopSmart();
                        smart_refersh_essences.finishRefresh();
                    }
                });
    }

    @Override
    public EssenceThreadAdapter initAdapter() {
        EssenceThreadAdapter adapter = new EssenceThreadAdapter();
        // Thread cards report their events to the base fragment's callback agent.
        adapter.cardListener = getThreadItemCallbackAgent();
        return adapter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        app_bar_layout = (AppBarLayout) $(R.id.app_bar_layout);
        fl_top_bg = ViewFinder.findView(view, R.id.fl_top_bg);
        l_index_pager_container = ViewFinder.findView(view, R.id.l_index_pager_container);
        // The background starts hidden until initDataHeaderInfos reports banners.
        ViewUtils.setVisibilityState(fl_top_bg, false, false);
        fl_top_bg.setScaleY(1f);
        smart_refersh_essences = (IqooSmartRefreshLayout) $(R.id.smart_refersh_essences);
        smart_refersh_essences.setEnableLoadMore(true);
        smart_refersh_essences.setEnableRefresh(true);
        // This fragment itself is the listener, so a pull or load-more gesture lands in onRefresh
        // and onLoadMore below.
        smart_refersh_essences.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initRecycler(RecyclerView recyclerView) {
        super.initRecycler(recyclerView);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // The offset is the total vertical scroll of the list. After scrolling
                            // 300 px, the background sits at -300 px and so stays aligned with the
                            // header.
                            int bgScrollY = recyclerView.computeVerticalScrollOffset();
                            fl_top_bg.setTranslationY(-bgScrollY);
                            EssenceThreadAdapter adapter = getAdapter();
                            if (adapter == null) {
                                return;
                            }
                            // The banner may run only when the tab is fully selected and the first
                            // visible position is 0, where buildItems places the banner group.
                            // Every other case falls through to pauseBanner.
                            if (isParentAndSelfAllSelected()) {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                // With a layout manager other than a linear one, the method
                                // returns without pausing, so the banner keeps its current state.
                                if (!(layoutManager instanceof LinearLayoutManager)) {
                                    return;
                                }
                                final int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                if (firstCompletelyVisibleItemPosition == 0) {
                                    BannerHolder bannerHolder = adapter.bannerHolder;
                                    if (bannerHolder != null) {
                                        BannerPager bannerPager = bannerHolder.bannerPager;
                                        if (bannerPager != null) {
                                            // The null check on scrollTask keeps a running banner
                                            // from being given a second scroll task.
                                            if (bannerPager.scrollTask == null) {
                                                bannerPager.autoScrollEnabled = true;
                                                bannerPager.startAutoScroll();
                                            }
                                        }
                                    }
                                    return;
                                }
                            }
                            adapter.pauseBanner();
                        }
                    }
            );
        }
    }

    /**
     * Listener offered to the base class. Its load-more resets refreshDataRecordTime before
     * requesting the next page, and its refresh runs the full initData.
     */
    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout iBaseLoadingProvider) {
                long currentTimeMillis = System.currentTimeMillis();
                NewMainIndexEssenceThreadItemsFragment fragment = NewMainIndexEssenceThreadItemsFragment.this;
                fragment.refreshDataRecordTime = currentTimeMillis;
                fragment.requestData(false);
            }

            @Override
            public void onRefresh(RefreshLayout iBaseLoadingProvider) {
                NewMainIndexEssenceThreadItemsFragment.this.initData();
            }
        };
    }

    @Override
    public void initRefresher(IqooSmartRefreshLayout layout) {
        super.initRefresher(layout);
    }

    /**
     * Handles two event codes and ignores all others. Code 65284 reruns the post-token-check
     * loading, and code 60001 with a ShareEvent updates the share count of the card that started
     * the share.
     */
    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int code = event.getCode();
                NewMainIndexEssenceThreadItemsFragment fragment = NewMainIndexEssenceThreadItemsFragment.this;
                if (code != 60001) {
                    if (code == 65284) {
                        fragment.initDataAfterTokenChecked();
                    }
                } else if (event instanceof ShareNewUtils.ShareEvent) {
                    ShareNewUtils.ShareInfo data = ((ShareNewUtils.ShareEvent) event).getData();
                    // mIqooBaseHolder and mThreadItemInfo are the card and thread remembered by
                    // the base fragment.
                    if (fragment.mIqooBaseHolder != null && data != null) {
                        IListThreadItem mThreadItemInfo = fragment.mThreadItemInfo;
                        // only the shared thread gets its share count updated
                        if (mThreadItemInfo != null && data.id == mThreadItemInfo.getThreadId()
                                && data.needReadShareCount()) {
                            fragment.mThreadItemInfo.setShareCount(data.getShareCount());
                            fragment.mIqooBaseHolder.updateShareCount();
                        }
                    }
                    // Both references are cleared after every ShareEvent, matched or not, so a
                    // later share cannot update an outdated card. A 60001 event that is not a
                    // ShareEvent leaves them in place.
                    fragment.mIqooBaseHolder = null;
                    fragment.mThreadItemInfo = null;
                }
            }
        };
    }

    public static NewMainIndexEssenceThreadItemsFragment createFragment() {
        return new NewMainIndexEssenceThreadItemsFragment();
    }

    /**
     * Full reload: it resets the staleness clock, then requests the first thread page, the
     * recommended users and the menus. Each result rebuilds the list on its own.
     */
    @Override
    public void initData() {
        refreshDataRecordTime = System.currentTimeMillis();
        requestData(true);
        getRecommendUser();
        initDataHeaderInfos();
    }

    @Override
    public void initDataAfterTokenChecked() {
        super.initDataAfterTokenChecked();
    }

    @Override
    public NewMainIndexEssenceThreadItemsFragment.UiData createGroupData() {
        return new NewMainIndexEssenceThreadItemsFragment.UiData();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_essence;
    }

    /**
     * The tracking page name is the tab title, which is empty until setTabTitle has supplied a
     * title image.
     */
    @Override
    public String getIQOOPageName() {
        String tabName = getTabName();
        return tabName;
    }

    @Override
    public String getTabName() {
        if (iTitleImage != null) {
            String title = iTitleImage.getTitle();
            return title;
        }
        return "";
    }

    @Override
    public void setTabTitle(TitleImage titleImage) {
        iTitleImage = titleImage;
    }

    // ___________生命周期START__________________________
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //__________线程item事件START____________________________
    @Override
    public void onThreadItemSelected(IListThreadItem itemInfo, boolean isSelected) {

    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem itemInfo) {
        return false;
    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder iqooBaseHolder, ImageView logo1, ImageView logo2, MyThreadItemInfo itemInfo) {
    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder iqooBaseHolder, MyThreadItemInfo itemInfo) {
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder iqooBaseHolder, ImageView logo1, ImageView logo2, MyThreadItemInfo itemInfo) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder iqooBaseHolder, ImageView logo1, ImageView logo2, IListThreadItem itemInfo) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder iqooBaseHolder, ImageView logo1, ImageView logo2, MyThreadItemInfo itemInfo) {

    }

    @Override
    public void toRefresh(boolean isRefresh) {
        // With true, the list is cleared only when the refresh layout exists and is idle, neither
        // refreshing nor loading. showLoading is empty here, so this path just empties the list.
        if (isRefresh) {
            IqooSmartRefreshLayout smartLayout = getSmartLayout();
            if (smartLayout == null) {
                return;
            }
            if (smartLayout.isRefreshing()) {
                return;
            }
            if (smartLayout.isLoading()) {
                return;
            }
            if (!smartLayout.isIdle()) {
                return;
            }
            EssenceThreadAdapter adapter = getAdapter();
            adapter.clearData();
            showLoading(true);
        } else {
            // With false, the thread list and recommended users are reloaded, but the menus are
            // not.
            requestData(true);
            getRecommendUser();
        }
    }

    /**
     * Pull-to-refresh reloads the menus, the first thread page and the recommended users. Unlike
     * initData, it does not reset refreshDataRecordTime.
     */
    @Override
    public void onRefresh(RefreshLayout iBaseLoadingProvider) {
        initDataHeaderInfos();
        requestData(true);
        getRecommendUser();
    }

    /**
     * Appends the next page. The staleness clock is left unchanged here.
     */
    @Override
    public void onLoadMore(RefreshLayout iBaseLoadingProvider) {
        requestData(false);
    }

    @Override
    public void onBlogItemClick(IListThreadItem itemInfo) {
        // A null item is ignored entirely, with no tracking and no base handling.
        if (itemInfo == null) {
            return;
        }
        // The click is tracked with this page's module and name before the base class handles the
        // item.
        TrackRecord threadItemClick = createTechReportPoint(TrackEvent.Event_PostClick);
        PageTracker.trackThreadItemClick(threadItemClick, getTechPageModule2(), getTechPageName(), itemInfo);
        super.onBlogItemClick(itemInfo);
    }

    @Override
    public void onBlogItemPraiseSuccessed(BaseFragmentHolder iqooBaseHolder, IListThreadItem itemInfo) {
        // Broadcasts event code 60011 on the bus. This fragment's own receiver does not act on
        // that code.
        EventBusAgent.getBus().post(new Event<>(60011));
    }

    @Override
    public void showLoading(boolean isShow) {
    }

    /**
     * Applies the same banner rule as the scroll listener, but without the position check. It runs
     * when fully selected and pauses otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        EssenceThreadAdapter adapter = getAdapter();
        if (adapter != null) {
            if (isParentAndSelfAllSelected()) {
                BannerHolder bannerHolder = adapter.bannerHolder;
                if (bannerHolder != null) {
                    BannerPager bannerPager = bannerHolder.bannerPager;
                    if (bannerPager != null) {
                        if (bannerPager.scrollTask == null) {
                            bannerPager.autoScrollEnabled = true;
                            bannerPager.startAutoScroll();
                        }
                    }
                }
            } else {
                adapter.pauseBanner();
            }
        }
    }

    @Override
    public void onPause() {
        // The banner timer is stopped before the base pause runs.
        EssenceThreadAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.pauseBanner();
        }
        super.onPause();
    }

    /**
     * The isSelected argument is not used; the combined state is recomputed from both flags. That
     * state is sent to the parent under key 10070. Only when fully selected, key 10071 is also
     * sent and the hour-based reload is checked.
     */
    @Override
    public void onParentSelectedStateChange(boolean isSelected) {
        boolean allSelected = isParentAndSelfAllSelected();
        switchPageUpdateSide(allSelected);
        updateParentData(allSelected, 10070);
        if (allSelected) {
            updateParentData(null, 10071);
            updateDataAfterHour();
        }
    }

    @Override
    public void reportPageLeave_onCreate() {
        super.reportPageLeave_onCreate();
        // Repeated calls before a report keep the same record, so the page timer keeps its first
        // start time.
        if (mTechReportPointSpecial == null || mTechReportPointSpecial.reported) {
            mTechReportPointSpecial = createTechReportPoint(TrackEvent.Event_GeneralPageLeave_Home_Essen);
            PageTracker.startPageTimer(mTechReportPointSpecial);
        }
    }

    @Override
    public void reportPageLeave_onReport() {
        super.reportPageLeave_onReport();
        // The leave event carries element 1 of the view's screen location.
        PageTracker.trackPageLeaveWithPosition(mTechReportPointSpecial, InputUtils.getScreenLocation(getView())[1]);
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Index_Essen;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return true;
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    /**
     * Reloads only when fully selected and when the gap since refreshDataRecordTime exceeds
     * TimeConstants.ONE_HOUR_MILLIS. With that constant as H, a gap of exactly H returns early and
     * a gap of H plus 1 ms reloads. Math.abs makes a clock moved back by more than H count as
     * stale too.
     */
    private void updateDataAfterHour() {
        long currentTimeMillis = System.currentTimeMillis();
        if (Math.abs(refreshDataRecordTime - currentTimeMillis) <=
                TimeConstants.ONE_HOUR_MILLIS) {
            return;
        }
        boolean allSelected = isParentAndSelfAllSelected();
        if (!allSelected) {
            return;
        }
        // initData resets refreshDataRecordTime, so the next check waits another full interval.
        initData();
    }

    private void calculateClick(int position) {
        // Sends the item position to the click-recording endpoint; ClickResponseCallback discards
        // any success result.
        ForumApi.recordEmbedClick(position, new ClickResponseCallback(), NewMainIndexEssenceThreadItemsFragment.this);
    }

    /**
     * Fetches recommended users, removes those already marked as followed while parsing, then
     * stores the list and rebuilds the feed.
     */
    private void getRecommendUser() {
        ForumApi.getRecommendUsers(NewMainIndexEssenceThreadItemsFragment.this,
                new ResponseCallback<ResponsBean<PageListData<RecommendUsers>>>() {

                    @Override
                    public Object parseResponse(Response input) throws JSONException {
                        ResponsBean<PageListData<RecommendUsers>> responsBean = (ResponsBean<PageListData<RecommendUsers>>) super.parseResponse(input);
                        // Filtering happens in parseResponse, so the success path only ever sees
                        // users whose isFollow is not 1. For example, A(0), B(1), C(0) becomes A,
                        // C.
                        if (ResponseUtils.getCode(responsBean) == 0) {
                            PageListData<RecommendUsers> pageData = ResponseUtils.getData(responsBean);
                            List<RecommendUsers> pageData1 = pageData.getPageData();
                            List<RecommendUsers> subList = new ArrayList<>();
                            for (RecommendUsers recommendUsers : pageData1) {
                                if (recommendUsers.isFollow == 1) {
                                    subList.add(recommendUsers);
                                }
                            }
                            // Matches are collected first and removed afterwards, which avoids
                            // changing the list while the for-each loop is still iterating over
                            // it.
                            pageData1.removeAll(subList);
                        }
                        return responsBean;
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        int code = ResponseUtils.getCode((SimpleResponse) result.value);
                        if (code == 0) {
                            PageListData<RecommendUsers> pageData = (PageListData<RecommendUsers>) ResponseUtils.getData((ResponsBean) result.value);
                            NewMainIndexEssenceThreadItemsFragment activity = NewMainIndexEssenceThreadItemsFragment.this;
                            final EssenceThreadAdapter adapter = activity.getAdapter();
                            NewMainIndexEssenceThreadItemsFragment.UiData uiData = activity.getUIData();
                            if (uiData == null) {
                                return;
                            }
                            // The list is shown only when the thread page holds at least two
                            // threads, because buildItems inserts it after the thread at index 1.
                            uiData.recommendUsersState.value = pageData;
                            adapter.setData(uiData, true, null);
                        }
                    }
                });
    }

    private void switchPageUpdateSide(boolean isAllSelected) {
    }

    private boolean isParentSelected() {
        // The parent's selection is read from its data under key 10. A missing value counts as not
        // selected.
        Object parentData = getParentData(10);
        boolean isSelected = parentData != null ? (Boolean) parentData : false;
        return isSelected;
    }

    @Override
    public void onResumeAgain() {
        super.onResumeAgain();
        // Every resume after the first checks whether the data is more than an hour old.
        updateDataAfterHour();
    }

    public boolean isParentAndSelfAllSelected() {
        boolean imAverageTop = mSureSelected;
        boolean parentSelected = isParentSelected();
        boolean allSelected = imAverageTop && parentSelected;
        return allSelected;
    }

    /**
     * The flag is stored before the view check, so a selection that arrives before the view exists
     * is still remembered.
     */
    @Override
    public void onSureSelected(boolean isSelected, boolean isAfterUserOnCreate) {
        mSureSelected = isSelected;
        android.view.View view = getView();
        if (view == null) {
            return;
        }
        EssenceThreadAdapter adapter = getAdapter();
        if (adapter != null) {
            if (isParentAndSelfAllSelected()) {
                BannerHolder bannerHolder = adapter.bannerHolder;
                if (bannerHolder != null) {
                    BannerPager bannerPager = bannerHolder.bannerPager;
                    if (bannerPager != null) {
                        if (bannerPager.scrollTask == null) {
                            bannerPager.autoScrollEnabled = true;
                            bannerPager.startAutoScroll();
                        }
                    }
                }
            } else {
                adapter.pauseBanner();
            }
        }
        // The remaining steps run only when a view exists. They start or pause the banner, check
        // login, and report the combined selection to the parent. The hour-based reload is checked
        // only when this tab itself became selected.
        checkLogin(false);
        updateParentData(isParentAndSelfAllSelected(), 10070);
        if (isParentAndSelfAllSelected()) {
            updateParentData(null, 10071);
        }
        if (isSelected) {
            updateDataAfterHour();
        }
    }

    /**
     * Adds two row types to the thread list: 21 for the recommended-users strip and 22 for the
     * banner and quick-navigation block. All other types go to ThreadListAdapter.
     */
    public static final class EssenceThreadAdapter extends ThreadListAdapter<NewMainIndexEssenceThreadItemsFragment.UiData> {
        /**
         * publicMenus and recommendUsers are filled by buildItems and read by bindHolder, so
         * binding shows whatever the last rebuild stored.
         */
        public PublicMenus publicMenus;
        public List<RecommendUsers> recommendUsers;
        /**
         * The banner holder that is currently bound. Binding, recycling and pauseBanner use it to
         * control which pager's auto-scroll may run.
         */
        public BannerHolder bannerHolder;

        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is cast to RecyclerView because both custom holders are constructed from
            // one.
            switch (viewType) {
                case 21:
                    return new NewMainIndexEssenceThreadItemsFragment.RecommendUsersHolder((RecyclerView) parent);
                case 22:
                    return new BannerHolder((RecyclerView) parent);
                default:
                    break;
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder0, int position) {
            BaseViewHolder holder = (BaseViewHolder) holder0;
            ItemViewTypeData item = (ItemViewTypeData) getItem(position);
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;
            // The row type is read from the item, not the holder, which is why onCreateViewHolder
            // and buildItems must use the same numbers.
            int itemType = item.itemType;
            switch (itemType) {
                case 21:
                    if (true) {
                        NewMainIndexEssenceThreadItemsFragment.RecommendUsersHolder holder1 = (NewMainIndexEssenceThreadItemsFragment.RecommendUsersHolder) holder;
                        int size = CollectionUtils.sizeOf(recommendUsers);
                        // Exposure is reported only with more than three users: four gives true,
                        // three gives false.
                        boolean isVisibleReportExposure = size > 3;
                        List<RecommendUsers> recommendUsers = this.recommendUsers;
                        List<RecommendUsers> oldData = holder1.recommendUsersList;
                        holder1.recommendUsersList = recommendUsers;
                        boolean b = !CollectionUtils.isEmptyCollection(recommendUsers);
                        ViewUtils.setVisibilityState(holder1.recyclerView, b, false);
                        // The inner adapter is created once per holder and reused on later binds.
                        if (holder1.recommendAdapter == null) {
                            holder1.recommendAdapter = new RecommendUsersAdapter();
                            holder1.recommendAdapter.setSizeCallback(holder1.sizeCallback);
                            holder1.recommendAdapter.setTagForUICallback(holder1.tagForUICallback);
                            holder1.recyclerView.setAdapter(holder1.recommendAdapter);
                        }
                        // Vertical margins of 4 dp are reapplied on every bind.
                        ViewGroup.LayoutParams recyclerViewLayoutParams = holder1.recyclerView.getLayoutParams();
                        if (recyclerViewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerViewLayoutParams;
                            marginLayoutParams.bottomMargin = DensityUtils.dpToPx(4.0f, holder1.getContext());
                            marginLayoutParams.topMargin = DensityUtils.dpToPx(4.0f, holder1.getContext());
                        }
                        // The comparison is by reference. Rebinding with the same list object
                        // skips setData, so the inner list keeps its state.
                        if (oldData != recommendUsers) {
                            holder1.recommendAdapter.reportExposure = isVisibleReportExposure;
                            holder1.recommendAdapter.setData(recommendUsers, true, null);
                        }
                        break;
                    }
                case 22:
                    if (true) {
                        BannerHolder holder1 = (BannerHolder) holder;
                        // Rebinding the holder that is already current does nothing except clear
                        // previousHolder, so nothing is stopped.
                        BannerHolder previousHolder = bannerHolder;
                        if (holder1 != previousHolder) {
                            bannerHolder = holder1;
                            PublicMenus data = publicMenus;
                            List<PublicMenus.BannerItemData> banner = null;
                            BannerPager bannerPager = holder1.bannerPager;
                            if (bannerPager != null) {
                                View itemView = bannerPager;
                                // Height comes from the item width minus 24 dp of padding, divided
                                // by BannerScale. For example, width 1080 px at 3x density gives
                                // 1080 - 72 = 1008, and 1008 / 2.88 = 350 px. The layout is
                                // requested only when the height changes.
                                int containerPaddingPx = DensityUtils.dpToPx(24.0f, holder1.getContext());
                                int desireWidth = holder1.getItemWidth() - containerPaddingPx;
                                int desireHeight = Math.round(desireWidth / BannerScale);
                                ViewGroup.LayoutParams layoutParams1 = itemView.getLayoutParams();
                                if (layoutParams1.height != desireHeight) {
                                    layoutParams1.height = desireHeight;
                                    itemView.requestLayout();
                                }
                            }

                            if (data != null) {
                                banner = data.banner;
                            }

                            // Missing menus or an empty banner list hide the pager.
                            if (CollectionUtils.isEmptyCollection(banner)) {
                                ViewUtils.setVisibilityState(bannerPager, false, false);
                            } else {
                                ViewUtils.setVisibilityState(bannerPager, true, false);
                                if (bannerPager != null) {
                                    // A new factory is built on each bind and given the holder's
                                    // callbacks, which banner pages use to reach the UI.
                                    IndexBannerViewHolderFactory bannerViewHolderFactory = new IndexBannerViewHolderFactory();
                                    bannerViewHolderFactory.activityProvider = holder1.tagForUICallback;
                                    bannerViewHolderFactory.helper = holder1.sizeCallback;
                                    bannerPager.bindData(bannerViewHolderFactory, banner);
                                }
                            }

                            // The quick-entrance grid is hidden when the navigation list is
                            // missing or empty.
                            RecyclerView quickEntranceView = holder1.quickEntranceView;
                            if (quickEntranceView != null) {
                                ActivityHelper activityHelper = holder1.sizeCallback;
                                GroupAdapter adapter = holder1.quickEntranceAdapter;
                                adapter.setSizeCallback(activityHelper);
                                adapter.setTagForUICallback(holder1.tagForUICallback);
                                List<QuickNavigationData> navigation = null;
                                if (data != null) {
                                    navigation = data.navigation;
                                }
                                if (CollectionUtils.isEmptyCollection(navigation)) {
                                    ViewUtils.setVisibilityState(quickEntranceView, false, false);
                                } else {
                                    final int naviSize = CollectionUtils.sizeOf(navigation);
                                    // at most five columns
                                    final int totalColumns = Math.min(naviSize, 5);
                                    // The manager replaces the five-column one set in the
                                    // BannerHolder constructor. For example, three entries give
                                    // three columns, and eight entries give five columns in two
                                    // rows.
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager((Application) AppContext.context,
                                            totalColumns);
                                    quickEntranceView.setLayoutManager(gridLayoutManager);
                                    adapter.setData(navigation, true, null);
                                    ViewUtils.setVisibilityState(quickEntranceView, true, false);
                                }
                            }

                            // Auto-scroll starts whenever a new holder is bound. The scroll
                            // listener and the selection callbacks pause it again when the tab is
                            // not fully selected.
                            BannerPager currentPager = bannerHolder.bannerPager;
                            if (currentPager.scrollTask == null) {
                                currentPager.autoScrollEnabled = true;
                                currentPager.startAutoScroll();
                            }
                        } else {
                            previousHolder = null;
                        }

                        // stop the banner of the holder that was replaced
                        if (previousHolder != null) {
                            // The replaced pager's task is cancelled and set to null, so a later
                            // startAutoScroll check on that pager sees it as stopped.
                            BannerPager previousPager = previousHolder.bannerPager;
                            previousPager.autoScrollEnabled = false;
                            TimerTask scrollTask = previousPager.scrollTask;
                            if (scrollTask != null) {
                                scrollTask.cancel();
                                previousPager.scrollTask = null;
                            }
                        }
                        break;
                    }
                default:
                    super.bindHolder(holder, position);
                    break;
            }
        }

        /**
         * Builds rows in a fixed order: the banner group, the type-10 header, one row per thread,
         * and the recommended-users group after the second thread. With five threads the order is
         * banner, header, t0, t1, users, t2, t3, t4. With one thread, the users group is left out.
         */
        @Override
        public final List buildItems(NewMainIndexEssenceThreadItemsFragment.UiData uiData) {
            NewMainIndexEssenceThreadItemsFragment.UiData essenceUiData = (NewMainIndexEssenceThreadItemsFragment.UiData) uiData;
            PageData_New pageData_new = essenceUiData.pageHolder.value;
            List<BaseItemViewTypeData> dataList = new ArrayList<>();
            // Stored for the banner bind, which reads the menus from this field rather than from
            // uiData.
            publicMenus = essenceUiData.menusState.value;
            //------banner Start--------------------------------------------------------
            ElementGroupBuilder.addGroup(22, dataList);
            //------banner End----------------------------------------------------------

            //增加header
            final List<IListThreadItem> data = pageData_new != null ? pageData_new.data : null;
            // The header row is added even when there are no threads.
            int itemType = 10;
            dataList.add(new ItemViewTypeData(itemType));
            final int size = CollectionUtils.sizeOf(data);
            for (int i = 0; i < size; i++) {
                IListThreadItem itemInfo = data.get(i);
                // 12: thread with cover image, 11: text-only thread
                final int itemViewType = itemInfo.getCover() != null ? 12 : 11;
                BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData(itemViewType);
                itemViewTypeData.itemData = itemInfo;
                dataList.add(itemViewTypeData);
                //------recommend_users Start------------------------------------------------
                if (i == 1) {
                    PageListData<RecommendUsers> pageData = essenceUiData.recommendUsersState.value;
                    if (pageData != null && !CollectionUtils.isEmptyCollection(pageData.getPageData())) {
                        // The field is updated only when the page is non-empty and index 1 is
                        // reached. Otherwise it keeps the list from an earlier build.
                        recommendUsers = pageData.getPageData();
                        ElementGroupBuilder.addGroup(21, dataList);
                    }
                }
                //------recommend_users End--------------------------------------------------
            }
            return dataList;
        }

        /**
         * Turns auto-scroll off and cancels any pending task. Clearing scrollTask lets the next
         * start check see the pager as stopped and restart it.
         */
        public final void pauseBanner() {
            BannerHolder holder = bannerHolder;
            if (holder != null) {
                BannerPager bannerPager = holder.bannerPager;
                if (bannerPager != null) {
                    bannerPager.autoScrollEnabled = false;
                    TimerTask scrollTask = bannerPager.scrollTask;
                    if (scrollTask != null) {
                        scrollTask.cancel();
                        bannerPager.scrollTask = null;
                    }
                }
            }
        }

        @Override
        public final void onViewRecycled(BaseViewHolder holder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            // When the tracked banner holder is recycled, its pager's timer is cancelled and the
            // reference is dropped. The next banner bind then counts as a new holder and is fully
            // reconfigured.
            if (baseViewHolder == bannerHolder) {
                BannerPager bannerPager = bannerHolder.bannerPager;
                Timer timer = bannerPager.scrollTimer;
                if (timer != null) {
                    timer.cancel();
                    bannerPager.scrollTimer = null;
                }
                bannerHolder = null;
            }
        }
    }

    /**
     * The thread page sits in the inherited pageHolder. menusState and recommendUsersState are the
     * other two slots that buildItems reads on every rebuild.
     */
    public static final class UiData extends PageDataHolder {

        public final BaseDataHolder.ValueHolder<PublicMenus> menusState = new BaseDataHolder.ValueHolder<>();
        public final BaseDataHolder.ValueHolder<PageListData<RecommendUsers>> recommendUsersState = new BaseDataHolder.ValueHolder<>();
    }

    public static final class BannerHolder extends BaseFragmentHolder {
        /**
         * The pager whose auto-scroll state the fragment and adapter start and stop.
         */
        public final BannerPager bannerPager;
        public RecyclerView quickEntranceView;
        /**
         * One adapter per holder. bindHolder updates its callbacks and data on each fresh bind.
         */
        public final QuickNavigationAdapter quickEntranceAdapter;

        public BannerHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_view_banner_navi);
            bannerPager = (BannerPager) findView(R.id.index_head_pager);
            quickEntranceView = (RecyclerView) findView(R.id.rcy_quick_entrance);
            Context context = getContext();
            // Starts with five columns and hidden until a bind supplies navigation entries.
            quickEntranceView.setLayoutManager(new GridLayoutManager(context, 5));
            quickEntranceAdapter = new QuickNavigationAdapter();
            quickEntranceView.setAdapter(quickEntranceAdapter);
            ViewUtils.setVisibilityState(quickEntranceView, false, false);
        }
    }

    public static final class RecommendUsersHolder extends RecyclerContainerHolder {

        /**
         * The last list handed to the inner adapter, kept for the reference comparison in
         * bindHolder.
         */
        public List<RecommendUsers> recommendUsersList;
        public RecommendUsersAdapter recommendAdapter;

        public RecommendUsersHolder(RecyclerView recyclerView) {
            super(recyclerView);
        }
    }
}
