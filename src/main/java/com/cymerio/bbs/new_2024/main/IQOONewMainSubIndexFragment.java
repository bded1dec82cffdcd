/*
 * Hosts the home tab's swipeable sub-pages and its header: a follow page at position 0, an essence
 * page at position 1, and one category page per navigation entry from position 2 on. The entries
 * come from a 24-hour preference cache or from the "categories" request. initData does nothing
 * until setVersionCheckedResult has run once; after that it builds the tabs, selects position 1
 * and requests fresh categories unless a forced update is required. Floating reminders belong to
 * the shared MainRemindManager singleton, which onCreate resets and registers a callback on, and
 * which initView fills with view references. Reminders are requested only while this tab is
 * selected, the pager is idle and the essence page is current, and are hidden otherwise; header
 * clicks, tab switches and reminder callbacks also emit tracking records.
 */
package com.cymerio.bbs.new_2024.main;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.cymerio.bbs.R;
import com.cymerio.bbs.app.SignInManager;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.base.fragment.EmptyFragment;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexEssenceThreadItemsFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexFocusThreadItemsFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexPlateThreadItemsFragment;
import com.cymerio.bbs.pages.NewUserAuthFragment;
import com.cymerio.bbs.pages.mine.PersonalActivity;
import com.cymerio.bbs.pages.web.pages.WebViewActivity;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.version.IQOOVersionUtil;
import com.cymerio.bbs.widgets.ImageOfSignView;
import com.cymerio.bbs.widgets.SearchMainHeadNewView;
import com.cymerio.bbs.widgets.TodayTaskRemindView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.GameJoinState;
import com.leaf.net.response.beans.GuidanceData;
import com.leaf.net.response.beans.NewberGiftFinishedResult;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import app.account.login.LoginTokenManager;
import adapter.ParentSelectionListener;
import adapter.TabItem;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.click.PageChangeForwarder;
import app.dialog3.UserGuidanceDialog;
import app.display.SwipeDismissConfig;
import app.http.HttpResult;
import app.api.JsonUtils;
import lifecycle.ActivityUtils;
import app.splash.MainTabListener;
import okhttp3.Response;
import app.pager.PagerItemAdapter;
import app.res.AppContext;
import app.store.IndexedStore;
import tablayout.OnTabClickListener;
import app.fragment.ForwardingFragmentAdapter;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * The base type parameters fix the pages as Fragment instances, the tab descriptors as TabInfo and
 * the adapter as the nested PageAdapter. As a MainTabListener it is told through onMainTabSelected
 * and onMainTabAgain when the surrounding main tab is selected, left or tapped again.
 */
