/*
 * Decides which home-page reminder entries are visible: a live-video entry, a right-side group
 * (common link, H5 game, user auth, villa), a newcomer task entry and a today-task card.
 * requestRemindState fetches the activity switch state into gameJoinState, then the update methods
 * show at most one right-side entry by a fixed priority and load the newcomer gift separately.
 * Close clicks store a timestamp in the iqoo SharedPreferences agent, and loadCloseTimes turns
 * those timestamps into per-day closed flags that the update methods check first. The host must
 * fill RemindViews, set enabled and supply a RemindCallback, which provides the activity, page and
 * foreground state and receives click and display events.
 */
package com.cymerio.bbs.new_2024.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import okhttp3.Response;
import app.click.ClickForwarder;
import app.dialog3.UserGuidanceDialog;
import app.account.login.LoginTokenManager;
import app.bbs.viewholder.TextFormatter;
import app.http.HttpResult;
import logging.AppLogger;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.net.ResponseCallback;
import app.session.TodayTaskCache;
import dialog.DialogLifecycleListener;
import app.splash.GameRemindDialog;
import app.splash.VideoWebRemindDialog;
import app.text.DateUtils;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.version.IQOOVersionUtil;
import com.cymerio.bbs.widgets.SearchMainHeadNewView;
import com.cymerio.bbs.widgets.TodayTaskRemindView;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.GameJoinState;
import com.leaf.net.response.beans.GuidanceData;
import com.leaf.net.response.beans.LiveVideoInfo;
import com.leaf.net.response.beans.NewberGiftFinishedResult;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 主页动态提醒内容管理器
 */
public final class MainRemindManager {

    /**
     * Shared instance, created lazily by getInstance; because the field is public it can also be
     * assigned from outside.
     */
    public static MainRemindManager instance;
    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static MainRemindManager getInstance() {
        if (instance == null) {
            synchronized (MainRemindManager.class) {
                if (instance == null) {
                    instance = new MainRemindManager();
                }
            }
        }
        return instance;
    }


    /**
     * Implemented by the host page. The manager asks it for foreground state, the activity and the
     * page, and reports clicks and display events through it. Most call sites check for a null
     * callback first.
     */
    public static interface RemindCallback {

        /**
         * Gates visibility: every update method hides its entry or skips it when this returns
         * false.
         */
        boolean isForeground();

        /**
         * Used as the owner of reminder dialogs and as the context for image loading; a null
         * result makes the dialog and icon paths return early.
         */
        Activity getActivity();

        /**
         * Passed to the today-task binder when it binds or exposes the card.
         */
        PageRoute getPage();

        void onMyPrizeClick();

        void onVillaClick(GameJoinState gameState);

        void onH5GameClick(GameJoinState gameState);

        void onVideoWebClick(GameJoinState gameState);

        void onUserAuthClick(GameJoinState gameState);

        void onCommonLinkClick(GameJoinState gameState);

        void onTodayTaskCloseClick(TodayTaskRemindView taskView, View view);

        void onTodayTaskShown(TodayTaskRemindView taskView, View taskComplete, boolean click);

        /**
         * Called by loadNewberGift before it checks whether the newcomer activity is active, so
         * the host hears about every attempt that is not blocked by the closed-today flag.
         */
        void onNewberGiftPrepare(GameJoinState gameState, boolean isTaskClick);

        void onGuidanceShown(final UserGuidanceDialog dialog, GuidanceData guidance);

        void onTodayTaskDismissed(TodayTaskRemindView taskView, View view);

        void onGiftRedeemed(GuidanceData guidance, NewberGiftFinishedResult giftResult, UserGuidanceDialog dialog);

        void onGuidanceTextUpdated(GuidanceData guidance, UserGuidanceDialog dialog, int piece, int total, String text);

        void onLuckyListLoaded(int index, int pos, List resultList);

        void onRemindDismissed();

        /**
         * Checked by the live-video click path, which goes no further when this returns false.
         */
        boolean isShowing();

        /**
         * 转发给 delegate 的回调，delegate 为空时什么也不做
         */
        static final class RemindCallbackDelegate implements MainRemindManager.RemindCallback {

            /**
             * Target of every forwarded call; it may be replaced or cleared at any time, and each
             * method reads it again on each call.
             */
            public RemindCallback delegate;


            @Override
            public final void onMyPrizeClick() {
                if (delegate == null) {
                    return;
                }
                delegate.onMyPrizeClick();
            }

            @Override
            public final void onVillaClick(GameJoinState gameState) {
                if (delegate == null) {
                    return;
                }
                delegate.onVillaClick(gameState);
            }

            @Override
            public final PageRoute getPage() {
                if (delegate == null) {
                    // Default page when no delegate is set, so today-task binding still gets a
                    // non-null page.
                    return PageRoute.PAGE_Default;
                }
                return delegate.getPage();
            }

            @Override
            public final void onH5GameClick(GameJoinState gameState) {
                if (delegate == null) {
                    return;
                }
                delegate.onH5GameClick(gameState);
            }

            @Override
            public final void onVideoWebClick(GameJoinState gameState) {
                if (delegate == null) {
                    return;
                }
                delegate.onVideoWebClick(gameState);
            }

            @Override
            public final void onUserAuthClick(GameJoinState gameState) {
                if (delegate == null) {
                    return;
                }
                delegate.onUserAuthClick(gameState);
            }

