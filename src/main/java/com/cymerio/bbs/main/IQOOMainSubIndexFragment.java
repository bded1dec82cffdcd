/*
 * Builds a home tab with a collapsible header above a three-page tab pager of thread lists. The
 * header holds a looping banner, a four-column quick-entry grid, up to three hot topics and a
 * search bar whose hint cycles through hot keywords. initData starts independent requests for the
 * banner, quick entries, hot topics and, except during pull-to-refresh, hot searches. Each success
 * callback fills its section and then calls updateDividerLineState, so the divider follows
 * whichever sections hold data. Banner auto-scroll is started and stopped as the app bar collapses
 * or expands, the fragment is hidden or shown, and on resume and pause; its timer is cancelled on
 * destroy.
 */
package com.cymerio.bbs.main;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import app.builder.DirectoryPathBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.thread.BaseThreadItemsFragment;
import com.cymerio.bbs.pages.thread.MainIndexEssenceThreadItemsFragment;
import com.cymerio.bbs.pages.thread.MainIndexFoucsThreadItemsFragment;
import com.cymerio.bbs.pages.thread.MainIndexThreadItemsFragment;
import com.cymerio.bbs.utils.AppNavigator;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;
import image.ImageLoader;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.cymerio.bbs.widgets.SearchHeadWithOptIconView;
import com.cymerio.bbs.widgets.tabs.SimpleSmartTab;
import com.leaf.base.utils.eventbus.ConstantEventCode;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.base_app.fragment.BaseActionFragment;
import com.leaf.net.response.beans.BannerListData;
import com.leaf.net.response.beans.HotSearchListData;
import com.leaf.net.response.beans.PageListDataNew;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.TopicListData;
import com.leaf.net.response.beans.UnReadMessageCount;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.widgets.pager.banner.BannerPager;

import tabs.TabInfo;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import imageload.ImageLoadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.pager.FragmentAdapter;
import app.pager.LoopingViewPagerAdapter;

import app.fragment.ForwardingFragmentAdapter;

import banner.BannerImageAdapter;
import banner.BannerPagerStyle;

import mainpage.MainTabCallback;

import app.store.IndexedStore;
import app.tracking.PageTracker;
import app.click.ClickForwarder;

import api.ApiUrls;
import app.api.ResponseUtils;
import api.ThreadApi;

import app.net.ResponseCallback;

import app.http.HttpResult;

import res.ResourceUtils;
import common.CommonUtils;
import lifecycle.ActivityUtils;
import click.ClickAgentHolder;
import tablayout.OnTabClickListener;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import delegate.AdapterDelegate;
import app.ui.ViewFinder;
import viewholder.BaseViewHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import adapter.SimpleAdapter;
import ui.holder.BaseFragmentHolder;
import mainpage.TextFormatUtils;

/**
 * Child pages are built by MainTabPagerAdapter, and the header sections are added above them by
 * addHeadView. Window background, unread badge and scroll-to-top respond to the MainTabCallback
 * hooks.
 */