public class IQOONewMainSubIndexFragment
        extends BaseTabs_FragmentAdapter_Fragment<Object, Fragment, TabInfo, IQOONewMainSubIndexFragment.PageAdapter>
        implements MainTabListener {

    /**
     * Field initializers run before this body, so both the delegate and the anonymous callback
     * already exist here. Pointing the delegate at the callback lets onCreate hand the delegate to
     * MainRemindManager while its calls still reach this instance's handlers.
     */
    public IQOONewMainSubIndexFragment() {
        extraUIActionCallbackAgent.delegate = extraUIActionCallbackListener;
    }

    /**
     * Set by the first setVersionCheckedResult call and never cleared; initData returns without
     * doing anything until it is true.
     */
    private boolean mVersionChecked;
    /**
     * Version result kept from that first call. initData treats a non-null result whose
     * needForceUpdate() is true as a reason to show only the fixed tabs and skip the category
     * request.
     */
    private IQOOVersionUtil.VersionCheckResult mResult;
    /**
     * Home page-leave record started in reportPageLeave_onCreate and reported in
     * reportPageLeave_onReport; a new one is started only after the previous one is marked
     * reported.
     */
    private TrackRecord mTechReportPointSpecial;
    /**
     * Whether the surrounding main tab currently shows this fragment, as last reported to
     * onMainTabSelected. Reminders, child-page tracking and the value children read at index 10
     * all depend on it.
     */
    private boolean mIsSelected;

    /**
     * Every call updates the reminder manager's result and pending flag. Only the first call
     * records the result locally and starts initialization, so later results reach the manager
     * without rebuilding the tabs.
     */
    public void setVersionCheckedResult(IQOOVersionUtil.VersionCheckResult result) {
        final MainRemindManager instance = MainRemindManager.getInstance();
        // The reminder manager receives the result passed to this call.
        instance.versionCheckResult = result;
        instance.versionCheckPending = true;

        if (!mVersionChecked) {
            mVersionChecked = true;
            mResult = result;
            initDataAfterTokenChecked();
        }
    }

    /**
     * Mirrors the pager's scroll state as seen in onPageScrollStateChanged. The reminder callback
     * reports this page as in the foreground only while it is SCROLL_STATE_IDLE, so reminders stay
     * hidden during a swipe.
     */
    private int pagerScrollState = ViewPager.SCROLL_STATE_IDLE;


    /**
     * 检查信息，根据当前条件 刷新冒泡和今日任务
     */
    private void checkAndUpdateExtraInfo(boolean force) {
        if (!isOnResume()) {
            //当且仅当Fragment执行完onResume 才向UI添加和刷新内容
            return;
        }

        // Reminders are requested only when this tab is selected, the current page is the essence
        // page and the login token has been checked. In every other case where a pager exists, all
        // reminders are hidden. The force flag goes straight through to requestRemindState.
        ViewPager mainTabsViewPager = getTabViewPager();
        if (mainTabsViewPager != null) {
            Fragment currentFragment = getCurrentFragment();
            if (mIsSelected && currentFragment != null
                    && currentFragment instanceof NewMainIndexEssenceThreadItemsFragment && LoginTokenManager.tokenChecked) {
                //主页 精选 页面展示的时候 显示各种提醒
                final MainRemindManager instance = MainRemindManager.getInstance();
                instance.requestRemindState(force);
            } else {
                final MainRemindManager instance = MainRemindManager.getInstance();
                instance.hideAllRemind();
            }
        }
    }

    /**
     * Recomputed on every app bar offset change: true while more than 4dp of the search head is
     * still on screen. onTodayTaskDismissed uses it to choose between scrolling the bar back
     * before an animated exposure and a plain exposure.
     */
    private boolean mNeedScrollBack;
    /**
     * Stable object registered as MainRemindManager's callback in onCreate. It forwards to
     * extraUIActionCallbackListener, which the constructor assigns as its delegate.
     */
    private final MainRemindManager.RemindCallback.RemindCallbackDelegate extraUIActionCallbackAgent = new MainRemindManager.RemindCallback.RemindCallbackDelegate();
    /**
     * Callbacks the reminder manager invokes for reminder clicks and exposures. Most click
     * handlers first check the reminder's data, then gate on isShowing, navigate, and finally emit
     * one side-bar click tracking record.
     */
    private final MainRemindManager.RemindCallback extraUIActionCallbackListener = new MainRemindManager.RemindCallback() {
        @Override
        public boolean isShowing() {
            // This is the result of the base class's checkLogin(), so every handler that gates on
            // isShowing goes on only when that check passes.
            return checkLogin();
        }

        @Override
        public Activity getActivity() {
            return IQOONewMainSubIndexFragment.this.getActivity();
        }

        @Override
        public boolean isForeground() {
            // The checks run from the cheapest to the most specific: tab selected, pager present,
            // pager idle, a current page exists, and that page is the essence page. The first
            // failing check returns false.
            if (!mIsSelected) {
                return false;
            }
            ViewPager mainTabsViewPager = getTabViewPager();
            if (mainTabsViewPager == null) {
                return false;
            }
            if (pagerScrollState != ViewPager.SCROLL_STATE_IDLE) {
                return false;
            }
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment == null) {
                return false;
            }
            if (!(currentFragment instanceof NewMainIndexEssenceThreadItemsFragment)) {
                //仅在主页 精选 页面展示的时候 显示各种提醒
                return false;
            }
            return true;
        }

        @Override
        public void onH5GameClick(GameJoinState gameJoinState) {
            // Goes on only when the state is non-null, reports an active H5 game and carries a
            // game object; otherwise nothing opens and nothing is tracked.
            if ((gameJoinState != null && gameJoinState.isH5SmallGameActive() ? gameJoinState.game : null) == null) {
                //未激活
                return;
            }
            if (!isShowing()) {
                return;
            }

            FragmentActivity activity = IQOONewMainSubIndexFragment.this.getActivity();
            String pageModuleName = IQOONewMainSubIndexFragment.this.getTechPageName();
            String url = WhiteHostManager.smallGameUrl;
            IntentUtils.startIntent(activity, WebViewActivity.createIntent(activity, url, pageModuleName, ""));

            TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_SideBarClick);
            // Tracking pattern shared by the handlers below. Under a lock on PageTracker.class,
            // the record is skipped when it is null, already reported, has no event type, or its
            // event type is disabled. Otherwise page params are built, content_name, picture_url
            // and target_url are added, and the map is sent as JSON page-view data.
            synchronized (PageTracker.class) {
                boolean tryToReport = techReportPoint != null && !techReportPoint.reported;
                if (!tryToReport) return;
                TrackEvent TrackEvent = techReportPoint.type;
                if (TrackEvent == null || !TrackEvent.enabled) return;

                HashMap<String, Object> trackParams = PageTracker.buildPageParams(techReportPoint, null, null);
                trackParams.put("content_name", "H5小游戏");
                trackParams.put("picture_url", "");
                trackParams.put("target_url", url);

                SensorsTracker.trackPageView(techReportPoint.type.code, SensorsTracker.toJsonString(trackParams));
            }
        }

        @Override
        public void onNewberGiftPrepare(GameJoinState gameJoinState, boolean hasFinishedTask) {
            // Only tracks and never navigates. Nothing happens unless a state is given and its
            // task is finished, and the record is also dropped when the state has no
            // gift_activity.
            if (gameJoinState == null || !hasFinishedTask) {
                return;
            }
            TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_SideBarClick);
            GameJoinState.NewberGiftState giftInfo = gameJoinState.gift_activity;
            synchronized (PageTracker.class) {
                boolean tryToReport = techReportPoint != null && !techReportPoint.reported;
                if (!tryToReport) return;
                TrackEvent TrackEvent = techReportPoint.type;
                if (TrackEvent == null || !TrackEvent.enabled) return;
                if (giftInfo == null) return;

                HashMap<String, Object> trackParams = PageTracker.buildPageParams(techReportPoint, null, null);
                trackParams.put("content_name", "新手任务");
                trackParams.put("picture_url", "");
                trackParams.put("target_url", "");

                SensorsTracker.trackPageView(techReportPoint.type.code, SensorsTracker.toJsonString(trackParams));
            }
        }

        @Override
        public void onRemindDismissed() {
            // Starts the sign-in flow for the current activity, with a sign-in tracking record.
            SignInManager.signIn(createTechReportPoint(TrackEvent.Event_SignIn), getActivity(), null);
        }

        @Override
        public void onMyPrizeClick() {
            PageNavigator.openMyPrize(getActivity());
        }

        @Override
        public void onVideoWebClick(final GameJoinState joinState) {
            GameJoinState.LiveVideoWeb liveData = joinState.live;
            // Without live data there is no target, so nothing opens. Otherwise the "/live"
            // address on the allowed host opens in the video web view and is reported with the
            // live entry's fullPath as picture_url.
            if (liveData == null) {
                return;
            }

            String url = WhiteHostManager.buildHttpsUrl("/live", new HashMap<>());
            PageNavigator.openVideoWebView(getActivity(), url);

            TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_SideBarClick);
            synchronized (PageTracker.class) {
                boolean tryToReport = techReportPoint != null && !techReportPoint.reported;
                if (!tryToReport) return;
                TrackEvent TrackEvent = techReportPoint.type;
                if (TrackEvent == null || !TrackEvent.enabled) return;

                HashMap<String, Object> trackParams = PageTracker.buildPageParams(techReportPoint, null, null);
                String imageUrl = liveData.fullPath;
                trackParams.put("content_name", "直播");
                trackParams.put("picture_url", imageUrl);
                trackParams.put("target_url", url);

                SensorsTracker.trackPageView(techReportPoint.type.code, SensorsTracker.toJsonString(trackParams));
            }
        }

        @Override
        public void onCommonLinkClick(GameJoinState joinState) {
            // The link is used only when the state reports an active common link. Links flagged
            // isLogin also require isShowing, while other links open without it.
            GameJoinState.CommonLinkState commonLinkState = joinState != null && joinState.hasActiveCommonLink() ? joinState.embed : null;
            if (commonLinkState == null) {
                return;
            }
            if (commonLinkState.isLogin) {
                //需要登录的链接 必须处于登录状态
                if (!isShowing()) {
                    return;
                }
            }
            // The click is recorded on the server with an empty result handler, so the routing
            // below neither waits for nor depends on that request.
            ForumApi.recordEmbedClick(commonLinkState.id, new ResponseCallback() {
                @Override
                public void onResult(HttpResult result) {
                }
            }, this);

            DeepLinkRouter.routeLink(getActivity(), commonLinkState.webViewUrl, getTechPageName(), "");

            TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_SideBarClick);
            synchronized (PageTracker.class) {
                boolean tryToReport = techReportPoint != null && !techReportPoint.reported;
                if (!tryToReport) return;
                TrackEvent TrackEvent = techReportPoint.type;
                if (TrackEvent == null || !TrackEvent.enabled) return;

                HashMap<String, Object> trackParams = PageTracker.buildPageParams(techReportPoint, null, null);
                String name = commonLinkState.title;
                String picUrl = commonLinkState.fullPath;
                String routeUrl = commonLinkState.webViewUrl;
                trackParams.put("content_name", name);
                trackParams.put("picture_url", picUrl);
                trackParams.put("target_url", routeUrl);

                SensorsTracker.trackPageView(techReportPoint.type.code, SensorsTracker.toJsonString(trackParams));
            }
        }

        @Override
        public void onUserAuthClick(GameJoinState joinState) {
            // Requires a benefit entry on the state before checking isShowing and opening the
            // user-auth page.
            if ((joinState != null && joinState.benefit != null ? joinState.benefit : null) == null) {
                return;
            }
            if (!isShowing()) {
                return;
            }
            PageNavigator.openUserAuth(getActivity(), getTechPageName(), "");

            TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_SideBarClick);
            synchronized (PageTracker.class) {
                boolean tryToReport = techReportPoint != null && !techReportPoint.reported;
                if (!tryToReport) return;
                TrackEvent TrackEvent = techReportPoint.type;
                if (TrackEvent == null || !TrackEvent.enabled) return;

                HashMap<String, Object> trackParams = PageTracker.buildPageParams(techReportPoint, null, null);
                String name = "酷客认证";
                String picUrl = "";
                // The tracked target is the auth fragment's class name rather than a web address,
                // because this reminder opens an in-app page.
                String routeUrl = NewUserAuthFragment.class.getName();
                trackParams.put("content_name", name);
                trackParams.put("picture_url", picUrl);
                trackParams.put("target_url", routeUrl);

                SensorsTracker.trackPageView(techReportPoint.type.code, SensorsTracker.toJsonString(trackParams));
            }
        }

        @Override
        public void onVillaClick(GameJoinState joinState) {
            // The villa web page opens as soon as isShowing passes. The joinState checks that
            // follow only decide whether a tracking record is sent.
            if (!isShowing()) {
                return;
            }

            FragmentActivity activity = IQOONewMainSubIndexFragment.this.getActivity();
            String pageModuleName = IQOONewMainSubIndexFragment.this.getTechPageName();
            IntentUtils.startIntent(activity, WebViewActivity.createIntent(activity, WhiteHostManager.buildHttpsUrl("/webGameVilla", new HashMap<>()), pageModuleName, ""));

            if (joinState == null || joinState.app_villa == null) {
                return;
            }
            String routeUrl = WhiteHostManager.buildHttpsUrl("/webGameVilla", new HashMap<>());
            TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_SideBarClick);
            GameJoinState.VillaState villaState = joinState.app_villa;
            synchronized (PageTracker.class) {
                boolean tryToReport = techReportPoint != null && !techReportPoint.reported;
                if (!tryToReport) return;
                TrackEvent TrackEvent = techReportPoint.type;
                if (TrackEvent == null || !TrackEvent.enabled) return;
                if (villaState == null) return;

                HashMap<String, Object> trackParams = PageTracker.buildPageParams(techReportPoint, null, null);
                String name = "蜗居变别墅";
                String picUrl = "";
                trackParams.put("content_name", name);
                trackParams.put("picture_url", picUrl);
                trackParams.put("target_url", routeUrl);

                SensorsTracker.trackPageView(techReportPoint.type.code, SensorsTracker.toJsonString(trackParams));
            }
        }

        @Override
        public void onTodayTaskShown(TodayTaskRemindView taskView, View closeBtn, boolean isSureShown) {
            // Opens the sign and draw task page whenever isShowing passes. The progress click is
            // tracked only when isSureShown is true, so the sign-icon path in mClick, which passes
            // false, navigates without a progress record.
            if (!isShowing()) {
                return;
            }

            Activity activity = getActivity();
            String pageModuleName = IQOONewMainSubIndexFragment.this.getTechPageName();
            PageNavigator.openSignDrawTask(activity, 1, pageModuleName, null);

            if (isSureShown) {
                TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_TaskProgressClick);
                final MainRemindManager instance = MainRemindManager.getInstance();
                PageTracker.trackTaskProgress(techReportPoint, false, instance.todayTaskState.taskData);
            }
        }

        @Override
        public void onGuidanceTextUpdated(GuidanceData guidanceData, UserGuidanceDialog dialog, int dialogType, int btnIdx, String btnText) {
            // Every button in the guidance dialog is reported as the same view-task event; only
            // the button text differs between records.
            TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_ViewTask);
            //所有新手任务的Dialog 点击事件均为浏览新手任务
            PageTracker.trackTaskClick(techReportPoint, "新手任务", btnText);
        }

        @Override
        public void onTodayTaskDismissed(TodayTaskRemindView taskView, View closeBtn) {
            // The behavior is read before the branch. When mNeedScrollBack is set and the bar is
            // offset, the offset is reset to 0 and the bar is expanded with animation before
            // exposeOrAnimate gets the recorded sign location and the sign shadow view. Otherwise
            // exposeTask exposes the panel directly.
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams()).getBehavior();
            if (mNeedScrollBack) {
                //使得AppBarLayout滚动到最顶端
                if (behavior != null && behavior.getTopAndBottomOffset() != 0) {
                    behavior.setTopAndBottomOffset(0);
                    app_bar_layout.setExpanded(true, true);
                }

                TodayTaskRemindView.RemindViewBinder.exposeOrAnimate(taskView, MainRemindManager.getInstance().todayTaskState, true, false, true, mSignLocation, iv_sign_shadow, getPage());
            } else {
                TodayTaskRemindView.RemindViewBinder.exposeTask(taskView, MainRemindManager.getInstance().todayTaskState, true, false, getPage());
            }
        }

        @Override
        public void onTodayTaskCloseClick(TodayTaskRemindView taskView, View closeBtn) {
            TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_TaskProgressClick);
            final MainRemindManager instance = MainRemindManager.getInstance();
            // Reports a progress click with the close flag set to true, using the task data the
            // manager's today-task state holds at that moment.
            PageTracker.trackTaskProgress(techReportPoint, true, instance.todayTaskState.taskData);
        }

        @Override
        public void onGuidanceShown(UserGuidanceDialog newberDialog, GuidanceData guidanceData) {
            //曝光Dialog
            ViewGroup taskView = newberDialog.newberContainer;
            // Exposure of the guidance dialog's container follows the same guarded pattern as the
            // click records, but uses trackExposure so the record is tied to that view.
            TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_TaskPopupExpose);
            synchronized (PageTracker.class) {
                boolean tryToReport = techReportPoint != null && !techReportPoint.reported;
                if (!tryToReport) return;
                TrackEvent TrackEvent = techReportPoint.type;
                if (TrackEvent == null || !TrackEvent.enabled) return;

                HashMap<String, Object> trackParams = PageTracker.buildPageParams(techReportPoint, null, null);
                // taskSchedule is treated as a percentage. For 40 the schedule is 40 * 1.0f / 100
                // = 0.4f, and complete_progress is sent as "0.4".
                float schedule = guidanceData.taskSchedule * 1.0f / 100;
                String name = "新手任务";
                String onGoingProgress = schedule + "";
                String completeTaskName = "";
                trackParams.put("task_type", name);
                trackParams.put("complete_progress", onGoingProgress);
                trackParams.put("complete_task_name", completeTaskName);

                SensorsTracker.trackExposure(taskView, techReportPoint.type.code, SensorsTracker.toJsonString(trackParams));
            }
        }

        @Override
        public void onGiftRedeemed(GuidanceData guidanceData, NewberGiftFinishedResult giftTaskFinishResult,
                                   UserGuidanceDialog newberDialog) {
            // Opens the receiving-address editor for the finished gift, passing its id as a string
            // and the argument 3 together with this page's name.
            PageNavigator.openReceiveAddressEdit(getActivity(), Integer.toString(giftTaskFinishResult.id), 3, IQOONewMainSubIndexFragment.this.getTechPageName(), "");
        }

        @Override
        public void onLuckyListLoaded(int holdCount, int btnAction, List prizeInfoList) {
            // Routes the dialog button action: 11 opens the personal editing page, 12 user auth,
            // 13 recommended users, and 14 reopens the today task. Any other value does nothing.
            if (btnAction == 11) {
                PersonalActivity.launch(getContext(), getTechPageName(), "");//编辑区域
            } else if (btnAction == 12) {
                PageNavigator.openUserAuth(getActivity(), getTechPageName(), "");//用户认证
            } else if (btnAction == 13) {
                PageNavigator.openRecommendUsers(getActivity(), 1);//推荐关注
            } else if (btnAction == 14) {

                // Emptying the stored record lets the today task refresh on this manual request,
                // as in the sign-icon path. The state is then refreshed and marked pending before
                // showTodayTask(false) runs.
                SpManager.getIqooAgents().putString("today_task_remind_record_data", "");

                MainRemindManager.getInstance().refreshTodayTaskState();
                MainRemindManager.getInstance().todayTaskState.pendingFlag = true;
                MainRemindManager.getInstance().showTodayTask(false);//签到任务
            }
        }

        @Override
        public PageRoute getPage() {
            // Reminder records use the page route returned by getTechReportPage, which is
            // PAGE_Index.
            return getTechReportPage();
        }
    };
    /**
     * Header click handler behind a throttling forwarder. It tells the clicked view apart by
     * identity against the sign icon, the search icon and the message icon, and ignores any other
     * view.
     */
    private final ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Sign icon: requires login. It then loads the today task when there is no task data
            // yet, toggles the today-task panel when already signed in, or tracks the toolbar
            // click and starts sign-in when not signed in.
            if (search_head != null && v == search_head.signView) {
                if (!checkLogin()) {
                    return;
                }
                // No task data yet: the panel is marked pending and the manager is asked to show
                // it with true, then the handler stops.
                if (MainRemindManager.getInstance().todayTaskState.taskData == null) {
                    MainRemindManager.getInstance().todayTaskState.pendingFlag = true;
                    MainRemindManager.getInstance().showTodayTask(true);
                    return;
                }
                if (MainRemindManager.getInstance().todayTaskState.taskData.isSignedIn) {
                    MainRemindManager ctx = MainRemindManager.getInstance();
                    MainRemindManager.RemindViews views = ctx.views;
                    // Toggling needs bound reminder views and a registered callback. initView sets
                    // views.enabled and onCreate sets the callback.
                    if (views == null || !views.enabled) {
                        return;
                    }
                    MainRemindManager.RemindCallback callback = ctx.callback;
                    if (callback == null) {
                        return;
                    }
                    // When the essence page is in the foreground, the panel is toggled in place.
                    // Otherwise onTodayTaskShown is called directly with isSureShown false, which
                    // opens the task page without a progress record.
                    if (callback.isForeground()) {
                        boolean visible = ViewUtils.isViewVisible(views.todayTaskView);
                        final TodayTaskRemindView.RemindViewBinder todayTaskState = ctx.todayTaskState;
                        if (!visible) {
                            GameJoinState joinState = ctx.gameJoinState;
                            if (joinState == null) {
                                return;
                            }
                            // While a newcomer task can be activated, the daily task waits. It is
                            // shown only once taskToDaily reports that the guidance data has moved
                            // on to the daily task.
                            if (GameJoinState.isNewberActive(joinState)) {
                                GuidanceData guidanceData = ctx.guidanceData;
                                boolean active = guidanceData != null && GuidanceData.taskToDaily(guidanceData);
                                // 当拥有可激活的新手任务时
                                // 仅在新手任务全部领完之后轮到每日任务

                                if (!active) {
                                    return;
                                }
                            }
                            SpManager.getIqooAgents().putString("today_task_remind_record_data", "");//使其在手动请求的时候刷新

                            //手动调用
                            ctx.refreshTodayTaskState();
                            todayTaskState.pendingFlag = true;
                            ctx.showTodayTask(false);
                        } else {
                            // Visible panel: the pending flag is cleared and the close button is
                            // clicked, so the close goes through the manager's
                            // todayTaskClickListener installed in initView.
                            todayTaskState.pendingFlag = false;
                            views.todayTaskView.closeButton.performClick();
                        }
                    } else {
                        callback.onTodayTaskShown(views.todayTaskView, v, false);
                    }
                    return;
                }


                // Not yet signed in today: the toolbar sign click is recorded, then sign-in starts
                // with its own tracking record.
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Toolbar_Sign, null);
                SignInManager.signIn(createTechReportPoint(TrackEvent.Event_SignIn), getActivity(), null);
                return;
            }

            TrackEvent trackEvent = TrackEvent.Event_GeneralClick;
            if (search_head != null && v == search_head.searchIcon) {
                // Whatever is in the search box, possibly empty, is handed to the search page. A
                // button-click record is sent before navigation and a search-bar record after it.
                String searchInCaseEmpty = StringUtils.toStringSafe(search_head.searchInput.getText());

                PageTracker.trackButtonClick(createTechReportPoint(trackEvent), null, null, ClickEvent.Click_Toolbar_Search, null);
                PageNavigator.openSearch(getActivity(), searchInCaseEmpty, getTechPageName());
                PageTracker.trackSimpleClick(createTechReportPoint(TrackEvent.Event_SearchBarClick));
                return;
            }

            if (search_head != null && v == search_head.messageIcon) {
                //消息
                if (!checkLogin()) {
                    return;
                }
                PageTracker.trackButtonClick(createTechReportPoint(trackEvent), null, null, ClickEvent.Click_Toolbar_Message, null);
                PageNavigator.openMessages(getActivity(), getTechPageName(), "");
                return;
            }
        }
    });


    //-----------------------------------------------itemView-----------------------------------------------
    private SearchMainHeadNewView search_head;
    /**
     * Sign shadow image, hidden in initView. It is passed to exposeOrAnimate when the today-task
     * panel is exposed after the bar scrolls back.
     */
    private ImageOfSignView iv_sign_shadow;

    /**
     * updateTopBg resizes v_head_bg, and the measured height of iv_head_bg is the threshold at
     * which that resize switches to WRAP_CONTENT.
     */
    private View v_head_bg;
    private ImageView iv_head_bg;

    /**
     * Set once the categories are known: from the preference cache, from a response with any code,
     * or from a failure. onTabDataUpdate adds no tabs at all until it is true.
     */
    private boolean mNaviTabsInfoInited;
    /**
     * In-flight guard for the categories request. It is set before sending and cleared in
     * onFinally, so a second call while one is pending returns at once.
     */
    private boolean mNaviTabsInfoIniting;
    /**
     * Category entries behind the tabs from position 2 on; the entry at index i maps to pager
     * position 2 + i.
     */
    private List<QuickNavigationData> mNavigationData = null;
    /*主tab的滑动布局*/
    private CoordinatorLayout crdn_iqoo_index;
    private AppBarLayout app_bar_layout;
    /**
     * Screen location of the sign icon, captured whenever the app bar is fully expanded; it stays
     * null until that happens.
     */
    private int[] mSignLocation = null;


    //-----------------------------------------------业务逻辑-----------------------------------------------

    private void updateTopBg(int headOffset, boolean init) {
        // headOffset is the wanted height of v_head_bg in pixels; init first restores scale 1 and
        // WRAP_CONTENT. A positive offset shows the view. When iv_head_bg has been measured and is
        // shorter than the offset, the view keeps WRAP_CONTENT at scale 1; otherwise its height
        // becomes exactly headOffset. requestLayout runs only when the height changes, and zero or
        // a negative offset hides the view. Example: with the image measured at 300px, an offset
        // of 200 sets the height to 200, while 400 leaves WRAP_CONTENT.
        if (init) {
            v_head_bg.setScaleY(1f);
            if (v_head_bg.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                v_head_bg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v_head_bg.requestLayout();
            }
        }

        if (headOffset > 0) {
            int originHeight = iv_head_bg.getMeasuredHeight();
            ViewUtils.setVisibilityState(v_head_bg, true, false);
            if (originHeight > 0 && headOffset > originHeight) {
                float scaleRatio = Math.min(headOffset * 1f / originHeight, 3f);
                v_head_bg.setScaleY(scaleRatio);
                v_head_bg.setScaleY(1f);
                if (v_head_bg.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    return;
                }
                v_head_bg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                v_head_bg.setScaleY(1f);
                if (v_head_bg.getLayoutParams().height == headOffset) {
                    return;
                }
                v_head_bg.getLayoutParams().height = headOffset;
            }
            v_head_bg.requestLayout();
        } else {
            ViewUtils.setVisibilityState(v_head_bg, false, false);
        }
    }

    //-----------------------------------------------生命周期-----------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A manager instance already present is passed to ForumApi.setHttpClients. Its reminders
        // are hidden, its join, guidance and live-video state is cleared, and the static instance
        // is nulled before getInstance is called below.
        super.onCreate(savedInstanceState);
        final MainRemindManager preInstance = MainRemindManager.instance;
        if (preInstance != null) {
            ForumApi.setHttpClients(preInstance);
            preInstance.hideAllRemind();
            preInstance.gameJoinState = null;
            preInstance.guidanceData = null;
            preInstance.liveVideoInfo = null;
            MainRemindManager.instance = null;
        }


        final MainRemindManager instance = MainRemindManager.getInstance();
        // Stored close times are loaded first, then the delegate is registered so reminder
        // callbacks reach this fragment.
        instance.loadCloseTimes();
        instance.callback = extraUIActionCallbackAgent;

        {
            // Restores today's exposure flags: the logged-in flag comes from isRecordedToday, and
            // the logged-out flag from comparing the stored date string with DateUtils.today().
            TodayTaskRemindView.RemindViewBinder orCreate = MainRemindManager.getInstance().todayTaskState;
            String todayStr = DateUtils.today();
            if (orCreate != null) {
                orCreate.loggedInExposed = TodayTaskRemindView.RemindViewBinder.isRecordedToday(todayStr);
                orCreate.noLoginExposed = StringUtils.equalsNullSafe(SpManager.getIqooAgents().getString("today_task_remind_record_data_when_no_login", null), todayStr);
            }
        }

        {
            //加载首页的导航标签数据
            List<QuickNavigationData> dataFromPref = null;
            {
                BaseSpAgent spAgent = SpManager.getIqooAgents();

                // The cache counts as valid when its timestamp is within 24 hours of now in either
                // direction. Saved 10 hours ago it is read; saved 25 hours ago jsonStr is null.
                // Only a non-null parse result is used.
                long cacheTime = spAgent.getLong("plate_navigation_cache_time");
                boolean cacheValid = Math.abs(System.currentTimeMillis() - cacheTime) <= 24 * 60 * 60 * 1000L;
                String jsonStr = cacheValid ? spAgent.getString("plate_navigation_cache", "") : null;
                dataFromPref = (List<QuickNavigationData>) JsonUtils.fromJson(jsonStr, new TypeToken<List<QuickNavigationData>>() {
                }.getType());
            }

            // With cached categories the tabs can be built at once. initData then requests fresh
            // data with isInitData false, so the response refreshes the cache but leaves the
            // current tabs unchanged.
            if (dataFromPref != null) {
                mNavigationData = dataFromPref;
                mNaviTabsInfoInited = true;
            }
        }

    }

    @Override
    public void onDestroy() {
        // Stops the search head's hint refresh. The task is cancelled and its reference cleared,
        // and the timer reference is cleared before the timer itself is cancelled.
        super.onDestroy();
        SearchMainHeadNewView searchHead = this.search_head;
        if (searchHead != null) {
            TimerTask refreshTask = searchHead.refreshTask;
            if (refreshTask != null) {
                refreshTask.cancel();
                searchHead.refreshTask = null;
            }
            Timer timer = searchHead.timer;
            if (timer != null) {
                searchHead.timer = null;
                timer.cancel();
            }
        }
    }

    /**
     * Fetches the category list. isInitData decides whether a successful response also replaces
     * mNavigationData and rebuilds the tabs, or only refreshes the cache.
     */
    private void getPlateCategoriesData(final boolean isInitData) {
        if (mNaviTabsInfoIniting) {
            return;
        }
        mNaviTabsInfoIniting = true;

        ResponseCallback handleResultCallback = new ResponseCallback<ResponsBean<List<QuickNavigationData>>>() {

            @Override
            public Object parseResponse(Response jsonInput) throws JSONException {
                ResponsBean<List<QuickNavigationData>> baseResponse;
                baseResponse = (ResponsBean<List<QuickNavigationData>>) super.parseResponse(jsonInput);

                // On code 0 each category gets an extra first child named 全部 that reuses the
                // parent's searchIds. The list, including those extra children, is then stored
                // with the current time. The cache is written only from network data, so reading
                // it back never adds the child a second time.
                if (ResponseUtils.getCode(baseResponse) == 0) {
                    //加入默认的全部tab
                    List<QuickNavigationData> data = ResponseUtils.getData(baseResponse);
                    int size = CollectionUtils.sizeOf(data);
                    for (int i = 0; i < size; i++) {
                        QuickNavigationData quickNavigationData = data.get(i);
                        if (quickNavigationData.children == null) {
                            quickNavigationData.children = new ArrayList<>();
                        }
                        QuickNavigationData.ChildNavigation allTab = new QuickNavigationData.ChildNavigation();
                        allTab.searchIds = quickNavigationData.searchIds;//全部tab的内容id和父分类相同
                        allTab.name = "全部";
                        quickNavigationData.children.add(0, allTab);
                    }

                    //缓存数据，24小时有效
                    BaseSpAgent spAgent = SpManager.getIqooAgents();
                    spAgent.putString("plate_navigation_cache", JsonUtils.toJson(data, false));
                    // putLong takes the value before the key here. This timestamp is what onCreate
                    // compares against for the 24-hour window.
                    spAgent.putLong(System.currentTimeMillis(), "plate_navigation_cache_time");
                }

                return baseResponse;
            }

            @Override
            public void onResult(HttpResult httpResponseWrapper) {
                final int code;
                // The wrapped value is read as a simple response only to get its code. Any code
                // marks the categories as known, so the two fixed tabs can appear even when the
                // request is rejected.
                code = ResponseUtils.getCode((SimpleResponse) (Object) httpResponseWrapper.value);

                if (code == 0) {
                    ResponsBean<List<QuickNavigationData>> responseData;
                    responseData = (ResponsBean<List<QuickNavigationData>>) httpResponseWrapper.value;

                    List<QuickNavigationData> data = ResponseUtils.getData(responseData);
                    mNaviTabsInfoInited = true;
                    // Only the initial load replaces the data. A non-empty list rebuilds the tabs,
                    // reselects the essence page and rechecks reminders a second later; an empty
                    // list leaves the tabs as they are.
                    if (isInitData) {
                        mNavigationData = data;

                        if (!CollectionUtils.isEmptyCollection(data)) {
                            updatePagerDatasToUI();
                            resetSelectedPosition(1);

                            MainPostDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkAndUpdateExtraInfo(true);
                                }
                            }, 1000);
                        }
                    }
                } else {
                    mNaviTabsInfoInited = true;
                }
            }

            @Override
            public void onFailure(HttpResult result, boolean isTimeout, boolean isNetworkError) {
                super.onFailure(result, isTimeout, isNetworkError);
                // A failed request also marks the categories as known, so later tab rebuilds show
                // the fixed tabs instead of none.
                mNaviTabsInfoInited = true;
            }

            @Override
            public void onFinally() {
                // Runs after the result or failure handler and clears the in-flight guard.
                mNaviTabsInfoIniting = false;

            }
        };

        String url_category = WhiteHostManager.buildUrl("categories", null);
        ForumApi.sendPagedGetRequest(this, url_category, handleResultCallback);
    }

    @Override
    public void initView(View view) {
        // Binds the reminder widgets into the manager's shared views holder. Each small side icon
        // and its close icon use the manager's villaClickListener and start hidden. The today-task
        // panel's close button, complete button and body use todayTaskClickListener. All of this
        // relies on onCreate having prepared the manager.
        super.initView(view);

        {
            final MainRemindManager instance = MainRemindManager.getInstance();
            View videoWebRemindIcon = view.findViewById(R.id.v_video_remind_small_icon);
            MainRemindManager.RemindViews views = instance.views;
            views.videoWebContainer = videoWebRemindIcon;
            views.videoWebIcon = (ImageView) view.findViewById(R.id.iv_video_remind_small_icon);
            views.videoWebCloseIcon = (ImageView) view.findViewById(R.id.iv_video_remind_del);
            ClickForwarder.ThrottledClickForwarder remindClick = instance.villaClickListener;
            ViewUtils.setClickListenerClearTag(views.videoWebContainer, remindClick);
            ViewUtils.setClickListenerClearTag(views.videoWebCloseIcon, remindClick);
            ViewUtils.setVisibilityState(views.videoWebContainer, false, false);

            {
                views.villaContainer = view.findViewById(R.id.v_villa_remind_small_icon);
                ImageView mainRemindIcon = (ImageView) view.findViewById(R.id.iv_villa_remind_small_icon);
                views.newberIcon = (ImageView) view.findViewById(R.id.iv_villa_remind_del);
                ViewUtils.setClickListenerClearTag(views.villaContainer, remindClick);
                ViewUtils.setClickListenerClearTag(views.newberIcon, remindClick);
                ViewUtils.setVisibilityState(views.villaContainer, false, false);
            }

            {
                views.userAuthContainer = view.findViewById(R.id.v_user_auth_small_icon);
                ImageView mainRemindIcon = (ImageView) view.findViewById(R.id.iv_user_auth_small_icon);
                views.userAuthCloseIcon = (ImageView) view.findViewById(R.id.iv_user_auth_del);
                ViewUtils.setClickListenerClearTag(views.userAuthContainer, remindClick);
                ViewUtils.setClickListenerClearTag(views.userAuthCloseIcon, remindClick);
                ViewUtils.setVisibilityState(views.userAuthContainer, false, false);
            }

            {
                views.h5GameContainer = view.findViewById(R.id.v_h5_small_game_small_icon);
                ImageView mainRemindIcon = (ImageView) view.findViewById(R.id.iv_h5_small_game_small_icon);
                views.h5GameCloseIcon = (ImageView) view.findViewById(R.id.iv_h5_small_game_del);
                ViewUtils.setClickListenerClearTag(views.h5GameContainer, remindClick);
                ViewUtils.setClickListenerClearTag(views.h5GameCloseIcon, remindClick);
                ViewUtils.setVisibilityState(views.h5GameContainer, false, false);
            }

            {
                views.commonLinkContainer = view.findViewById(R.id.v_common_game_small_icon);
                views.commonLinkIcon = (ImageView) view.findViewById(R.id.iv_common_game_small_icon);
                views.rightSideCloseIcon = (ImageView) view.findViewById(R.id.iv_common_game_del);
                ViewUtils.setClickListenerClearTag(views.rightSideCloseIcon, remindClick);
                ViewUtils.setClickListenerClearTag(views.commonLinkContainer, remindClick);
                ViewUtils.setVisibilityState(views.commonLinkContainer, false, false);
            }

            {
                views.newberContainer = (RelativeLayout) view.findViewById(R.id.rl_user_guidance);
                views.newberProgressText = (TextView) view.findViewById(R.id.tv_guidance_speed);
                views.villaCloseIcon = (ImageView) view.findViewById(R.id.iv_guidance_speed_del);
                ViewUtils.setClickListenerClearTag(views.villaCloseIcon, remindClick);
                ViewUtils.setClickListenerClearTag(views.newberContainer, remindClick);
                ViewUtils.setVisibilityState(views.newberContainer, false, false);
            }

            {
                views.todayTaskView = (TodayTaskRemindView) view.findViewById(R.id.v_today_task_remind);
                views.todayTaskHeadView = (SearchMainHeadNewView) view.findViewById(R.id.search_head);
                ImageView closeButton = views.todayTaskView.closeButton;
                ClickForwarder.ThrottledClickForwarder todayTaskClick = instance.todayTaskClickListener;
                ViewUtils.setClickListenerClearTag(closeButton, todayTaskClick);
                ViewUtils.setClickListenerClearTag(views.todayTaskView.completeButton, todayTaskClick);
                ViewUtils.setClickListenerClearTag(views.todayTaskView, todayTaskClick);
            }

            // Marks the holder usable only after every view is bound; the sign-icon toggle in
            // mClick returns while this flag is false.
            instance.views.enabled = true;


            {
                //刷新各个元素为默认的隐藏状态
                instance.updateVideoWebRemind(false);
                instance.updateCommonLinkRemind(false);
                instance.updateH5GameRemind(false);
                instance.updateUserAuthRemind(false);
                instance.updateVillaRemind(false);
                instance.updateNewberTaskRemind(null, null, false);
                instance.updateTodayTask();
            }

        }

        search_head = (SearchMainHeadNewView) $(R.id.search_head);
        iv_sign_shadow = (ImageOfSignView) $(R.id.iv_sign_shadow);

        v_head_bg = $(R.id.v_head_bg);
        iv_head_bg = (ImageView) $(R.id.iv_head_bg);
        crdn_iqoo_index = (CoordinatorLayout) $(R.id.crdn_iqoo_index);
        app_bar_layout = (AppBarLayout) $(R.id.app_bar_layout);

        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // The sign icon location is captured only at 0. mNeedScrollBack compares what is left of
        // the search head with 4dp: a 150px head at offset -140 leaves 10px, below 4dp at density
        // 3 (12px), so the flag becomes false.
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    mSignLocation = InputUtils.getScreenLocation(search_head.signView);
                }


                mNeedScrollBack = search_head.getMeasuredHeight() + verticalOffset > SwipeDismissConfig.dpToPxForActivity(4, getActivity());
            }
        });


        {
            // The coordinator layout is pushed down by the status bar height when its params are
            // margin params; other param types are left as they are.
            ViewGroup.LayoutParams layoutParams = crdn_iqoo_index.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                int statusBarHeight = WindowUtils.getStatusBarHeight(this.getContext());
                marginParams.topMargin = statusBarHeight;
            }
        }

        ViewUtils.setVisibilityState(iv_sign_shadow, false, true);
        // All three header icons share mClick, which tells them apart by identity.
        ViewUtils.setClickListenerClearTag(search_head.signView, mClick);
        ViewUtils.setClickListenerClearTag(search_head.messageIcon, mClick);
        ViewUtils.setClickListenerClearTag(search_head.searchIcon, mClick);

        // resetSelectedPosition(1) moves the pager only when it already holds more than one page.
        getTabViewPager().addOnPageChangeListener(getOnPageChangeListenerAgent());
        resetSelectedPosition(1);
    }

    @Override
    public void onResume() {
        super.onResume();

        {
            boolean messageVisible;
            // The unread badge shows only when checkLogin(false) passes and the unread count is
            // positive.
            messageVisible = checkLogin(false) && UserManager.getUnreadCount() > 0;
            ViewUtils.setVisibilityState(search_head.unreadBadge, messageVisible, false);
        }
    }

    @Override
    public void onResumeAgain() {
        // When a resumed fragment becomes visible again, reminders are requested again with force,
        // unless the fragment is hidden.
        super.onResumeAgain();
        if (!isHidden()) {
            MainRemindManager.getInstance().requestRemindState(true);
        }
    }

    @Override
    public void onMainTabSelected(final boolean isSelected) {
        // Records the selection and forwards it to every child page that implements
        // ParentSelectionListener. It then either restores the window background, refreshes the
        // search hint and requests reminders, or hides reminders and cancels the hint refresh
        // task. Tracking runs last in both cases.
        mIsSelected = isSelected;
        {
            IQOONewMainSubIndexFragment.PageAdapter adapter = getPageAdapter();
            if (adapter != null) {
                int pageCount = adapter.getCount();
                for (int i = 0; i < pageCount; i++) {
                    PagerItemAdapter.FragmentHolder holder = (PagerItemAdapter.FragmentHolder) adapter.getItem(i);
                    Fragment fragment = (Fragment) holder.content;
                    if (fragment instanceof ParentSelectionListener) {
                        ((ParentSelectionListener) fragment).onParentSelectedStateChange(isSelected);
                    }
                }
            }

        }

        if (isSelected) {
            // update the window background color
            getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(AppContext.getColor2(R.color.color_iqoo_mode_bg)));

            if (search_head != null) {
                search_head.refreshSearchHint();
            }

            final MainRemindManager instance = MainRemindManager.getInstance();
            instance.requestRemindState(true);
        } else {


            final MainRemindManager instance = MainRemindManager.getInstance();
            instance.hideAllRemind();
            if (search_head != null) {
                if (search_head.refreshTask != null) {
                    search_head.refreshTask.cancel();
                    search_head.refreshTask = null;
                }
            }
        }
        reportSwitchTabPage_MainTab(isSelected);
    }

    /**
     * Branches on mIsSelected, which onMainTabSelected sets before calling this. When selected,
     * the current child's leave record is released and switch, browse and leave-start records
     * follow; otherwise the whole page's leave is reported.
     */
    public void reportSwitchTabPage_MainTab(boolean isTabSelection) {
        if (mIsSelected) {
            releasePageLeave_TabChild_ReportPoint();
            reportPage_Switch_TabChild_Switch();
            reportPage_Browser_TabChild_Browser();
            reportPageLeave_TabChild_onCreate();
        } else {
            reportPageLeave_onReport();
        }
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Index;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_iqoo_new_main_sub_index;
    }

    public static IQOONewMainSubIndexFragment createFragment() {
        return new IQOONewMainSubIndexFragment();
    }

    @Override
    public void initData() {
        // Does nothing until a version result has arrived.
        if (!mVersionChecked) {
            return;
        }

        boolean showGrant;
        showGrant = mResult != null && mResult.needForceUpdate();

        // A forced update clears the categories so only the fixed tabs remain. It neither requests
        // categories nor schedules a reminder check.
        if (showGrant) {
            mNavigationData = null;

            updatePagerDatasToUI();

            resetSelectedPosition(1);
        } else {
            updatePagerDatasToUI();

            resetSelectedPosition(1);

            // Asks for a full rebuild only when no cached categories were loaded; otherwise the
            // response just refreshes the cache.
            getPlateCategoriesData(mNavigationData == null);

            // The reminder check is deferred by 1000 ms through MainPostDelayed.
            MainPostDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAndUpdateExtraInfo(true);
                }
            }, 1000);
        }
    }

    /**
     * Moves the pager only when it holds more than finalSelectedPosition pages. It then tells the
     * page at that index it is selected, if that page is the essence page. With one page and
     * position 1, the pager stays put and the method returns at the size check.
     */
    private void resetSelectedPosition(int finalSelectedPosition) {
        {
            ViewPager mainTabsViewPager = getTabViewPager();
            if (mainTabsViewPager != null && mainTabsViewPager.getAdapter() != null) {
                int size = mainTabsViewPager.getAdapter().getCount();
                if (size > finalSelectedPosition) {
                    mainTabsViewPager.setCurrentItem(finalSelectedPosition);
                }
            }
        }
        {
            PageAdapter pageAdapter = getPageAdapter();
            ArrayList items = pageAdapter.items;
            if (finalSelectedPosition >= CollectionUtils.sizeOf(items)) {
                return;
            }
            PagerItemAdapter.FragmentHolder holder = (PagerItemAdapter.FragmentHolder) items.get(finalSelectedPosition);
            Fragment item = (Fragment) holder.content;
            if (item instanceof NewMainIndexEssenceThreadItemsFragment) {
                NewMainIndexEssenceThreadItemsFragment fragment = (NewMainIndexEssenceThreadItemsFragment) item;
                fragment.onParentSelectedStateChange(true);
            }
        }
    }

    //刷新各个标签
    @Override
    public void updatePagerDatasToUI() {
        // After the base rebuild, the current child's leave record is released. The switch, browse
        // and leave-start records for the new current child are sent only while this tab is
        // selected.
        super.updatePagerDatasToUI();
        {
            releasePageLeave_TabChild_ReportPoint();
            if (mIsSelected) {
                reportPage_Switch_TabChild_Switch();
                reportPage_Browser_TabChild_Browser();
                reportPageLeave_TabChild_onCreate();
            }
        }
    }

    @Override
    public IQOONewMainSubIndexFragment.PageAdapter createPagerAdapter() {
        // The adapter gets the parent-listener agent, so createView can read the current index at
        // key 101 and hand the same store to each child page.
        IQOONewMainSubIndexFragment.PageAdapter pageAdapter = new IQOONewMainSubIndexFragment.PageAdapter(getChildFragmentManager());
        pageAdapter.trackingInfo = getParentFragmentListenerAgent();
        return pageAdapter;
    }

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        // Tabs use the index tab layout and are anchored to the bottom of their slot.
        ImageTabProvider<TabInfo> provider = new ImageTabProvider<>(
                getContext(), getTabInfoList(), R.layout.view_tab_provider_layout_index,
                15, 2, 0
                , 0, 0, 10, 10
        );
        provider.gravity = Gravity.BOTTOM;
        return provider;
    }


    @Override
    public IQOOEventReceiver initReceiver() {
        // Only codes 65282, 65281 and 65284 reach the reminder recheck at the end; every other
        // code returns inside the switch. 50000, 60001 and 60011 show the today task after 2000
        // ms, and 50001 and 50002 show it at once. 100019 refreshes the newcomer reminder and
        // guidance, and 100030 updates the sign icon's visibility.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {
                    case 50000:
                    case 60001:
                    case 60011: {
                        MainPostDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainRemindManager.getInstance().showTodayTask(false);
                            }
                        }, 2000);
                        return;
                    }

                    case 50001:
                    case 50002: {
                        MainRemindManager.getInstance().showTodayTask(false);
                        return;
                    }

                    case 65282: {
                        // Hides the sign icon, resets its state to 0 and drops the cached task
                        // data. It then falls into the next case, which clears all stored agent
                        // preferences.
                        search_head.setSignVisible(false);
                        {
                            if (search_head.signView != null) {
                                search_head.signView.updateSignState(0, false);
                            }
                        }
                        MainRemindManager.getInstance().todayTaskState.taskData = null;
                    }
                    // falls through: the stored agent data is cleared as well
                    case 65281: {
                        SpManager.getIqooAgents().clearAll();
                        break;
                    }

                    case 65284: {
                        // Re-reads today's exposure flag. The sign icon is shown only with a valid
                        // token and a positive unread count, the same rule used for code 100030.
                        MainRemindManager.getInstance().todayTaskState.loggedInExposed = TodayTaskRemindView.RemindViewBinder.isRecordedToday(DateUtils.today());
                        search_head.setSignVisible(LoginTokenManager.hasValidToken() && UserManager.getUnreadCount() > 0);
                        break;
                    }

                    case 100019: {
                        //更新新手任务
                        MainRemindManager.getInstance().updateNewberTaskRemind(null, null, false);
                        MainRemindManager.getInstance().showGuidance(null);
                        return;
                    }

                    case 100030: {
                        SearchMainHeadNewView bar = search_head;
                        //当有消息未读的时候 显示签到图标
                        bar.setSignVisible(LoginTokenManager.hasValidToken() && UserManager.getUnreadCount() > 0);
                        return;
                    }

                    default:
                        return;
                }
                checkAndUpdateExtraInfo(true);
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();

        // Reminders are hidden whenever the fragment stops. They are requested again through
        // onResumeAgain, tab selection or a page change.
        final MainRemindManager instance = MainRemindManager.getInstance();
        instance.hideAllRemind();
    }

    @Override
    public void onMainTabAgain() {
        //回到顶部
        if (crdn_iqoo_index != null && app_bar_layout != null) {
            // The app bar is snapped open by resetting its behavior offset to 0 without animation.
            // The current child page then scrolls to its first item if it is an IQOOBaseFragment;
            // nothing more happens when the pager or adapter is missing or the index is out of
            // range.
            AppBarLayout appBar = app_bar_layout;
            CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior mBehavior = (AppBarLayout.Behavior) behavior;
                if (mBehavior.getTopAndBottomOffset() != 0) {
                    mBehavior.setTopAndBottomOffset(0);
                }
            }
        }
        if (getTabViewPager() == null) {
            return;
        }

        int lastFragSelectedPosition;
        lastFragSelectedPosition = getTabViewPager().getCurrentItem();

        PageAdapter mainTabsPageAdapter = getPageAdapter();
        if (mainTabsPageAdapter == null) {
            return;
        }

        if (lastFragSelectedPosition < mainTabsPageAdapter.getCount()) {
            Object lastFragObject = ((PagerItemAdapter.FragmentHolder) mainTabsPageAdapter.getItem(lastFragSelectedPosition)).content;
            if (lastFragObject instanceof IQOOBaseFragment) {
                IQOOBaseFragment lastFragment = (IQOOBaseFragment) lastFragObject;
                lastFragment.scrollToFirst(false);
            }
        }
    }

    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // Store shared with every child page. set(1, list) passes hot search keys to the header.
        // get answers 10 with this tab's selection, 5 and 6 with the forward page name and module,
        // and 101 with the current pager index (0 without a pager); any other index yields null.
        return new IndexedStore() {
            public boolean searchKeysLoaded = false;

            @Override
            public void set(int index, Object data) {
                if (index == 1) {
                    //主页加载热门搜索
                    if (searchKeysLoaded) {
                        // 只使用第一次请求的热词数据
                        return;
                    }

                    // Only the first non-empty list is applied. Empty or null lists leave
                    // searchKeysLoaded false, so a later list can still be used.
                    List searchKeys = (List) data;
                    if (!CollectionUtils.isEmptyCollection(searchKeys)) {
                        searchKeysLoaded = true;

                        SearchMainHeadNewView bar = search_head;
                        if (bar != null) {
                            bar.setSearchKeys(searchKeys);
                            bar.refreshSearchHint();
                        }
                    }
                }
            }

            @Override
            public Object get(int index) {
                switch (index) {
                    case 10:
                        return mIsSelected;

                    case 5: {
                        return getForwardPageName();
                    }

                    case 6: {
                        return getForwardPageModule();
                    }

                    case 101: {
                        final ViewPager mainTabsViewPager = getTabViewPager();
                        return null == mainTabsViewPager ? 0 : mainTabsViewPager.getCurrentItem();
                    }
                }
                return null;
            }

        };
    }

    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
        // These child-page tracking overrides each delegate to PageTracker with the current
        // adapter and pager.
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
    public void reportPageLeave_onCreate() {
        // A new home leave record is started only when none exists or the last one was reported,
        // so repeated calls before a report keep the first start. The current child's leave start
        // is sent either way.
        super.reportPageLeave_onCreate();
        TrackRecord specialPoint = this.mTechReportPointSpecial;
        if (specialPoint == null || specialPoint.reported) {
            PageTracker.startPageLeave(this.mTechReportPointSpecial = createTechReportPoint(TrackEvent.Event_GeneralPageLeave_Home));
        }
        PageTracker.reportCurrentPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPageLeave_onReport() {
        super.reportPageLeave_onReport();
        // Reports the home leave record together with the vertical screen position of this
        // fragment's view.
        PageTracker.reportPageLeave(mTechReportPointSpecial, InputUtils.getScreenLocation(getView())[1]);
    }

    @Override
    public OnTabClickListener initOnTabClickListener() {
        return new OnTabClickListener() {

            @Override
            public void onTabClick(int position, boolean alreadySelected) {
                List<TabInfo> tabs = getTabInfoList();
                // The tab title is looked up defensively; an index past the tab list sends a null
                // name.
                String tabName = position < CollectionUtils.sizeOf(tabs) ? tabs.get(position).title : null;
                TrackRecord techReportPoint = createTechReportPoint(TrackEvent.Event_GeneralClick);
                PageTracker.trackTabNavigationClick(getPageAdapter(),
                        getTabViewPager(), techReportPoint, tabName);
            }
        };
    }

    /**
     * Selects a tab by id. -1 picks the essence page at position 1, -2 the follow page at position
     * 0, and other non-positive values change nothing. A positive id is matched against each
     * category first, then against its children. A category match at index i selects 2 + i with
     * sub-tab 0; a child match at j selects 2 + i and sub-tab j; with no match, position 1 is
     * selected. Categories [A(5), B(8, children [all, 12, 14])] with id 14 give position 3 and
     * sub-tab 2.
     */
    public void setTabIndexByExtraId(int mainServerMask) {
        // -1 选中精选, -2 选中关注, 正数为分类ID
        int tabPosition = 1;
        int subTabPosition = 0;
        if (mainServerMask <= 0) {
            if (mainServerMask == -1) {
                getTabViewPager().setCurrentItem(1);
            } else if (mainServerMask == -2) {
                getTabViewPager().setCurrentItem(0);
            }
            return;
        }

        int size = CollectionUtils.sizeOf(mNavigationData);
        outer:
        for (int i = 0; i < size; i++) {
            QuickNavigationData navigationData = mNavigationData.get(i);
            if (navigationData == null) {
                continue;
            }
            if (mainServerMask == navigationData.categoryId) {
                tabPosition = 2 + i;
                break;
            }
            List<QuickNavigationData.ChildNavigation> children = navigationData.children;
            int childCount = CollectionUtils.sizeOf(children);
            for (int j = 0; j < childCount; j++) {
                QuickNavigationData.ChildNavigation child = children.get(j);
                if (child.categoryId == mainServerMask) {
                    tabPosition = 2 + i;
                    subTabPosition = j;
                    break outer;
                }
            }
        }
        getTabViewPager().setCurrentItem(tabPosition);

        final int targetSubPosition = subTabPosition;
        final int targetItemPosition = tabPosition;
        // The sub-tab is chosen 300 ms later. This is skipped when the activity is destroyed or
        // when the page at that position is not a category page.
        MainPostDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isActivityDestroyed(getActivity()))
                    return;

                PageAdapter newberPagerAdapter_1 = getPageAdapter();
                if (newberPagerAdapter_1 != null && newberPagerAdapter_1.getItem(targetItemPosition) != null) {
                    Fragment fragment = newberPagerAdapter_1.getItem(targetItemPosition) != null ? (Fragment) ((PagerItemAdapter.FragmentHolder) newberPagerAdapter_1.getItem(targetItemPosition)).content : null;
                    if (fragment != null && fragment instanceof NewMainIndexPlateThreadItemsFragment) {
                        NewMainIndexPlateThreadItemsFragment threadItemsFragment = (NewMainIndexPlateThreadItemsFragment) fragment;
                        threadItemsFragment.setSelectTab(targetSubPosition);
                    }
                }
            }
        }, 300L);
    }

    @Override
    public void onTabDataUpdate(List<TabInfo> tabInfoList) {
        // No tabs are added before the categories are known. After that the order is fixed:
        // follow, essence, then one tab per category using its title, or its name when the title
        // is empty. createView and setTabIndexByExtraId both assume this order.
        if (mNaviTabsInfoInited) {
            tabInfoList.add(new NavigationTabInfo("关注", null));
            tabInfoList.add(new NavigationTabInfo("精选", null));
            if (!CollectionUtils.isEmptyCollection(mNavigationData)) {
                int size = CollectionUtils.sizeOf(mNavigationData);
                for (int i = 0; i < size; i++) {
                    QuickNavigationData data = mNavigationData.get(i);

                    String tabName;
                    if (!StringUtils.isEmptyString(data.title)) {
                        tabName = data.title;
                    } else {
                        tabName = data.name;
                    }
                    tabInfoList.add(new NavigationTabInfo(tabName, data));
                }
            }
        }
    }


    /**
     * Tab descriptor that carries the category entry for category tabs and null for the two fixed
     * tabs; createView reads the children and category id from it.
     */
    public static final class NavigationTabInfo extends TabInfo {
        public final QuickNavigationData navigationData;

        public NavigationTabInfo(String name, QuickNavigationData data) {
            super(name, R.color.tab_text_color_state_list_main_new);
            navigationData = data;
        }

    }

    @Override
    public ViewPager.OnPageChangeListener initOnPageChangeListener() {
        // lastScrollState belongs to this listener alone, while pagerScrollState is the
        // fragment-wide copy that the reminder callback reads.
        return new PageChangeForwarder(new ViewPager.SimpleOnPageChangeListener() {
            public int lastScrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(final int state) {
                final boolean stateChange = lastScrollState != state;
                lastScrollState = state;

                int statusBarHeight = WindowUtils.getStatusBarHeight(getContext());
                // The header background target is the status bar height plus 78dp, with 20dp more
                // on category pages.
                int stickyHeight = statusBarHeight + SwipeDismissConfig.dpToPxForActivity(78, getActivity());

                {
                    if (stateChange) {
                        //当状态变化时候
                        int current = getTabViewPager().getCurrentItem();
                        // When idle, the taller background is used from position 2; while dragging
                        // or settling it is used from position 1, so dragging away from the
                        // essence page already enlarges it. Settling back at position 1 then
                        // returns it to the shorter height.
                        boolean showBg = state == ViewPager.SCROLL_STATE_IDLE ? current >= 2 : current >= 1;
                        if (showBg) {
                            updateTopBg(stickyHeight + SwipeDismissConfig.dpToPxForActivity(20f, getActivity()), false);
                        } else {
                            updateTopBg(stickyHeight, false);
                        }


                        // The current page learns whether it has settled: selected when idle, not
                        // selected while the pager moves.
                        Fragment processFragment = getCurrentFragment();
                        if (null != processFragment && processFragment instanceof TabItem) {
                            if (state == ViewPager.SCROLL_STATE_IDLE) {
                                ((TabItem) processFragment).onSureSelected(true, false);
                            } else {
                                ((TabItem) processFragment).onSureSelected(false, false);
                            }
                        }


                        // Reminders follow the scroll state: they are requested when the pager
                        // comes to rest on the essence page and hidden on any other transition.
                        if (pagerScrollState != state) {
                            pagerScrollState = state;
                            //根据滑动状态更新各个提醒
                            if (pagerScrollState == ViewPager.SCROLL_STATE_IDLE && processFragment != null && processFragment instanceof NewMainIndexEssenceThreadItemsFragment) {
                                final MainRemindManager instance = MainRemindManager.getInstance();
                                instance.requestRemindState(true);
                            } else {
                                final MainRemindManager instance = MainRemindManager.getInstance();
                                instance.hideAllRemind();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(final int position) {
                //更改头部背景的大小
                int statusBarHeight = WindowUtils.getStatusBarHeight(getContext());
                // Same sizing rule as in the idle case, keyed on the new position.
                int stickyHeight = statusBarHeight + SwipeDismissConfig.dpToPxForActivity(78, getActivity());
                if (position >= 2) {
                    updateTopBg(stickyHeight + SwipeDismissConfig.dpToPxForActivity(20f, getActivity()), false);
                } else {
                    updateTopBg(stickyHeight, false);
                }
                if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    //当且仅当上一个滑动状态是SCROLL_STATE_IDLE的时候 立即确认激活
                    Fragment processFragment = (Fragment) ((PagerItemAdapter.FragmentHolder) getPageAdapter().items.get(position)).content;

                    if (processFragment instanceof TabItem) {
                        ((TabItem) processFragment).onSureSelected(true, true);
                    }
                }


                Fragment fragment;
                //根据滑动状态更新各个提醒
                if (pagerScrollState == ViewPager.SCROLL_STATE_IDLE && (fragment = getCurrentFragment()) != null && fragment instanceof NewMainIndexEssenceThreadItemsFragment) {
                    final MainRemindManager instance = MainRemindManager.getInstance();
                    instance.requestRemindState(true);
                } else {
                    final MainRemindManager instance = MainRemindManager.getInstance();
                    instance.hideAllRemind();
                }

                {
                    // Child tracking runs only while this tab is selected: the previous child's
                    // leave is reported, then switch, browse and leave-start records follow for
                    // the new child.
                    if (mIsSelected) {
                        PageTracker.reportTabChildLeave(getPageAdapter(), getTabViewPager());

                        reportPage_Switch_TabChild_Switch();

                        // 曝光上报
                        reportPage_Browser_TabChild_Browser();

                        reportPageLeave_TabChild_onCreate();
                    }
                }

            }

        });
    }

    /**
     * Returns null when the pager or adapter is missing or the current index has no holder;
     * otherwise it returns the fragment stored in that holder.
     */
    private Fragment getCurrentFragment() {
        ViewPager mainPager = getTabViewPager();
        PageAdapter pagerAdapter = getPageAdapter();
        if (mainPager == null) {
            return null;
        }

        Fragment current = null;
        ArrayList pagerData = null;
        if (pagerAdapter != null) {
            pagerData = pagerAdapter.items;
        }
        int at = mainPager.getCurrentItem();
        PagerItemAdapter.FragmentHolder holder = pagerData != null ? (PagerItemAdapter.FragmentHolder) CollectionUtils.getItemOrNull(pagerData, at) : null;
        if (holder != null) {
            current = (Fragment) holder.content;
        }
        return current;
    }

    /**
     * Returns the first essence page among the adapter items, or null.
     */
    private NewMainIndexEssenceThreadItemsFragment getEssenceFragment() {
        PageAdapter pagerAdapter = getPageAdapter();
        if (pagerAdapter != null) {
            ArrayList pagerData = pagerAdapter.items;
            int size = CollectionUtils.sizeOf(pagerData);
            for (int i = 0; i < size; i++) {
                Fragment fragment = (Fragment) ((PagerItemAdapter.FragmentHolder) pagerData.get(i)).content;
                if (fragment instanceof NewMainIndexEssenceThreadItemsFragment) {
                    return (NewMainIndexEssenceThreadItemsFragment) fragment;
                }

            }
        }
        return null;
    }


    /**
     * Creates each page from its position and tab descriptor. Positions 0 and 1 are fixed pages
     * and later positions are category pages, matching the order built by onTabDataUpdate.
     */
    public static final class PageAdapter extends ForwardingFragmentAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object createView(ViewGroup container, final int position) {
            BaseFragment fragment;

            // The current pager index from the shared store decides which page starts selected.
            // Without a store it is 0, so only the follow page starts selected.
            int currentIndex = 0;
            {
                IndexedStore trackingInfo = this.trackingInfo;
                if (null != trackingInfo) {
                    currentIndex = (Integer) trackingInfo.get(101);//当前展示的Fragment下标
                }
            }
            // The holder's key is the TabInfo that onTabDataUpdate added for this position.
            TabInfo originTabInfo = (TabInfo) ((PagerItemAdapter.FragmentHolder) getItem(position)).key;

            if (position == 0) {
                //第一个下标的页面永远是关注数据
                NewMainIndexFocusThreadItemsFragment pageFragment = NewMainIndexFocusThreadItemsFragment.createFragment();
                fragment = pageFragment;
                fragment.setParentFragmentListener(this.trackingInfo);
                pageFragment.setTabTitle(originTabInfo);
                pageFragment.onSureSelected(currentIndex == position, false);
            } else if (position == 1) {
                //第二个下标的页面永远是精选数据
                NewMainIndexEssenceThreadItemsFragment pageFragment = NewMainIndexEssenceThreadItemsFragment.createFragment();
                fragment = pageFragment;
                fragment.setParentFragmentListener(this.trackingInfo);
                pageFragment.onSureSelected(currentIndex == position, false);
                pageFragment.setTabTitle(originTabInfo);
            } else if (originTabInfo instanceof NavigationTabInfo) {
                //其他下标的页面是分类数据
                NavigationTabInfo info = (NavigationTabInfo) originTabInfo;
                Bundle bundle = new Bundle();
                // Category pages receive the category's child list through the bundle, including
                // the 全部 entry added during parsing, together with the category id.
                bundle.putSerializable("data", (Serializable) info.navigationData.children);
                bundle.putSerializable("category_id", info.navigationData.categoryId);
                NewMainIndexPlateThreadItemsFragment pageFragment = NewMainIndexPlateThreadItemsFragment.createFragment(bundle);
                fragment = pageFragment;
                fragment.setParentFragmentListener(trackingInfo);
                pageFragment.setTabTitle(originTabInfo);
                pageFragment.onSureSelected(currentIndex == position, false);
            } else {
                // Positions from 2 on whose descriptor is not a NavigationTabInfo get an empty
                // page.
                fragment = EmptyFragment.createFragment();
            }

            return fragment;
        }

    }
}