            @Override
            public final Activity getActivity() {
                if (delegate == null) {
                    // A null activity here makes showVillaRemind, showGuidance and the icon
                    // loading in the update methods return early.
                    return null;
                }
                return delegate.getActivity();
            }

            @Override
            public final void onNewberGiftPrepare(GameJoinState gameState, boolean isTaskClick) {
                if (delegate == null) {
                    return;
                }
                delegate.onNewberGiftPrepare(gameState, isTaskClick);
            }

            @Override
            public final void onCommonLinkClick(GameJoinState gameState) {
                if (delegate == null) {
                    return;
                }
                delegate.onCommonLinkClick(gameState);
            }

            @Override
            public final void onTodayTaskCloseClick(TodayTaskRemindView taskView, View view) {
                if (delegate == null) {
                    return;
                }
                delegate.onTodayTaskCloseClick(taskView, view);
            }

            @Override
            public final void onTodayTaskShown(TodayTaskRemindView taskView, View taskComplete, boolean click) {
                if (delegate == null) {
                    return;
                }
                delegate.onTodayTaskShown(taskView, taskComplete, click);
            }

            @Override
            public final void onGuidanceShown(UserGuidanceDialog dialog, GuidanceData guidance) {
                if (delegate == null) {
                    return;
                }
                delegate.onGuidanceShown(dialog, guidance);
            }

            @Override
            public final void onGiftRedeemed(GuidanceData guidance, NewberGiftFinishedResult giftResult, UserGuidanceDialog dialog) {
                if (delegate == null) {
                    return;
                }
                delegate.onGiftRedeemed(guidance, giftResult, dialog);
            }

            @Override
            public final void onGuidanceTextUpdated(GuidanceData guidance, UserGuidanceDialog dialog, int piece, int total, String text) {
                if (delegate == null) {
                    return;
                }
                delegate.onGuidanceTextUpdated(guidance, dialog, piece, total, text);
            }

            @Override
            public final void onLuckyListLoaded(int index, int pos, List resultList) {
                if (delegate == null) {
                    return;
                }
                delegate.onLuckyListLoaded(index, pos, resultList);
            }

            @Override
            public final void onTodayTaskDismissed(TodayTaskRemindView taskView, View view) {
                if (delegate == null) {
                    return;
                }
                delegate.onTodayTaskDismissed(taskView, view);
            }

            @Override
            public final void onRemindDismissed() {
                if (delegate == null) {
                    return;
                }
                delegate.onRemindDismissed();
            }

            @Override
            public final boolean isForeground() {
                if (delegate == null) {
                    // No delegate counts as background, so the update methods hide their entries
                    // rather than show them.
                    return false;
                }
                return delegate.isForeground();
            }

            @Override
            public final boolean isShowing() {
                if (delegate == null) {
                    // No delegate counts as not showing, so the live-video click is ignored.
                    return false;
                }
                return delegate.isShowing();
            }
        }
    }

    /**
     * 行为回调
     */
    public RemindCallback callback;


    /**
     * 提醒区域视图
     */
    public static final class RemindViews {
        /**
         * 今日任务视图
         */
        public TodayTaskRemindView todayTaskView;
        /**
         * 首页搜索头视图
         */
        public SearchMainHeadNewView todayTaskHeadView;

        /**
         * Containers for the right-side entries, the live-video entry and the newcomer entry; the
         * update methods change only their visibility, and villaClickListener identifies clicks by
         * comparing the clicked view against these references.
         */
        public View commonLinkContainer;
        public View videoWebContainer;
        public View userAuthContainer;
        public View h5GameContainer;
        public View villaContainer;
        public RelativeLayout newberContainer;

        /**
         * Icon targets filled by ImageLoadUtils and close buttons matched by identity in
         * villaClickListener.
         */
        public ImageView commonLinkIcon;
        public ImageView videoWebIcon;
        public ImageView videoWebCloseIcon;
        public ImageView rightSideCloseIcon;
        public ImageView villaCloseIcon;
        public ImageView userAuthCloseIcon;
        public ImageView h5GameCloseIcon;
        public TextView newberProgressText;
        public ImageView newberIcon;

        /**
         * Cached dialogs: the villa dialog is dismissed and replaced on each showVillaRemind,
         * while the live-video and guidance dialogs are created once and reused.
         */
        public GameRemindDialog villaDialog;
        public VideoWebRemindDialog liveVideoDialog;
        public UserGuidanceDialog guidanceDialog;

        /**
         * Starts false, the Java default, so nothing is updated and both click listeners ignore
         * clicks until the host sets it to true.
         */
        public boolean enabled; // 为 false 时不更新任何提醒视图
    }

    /**
     * Holds today-task exposure flags and task data; refreshTodayTaskState rewrites the flags from
     * stored dates and showTodayTask binds the card from it.
     */
    public final TodayTaskRemindView.RemindViewBinder todayTaskState = new TodayTaskRemindView.RemindViewBinder();
    /**
     * Created once with the manager; the host assigns its view and dialog fields.
     */
    public final RemindViews views = new RemindViews();
    /**
     * 版本检查结果，需要强制更新时隐藏所有提醒
     */
    public IQOOVersionUtil.VersionCheckResult versionCheckResult;
    /**
     * 为 true 时才根据版本检查结果决定是否隐藏提醒
     */
    public boolean versionCheckPending;

    /**
     * Replaced by every successful activity.switch response, including with null, and read by all
     * update methods and click handlers.
     */
    public GameJoinState gameJoinState;// 当前活动开关状态
    /**
     * Read by the live-video click path to decide whether to open the live directly or request
     * fresh status first.
     */
    public LiveVideoInfo liveVideoInfo;
    public NewberGiftFinishedResult newberGiftResult;
    /**
     * 当前引导提醒数据
     */
    public GuidanceData guidanceData;

