/*
 * Builds a discovery tab screen: a collapsible header with a search bar, sign-in and message
 * icons, a quick-navigation grid, a row of hot topic and activity cards, and a banner, sitting
 * above a pager of three child fragments. initView wires the views and listeners. initData, which
 * pull-to-refresh also calls, fetches one menu response whose fields fill the grid, the hot row,
 * the banner and the search keywords. The app bar offset and that response both feed
 * updateBackgroundUI, which sizes the top background. Main-tab selection is passed on to the
 * children, restarts or stops the header's hint rotation, refreshes the sign-in badge and drives
 * page tracking, while children read shared state back through the IndexedStore from
 * initFragmentParentListenerForChild.
 */
package com.cymerio.bbs.new_2024.main;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.app.SignInManager;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.new_2024.main.main_sub_find.NewMainFindConsulationFragment;
import com.cymerio.bbs.new_2024.main.main_sub_find.NewMainFindOfficeInformationFragment;
import com.cymerio.bbs.new_2024.main.main_sub_find.NewMainFindOfficeOnlineFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.version.IQOOVersionUtil;
import com.cymerio.bbs.widgets.ImageOfSignView;
import com.cymerio.bbs.widgets.SearchMainHeadNewView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.SignInData;
import com.leaf.net.response.beans.TodayTaskProgressData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.widgets.pager.SafeViewPager;
import com.leaf.widgets.pager.banner.BannerPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import okhttp3.Response;

import app.splash.MainTabListener;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.session.TodayTaskCache;
import app.account.login.LoginTokenManager;
import app.http.HttpResult;
import app.store.IndexedStore;
import app.home.QuickNavigationAdapter;
import app.fragment.ForwardingFragmentAdapter;
import app.click.ClickForwarder;
import app.click.PageChangeForwarder;
import app.pager.FragmentAdapter;
import app.item.model.ItemViewTypeData;
import app.image.transform.CenterCropTransformation;
import app.image.transform.RoundedCornersTransform;
import adapter.ParentSelectionListener;
import adapter.SimpleAdapter;
import adapter.TabItem;
import child.ChildRefreshable;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import ui.holder.BaseFragmentHolder;
import tabs.TabInfo;
import tabs.TabProvider;
import tabs.ImageTabProvider;
import title.TitleImage;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import placeholder.PlaceholderHolder;
import image.ImageConfig;
import image.ImageLoader;
import target.ImageViewTarget;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import density.DensityUtils;
import builder.ElementGroupBuilder;
import tablayout.OnTabClickListener;
import app.net.ResponseCallback;
import logging.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Tabbed base fragment whose pages come from MainFindPagerAdapter; implementing MainTabListener
 * lets the host report when the main tab is selected, deselected or tapped again.
 */
public class IQOONewMainSubFindFragment extends BaseTabs_FragmentAdapter_Fragment<Object, Fragment, TabInfo, IQOONewMainSubFindFragment.MainFindPagerAdapter> implements MainTabListener {

    private SmartRefreshLayout refresh_layout;
    private CoordinatorLayout crdn_iqoo;
    /**
     * Adapter for the quick-navigation grid; it receives the navigation list from the menu
     * response.
     */
    private QuickNavigationAdapter quickEntranceAdapter;
    private SearchMainHeadNewView search_head;
    private BannerPager find_head_pager;
    /**
     * Replaced with a new factory on every successful menu load before it is bound to the banner
     * pager.
     */
    private FindBannerViewHolderFactory bannerAdapter;
    private RecyclerView rcy_quick_entrance, rcy_hots;
    /**
     * Holds the most recent keyword list even after mSearchKeyInited stops later lists from
     * reaching the header.
     */
    private List<PublicMenus.SearchKeywordItemData> mHotSearchListData;
    /**
     * Last menu response that came back with code 0.
     */
    private PublicMenus mPublicMenus;
    private SignInData mSignInData;
    private HotModesAdapter hotModesAdapter;

    private AppBarLayout app_bar_layout;

    /**
     * Set by the first non-empty keyword list so the header's search keys are set only once per
     * fragment.
     */
    private boolean mSearchKeyInited;
    /**
     * Last value given to onMainTabSelected; it gates tracking in onPageSelected and
     * updatePagerDatasToUI, and children read it through key 10.
     */
    private boolean mIsSelected;
    private IQOOVersionUtil.VersionCheckResult mResult;
    /**
     * Makes setVersionCheckedResult act on its first call only.
     */
    private boolean mVersionChecked;

    //背景渐变
    private View l_bg_top;
    /**
     * True while the quick-navigation grid has entries; only then may the top background stretch
     * past its minimum height.
     */
    private boolean mIsPartBgShow;
    /**
     * Latest AppBarLayout offset: 0 when fully expanded, growing more negative as the bar
     * collapses.
     */
    private int mVerticalOffset;

    public static IQOONewMainSubFindFragment createFragment() {
        return new IQOONewMainSubFindFragment();
    }