public class IQOOMainSubIndexFragment extends BaseCoordinatorTabs_FragmentAdapter_Fragment<Object, Fragment,
        TabInfo, IQOOMainSubIndexFragment.MainTabPagerAdapter> implements MainTabCallback {

    /**
     * Uses the child fragment manager so the tab pages belong to this fragment. The listener agent
     * is stored right after construction, before any page is created, so every page built by
     * createView receives it.
     */
    @Override
    public MainTabPagerAdapter createPagerAdapter() {
        MainTabPagerAdapter adapter = new MainTabPagerAdapter(getChildFragmentManager());
        adapter.parentFragmentListener = getParentFragmentListenerAgent();
        return adapter;
    }

    /**
     * 子页面切换适配器
     */
    public static final class MainTabPagerAdapter extends ForwardingFragmentAdapter {

        /**
         * Handed to each page in createView. It is read at creation time, so a value assigned
         * later only reaches pages created afterwards.
         */
        public IndexedStore parentFragmentListener;

        public MainTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions follow the tab order from onTabDataUpdate: 0 is essence, 1 is newest and 2 is
         * focus. A new fragment is made on each call, so this switch and the tab list must be kept
         * in the same order.
         */
        @Override
        public final Object createView(ViewGroup container, int position) {
            BaseActionFragment fragment;
            switch (position) {
                case 0:
                    //精华
                    fragment = new MainIndexEssenceThreadItemsFragment();
                    break;

                case 1:
                    //最新
                    fragment = new MainIndexThreadItemsFragment();
                    break;

                case 2:
                    fragment = new MainIndexFoucsThreadItemsFragment();
                    break;

                // Any position outside 0..2 falls back to the essence list rather than returning
                // null.
                default:
                    fragment = new MainIndexEssenceThreadItemsFragment();
                    break;
            }
            // Assigned after the switch so every branch, including the default, gets the same
            // listener.
            fragment.setParentFragmentListener(parentFragmentListener);
            return fragment;
        }
    }

    /**
     * The fromUserClick flag is not checked, so every tab click asks that page to refresh at once,
     * including a click on the tab already selected.
     */
    @Override
    public OnTabClickListener initOnTabClickListener() {
        return new OnTabClickListener() {
            @Override
            public void onTabClick(int index, boolean fromUserClick) {
                toRefreshSubTabFragment(index, true);
            }
        };
    }

    /**
     * This hook and the four below pass the current adapter and ViewPager to PageTracker, so
     * leave, switch and browse reports always refer to whichever child page is current.
     */
    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
        PageTracker.stopTabPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {
        PageTracker.reportCurrentPageSwitch(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {
        PageTracker.reportCurrentPageBrowser(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {
        PageTracker.reportCurrentPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
        PageTracker.reportCurrentPageLeaveReport(getPageAdapter(), getTabViewPager());
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Only EVENT_START_APP_TOKEN_CHECKED is handled; every other event code is ignored.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {

            @Override
            public void onEventReceived(Event event) {
                if (event.getCode() == ConstantEventCode.EVENT_START_APP_TOKEN_CHECKED) {
                    initDataAfterTokenChecked();
                }
            }
        };
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void initDataAfterTokenChecked() {
        super.initDataAfterTokenChecked();
    }

    /**
     * Appends three tabs whose order must match the position switch in
     * MainTabPagerAdapter.createView. Adding a tab here without a matching case would show the
     * essence list under the new title.
     */
    @Override
    public void onTabDataUpdate(List<TabInfo> list) {
        list.add(new TabInfo(ResourceUtils.getResString(R.string.tab_title_essence), 0));
        list.add(new TabInfo(ResourceUtils.getResString(R.string.tab_title_new), 0));
        list.add(new TabInfo(ResourceUtils.getResString(R.string.tab_title_focus), 0));
    }


    private ImageView iv_statusbar_bg;
    private ImageView iv_search_anchor;
    private ImageView iv_tab_divider;
    private AppBarLayout app_bar_layout;
    private IqooSmartRefreshLayout mSmartRefreshLayout;
    private BannerPager index_head_pager;
    private LoopingViewPagerAdapter bannerAdapter;
    private View v_divider;
    private RecyclerView rcy_quick_entrance;
    private QuickNavigationAdapter quickEntranceAdapter;
    private SearchHeadWithOptIconView searchHeadView;
    private TopicAdapter hotTopicAdapter;
    private RecyclerView rcy_hot_topic;
    private List<QuickNavigationData> quickNavigationDatas;
    private BannerListData mBannerListData;
    private UnReadMessageCount mUnReadMessageCount;
    private View headView;
    private View l_index_pager_container;
    private View ll_hot_topics;
    /**
     * Created when the fragment is constructed and bound to that thread's looper. It runs the
     * repeating hot-keyword rotation, and all its callbacks are removed in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Rotation counter for hot keywords. It only grows, and the modulo in the runnable picks the
     * keyword: with 3 keywords, idx 4 shows keyList.get(1).
     */
    private int idx = 0;

    /**
     * super.initView runs first so the layout exists for the $ lookups. addHeadView must come next
     * because searchHeadView and vMoreTopic are taken from headView.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        addHeadView();

        app_bar_layout = $(R.id.app_bar_layout);
        iv_statusbar_bg = $(R.id.iv_statusbar_bg);
        // The status bar backdrop, search anchor and tab divider start hidden. The offset listener
        // shows them only when the app bar is nearly collapsed.
        ViewUtils.setVisibilityState(iv_statusbar_bg, false, false);
        iv_search_anchor = $(R.id.iv_search_anchor);
        iv_tab_divider = $(R.id.iv_tab_divider);
        ViewUtils.setVisibilityState(iv_search_anchor, false, false);
        ViewUtils.setVisibilityState(iv_tab_divider, false, false);

        mSmartRefreshLayout = $(R.id.index_refresh_layout);
        mSmartRefreshLayout.setEnableClipHeaderWhenFixedBehind(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting isRefresh before initData makes initData skip the hot-search request.
                // initData clears the flag again, so the next normal load fetches hot searches.
                isRefresh = true;
                initData();
                int index = getTabViewPager().getCurrentItem();
                // Passes immediately = false for the page under the pager, in contrast to a tab
                // click. This pairs a header reload with a reload of the visible list.
                toRefreshSubTabFragment(index, false);
            }
        });

        searchHeadView = headView.findViewById(R.id.search_head);
        // All four clickable header views share mClick, which tells them apart by identity.
        // Assigning a view field without registering it here leaves that view without a click
        // handler.
        ViewUtils.setClickListenerClearTag(iv_search_anchor, mClick);
        ViewUtils.setClickListenerClearTag(searchHeadView.searchButton, mClick);
        ViewUtils.setClickListenerClearTag(searchHeadView.messageIcon, mClick);
        vMoreTopic = headView.findViewById(R.id.tv_topic_more);
        ViewUtils.setClickListenerClearTag(vMoreTopic, mClick);

        AppBarLayout.OnOffsetChangedListener appBarLayoutListener = new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout layout, int offset) {
                // headHeight, headToolbarMinimumHeight and boundary are computed on each offset
                // change but not read by the branch below.
                int headHeight = Math.round(getRootViewWidth() / 1.3786764F);
                int headToolbarMinimumHeight = CommonUtils.dp(50.0F);
                int boundary = Math.abs(offset);

                // Re-applies the theme window background on every offset callback, not only on tab
                // selection.
                onMainTabSelected(true);
                // Measured height plus the offset, which is zero or negative, gives the part of
                // the app bar still on screen. For example, a height of 800 px and an offset of
                // -700 px leave 100 px; at 3x density 69 dp is 207 px, so the collapsed branch
                // runs, the anchor icons appear and the banner stops.
                if (layout.getMeasuredHeight() + offset > CommonUtils.dp(69.0F)) {
                    ViewUtils.setVisibilityState(iv_statusbar_bg, false, false);
                    ViewUtils.setVisibilityState(iv_search_anchor, false, false);
                    ViewUtils.setVisibilityState(iv_tab_divider, false, false);

                    if (null != index_head_pager) {
                        // 头部可见时恢复轮播
                        if (index_head_pager.scrollTask == null) {
                            index_head_pager.autoScrollEnabled = true;
                            index_head_pager.startAutoScroll();
                        }
                    }
                } else {
                    ViewUtils.setVisibilityState(iv_statusbar_bg, true, false);
                    ViewUtils.setVisibilityState(iv_search_anchor, true, false);
                    ViewUtils.setVisibilityState(iv_tab_divider, true, false);

                    if (null != index_head_pager) {
                        // 头部折叠后停止轮播
                        index_head_pager.autoScrollEnabled = false;
                        // The task is cancelled and the field cleared so that the expanded branch
                        // above sees null and restarts scrolling when the header returns.
                        TimerTask task = index_head_pager.scrollTask;
                        if (task != null) {
                            task.cancel();
                            index_head_pager.scrollTask = null;
                        }
                    }
                }
            }
        };
        app_bar_layout.addOnOffsetChangedListener(appBarLayoutListener);
    }

    /**
     * Inflates the header only once, guarded by headView being null, and only when the base class
     * supplies a head container. The banner height below is recomputed on every call.
     */
    private void addHeadView() {
        ViewGroup headContainer = getHeadContainer();
        if (null == this.headView && null != headContainer) {
            headView = LayoutInflater.from(getContext()).inflate(R.layout.view_head_iqoo_main_sub_index_head,
                    headContainer, false);
            // Inflated with attachToRoot false and then added explicitly, so the container's
            // layout params are applied without attaching the view twice.
            headContainer.addView(headView);

            l_index_pager_container = ViewFinder.findView(headView, R.id.l_index_pager_container);
            index_head_pager = (BannerPager) ViewFinder.findView(headView, R.id.index_head_pager);
            BannerPagerStyle style = new BannerPagerStyle();
            // With the ViewPager three-argument form, drawing order is not reversed and pages get
            // no hardware layer during the transform.
            index_head_pager.viewPager.setPageTransformer(false, style, View.LAYER_TYPE_NONE);

            rcy_quick_entrance = (RecyclerView) ViewFinder.findView(headView, R.id.rcy_quick_entrance);
            // Four columns per row. QuickItemViewHolder.bind relies on this when it pads only
            // positions above 3, that is, the second row onward.
            rcy_quick_entrance.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            quickEntranceAdapter = new QuickNavigationAdapter();
            quickEntranceAdapter.setSizeCallback(getSizeCallback());
            quickEntranceAdapter.setTagForUICallback(getTagForUICallback());
            rcy_quick_entrance.setAdapter(quickEntranceAdapter);
            // The quick-entry grid and hot-topic block stay hidden until their request returns
            // usable data.
            ViewUtils.setVisibilityState(rcy_quick_entrance, false, false);
            ll_hot_topics = ViewFinder.findView(headView, R.id.ll_hot_topics);
            rcy_hot_topic = (RecyclerView) ViewFinder.findView(headView, R.id.rcy_hot_topic);
            v_divider = ViewFinder.findView(headView, R.id.v_divider);
            rcy_hot_topic.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            hotTopicAdapter = new TopicAdapter();
            hotTopicAdapter.setSizeCallback(getSizeCallback());
            hotTopicAdapter.setTagForUICallback(getTagForUICallback());
            rcy_hot_topic.setAdapter(hotTopicAdapter);
            ViewUtils.setVisibilityState(ll_hot_topics, false, false);
        }

        if (null != index_head_pager) {
            // Height comes from the root width: a 1080 px width divided by 2.2142856 gives about
            // 487.7, which rounds to 488 px.
            int bannerHeight = Math.round(getRootViewWidth() / 2.2142856F);
            ViewGroup.LayoutParams params = index_head_pager.getLayoutParams();
            params.height = bannerHeight;
        }
    }


    /**
     * Last hot-search payload. It is kept as a field, but the rotation reads its own keyword list
     * captured in the callback.
     */
    private HotSearchListData hotSearchListData;
    /**
     * Public flag checked once by initData; the refresh listener sets it so that a pull-to-refresh
     * skips hot searches.
     */
    public boolean isRefresh = false;

    /**
     * The calls only start requests. Their callbacks can arrive in any order, which is why each
     * one refreshes the divider on its own.
     */
    @Override
    public void initData() {
        initBannerData();
        initQuickEnterData();
        initHotTopicsData();
        if (!isRefresh) {
            initHotSearch();
        }
        isRefresh = false;
    }

    private void initHotSearch() {
        initRemoteHotSearch();
    }

    /**
     * A response code of 0 counts as success. On success the keywords are collected in list order,
     * the first one is shown after 4 seconds, and a new one follows every 4 seconds. An empty or
     * missing list schedules nothing and leaves the search text as it was.
     */
    private void initRemoteHotSearch() {
        ResponseCallback<ResponsBean<HotSearchListData>> callback = new ResponseCallback<ResponsBean<HotSearchListData>>() {

            @Override
            public void onSuccess(HttpResult<ResponsBean<HotSearchListData>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    hotSearchListData = ResponseUtils.getData(response.value);
                    List<String> keyList = new ArrayList<>();
                    if (hotSearchListData != null && !CollectionUtils.isEmpty(hotSearchListData.list)) {
                        for (int i = 0; i < hotSearchListData.list.size(); i++) {
                            keyList.add(hotSearchListData.list.get(i).keyword);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The modulo wraps idx over the captured list: with 3 keywords,
                                // ticks show indices 0, 1, 2, 0 and so on. The runnable
                                // reschedules itself, so only removeCallbacksAndMessages in
                                // onDestroy stops it.
                                searchHeadView.setEditText(keyList.get(idx % keyList.size()));
                                idx++;
                                handler.postDelayed(this, 4000);
                            }
                        }, 4000);
                    }
                }
            }

        };
        ThreadApi.getHotSearch(1, 3, callback, IQOOMainSubIndexFragment.this, "", "", "");
    }

    private List<TopicListData> hotTopicData;

    /**
     * Requests up to 5 topics but lists at most 3. The "more topics" label shows the server's
     * total count, or 0 when the payload is null.
     */
    private void initHotTopicsData() {
        ResponseCallback<ResponsBean<PageListDataNew<TopicListData>>> callback
                = new ResponseCallback<ResponsBean<PageListDataNew<TopicListData>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListDataNew<TopicListData>>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    PageListDataNew<TopicListData> dlp = ResponseUtils.getData(response.value);

                    // hotTopicData is stored even when the section view is missing, because
                    // updateDividerLineState reads it.
                    hotTopicData = null != dlp ? dlp.data : null;
                    if (null != ll_hot_topics) {
                        vMoreTopic.setText(ResourceUtils.getString(R.string.msg_more_topic,
                                null != dlp ? dlp.total : 0));
                        if (!CollectionUtils.isEmpty(hotTopicData)) {
                            ViewUtils.setVisibilityState(ll_hot_topics, true, false);
                            // Caps the list at 3: five returned topics give subList(0, 3), and two
                            // give subList(0, 2).
                            int size = Math.min(CollectionUtils.size(hotTopicData), 3);
                            List<TopicListData> topics = hotTopicData.subList(0, size);
                            hotTopicAdapter.setData(topics, true, null);
                        } else {
                            ViewUtils.setVisibilityState(ll_hot_topics, false, false);
                        }
                    }
                    updateDividerLineState();
                } else {
                    // A non-zero code hides the section but leaves hotTopicData and the divider as
                    // they were.
                    ViewUtils.setVisibilityState(ll_hot_topics, false, false);
                }
            }

        };
        String baseUrl = ApiUrls.BASE_URL;
        HashMap params = new HashMap<>();
        // Query parameters for the hot-topic URL: a limit of 5 and an include of lastThreeUsers.
        ApiUrls.putParam(params, "limit", 5);
        ApiUrls.putParam(params, "include", "lastThreeUsers");
        ThreadApi.getHotTopics(IQOOMainSubIndexFragment.this,
                ApiUrls.buildUrl(4, "index/hot.topic", params), callback);
    }

    /**
     * A code of 0 with a non-empty list shows the pager and binds a new BannerImageAdapter. The
     * list is copied into a List<Object> for bindData. mBannerListData is stored even when empty,
     * because updateDividerLineState checks it.
     */
    private void initBannerData() {
        ResponseCallback<ResponsBean<BannerListData>> callback = new ResponseCallback<ResponsBean<BannerListData>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<BannerListData>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    mBannerListData = ResponseUtils.getData(response.value);
                    if (null != mBannerListData && !CollectionUtils.isEmpty(mBannerListData.getList())) {
                        ViewUtils.setVisibilityState(index_head_pager, true, false);
                        List<Object> bannerData = new ArrayList<>();
                        bannerData.addAll(mBannerListData.getList());

                        if (null != index_head_pager) {
                            bannerAdapter = new BannerImageAdapter();
                            // The adapter gets the same UI and size callbacks that the header's
                            // list adapters receive.
                            bannerAdapter.activityProvider = getTagForUICallback();
                            bannerAdapter.helper = getSizeCallback();
                            index_head_pager.bindData(bannerAdapter, bannerData);
                        }
                    }
                    updateDividerLineState();
                }
            }
        };

        ThreadApi.getBanners(1, callback, this);
    }

    /**
     * A null payload hides the grid. A non-null list, even an empty one, shows the grid and binds
     * the list.
     */
    private void initQuickEnterData() {
        ResponseCallback<ResponsBean<List<QuickNavigationData>>> callback
                = new ResponseCallback<ResponsBean<List<QuickNavigationData>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<List<QuickNavigationData>>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    quickNavigationDatas = ResponseUtils.getData(response.value);
                    if (null != rcy_quick_entrance) {
                        if (quickNavigationDatas == null) {
                            ViewUtils.setVisibilityState(rcy_quick_entrance, false, false);
                        } else {
                            ViewUtils.setVisibilityState(rcy_quick_entrance, true, false);
                            quickEntranceAdapter.setData(quickNavigationDatas, true, null);
                        }
                    }
                    updateDividerLineState();
                }
            }

            // After a failure the grid is hidden only if no earlier load succeeded, so entries
            // from a previous success stay visible when a later refresh fails.
            @Override
            public void onError(HttpResult<ResponsBean<List<QuickNavigationData>>> response, boolean isIntercept, boolean errorBySelf) {
                super.onError(response, isIntercept, errorBySelf);
                if (quickNavigationDatas == null) {
                    ViewUtils.setVisibilityState(rcy_quick_entrance, false, false);
                }
            }

        };

        ThreadApi.getQuickNavigation(1, callback);
    }

    /**
     * Looks up the page through the adapter's FragmentHolder. Only pages that are
     * BaseThreadItemsFragment are refreshed, and an index at or beyond the page count does
     * nothing.
     */
    private void toRefreshSubTabFragment(int index, boolean immediately) {
        MainTabPagerAdapter adapter = getPageAdapter();
        if (null != adapter && index < adapter.getCount()) {
            FragmentAdapter.FragmentHolder fh = (FragmentAdapter.FragmentHolder) adapter.getItem(index);
            Fragment subFragment = (Fragment) fh.content;
            if (subFragment instanceof BaseThreadItemsFragment) {
                BaseThreadItemsFragment threadItemsFragment = (BaseThreadItemsFragment) subFragment;
                threadItemsFragment.toRefresh(immediately);
            }
        }
    }

    /**
     * The divider shows if any of the three header sections has items. For example, an empty
     * banner, null quick entries and two hot topics still make it visible. Hot searches play no
     * part.
     */
    private void updateDividerLineState() {
        boolean visible = !CollectionUtils.isEmpty(hotTopicData) || !CollectionUtils.isEmpty(quickNavigationDatas)
                || null != mBannerListData && !CollectionUtils.isEmpty(mBannerListData.getList());
        ViewUtils.setVisibilityState(v_divider, visible, false);
    }

    /**
     * The unread count is the sum of notification and dialog counts, and null counts as 0. Zero
     * hides the badge, and anything above 99 shows "99+": 60 + 45 = 105 gives "99+". The value is
     * stored even when searchHeadView is not yet present.
     */
    @Override
    public void updateUnReadState(UnReadMessageCount unreadCount) {
        this.mUnReadMessageCount = unreadCount;
        if (null != searchHeadView) {
            int count = null == mUnReadMessageCount
                    ? 0
                    : (mUnReadMessageCount.unreadNotifications + mUnReadMessageCount.dialogNotifications);
            if (count > 0) {
                ViewUtils.setVisibilityState(searchHeadView.unreadBadge, true, false);
                if (count > 99) {
                    searchHeadView.unreadBadge.setText("99+");
                } else {
                    searchHeadView.unreadBadge.setText(CommonUtils.toText(count));
                }
            } else {
                ViewUtils.setVisibilityState(searchHeadView.unreadBadge, false, false);
            }
        }
    }

    /**
     * Reselecting the main tab asks the visible child page, when it is an IQOOBaseFragment, to
     * scroll to its first item. Nothing happens before the pager exists.
     */
    @Override
    public void onMainTabAgain() {
        if (getTabViewPager() == null) {
            return;
        }
        int index = getTabViewPager().getCurrentItem();
        MainTabPagerAdapter adapter = getPageAdapter();
        if (null != adapter && index < adapter.getCount()) {
            FragmentAdapter.FragmentHolder fh = (FragmentAdapter.FragmentHolder) adapter.getItem(index);
            Fragment subFragment = (Fragment) fh.content;
            if (subFragment instanceof IQOOBaseFragment) {
                ((IQOOBaseFragment) subFragment).scrollToFirst(false);
            }
        }
    }

    public static IQOOMainSubIndexFragment createFragment() {
        IQOOMainSubIndexFragment fragment = new IQOOMainSubIndexFragment();
        return fragment;
    }

    /**
     * Returns null; this fragment does no JSON parsing here, and its data arrives through the
     * request callbacks.
     */
    @Override
    public Object dealJsonData(String json) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_iqoo_main_sub_index;
    }

    /**
     * The "more topics" label. initView assigns it, mClick compares against it, and the hot-topic
     * callback writes the total into it.
     */
    private TextView vMoreTopic;

    /**
     * Created with the fragment, before initView assigns any views. This works because each field
     * is read only when a click happens. Every branch returns after it navigates.
     */
    private ClickAgentHolder mClick = new ClickAgentHolder(new ClickAgentHolder.ClickListener() {
        @Override
        public void onClick(View v) {
            if (v == vMoreTopic) {//更多话题列表
                AppNavigator.openTopicList(getActivity());
                return;
            } else if (v == searchHeadView.messageIcon) {
                // The message icon opens the messages only after a successful login check; without
                // login nothing is opened here.
                if (checkLogin(true)) {
                    AppNavigator.openMessageCenter(getActivity());
                }
                return;
            } else if (v == searchHeadView.searchButton) {//搜索跳转
                // Searches with whatever text searchText shows at click time.
                AppNavigator.openSearchWithKeyword(getActivity(), searchHeadView.searchText.getText().toString());
                return;
            } else if (v == iv_search_anchor) {
                AppNavigator.openSearchWithKeyword(getActivity(), "");
                return;
            }
        }
    });

    @Override
    public void initTabLayoutStyle(SimpleSmartTab layout) {
        layout.setDefaultTabTextColor(R.color.tab_text_color_state_list_default);
    }

    /**
     * A false argument returns at once. The activity is checked for validity before the cast, and
     * the host is assumed to be a BaseUIActivity.
     */
    @Override
    public void onMainTabSelected(boolean isReselected) {
        if (!isReselected) {
            return;
        }
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        BaseUIActivity uiActivity = (BaseUIActivity) getActivity();
        uiActivity.getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.color_iqoo_theme_bg)));
    }

    /**
     * When the fragment is shown and attached, auto-scroll restarts. When it is hidden, scrolling
     * is disabled and the pending task is cancelled and cleared, so a later start is not skipped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (ActivityUtils.isFragmentInvalid(this)) {
            return;
        }
        if (!hidden) {
            if (isAdded()) {
                if (null != index_head_pager) {
                    index_head_pager.autoScrollEnabled = true;
                    index_head_pager.startAutoScroll();
                }
            }
            // The window is fetched here but not used.
            getActivity().getWindow();
        } else {
            if (null != index_head_pager) {
                index_head_pager.autoScrollEnabled = false;
                TimerTask task = index_head_pager.scrollTask;
                if (task != null) {
                    task.cancel();
                    index_head_pager.scrollTask = null;
                }
            }
        }
    }

    /**
     * Hidden fragments still receive onResume, so the banner restarts only when the fragment is
     * actually visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (null != index_head_pager) {
                index_head_pager.autoScrollEnabled = true;
                index_head_pager.startAutoScroll();
            }
        }
    }

    /**
     * Stops the banner on every pause, whether the fragment is hidden or not. Clearing scrollTask
     * lets onResume or the offset listener start it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != index_head_pager) {
            index_head_pager.autoScrollEnabled = false;
            TimerTask task = index_head_pager.scrollTask;
            if (task != null) {
                task.cancel();
                index_head_pager.scrollTask = null;
            }
        }
    }

    /**
     * The whole Timer is cancelled here, not just its task, and all handler callbacks are removed,
     * which ends the keyword rotation. Both happen before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (null != index_head_pager) {
            Timer timer = index_head_pager.scrollTimer;
            if (timer != null) {
                timer.cancel();
                index_head_pager.scrollTimer = null;
            }
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * get always returns null. set ignores its key and argument and only ends the pull-to-refresh
     * animation when the layout exists.
     */
    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        return new IndexedStore() {
            @Override
            public Object get(int key) {
                return null;
            }

            @Override
            public void set(int key, Object arg) {
                if (null != mSmartRefreshLayout) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        };
    }
    @Override
    public void onRootViewSizeChanged(int w, int h, int ow, int oh) {
        super.onRootViewSizeChanged(w, h, ow, oh);
    }
    private boolean isTransStatusBackground = true;

    /**
     * Uses a single view type, 0, and acts as its own delegate. Each item is one quick-navigation
     * entry.
     */
    public static final class QuickNavigationAdapter extends SimpleAdapter {
        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView root, int viewType) {
            return new QuickItemViewHolder(root);
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        /**
         * Wraps each entry in an ItemViewTypeData of type 0, keeping the input order. The
         * unchecked cast expects a List<QuickNavigationData>.
         */
        @Override
        public final List buildItems(Object dl) {
            List<QuickNavigationData> datas = (List<QuickNavigationData>) dl;
            List<BaseItemViewTypeData> listItems = new ArrayList<>();
            int size = CollectionUtils.size(datas);
            for (int i = 0; i < size; i++) {
                BaseItemViewTypeData holder = new ItemViewTypeData<>(0);
                holder.itemData = datas.get(i);
                listItems.add(holder);
            }
            return listItems;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            // The adapter's size and UI callbacks are copied onto the holder before bind runs,
            // because bind calls getActivity on it.
            viewHolder.sizeCallback = sizeCallback;
            viewHolder.tagForUICallback = tagForUICallback;
            BaseItemViewTypeData item = (ItemViewTypeData) getItem(position);
            QuickItemViewHolder vh = (QuickItemViewHolder) viewHolder;
            vh.bind((QuickNavigationData) item.itemData, position);
        }
    }

    public static final class QuickItemViewHolder extends BaseFragmentHolder {
        public QuickNavigationData navigationData;
        /**
         * One listener per holder reads navigationData when a click happens, so rebinding changes
         * the target without creating a new listener. A null entry makes clicks do nothing.
         */
        public ClickAgentHolder clickListener = new ClickAgentHolder(new ClickAgentHolder.ClickListener() {
            @Override
            public void onClick(View v) {
                if (null == navigationData) {
                    return;
                }
                WebLinkOpener.openUrl(getActivity(), navigationData.url);
            }
        });
        public final View itemButton;
        public final ImageView iconView;
        public final TextView itemTitleView;

        public QuickItemViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_view_quick_item);
            itemButton = findView(R.id.btn_quick_item0);
            iconView = (ImageView) findView(R.id.iv_quick_item0);
            itemTitleView = (TextView) findView(R.id.tv_quick_item0);
        }

        protected void bind(QuickNavigationData data, int position) {
            this.navigationData = data;
            // With null data the method returns before padding, icon and title are set, so the
            // views keep whatever they showed before, while clicks are ignored.
            if (null == navigationData) {
                return;
            }
            // Rows after the first get a 10 dp top gap: position 5 gets 10 dp and position 2 gets
            // 0, in line with the 4-column grid.
            int topPadding = position > 3 ? CommonUtils.dp(10.0F) : 0;
            itemView.setPadding(0, topPadding, 0, 0);
            Activity host = getActivity();
            String icon = navigationData.icon;
            ImageLoadOptions options = new ImageLoadOptions(iconView);
            options.scaleType = ImageView.ScaleType.FIT_CENTER;
            ImageLoader.load(host, icon, options);
            itemTitleView.setText(data.title);
            ViewUtils.setClickListenerClearTag(itemButton, clickListener);
        }
    }

    /**
     * Same single-type pattern as QuickNavigationAdapter, for up to three hot topics.
     */
    public static final class TopicAdapter extends SimpleAdapter {
        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView root, int viewType) {
            return new TopicViewHolder(root);
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        /**
         * Wraps each topic in an ItemViewTypeData of type 0, keeping the input order.
         */
        @Override
        public final List buildItems(Object dl) {
            List<TopicListData> datas = (List<TopicListData>) dl;
            List<BaseItemViewTypeData> listItems = new ArrayList<>();
            int size = CollectionUtils.size(datas);
            for (int i = 0; i < size; i++) {
                BaseItemViewTypeData holder = new ItemViewTypeData<>(0);
                holder.itemData = datas.get(i);
                listItems.add(holder);
            }
            return listItems;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            viewHolder.sizeCallback = sizeCallback;
            viewHolder.tagForUICallback = tagForUICallback;
            BaseItemViewTypeData item = (ItemViewTypeData) getItem(position);
            TopicViewHolder vh = (TopicViewHolder) viewHolder;
            vh.bind((TopicListData) item.itemData);
        }
    }

    /**
     * Opens the tapped topic's thread list.
     */
    public static final class TopicClickListener extends ClickForwarder.ThrottledClickListener {
        public final TopicViewHolder holder;
        public final TopicListData topic;
        /**
         * The listener keeps the holder for its page name, the bound topic for its id, and the
         * activity used to open the thread list.
         */
        public final Activity host;

        public TopicClickListener(TopicViewHolder holder, TopicListData topic, Activity host) {
            this.holder = holder;
            this.topic = topic;
            this.host = host;
        }

        @Override
        public void onThrottledClick(View v) {
            // Opens the thread list for topic.id, passing the holder's page name.
            PageNavigator.openTopicThread(host, topic.id, holder.getPageName(), "");
        }
    }

    public static final class TopicViewHolder extends BaseFragmentHolder {

        public TopicListData topic;
        /**
         * Field initializers run after the super constructor returns, so findView works on the
         * layout inflated in BaseFragmentHolder's constructor.
         */
        public final ImageView tagIcon = (ImageView) findView(R.id.iv_tag);
        public final TextView unjoinView = (TextView) findView(R.id.v_unjoin);
        public final TextView titleView = (TextView) findView(R.id.tv_hot_topic_title);
        public final TextView joinCountView = (TextView) findView(R.id.tv_join_count);

        public TopicViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_view_index_sub_hot_topic);
        }

        protected void bind(TopicListData data) {
            this.topic = data;
            Activity host = getActivity();
            if (null == data) {
                return;
            }

            // A new listener is made on each bind, capturing this topic. The row and the unjoin
            // view share it, so both open the same topic.
            TopicClickListener clickListener = new TopicClickListener(this, data, host);

            // The title shows the topic content with a "# " prefix.
            TextFormatUtils.setPrefixText(DirectoryPathBuilder.create("# "), data.content, titleView);
            ViewUtils.setClickListenerWithTag(itemView, data, clickListener);
            ViewUtils.setClickListenerWithTag(unjoinView, data, clickListener);

            String threadCount = data.threadCount;
            // A non-empty threadCount other than "0" counts as joined. "12" shows the join count
            // and hides unjoin, while "0" or an empty value shows unjoin instead.
            boolean join = !CommonUtils.isEmpty(threadCount) && !CommonUtils.equal("0", threadCount);
            ViewUtils.setVisibilityState(unjoinView, !join, false);
            ViewUtils.setVisibilityState(joinCountView, join, false);

            // The tag shows if any of the hot, new or recommended flags is 1. The icon picks hot
            // first, then new, then ic_tag_r: isHot 0, isNew 1 and recommended 1 give the new
            // icon. The image is set even when the tag is hidden.
            boolean showTag = this.topic.isHot == 1 || this.topic.isNew == 1 || this.topic.recommended == 1;
            ViewUtils.setVisibilityState(tagIcon, showTag, false);
            tagIcon.setImageResource(this.topic.isHot == 1
                    ? R.mipmap.ic_topic_hot
                    : this.topic.isNew == 1
                    ? R.mipmap.ic_topic_new
                    : R.mipmap.ic_tag_r);
            // The join-info text is built from viewCount, not from threadCount.
            joinCountView.setText(ResourceUtils.getString(R.string.msg_topic_join_info, CommonUtils.toText(data.viewCount)));
        }
    }
}