    /**
     * 新人任务入口关闭时间
     */
    public long newberTaskCloseTime = 0;
    /**
     * 新人任务入口今天是否已关闭
     */
    public boolean newberTaskClosed;
    /** 右侧入口关闭时间 */
    public long rightSideCloseTime;
    /** 右侧入口今天是否已关闭 */
    public boolean rightSideClosed;
    /** 直播入口关闭时间 */
    public long webLiveCloseTime;
    /**
     * 直播入口今天是否已关闭
     */
    public boolean webLiveClosed;

    /**
     * One throttled listener for all right-side entries, the live-video entry, the newcomer entry
     * and their close icons. It compares the clicked view against RemindViews references in a
     * fixed order, and the first match handles the click and returns.
     */
    public final ClickForwarder.ThrottledClickForwarder villaClickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(final View v) {
            final RemindViews view = views;
            if (view == null) {
                return;
            }
            if (!view.enabled) {
                return;
            }
            // 右侧入口的关闭按钮，当天不再显示右侧入口
            if (v == view.newberIcon
                    || v == view.rightSideCloseIcon
                    || v == view.userAuthCloseIcon
                    || v == view.h5GameCloseIcon
                    || v == view.newberIcon) {
                // The flag is set before the updates because each of those four methods checks
                // rightSideClosed first and hides its container. The stored time is later compared
                // with today's date by loadCloseTimes, so the group stays hidden until the date
                // changes. The live-video entry is not part of this group and keeps its own state.
                rightSideClosed = true;
                // The agent takes the value first and the key second.
                SpManager.getIqooAgents().putLong(DateUtils.currentTimeMillis(), "right_side_close_time");
                updateVillaRemind(false);
                updateCommonLinkRemind(false);
                updateH5GameRemind(false);
                updateUserAuthRemind(false);
                return;
            }
            if (v == view.videoWebCloseIcon) {
                // With the flag set, the refresh hides the container when the current live id
                // equals the stored reminded id. If the id differs, the refresh goes down the
                // dialog branch instead.
                webLiveClosed = true;
                SpManager.getIqooAgents().putLong(DateUtils.currentTimeMillis(), "web_live_close_time");
                updateVideoWebRemind(false);
                return;
            }
            if (v == view.villaCloseIcon) {
                // This close icon sets the newcomer flag, and hideAll true hides the newcomer
                // container whatever the state and guidance are.
                newberTaskClosed = true;
                SpManager.getIqooAgents().putLong(DateUtils.currentTimeMillis(), "newber_task_close_time");
                updateNewberTaskRemind(gameJoinState, null, true);
                return;
            }
            if (v == view.videoWebContainer) {
                final GameJoinState gs = gameJoinState;
                if (gs == null) {
                    return;
                }
                // Only an active live entry yields live data; otherwise the click is ignored.
                final GameJoinState.LiveVideoWeb liveWeb = gs.isVideoWebActive() ? gs.live : null;
                if (liveWeb == null) {
                    return;
                }
                final RemindCallback callback = MainRemindManager.this.callback;
                if (callback == null) {
                    return;
                }
                if (!callback.isShowing()) {
                    return;
                }
                // 直播仍在进行时直接进入
                final LiveVideoInfo liveWebInfo = liveVideoInfo;
                // Direct entry needs all of these: status true, a non-empty endAt, and the current
                // time before the parsed endAt. For example, with endAt one hour ahead the click
                // goes straight to onVideoWebClick with no network request.
                if (liveWebInfo != null
                        && liveWebInfo.status
                        && !StringUtils.isEmptyString(liveWebInfo.endAt)
                        && DateUtils.currentTimeMillis() < DateUtils.parseDateTime(liveVideoInfo.endAt)) {
                    callback.onVideoWebClick(gameJoinState);
                    return;
                }
                // 请求获取最新直播状态
                final LiveVideoCallback cb = new LiveVideoCallback(MainRemindManager.this, liveWeb, callback, gs);
                WhiteHostManager.ensureInitialized();
                final String url = WhiteHostManager.buildApiUrl(4, "live/info", null);
                ForumApi.sendGetRequest(this, url, cb);
                return;
            }
            if (v == view.villaContainer) {
                final RemindCallback callback = MainRemindManager.this.callback;
                if (callback == null) {
                    return;
                }
                // The entry clicks for villa, user auth, H5 game and common link all pass the
                // current gameJoinState, which may be null, to the matching callback method.
                callback.onVillaClick(gameJoinState);
                return;
            }
            if (v == view.userAuthContainer) {
                final RemindCallback callback = MainRemindManager.this.callback;
                if (callback == null) {
                    return;
                }
                callback.onUserAuthClick(gameJoinState);
                return;
            }
            if (v == view.h5GameContainer) {
                final RemindCallback callback = MainRemindManager.this.callback;
                if (callback == null) {
                    return;
                }
                callback.onH5GameClick(gameJoinState);
                return;
            }
            if (v == view.commonLinkContainer) {
                final RemindCallback callback = MainRemindManager.this.callback;
                if (callback == null) {
                    return;
                }
                callback.onCommonLinkClick(gameJoinState);
                return;
            }
            if (v == view.newberContainer) {
                // A tap on the newcomer entry counts as a task click, which is forwarded to
                // onNewberGiftPrepare and to the gift response handler.
                loadNewberGift(MainRemindManager.this, true);
                return;
            }
        }
    });

    /**
     * Handles the today-task card: the complete button or the card itself reports a
     * shown-by-click, and the close button records today as dismissed.
     */
    public final ClickForwarder.ThrottledClickForwarder todayTaskClickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            final RemindViews view = views;
            if (view == null) {
                return;
            }
            if (!view.enabled) {
                return;
            }

            final RemindCallback callback = MainRemindManager.this.callback;
            final TodayTaskRemindView taskView = view.todayTaskView;
            // With a null taskView, only a click whose view is also null would match the second
            // test, so normal clicks fall through to the close-button branch, which also requires
            // taskView.
            if ((taskView != null && v == taskView.completeButton)
                    || v == taskView) {
                if (callback != null) {
                    callback.onTodayTaskShown(taskView, v, true);
                }
            } else if (taskView != null && v == taskView.closeButton) {
                // 关闭按钮
                if (callback != null) {
                    callback.onTodayTaskCloseClick(taskView, v);
                }

                // 标记今日关闭状态
                final String today = DateUtils.today();
                if (LoginTokenManager.hasValidToken()) {
                    SpManager.getIqooAgents().putString("today_task_remind_record_data", today);
                }
                SpManager.getIqooAgents().saveNoLoginRecord(today);
                refreshTodayTaskState();
                if (callback != null) {
                    // Reported after the state refresh, so the host sees the updated binder flags.
                    callback.onTodayTaskDismissed(view.todayTaskView, v);
                }
            }
        }
    });

    /**
     * 加载新人礼包活动，新人入口今天已关闭时不处理
     */
    public static void loadNewberGift(MainRemindManager manager, boolean isTaskClick) {
        AppLogger.printStack(Thread.currentThread().getStackTrace(), 3, 6);
        final RemindViews views = manager.views;
        // Nothing happens once the newcomer entry has been closed today; the views field is final
        // and set at construction.
        if (views != null && !manager.newberTaskClosed) {
            final RemindCallback callback = manager.callback;
            if (callback != null) {
                callback.onNewberGiftPrepare(manager.gameJoinState, isTaskClick);
            }
            // Active with gift data: request gift.activity with source=index and let
            // GuidanceResponseCallback handle the result. Active without gift_activity: nothing
            // more happens. Inactive: the newcomer entry is hidden.
            if (GameJoinState.isNewberActive(manager.gameJoinState)) {
                if (manager.gameJoinState.gift_activity != null) {
                    final GuidanceResponseCallback cb = new GuidanceResponseCallback(manager, isTaskClick, views);
                    final String apiUrl = WhiteHostManager.privacyProtocolUrl;
                    HashMap params = new HashMap<>();
                    params.put("source", "index");
                    ForumApi.sendGetRequest(manager, WhiteHostManager.buildApiUrl(5, "gift.activity", params), cb);
                }
            } else {
                // A null guidance always makes updateNewberTaskRemind hide the container.
                manager.updateNewberTaskRemind(manager.gameJoinState, null, false);
            }
        }
    }

    /**
     * 请求首页活动提醒状态并刷新各入口
     * @param forceHide 为 true 时不受一小时请求间隔限制
     */
    public final void requestRemindState(final boolean forceHide) {
        // 需要强制更新时隐藏所有提醒
        if (versionCheckPending
                && versionCheckResult != null
                && versionCheckResult.needForceUpdate()) {
            // Both versionCheckPending and a result that needs a forced update are required; then
            // every entry is hidden and no request is made.
            hideAllRemind();
            return;
        }

        // Close flags are reloaded first so the checks below and the update methods use today's
        // state rather than stale flags from an earlier day.
        loadCloseTimes();

        // 各入口今天均已关闭
        if (webLiveClosed && rightSideClosed && newberTaskClosed) {
            return;
        }

        // 一小时内不重复请求
        if (!forceHide && Math.abs(SpManager.getIqooAgents().getLong("last_game_remind_request_time") - DateUtils.currentTimeMillis()) < 60 * 60 * 1000L) {
            // Example: last request stored at 10:00 and now 10:40 gives 40 minutes, less than 60,
            // so no request. Math.abs also blocks a stored time that is ahead of the current clock
            // by under an hour.
            return;
        }

        // The request is only made while LoginTokenManager.tokenChecked is true.
        if (!LoginTokenManager.tokenChecked) {
            return;
        }

        // 请求前先隐藏全部入口
        updateVideoWebRemind(true);
        updateCommonLinkRemind(true);
        updateH5GameRemind(true);
        updateUserAuthRemind(true);
        updateVillaRemind(true);
        // Hiding before the request means a response with a non-zero code, or no response, leaves
        // every entry hidden. The newcomer entry gets a null state, which always hides it.
        updateNewberTaskRemind(null, null, false);

        // The timestamp is saved before sending, so a failing request still counts toward the
        // one-hour interval.
        SpManager.getIqooAgents().putLong(DateUtils.currentTimeMillis(), "last_game_remind_request_time");

        ResponseCallback responseCallback = new ResponseCallback<ResponsBean<GameJoinState>>() {
            @Override
            public final Object parseResponse(Response r) throws JSONException {
                return (ResponsBean) super.parseResponse(r);
            }

            @Override
            public final void onSuccess(HttpResult t) {
                // Only code 0 is handled; any other code leaves the entries hidden from the step
                // above.
                if (ResponseUtils.getCode((SimpleResponse) t.value) == 0) {
                    final GameJoinState state = (GameJoinState) ResponseUtils.getData((ResponsBean) t.value);
                    // Assigned before the null check, so a response with no data clears the
                    // previous state.
                    gameJoinState = state;
                    if (state == null) {
                        return;
                    }
                    // 按优先级只显示一个入口
                    if (state.isVideoWebActive()) {
                        // Priority is live video, common link, H5 game, user auth, then villa.
                        // Each of these update methods also rechecks the higher-priority entries
                        // itself, so calling them in another order still shows at most one.
                        updateVideoWebRemind(false);
                    } else if (gameJoinState.hasActiveCommonLink()) {
                        updateCommonLinkRemind(false);
                    } else if (gameJoinState.isH5SmallGameActive()) {
                        updateH5GameRemind(false);
                    } else if (gameJoinState.isUserAuthActive()) {
                        updateUserAuthRemind(false);
                    } else if (gameJoinState.isVillaActive()) {
                        updateVillaRemind(false);
                    }

                    // The newcomer entry is handled outside the priority chain, and the today-task
                    // card is refreshed after every successful response.
                    if (GameJoinState.isNewberActive(gameJoinState)) {
                        loadNewberGift(MainRemindManager.this, false);
                    }
                    showTodayTask(false);
                }
            }
        };

        final String apiUrl = WhiteHostManager.privacyProtocolUrl;
        HashMap params = new HashMap<>();
        params.put("giftFilter[source]", "index");
        // The filter is sent as the query key giftFilter[source] with value index.
        String url = WhiteHostManager.buildApiUrl(4, "activity.switch", params);
        ForumApi.sendGetRequest(this, url, responseCallback);
    }

    /**
     * 刷新今日任务提醒
     */
    public final void showTodayTask(boolean showCardDirectly) {
        RemindViews views = this.views;
        if (views == null) {
            return;
        }
        if (!views.enabled) {
            return;
        }

        final RemindCallback callback = this.callback;
        final PageRoute page = callback == null ? null : callback.getPage();
        final boolean login = LoginTokenManager.hasValidToken();
        // 判断当前登录状态
        final TodayTaskRemindView.RemindViewBinder binder = todayTaskState;
        // Logged out: task data is cleared and the card is bound with the negated foreground flag
        // and the current page.
        if (!login) {
            binder.taskData = null;
            final boolean foreground = callback != null && callback.isForeground();
            TodayTaskRemindView.RemindViewBinder.bindView(views.todayTaskView, binder, !foreground, page);
        } else {
            // Logged in and already exposed today while still visible: with showCardDirectly the
            // close button's click is performed, running whatever listener is attached to it;
            // otherwise the card is only hidden, with no click events.
            if (binder.loggedInExposed && views.todayTaskView != null
                    && ViewUtils.isViewVisible(views.todayTaskView)) {
                if (showCardDirectly) {
                    views.todayTaskView.closeButton.performClick();
                } else {
                    ViewUtils.setVisibilityState(views.todayTaskView, false, false);
                }
            }
        }

        // The progress fetch runs only when logged in and after the token check has completed.
        if (!login) {
            return;
        }

        if (!LoginTokenManager.tokenChecked) {
            return;
        }

        // TodayTaskProgressCallback receives the manager, callback, views, page and flag so it can
        // bind the card once progress arrives.
        TodayTaskCache.fetchTodayProgress(this, true, new TodayTaskProgressCallback(this, callback, views, page, showCardDirectly));
    }

    /**
     * Rebuilds the exposure flags from stored dates. Only the flag for the current login state is
     * written, and pendingFlag is always cleared.
     */
    public final void refreshTodayTaskState() {
        final String today = DateUtils.today();
        boolean loggedInExposed = TodayTaskRemindView.RemindViewBinder.isRecordedToday(today);
        String noLoginRecordData = SpManager.getIqooAgents().getString("today_task_remind_record_data_when_no_login", null);
        // A missing record gives null, which never equals today's string, so the flag is false.
        boolean noLoginExposed = StringUtils.equalsNullSafe(noLoginRecordData, today);

        // 更新数据
        if (LoginTokenManager.hasValidToken()) {
            todayTaskState.loggedInExposed = loggedInExposed;
        } else {
            todayTaskState.noLoginExposed = noLoginExposed;
        }
        todayTaskState.pendingFlag = false;
    }

    /**
     * Re-exposes the card from the current binder state without fetching; hideAllRemind calls it
     * after hiding the other entries.
     */
    public final void updateTodayTask() {
        RemindViews views = this.views;
        if (views == null) {
            return;
        }
        if (!views.enabled) {
            return;
        }
        RemindCallback callback = this.callback;
        PageRoute page = callback.getPage();
        TodayTaskRemindView.RemindViewBinder binder = todayTaskState;
        TodayTaskRemindView.RemindViewBinder.exposeTask(views.todayTaskView, binder, false, true, page);
    }

    /**
     * Close timestamps are formatted to dates and compared with today. For example, a close at
     * 23:50 yesterday formats to yesterday's date, so the flag becomes false once the day changes,
     * with no explicit reset.
     */
    public final void loadCloseTimes() {
        newberTaskCloseTime = SpManager.getIqooAgents().getLong("newber_task_close_time");
        rightSideCloseTime = SpManager.getIqooAgents().getLong("right_side_close_time");
        webLiveCloseTime = SpManager.getIqooAgents().getLong("web_live_close_time");

        final String nowDate = DateUtils.today();
        final String newberCloseDate = DateUtils.formatDate(newberTaskCloseTime);
        final String rightSideDate = DateUtils.formatDate(rightSideCloseTime);
        final String webLiveDate = DateUtils.formatDate(webLiveCloseTime);
        newberTaskClosed = StringUtils.equalsNullSafe(nowDate, newberCloseDate);
        rightSideClosed = StringUtils.equalsNullSafe(nowDate, rightSideDate);
        webLiveClosed = StringUtils.equalsNullSafe(nowDate, webLiveDate);
    }

    /**
     * 弹出游戏活动提醒对话框
     *
     * @param app_villa 活动数据
     */
    public final void showVillaRemind(final GameJoinState.VillaState app_villa) {
        final RemindCallback callback = this.callback;
        final RemindViews views = this.views;
        if (views == null) {
            return;
        }
        final Activity activity = callback == null ? null : callback.getActivity();
        if (activity == null) {
            return;
        }

        DialogUtils.dismissSafely(views.villaDialog);

        final String msg;
        final int order = app_villa.order;
        // Example: order 3 uses the login message formatted with 3; zero or a negative order uses
        // the generic message.
        if (order > 0) {
            msg = AppContext.getFormattedString(R.string.dialog_msg_remind_game_login, order);
        } else {
            msg = AppContext.getString2(R.string.dialog_msg_remind_game);
        }

        // OK dismisses the dialog before forwarding the click. Showing records that the user was
        // reminded, and dismissing shows the villa container only while the page is in the
        // foreground.
        final DialogListener.SimpleDialogListener listener = new DialogListener.SimpleDialogListener<GameRemindDialog, Object>() {
            @Override
            public final void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((GameRemindDialog) dialog);
                if (callback == null) {
                    return;
                }
                callback.onVillaClick(gameJoinState);
            }

            @Override
            public final void onShow(BaseDialog dialog) {
                // 记录已提醒的用户
                int loggedUid = SpManager.getUserAgents().getUid();
                BaseSpAgent agent = SpManager.getIqooAgents();
                agent.putInt(loggedUid, "villa_last_game_remind_uid");
                // Stored so that updateVillaRemind can skip the dialog for logged-out users;
                // setting hasMade does the same for this state object.
                agent.putBoolean("villa_last_game_reminded", true);
                app_villa.hasMade = true;
            }

            @Override
            public final void onDismiss(BaseDialog dialog) {
                final boolean foreground = callback != null && callback.isForeground();
                ViewUtils.setVisibilityState(views.villaContainer, foreground, false);
            }
        };

        final GameRemindDialog dialog =
                new GameRemindDialog(activity);
        // Registering with the activity lifecycle ties the dialog to the host activity's lifecycle
        // events.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.listener = listener;
        dialog.messageView.setText(msg);
        views.villaDialog = dialog;

        // The listener and message are set before the show check, so a dialog that is already
        // showing keeps its new settings.
        if (DialogUtils.isDialogShowing(dialog)) {
            return;
        }
        DialogUtils.showSafely(dialog);
    }

    /**
     * 显示新人引导对话框，数据为空时关闭对话框
     */
    public final void showGuidance(GuidanceData guidance) {
        final RemindViews views = this.views;
        if (views == null) {
            return;
        }
        if (guidance == null) {
            updateNewberTaskRemind(gameJoinState, guidance, false);
            DialogUtils.dismissSafely(views.guidanceDialog);
            return;
        }
        final RemindCallback callback = this.callback;
        final Activity activity = callback == null ? null : callback.getActivity();
        if (activity == null) {
            return;
        }
        UserGuidanceDialog dialog = views.guidanceDialog;
        if (dialog == null) {
            final GuidanceItemClickHandler listener = new GuidanceItemClickHandler(this, callback);
            dialog = new UserGuidanceDialog(activity);
            dialog.listener = listener;
            if (activity instanceof BaseActionActivity) {
                ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
                if (activity instanceof BaseUIActivity) {
                    BaseUIActivity uiActivity = (BaseUIActivity) activity;
                    dialog.config = uiActivity.helperHolder;
                    dialog.contextProvider = uiActivity.providerHolder;
                }
            }
        }
        views.guidanceDialog = dialog;
        // Content is refreshed on every call; show is called only if the dialog is not already
        // visible.
        dialog.updateGuidance(guidance);
        if (DialogUtils.isDialogShowing(dialog)) {
            return;
        }
        DialogUtils.showSafely(dialog);
    }

    /**
     * 更新新人任务入口
     */
    public final void updateNewberTaskRemind(final GameJoinState gameState, final GuidanceData guidance, final boolean hideAll) {
        final RemindViews views = this.views;
        if (views == null) {
            return;
        }
        if (!views.enabled) {
            return;
        }

        final View container;
        if (newberTaskClosed) {
            container = views.newberContainer;
        } else if (hideAll || gameState == null || guidance == null) {
            container = views.newberContainer;
        } else {
            final RemindCallback callback = MainRemindManager.this.callback;
            final boolean foreground = callback != null && callback.isForeground();
            if (!foreground) {
                container = views.newberContainer;
            } else {
                final boolean visible = true;
                ViewUtils.setVisibilityState(views.newberContainer, visible, false);
                TextView view = views.newberProgressText;
                // The progress text is formed from guidance.taskSchedule and a "%" sign.
                TextFormatter.appendAndSet(new StringBuilder(), guidance.taskSchedule, "%", view);
                return;
            }
        }
        ViewUtils.setVisibilityState(container, false, false);
    }

    /**
     * 更新直播入口；该直播未提醒过时弹出提醒对话框
     *
     * @param hideAll 为 true 时直接隐藏
     */
    public final void updateVideoWebRemind(final boolean hideAll) {
        final RemindViews viewHodler = views;
        if (viewHodler == null) {
            return;
        }
        if (!viewHodler.enabled) {
            return;
        }

        final View iconLayout;

        if (hideAll) {
            iconLayout = viewHodler.videoWebContainer;
        } else {
            final GameJoinState gameState = gameJoinState;
            if (gameState == null || !gameState.isVideoWebActive()) {
                iconLayout = viewHodler.videoWebContainer;
            } else {
                final RemindCallback callback = MainRemindManager.this.callback;
                final boolean foreground = callback != null && callback.isForeground();
                if (!foreground) {
                    iconLayout = viewHodler.videoWebContainer;
                } else {
                    final Activity activity = callback == null ? null : callback.getActivity();
                    if (activity == null) {
                        return;
                    }
                    final GameJoinState.LiveVideoWeb live = gameJoinState.live;
                    // The icon is loaded before the reminded check, so it is current in both
                    // branches.
                    ImageLoadUtils.loadCenterFit(callback.getActivity(), live.icon, viewHodler.videoWebIcon);

                    // 上次提醒过的直播 id
                    final BaseSpAgent spAgent = SpManager.getIqooAgents();
                    final int curLiveId = live.liveId;
                    final SharedPreferences preferences = spAgent.preferences;
                    // Defaults to -1 when the preferences are absent or the read throws, so any
                    // live id other than -1 then counts as not yet reminded.
                    int lastRemindId = -1;
                    if (preferences != null && !TextUtils.isEmpty("video_web_last_remind_id")) {
                        try {
                            lastRemindId = preferences.getInt("video_web_last_remind_id", -1);
                        } catch (Exception ignored) {
                        }
                    }
                    final boolean liveReminded = lastRemindId == curLiveId;
                    // Example: stored id 12 and current id 12 shows the container unless the live
                    // entry was closed today; with current id 15 the dialog branch runs instead.
                    // This method only reads the stored id.
                    if (liveReminded) {
                        if (webLiveClosed) {
                            ViewUtils.setVisibilityState(viewHodler.videoWebContainer, false, false);
                        } else {
                            ViewUtils.setVisibilityState(viewHodler.videoWebContainer, foreground, false);
                        }
                    } else if (viewHodler.enabled) {
                        final RemindCallback updatedCallback = MainRemindManager.this.callback;
                        final Activity updatedActivity = updatedCallback == null ? null : updatedCallback.getActivity();
                        if (updatedActivity != null) {
                            // The dialog is reused across calls; its live data and cover image are
                            // replaced every time, and the container's visibility is left
                            // unchanged in this branch.
                            VideoWebRemindDialog dialog = viewHodler.liveVideoDialog;
                            if (dialog == null) {
                                final GuidanceActionHandler listener = new GuidanceActionHandler(MainRemindManager.this, updatedCallback);
                                dialog = new VideoWebRemindDialog(updatedActivity);
                                if (updatedActivity instanceof BaseActionActivity) {
                                    ((BaseActionActivity) updatedActivity).addLifecycleListener(new DialogLifecycleListener(dialog));
                                }
                                dialog.listener = listener;
                            }

                            dialog.liveVideoWeb = live;
                            ImageLoadUtils.loadCenterFit(updatedActivity, live.fullPath, dialog.coverImage);
                            viewHodler.liveVideoDialog = dialog;

                            if (!DialogUtils.isDialogShowing(dialog)) {
                                DialogUtils.showSafely(dialog);
                            }
                        }
                    }
                    // Returning here skips the final hide, so the container keeps whatever
                    // visibility this branch set.
                    return;
                }
            }
        }
        ViewUtils.setVisibilityState(iconLayout, false, false);
    }

    /**
     * 更新通用链接入口
     *
     * @param hideAll 为 true 时直接隐藏
     */
    public final void updateCommonLinkRemind(final boolean hideAll) {
        final RemindViews views = this.views;
        if (views == null) {
            return;
        }
        if (!views.enabled) {
            return;
        }

        // Closing the right-side group hides this entry before hideAll or the state is considered.
        if (rightSideClosed) {
            ViewUtils.setVisibilityState(views.commonLinkContainer, false, false);
            return;
        }
        if (hideAll) {
            ViewUtils.setVisibilityState(views.commonLinkContainer, false, false);
            return;
        }
        final GameJoinState gameState = gameJoinState;
        // Shown only when no live entry is active and a common link is active; visibility then
        // follows embed.isCommonLinkActive().
        if (gameState != null && !gameState.isVideoWebActive() && gameJoinState.hasActiveCommonLink()) {
            final RemindCallback callback = MainRemindManager.this.callback;
            final boolean foreground = callback != null && callback.isForeground();
            if (!foreground) {
                ViewUtils.setVisibilityState(views.commonLinkContainer, false, false);
                return;
            }
            final Activity activity = callback == null ? null : callback.getActivity();
            if (activity == null) {
                // Without an activity the method returns without changing visibility, so the
                // container keeps its previous state.
                return;
            }
            ImageLoadUtils.loadCenterFit(activity, gameJoinState.embed.fullPath, views.commonLinkIcon);
            final boolean visible = gameJoinState.embed.isCommonLinkActive();
            ViewUtils.setVisibilityState(views.commonLinkContainer, visible, false);
            return;
        }
        ViewUtils.setVisibilityState(views.commonLinkContainer, false, false);
    }

    /**
     * 更新H5小游戏入口
     *
     * @param hideAll 为 true 时直接隐藏
     */
    public final void updateH5GameRemind(final boolean hideAll) {
        final RemindViews views = this.views;
        if (views == null) {
            return;
        }
        if (!views.enabled) {
            return;
        }

        final View iconLayout;

        if (rightSideClosed) {
            iconLayout = views.h5GameContainer;
        } else if (hideAll) {
            iconLayout = views.h5GameContainer;
        } else {
            final GameJoinState gameState = gameJoinState;
            // Hidden whenever live video or a common link, both of higher priority, is active, or
            // when the H5 game itself is inactive.
            if (gameState == null
                    || gameState.isVideoWebActive()
                    || gameJoinState.hasActiveCommonLink()
                    || !gameJoinState.isH5SmallGameActive()) {
                iconLayout = views.h5GameContainer;
            } else {
                final RemindCallback callback = MainRemindManager.this.callback;
                final boolean foreground = callback != null && callback.isForeground();
                if (!foreground) {
                    iconLayout = views.h5GameContainer;
                } else {
                    if (gameJoinState.isH5SmallGameActive()) {
                        final boolean visible = true;
                        ViewUtils.setVisibilityState(views.h5GameContainer, visible, false);
                    }
                    return;
                }
            }
        }
        ViewUtils.setVisibilityState(iconLayout, false, false);
    }

    /**
     * 更新实名认证入口
     *
     * @param hideAll 为 true 时直接隐藏
     */
    public final void updateUserAuthRemind(final boolean hideAll) {
        final RemindViews views = this.views;
        if (views == null) {
            return;
        }
        if (!views.enabled) {
            return;
        }

        final View iconLayout;

        if (rightSideClosed) {
            iconLayout = views.userAuthContainer;
        } else if (hideAll) {
            iconLayout = views.userAuthContainer;
        } else {
            final GameJoinState gameState = gameJoinState;
            // Hidden whenever any higher-priority entry is active: live video, common link or H5
            // game.
            if (gameState == null
                    || gameState.isVideoWebActive()
                    || gameJoinState.hasActiveCommonLink()
                    || gameJoinState.isH5SmallGameActive()
                    || !gameJoinState.isUserAuthActive()) {
                iconLayout = views.userAuthContainer;
            } else {
                final RemindCallback callback = MainRemindManager.this.callback;
                final boolean foreground = callback != null && callback.isForeground();
                if (!foreground) {
                    iconLayout = views.userAuthContainer;
                } else {
                    if (gameJoinState.isUserAuthActive()) {
                        final boolean visible = true;
                        ViewUtils.setVisibilityState(views.userAuthContainer, visible, false);
                    }
                    return;
                }
            }
        }
        ViewUtils.setVisibilityState(iconLayout, false, false);
    }

    /**
     * 更新游戏活动入口
     *
     * @param hideAll 为 true 时直接隐藏
     */
    public final void updateVillaRemind(final boolean hideAll) {
        final RemindViews views = this.views;
        if (views == null) {
            return;
        }
        if (!views.enabled) {
            return;
        }

        final View iconLayout;

        if (rightSideClosed) {
            iconLayout = views.villaContainer;
        } else if (hideAll) {
            iconLayout = views.villaContainer;
        } else {
            final GameJoinState gameState = gameJoinState;
            if (gameState == null || !gameState.isVillaActive()) {
                iconLayout = views.villaContainer;
            } else {
                final GameJoinState gs = gameJoinState;
                final GameJoinState.VillaState app_villa = gs.app_villa;
                // 只有优先级更高的入口都未开启时才处理
                if (!gs.isVideoWebActive() && !gameJoinState.hasActiveCommonLink() && !gameJoinState.isH5SmallGameActive() && !gameJoinState.isUserAuthActive() && gameJoinState.isVillaActive()) {
                    final boolean login = LoginTokenManager.hasValidToken();
                    if (app_villa != null && app_villa.isEnable) {
                        final boolean hasMade = app_villa.hasMade;
                        final RemindCallback callback = MainRemindManager.this.callback;
                        final boolean foreground = callback != null && callback.isForeground();
                        // 已提醒过时只显示入口，否则弹出提醒对话框
                        if (hasMade || !login && SpManager.getIqooAgents().getBoolean("villa_last_game_reminded")) {
                            ViewUtils.setVisibilityState(views.villaContainer, foreground, false);
                        } else {
                            showVillaRemind(app_villa);
                        }
                    } else {
                        // Hidden when the villa data is missing or not enabled, even though the
                        // activity is active.
                        ViewUtils.setVisibilityState(views.villaContainer, false, false);
                    }
                    return;
                } else {
                    iconLayout = views.villaContainer;
                }
            }
        }
        ViewUtils.setVisibilityState(iconLayout, false, false);
    }

    /**
     * Every right-side entry and the live entry are hidden with hideAll true, the newcomer entry
     * is hidden regardless of the data passed, and the today-task card is then re-exposed from its
     * binder state.
     */
    public final void hideAllRemind() {
        updateUserAuthRemind(true);
        updateVideoWebRemind(true);
        updateH5GameRemind(true);
        updateCommonLinkRemind(true);
        updateVillaRemind(true);
        updateNewberTaskRemind(gameJoinState, guidanceData, true);
        updateTodayTask();
    }
}