    /**
     * The order matters: the base class is set up first, then the views are looked up, then the
     * listeners that depend on them are attached, and the background gets its first sizing last.
     */
    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);

        // Attaches the base class's page-change listener agent to the tab pager so page switches
        // reach the tracking logic.
        getTabViewPager().addOnPageChangeListener(getOnPageChangeListenerAgent());

        crdn_iqoo = (CoordinatorLayout) $(R.id.crdn_iqoo);
        refresh_layout = (SmartRefreshLayout) $(R.id.refresh_layout);
        find_head_pager = (BannerPager) $(R.id.find_head_pager);

        refresh_layout.setEnableRefresh(true);
        // A pull reloads the header menus, then asks the visible child to reload itself; the
        // spinner ends when a child calls set(10060) on the IndexedStore.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新数据
                initData();

                SafeViewPager viewPager = getTabViewPager();
                MainFindPagerAdapter adapter = getPageAdapter();

                // With no pager or adapter there is no child to end the refresh, so the spinner is
                // finished here instead.
                if (viewPager == null || adapter == null) {
                    if (refreshLayout != null)
                        ((SmartRefreshLayout) refreshLayout).finishRefresh();
                    return;
                }

                int currentItem = getTabViewPager().getCurrentItem();
                // getItem returns the FragmentHolder whose content is the fragment built by
                // MainFindPagerAdapter.createView.
                FragmentAdapter.FragmentHolder holder = (FragmentAdapter.FragmentHolder) getPageAdapter().getItem(currentItem);
                Fragment fragment = (Fragment) holder.content;

                if (fragment instanceof ChildRefreshable) {
                    ((ChildRefreshable) fragment).onChildRefresh();
                }

            }
        });

        // Its top margin is set to the status-bar height so the search bar sits just below the
        // status bar.
        search_head = (SearchMainHeadNewView) $(R.id.search_head);
        ((ViewGroup.MarginLayoutParams) search_head.getLayoutParams()).topMargin = WindowUtils.getStatusBarHeight(getActivity());

        rcy_quick_entrance = (RecyclerView) $(R.id.rcy_quick_entrance);
        app_bar_layout = (AppBarLayout) $(R.id.app_bar_layout);

        // Each collapse step stores the offset and resizes the top background, so the background
        // shrinks with the bar.
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mVerticalOffset = verticalOffset;
                updateBackgroundUI();
            }
        });
        l_bg_top = $(R.id.l_bg_top);

        // Starts with five columns; a successful load replaces the layout manager with one using
        // min(item count, 5) columns.
        rcy_quick_entrance.setLayoutManager(new GridLayoutManager(AppContext.application, 5));
        quickEntranceAdapter = new QuickNavigationAdapter();
        quickEntranceAdapter.setSizeCallback(getSizeCallback());
        quickEntranceAdapter.setTagForUICallback(getTagForUICallback());
        rcy_quick_entrance.setAdapter(quickEntranceAdapter);

        //默认隐藏按钮组
        ViewUtils.setVisibilityState(rcy_quick_entrance, false, false);

        // Hot topic and activity cards scroll sideways in one row, hidden until data arrives.
        rcy_hots = (RecyclerView) $(R.id.rcy_hots);
        rcy_hots.setLayoutManager(new LinearLayoutManager(AppContext.application, LinearLayoutManager.HORIZONTAL, false));
        hotModesAdapter = new HotModesAdapter();
        hotModesAdapter.setSizeCallback(getSizeCallback());
        hotModesAdapter.setTagForUICallback(getTagForUICallback());
        rcy_hots.setAdapter(hotModesAdapter);

        //默认隐藏按钮组
        ViewUtils.setVisibilityState(rcy_hots, false, false);

        // All three header icons share mClickAgent, which tells them apart by comparing the
        // clicked view.
        ViewUtils.setClickListenerClearTag(search_head.signView, mClickAgent);
        ViewUtils.setClickListenerClearTag(search_head.messageIcon, mClickAgent);
        ViewUtils.setClickListenerClearTag(search_head.searchIcon, mClickAgent);

        // First sizing runs with mIsPartBgShow false, so the background takes the minimum height;
        // before the first layout pass the header's measured height is still zero.
        updateBackgroundUI();
    }

    /**
     * Only the header data is reloaded here; the child pages refresh themselves.
     */
    @Override
    public void initData() {
        initDataHeaderInfos();
    }

    /**
     * 获取头部菜单数据
     */
    private void initDataHeaderInfos() {
        // A single request returns navigation, hot topics, hot activities, banner and search
        // keywords; the numeric arguments are passed through as they are.
        ForumApi.getEsMenus(getActivity(), 1, 3, 1, 20, 1, 14, 0, 1, 0, 1, 1, 1, 10, new ResponseCallback<ResponsBean<PublicMenus>>() {
            @Override
            public void onFailure(HttpResult<ResponsBean<PublicMenus>> result, boolean errorShown, boolean cancelled) {
                // Failure hides the quick-navigation grid only; the hot row and the banner keep
                // whatever they showed before.
                super.onFailure(result, errorShown, cancelled);
                ViewUtils.setVisibilityState(rcy_quick_entrance, false, false);
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<PublicMenus>> result) {
                // Code 0 takes the fill path; any other code hides the grid and shrinks the
                // background to its minimum height.
                int rtn = ResponseUtils.getCode(result.value);
                if (rtn == 0) {
                    PublicMenus datas = ResponseUtils.getData(result.value);
                    mPublicMenus = datas;
                    List<QuickNavigationData> navigation = datas.navigation;
                    if (rcy_quick_entrance != null) {
                        if (CollectionUtils.isEmptyCollection(navigation)) {
                            ViewUtils.setVisibilityState(rcy_quick_entrance, false, false);
                            mIsPartBgShow = false;
                            updateBackgroundUI();
                        } else {
                            mIsPartBgShow = true;
                            updateBackgroundUI();
                            // Column count follows the item count up to five: 3 entries give a
                            // 3-column grid, 8 entries give 5 columns.
                            int size = Math.min(CollectionUtils.sizeOf(navigation), 5);
                            rcy_quick_entrance.setLayoutManager(new GridLayoutManager(AppContext.application, size));
                            ViewUtils.setVisibilityState(rcy_quick_entrance, true, false);
                            quickEntranceAdapter.setData(navigation, true, null);
                        }
                    }

                    //Hot
                    List<PublicMenus.HotTopicInfo> hot_topic = datas.hot_topic;
                    List<PublicMenus.HotActive> hot_activity = datas.hot_activity;

                    if (rcy_hots != null) {
                        // The row is hidden only when both lists are empty; otherwise the whole
                        // response goes to HotModesAdapter, which decides which cards to build.
                        if (CollectionUtils.isEmptyCollection(hot_topic) && CollectionUtils.isEmptyCollection(hot_activity)) {
                            ViewUtils.setVisibilityState(rcy_hots, false, false);
                        } else {
                            ViewUtils.setVisibilityState(rcy_hots, true, false);
                            hotModesAdapter.setData(datas, true, null);
                        }
                    }

                    //Banner
                    if (find_head_pager != null) {
                        List<PublicMenus.BannerItemData> banner = datas.banner;
                        if (CollectionUtils.isEmptyCollection(banner)) {
                            ViewUtils.setVisibilityState(find_head_pager, false, false);
                        } else {
                            ViewUtils.setVisibilityState(find_head_pager, true, false);

                            //图片最低显示宽度=屏幕宽度-左右边距；图片最低显示高度=图片宽度/资源位宽高比
                            //得到的banner宽度为屏幕宽度-左右24 dp
                            int i = Math.round((getRootViewWidth() - DensityUtils.dp2pxForContext(24f, getActivity())) / 4.390243902f);
                            // Banner height is the width minus 24 dp, divided by the slot's
                            // width-to-height ratio; a 1080 px root at density 3 gives (1080 - 72)
                            // / 4.390243902 ≈ 229.6, rounded to 230 px, and layout is requested
                            // only when the height actually changes.
                            if (find_head_pager.getLayoutParams().height != i) {
                                find_head_pager.getLayoutParams().height = i;
                                find_head_pager.requestLayout();
                            }
                        }
                        // The pager is bound even when the banner list is empty and the pager has
                        // just been hidden, so it never keeps the previous items.
                        bannerAdapter = new FindBannerViewHolderFactory();
                        bannerAdapter.activityProvider = getTagForUICallback();
                        bannerAdapter.helper = getSizeCallback();
                        find_head_pager.bindData(bannerAdapter, banner);
                    }

                    List<PublicMenus.SearchKeywordItemData> search_keyword = datas.search_keyword;
                    // Empty keyword lists are skipped, and updateKeywords passes only the first
                    // list on to the header.
                    if (!CollectionUtils.isEmptyCollection(search_keyword)) {
                        updateKeywords(search_keyword);
                    }
                } else {
                    ViewUtils.setVisibilityState(rcy_quick_entrance, false, false);
                    mIsPartBgShow = false;
                    updateBackgroundUI();
                }
            }

            @Override
            public ResponsBean<PublicMenus> parseResponse(Response jsonInput) throws JSONException {
                // Parsing is left to the base callback; the override adds nothing.
                return super.parseResponse(jsonInput);
            }
        });
    }

    /**
     * 更新背景图UI
     */
    private void updateBackgroundUI() {
        // Minimum height is header plus status bar, maximum adds 12 dp; with header 120, status
        // bar 72 and 12 dp = 36 px, min is 192 and max is 228.
        int searchH = search_head.getMeasuredHeight();
        int minHeight = searchH + WindowUtils.getStatusBarHeight(getActivity());
        //其中12dp为撑开的高度
        int maxHeight = minHeight + DensityUtils.dp2pxForContext(12f, getActivity());
        if (mIsPartBgShow) {
            // Clamps max + offset into [min, max]: offset 0 gives 228, -20 gives 208, -100 stops
            // at 192; the early return skips requestLayout when a scroll leaves the height
            // unchanged.
            int height = Math.max(minHeight, Math.min(maxHeight, maxHeight + mVerticalOffset));
            if (l_bg_top.getLayoutParams().height == height) {
                return;
            }
            l_bg_top.getLayoutParams().height = height;
            AppLogger.print("minHeight=" + minHeight + "\n maxHeight=" + maxHeight + "\n height=" + height);
        } else {
            // Without quick navigation the background stays at the minimum height whatever the
            // offset.
            if (l_bg_top.getLayoutParams().height == minHeight) {
                return;
            }
            l_bg_top.getLayoutParams().height = minHeight;
        }
        l_bg_top.requestLayout();
    }

    /**
     * The list is always stored, but only the first call forwards it to the header.
     */
    private void updateKeywords(List<PublicMenus.SearchKeywordItemData> datas) {
        this.mHotSearchListData = datas;
        if (mSearchKeyInited)
            return;
        mSearchKeyInited = true;
        if (search_head != null) {
            search_head.setSearchKeys(datas);
        }
    }

    /**
     * Throttled click handling for the sign, search and message icons; each branch matches one of
     * the views registered in initView.
     */
    private final ClickForwarder.ThrottledClickForwarder mClickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View clickView) {
            // Sign-in and messages require login; search does not.
            if (search_head != null && clickView == search_head.signView) {
                //sign in or today task
                if (!checkLogin()) {
                    return;
                }
                // With no cached sign-in data the status is fetched with fireEvent true, so the
                // callback itself signs in or opens the task page.
                if (mSignInData == null) {
                    getDayTaksStatus(true, true, true);
                } else {
                    //签到
                    if (mSignInData.todaySignInStatus) {
                        //goto today task
                        PageNavigator.openSignDrawTask(getActivity(), 0, getTechPageName(), null);
                        // Already signed in today, so the task page opens instead of a new
                        // sign-in.
                        return;
                    } else {
                        SignInManager.signIn(createTechReportPoint(TrackEvent.Event_SignIn), getActivity(), null);
                    }
                }
            } else if (search_head != null && clickView == search_head.searchIcon) {
                // Whatever text is in the search field is passed to the search page as the initial
                // keyword.
                String keyword = StringUtils.toStringSafe(search_head.searchInput.getText());

                //上报搜索框点击埋点
                PageTracker.reportEvent(createTechReportPoint(TrackEvent.Event_SearchBarClick));
                //上报搜索按钮
                PageTracker.reportClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Toolbar_Search, null);
                //搜索
                PageNavigator.openSearch(getActivity(), keyword, getTechPageName());
            } else if (search_head != null && clickView == search_head.messageIcon) {
                // Messages open only after the login check passes, and the click is reported
                // before navigation.
                if (!checkLogin()) {
                    return;
                }
                PageTracker.reportClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Toolbar_Message, null);
                //message
                PageNavigator.openMessages(getActivity(), getTechPageName(), "");
            }
        }
    });

    /**
     * Needs a login and a valid token, then fetches today's task progress, updates the sign badge
     * and, when fireEvent is true, acts on the sign-in state. The three flags are OR-ed into
     * fetchTodayProgress's second argument: (false, true, false) passes true, (false, false,
     * false) passes false.
     */
    private void getDayTaksStatus(boolean hasReward, boolean showOverlay, boolean fireEvent) {
        if (!checkLogin(false)) {
            return;
        }
        if (!checkLogin(false)) {
            return;
        }
        //如果未登录成功，则不进行下面步骤
        if (!LoginTokenManager.hasValidToken()) {
            return;
        }

        TodayTaskCache.fetchTodayProgress(this, hasReward || showOverlay || fireEvent, new TodayTaskCache.TodayProgressCallback() {
            @Override
            public void onResult(TodayTaskProgressData data) {
                // A missing result resets the badge to zero progress and not signed in.
                if (data == null) {
                    if (search_head != null)
                        search_head.signView.updateSignState(0, false);
                    return;
                }
                if (search_head != null) {
                    // A finished sub-task counts as one more step: progress 2 with subTaskFinished
                    // shows 3.
                    int signProgress = data.progress + ((data.subTaskFinished ? 1 : 0));
                    search_head.signView.updateSignState(signProgress, data.isSignedIn);
                }
                // Only the sign-view click path passes fireEvent true, so background refreshes
                // never open a page.
                if (fireEvent) {
                    if (data.isSignedIn) {
                        PageNavigator.openSignDrawTask(getActivity(), 0, getTechPageName(), null);
                    } else {
                        SignInManager.signIn(createTechReportPoint(TrackEvent.Event_SignIn), getActivity(), null);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read once into a local so every check and cancel below acts on the same header instance.
        SearchMainHeadNewView search_head = this.search_head;
        if (search_head != null) {
            // Cancels the header's loop task and timer and clears the fields, so refreshSearchHint can
            // create new ones and no timer runs past the fragment's life.
            TimerTask loopTask = search_head.refreshTask;
            if (loopTask != null) {
                loopTask.cancel();
                search_head.refreshTask = null;
            }
            Timer loopTimer = search_head.timer;
            if (loopTimer != null) {
                search_head.timer = null;
                loopTimer.cancel();
            }
        }
    }

    /**
     * A repeat tap on the main tab fully expands the app bar, then scrolls the visible child back
     * to its first item.
     */
    @Override
    public void onMainTabAgain() {
        if (crdn_iqoo != null && app_bar_layout != null) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appbarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int topAndBottomOffset = appbarLayoutBehavior.getTopAndBottomOffset();
                // A non-zero offset means the bar is partly or fully collapsed; resetting it to 0
                // expands it without animation.
                if (topAndBottomOffset != 0) {
                    appbarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
        }
        //判断是当前fragment的内容是否 需要滚动到首位
        if (getTabViewPager() == null) {
            return;
        }
        int currentItem = getTabViewPager().getCurrentItem();
        MainFindPagerAdapter pagerAdapter = getPageAdapter();

        if (pagerAdapter == null) {
            return;
        }

        // Guards against a current index beyond the adapter's page count before getItem is called.
        if (currentItem < pagerAdapter.getCount()) {
            FragmentAdapter.FragmentHolder holder = (FragmentAdapter.FragmentHolder) pagerAdapter.getItem(currentItem);
            Fragment fragment = (Fragment) holder.content;
            if (fragment instanceof IQOOBaseFragment) {
                ((IQOOBaseFragment) fragment).scrollToFirst(false);
            }
        }
    }

    /**
     * Passes the state to every child that listens, not only the visible one; selecting also
     * restarts the hint rotation and refreshes the sign badge, and tracking runs last in both
     * cases.
     */
    @Override
    public void onMainTabSelected(boolean selected) {
        mIsSelected = selected;
        MainFindPagerAdapter pagerAdapter = getPageAdapter();
        if (pagerAdapter != null) {
            int size = pagerAdapter.getCount();
            for (int i = 0; i < size; i++) {
                FragmentAdapter.FragmentHolder holder = (FragmentAdapter.FragmentHolder) pagerAdapter.getItem(i);
                Fragment fragment = (Fragment) holder.content;
                if (fragment instanceof ParentSelectionListener) {
                    ((ParentSelectionListener) fragment).onParentSelectedStateChange(selected);
                }
            }
        }
        if (selected) {
            //用在间隙的时候出现透明背景
            getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(AppContext.getColor2(R.color.color_iqoo_mode_bg)));

            if (search_head != null) {
                search_head.refreshSearchHint();
            }

            getDayTaksStatus(false, true, false);
        } else {
            if (search_head != null) {
                // Deselecting cancels only the loop task; the timer lives until onDestroy, and
                // refreshSearchHint can schedule a new task on the next selection.
                TimerTask loopTask = search_head.refreshTask;
                if (loopTask != null) {
                    loopTask.cancel();
                    search_head.refreshTask = null;
                }
            }
        }
        //上报
        reportSwitchTabPage_MainTab(selected);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_iqoo_new_main_sub_find;
    }

    /**
     * The unread badge shows only when the user is logged in and the unread count is above zero.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean visibility = checkLogin(false) && UserManager.getUnreadCount() > 0;
        ViewUtils.setVisibilityState(search_head.unreadBadge, visibility, false);
    }

    /**
     * On a later resume the visible child gets its hourly refresh call; other children are left
     * alone.
     */
    @Override
    public void onResumeAgain() {
        super.onResumeAgain();
        ViewPager viewPager = getTabViewPager();
        if (viewPager == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        FragmentAdapter.FragmentHolder holder = (FragmentAdapter.FragmentHolder) getPageAdapter().getItem(currentItem);
        Fragment fragment = (Fragment) holder.content;

        if (fragment instanceof ChildRefreshable) {
            ((ChildRefreshable) fragment).onChildRefreshByHour();
        }
    }

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        // Tab sizes and gravity are fixed values handed to the image tab provider together with
        // the current tab list.
        ImageTabProvider tabProvider = new ImageTabProvider(15, 8, 8, getContext(), getTabInfoList());
        tabProvider.gravity = 80;
        return tabProvider;
    }

    /**
     * Children query the parent by integer key: 10 gives the selection flag, 5 and 6 the forward
     * page name and module, 102 the visible child fragment, and every other key gives null.
     */
    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        return new IndexedStore() {
            @Override
            public Object get(int index) {
                switch (index) {
                    case 10:
                        return mIsSelected;
                    case 5:
                        return getForwardPageName();
                    case 6:
                        return getForwardPageModule();
                    case 102:
                        int currentItem = getTabViewPager().getCurrentItem();
                        FragmentAdapter.FragmentHolder holder = (FragmentAdapter.FragmentHolder) getPageAdapter().getItem(currentItem);
                        return (Fragment) holder.content;
                    default:
                        break;
                }
                return null;
            }

            @Override
            public void set(int key, Object v) {
                switch (key) {
                    // Key 10060 is how a child ends the pull-to-refresh spinner started in
                    // initView; other keys are ignored.
                    case 10060:
                        if (refresh_layout != null)
                            refresh_layout.finishRefresh();
                        break;
                }
            }

        };
    }

    @Override
    public ViewPager.OnPageChangeListener initOnPageChangeListener() {
        // Page switches are ignored while the main tab is not selected; otherwise the switch is
        // tracked and every child, not only the new page, gets its hourly refresh call.
        return new PageChangeForwarder(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (!mIsSelected) return;
                //上报埋点
                PageTracker.reportTabSelected(getPageAdapter(), getTabViewPager());
                reportPage_Switch_TabChild_Switch();
                reportPage_Browser_TabChild_Browser();
                reportPageLeave_TabChild_onCreate();

                int size = getPageAdapter().getCount();
                for (int i = 0; i < size; i++) {
                    FragmentAdapter.FragmentHolder holder = (FragmentAdapter.FragmentHolder) getPageAdapter().getItem(i);
                    Fragment fragment = (Fragment) holder.content;
                    if (fragment instanceof ChildRefreshable) {
                        ((ChildRefreshable) fragment).onChildRefreshByHour();
                    }
                }

            }
        });
    }

    @Override
    public OnTabClickListener initOnTabClickListener() {
        return new OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean selfClick) {
                // Tab title is looked up only when the position is inside the tab list; otherwise
                // the click is reported with a null name.
                List<TabInfo> tabInfoList = getTabInfoList();
                String tabName = null;
                if (position < CollectionUtils.sizeOf(tabInfoList)) {
                    tabName = tabInfoList.get(position).title;
                }
                PageTracker.reportTabClick(getPageAdapter(), getTabViewPager(), createTechReportPoint(TrackEvent.Event_GeneralClick), tabName);
            }
        };
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Code 50003 re-fetches the sign status without opening any page; 65282 hides the sign
        // view and clears both badges; 65284 and 100030 recompute the unread badge the same way
        // onResume does.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int eventCode = event.getCode();
                switch (eventCode) {
                    case 50003:
                        getDayTaksStatus(false, false, false);
                        break;
                    case 65282:
                        //重置签到状态和未读提示
                        search_head.setSignVisible(false);
                        ImageOfSignView signView = search_head.signView;
                        if (signView != null) {
                            signView.updateSignState(0, false);
                        }
                        ViewUtils.setVisibilityState(search_head.unreadBadge, false, false);
                        break;
                    case 65284:
                    case 100030:
                        boolean visibility = checkLogin(false) && UserManager.getUnreadCount() > 0;
                        ViewUtils.setVisibilityState(search_head.unreadBadge, visibility, false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Branches on mIsSelected, which onMainTabSelected has just set to the same value: on select
     * the old leave point is released, switch and browse are reported and a new leave point is
     * created; on deselect the leave is reported.
     */
    public void reportSwitchTabPage_MainTab(boolean isVisibleToUser) {
        if (mIsSelected) {
            releasePageLeave_TabChild_ReportPoint();
            reportPage_Switch_TabChild_Switch();
            reportPage_Browser_TabChild_Browser();
            reportPageLeave_TabChild_onCreate();
        } else {
            reportPageLeave_TabChild_onReport();
        }
    }

    /**
     * This and the four methods below pass the current pager adapter and view pager to the
     * matching PageTracker call, so they track whichever child is visible.
     */
    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
        PageTracker.releasePageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {
        PageTracker.createPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
        PageTracker.reportPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {
        PageTracker.reportPageBrowser(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {
        PageTracker.reportPageSwitch(getPageAdapter(), getTabViewPager());
    }


    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Find;
    }

    /**
     * The adapter gets the parent listener agent so createView can hand it to every child fragment
     * it creates.
     */
    @Override
    public MainFindPagerAdapter createPagerAdapter() {
        MainFindPagerAdapter pageAdapter = new MainFindPagerAdapter(getChildFragmentManager());
        pageAdapter.trackingInfo = getParentFragmentListenerAgent();
        return pageAdapter;
    }

    /**
     * Only the first result is stored and starts initDataAfterTokenChecked; later calls are
     * ignored.
     */
    public void setVersionCheckedResult(IQOOVersionUtil.VersionCheckResult result) {
        if (!mVersionChecked) {
            mVersionChecked = true;
            this.mResult = result;
            initDataAfterTokenChecked();
        }
    }

    /**
     * After the base class rebuilds the pages, the old leave point is always released, and the new
     * page is reported only while the main tab is selected.
     */
    @Override
    public void updatePagerDatasToUI() {
        super.updatePagerDatasToUI();
        releasePageLeave_TabChild_ReportPoint();
        //上报
        if (mIsSelected) {
            reportPage_Switch_TabChild_Switch();
            reportPage_Browser_TabChild_Browser();
            reportPageLeave_TabChild_onCreate();
        }
    }

    /**
     * Appends three fixed tabs whose order must match createView: index 0 is the information page,
     * 1 the online page, 2 the consultation page.
     */
    @Override
    public void onTabDataUpdate(List<TabInfo> tabInfoList) {
        tabInfoList.add(new FindTabInfo("官方资讯"));
        tabInfoList.add(new FindTabInfo("官方在线"));
        tabInfoList.add(new FindTabInfo("酷客顾问"));
    }

    /**
     * Tab info that pairs a title with one fixed text-colour state list.
     */
    public static final class FindTabInfo extends TabInfo {

        public FindTabInfo(String title) {
            super(title, R.color.tab_text_color_state_list_default_new);
        }

    }

    /**
     * Builds the three child fragments by position and passes each one the parent listener and its
     * tab title.
     */
    public static final class MainFindPagerAdapter extends ForwardingFragmentAdapter {

        public MainFindPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only calls the base implementation; final so subclasses cannot change it.
         */
        @Override
        public final void setPrimaryElement(ViewGroup container, int position, FragmentAdapter.FragmentHolder<TabInfo, Fragment> element, boolean isPrimaryItem) {
            super.setPrimaryElement(container, position, element, isPrimaryItem);
        }

        @Override
        public final Object createView(ViewGroup container, int position) {

            FragmentAdapter.FragmentHolder holder = (FragmentAdapter.FragmentHolder) items.get(position);
            IQOOBaseFragment fragment;
            TabItem tabItem;
            if (position == 0) {
                NewMainFindOfficeInformationFragment fragment_ = NewMainFindOfficeInformationFragment.createFragment();
                fragment = fragment_;
                tabItem = fragment_;
            } else if (position == 1) {
                NewMainFindOfficeOnlineFragment fragment_ = NewMainFindOfficeOnlineFragment.createFragment();
                fragment = fragment_;
                tabItem = fragment_;
            } else {
                NewMainFindConsulationFragment fragment_ = NewMainFindConsulationFragment.createFragment();
                fragment = fragment_;
                tabItem = fragment_;
            }
            if (fragment != null) {
                fragment.setParentFragmentListener(this.trackingInfo);
                tabItem.setTabTitle((TitleImage) holder.key);
            }
            return fragment;
        }
    }

    /**
     * Builds at most two cards from a PublicMenus: type 1 for hot topics and type 2 for hot
     * activities, each holding a few reusable sub-rows.
     */
    public static final class HotModesAdapter extends SimpleAdapter {
        /**
         * Set by onDataSet; bindHolder reads both lists from it, so it must be set before binding.
         */
        public PublicMenus menus;

        @Override
        public final List buildItems(Object data) {
            PublicMenus mPublicMenus_ = (PublicMenus) data;
            ArrayList list = new ArrayList<>();
            if (mPublicMenus_ != null) {
                if (mPublicMenus_.hot_topic != null) {
                    ElementGroupBuilder.addItem(1, list);
                }
                if (mPublicMenus_.hot_activity != null) {
                    ElementGroupBuilder.addItem(2, list);
                }
            }
            return list;
        }

        @Override
        public final void onDataSet(Object data, boolean resetData) {
            menus = (PublicMenus) data;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        /**
         * Unknown view types get a placeholder holder instead of failing.
         */
        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            switch (viewType) {
                case 1:
                    return new HotTopicModeHolder(parent);
                case 2:
                    return new HotActiveModeHolder(parent);
            }

            return new PlaceholderHolder(parent);
        }

        /**
         * Copies the adapter's callbacks into the holder, then fills its sub-rows by item type.
         */
        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            viewHolder.sizeCallback = sizeCallback;
            viewHolder.tagForUICallback = tagForUICallback;
            ItemViewTypeData datas = (ItemViewTypeData) getItem(position);
            switch (datas.itemType) {
                case 1:
                    HotTopicModeHolder topicHolder = (HotTopicModeHolder) viewHolder;
                    List<PublicMenus.HotTopicInfo> topics = menus.hot_topic;
                    int size = CollectionUtils.sizeOf(topics);
                    ArrayList<HotTopicItemHolder> subItems = topicHolder.subItems;
                    // Sub-rows are created lazily up to min(3, topic count) and never removed:
                    // binding 5 topics builds 3 rows, and a later bind with 2 topics shows rows 0
                    // and 1 and hides row 2.
                    for (int i = CollectionUtils.sizeOf(subItems); i < Math.min(3, size); ++i) {
                        HotTopicItemHolder subHolder = new HotTopicItemHolder(topicHolder.subContainer);
                        //必须指定
                        subHolder.sizeCallback = topicHolder.sizeCallback;
                        subHolder.tagForUICallback = topicHolder.tagForUICallback;
                        //view
                        LinearLayout subContainer = topicHolder.subContainer;
                        subContainer.addView(subHolder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        //holder--map
                        subItems.add(subHolder);
                    }
                    for (int i = 0, len = CollectionUtils.sizeOf(subItems); i < len; ++i) {
                        HotTopicItemHolder subHolder = subItems.get(i);
                        //多余的子项隐藏
                        if (i < size) {
                            ViewUtils.setVisibilityState(subHolder.itemView, true, false);
                            // The topic is stored on the sub-holder together with its index for
                            // its click listener, and its view count and text are shown.
                            PublicMenus.HotTopicInfo data_ = topics.get(i);
                            subHolder.hotTopic = data_;
                            subHolder.position = i;
                            String readCountText = data_.humanViewCount;
                            subHolder.joinCountView.setText(readCountText);
                            subHolder.topicTitleView.setText(data_.content);
                        } else {
                            ViewUtils.setVisibilityState(subHolder.itemView, false, false);
                        }
                    }
                    break;
                case 2:
                    HotActiveModeHolder activeHolder = (HotActiveModeHolder) viewHolder;
                    List<PublicMenus.HotActive> actives = menus.hot_activity;
                    int activeCount = CollectionUtils.sizeOf(actives);
                    ArrayList<HotActiveItemHolder> activeItems = activeHolder.subItems;
                    // Same lazy growth as topics but capped at two rows.
                    for (int i = CollectionUtils.sizeOf(activeItems); i < Math.min(2, activeCount); ++i) {
                        HotActiveItemHolder subHolder = new HotActiveItemHolder(activeHolder.subContainer);
                        //必须指定
                        subHolder.sizeCallback = activeHolder.sizeCallback;
                        subHolder.tagForUICallback = activeHolder.tagForUICallback;
                        //view
                        LinearLayout subContainer = activeHolder.subContainer;
                        subContainer.addView(subHolder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        //holder--map
                        activeItems.add(subHolder);
                    }
                    for (int i = 0, len = CollectionUtils.sizeOf(activeItems); i < len; ++i) {
                        HotActiveItemHolder subHolder = activeItems.get(i);
                        //多余的子项隐藏
                        if (i < activeCount) {
                            ViewUtils.setVisibilityState(subHolder.itemView, true, false);
                            PublicMenus.HotActive data_ = actives.get(i);
                            subHolder.position = i;
                            subHolder.hotActive = data_;
                            // Icons load at a 26 dp square with a center-crop and a rounded-corner
                            // transform sized to that square.
                            int size_ = DensityUtils.dp2px(26f);
                            // Images load against the holder's own activity.
                            Activity resumedActivity = subHolder.getActivity();
                            String iconUrl = data_.coverUrl;
                            int placeholderImageRes = ImageConfig.placeholderImageRes;
                            int errorImageRes = ImageConfig.errorImageRes;
                            int defaultImageResources = ImageConfig.defaultImageRes;
                            int placeholderColor = AppContext.getColor2(ImageConfig.placeholderColorRes);
                            // Empty and failed loads fall back to the image config's default,
                            // placeholder and error resources.
                            ImageViewTarget target = new ImageViewTarget(subHolder.iconView, defaultImageResources, placeholderColor);
                            BitmapTransformation[] transformations = new BitmapTransformation[2];
                            transformations[0] = new CenterCropTransformation();
                            RoundedCornersTransform roundedCorners = new RoundedCornersTransform(2);
                            roundedCorners.width = size_;
                            roundedCorners.height = size_;
                            transformations[1] = roundedCorners;
                            ImageLoader.load(resumedActivity, iconUrl, placeholderImageRes, errorImageRes, size_, size_, null, target, transformations);

                            subHolder.titleView.setText(data_.title);
                        } else {
                            ViewUtils.setVisibilityState(subHolder.itemView, false, false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Field initializers run right after the super constructor returns, so findView can
         * resolve the container here.
         */
        public static final class HotTopicModeHolder extends BaseFragmentHolder {
            public final ArrayList<HotTopicItemHolder> subItems = new ArrayList<>();
            public final LinearLayout subContainer = (LinearLayout) findView(R.id.ll_sub_container);

            public HotTopicModeHolder(RecyclerView parent) {
                super(parent, R.layout.view_item_hot_topic_mode);
                // The "more" link gets a listener that holds this card holder.
                View more = (LinearLayout) findView(R.id.ll_more);
                TextView title = (TextView) findView(R.id.tv_mode_title);
                more.setOnClickListener(new HotTopicMoreClickListener(this));
            }
        }

        /**
         * Activity card holding up to two sub-rows in subContainer, with its own "more" link.
         */
        public static final class HotActiveModeHolder extends BaseFragmentHolder {
            public final ArrayList<HotActiveItemHolder> subItems = new ArrayList<>();
            public final LinearLayout subContainer = (LinearLayout) findView(R.id.ll_sub_container);

            public HotActiveModeHolder(RecyclerView parent) {
                super(parent, R.layout.view_item_hot_active_mode);
                ((LinearLayout) findView(R.id.ll_more)).setOnClickListener(new ActiveMoreClickListener(this));
            }
        }

        /**
         * position and hotActive are rewritten on every bind; the click listener is given the
         * holder itself.
         */
        public static final class HotActiveItemHolder extends BaseFragmentHolder {
            public int position;
            public PublicMenus.HotActive hotActive;
            public final ImageView iconView = (ImageView) findView(R.id.iv_icon);
            public final TextView titleView = (TextView) findView(R.id.tv_title);

            public HotActiveItemHolder(LinearLayout parent) {
                super(parent, R.layout.view_item_hot_active_sub_item);
                itemView.setOnClickListener(new ActiveItemClickListener(this));
            }
        }

        /**
         * position and hotTopic are rewritten on every bind; the row's click listener is given the
         * holder itself.
         */
        public static final class HotTopicItemHolder extends BaseFragmentHolder {
            public int position;
            public PublicMenus.HotTopicInfo hotTopic;
            public final TextView joinCountView = (TextView) findView(R.id.tv_join_count);
            public final TextView topicTitleView = (TextView) findView(R.id.tv_topic_title);

            public HotTopicItemHolder(LinearLayout parent) {
                super(parent, R.layout.view_item_hot_topic_sub_item);
                itemView.setOnClickListener(new HotTopicClickListener(this));
            }
        }

    }

}
