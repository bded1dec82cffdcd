/*
 * Keeps an ordered list of live activities, fed by lifecycle callbacks, and reports the topmost
 * usable one. The singleton's constructor builds one Application.ActivityLifecycleCallbacks and
 * exposes it through callbackHolder. That callback adds an activity on create and removes it on
 * destroy, or on a stop while finishing. It signals MainThreadDispatcher.application on create, on
 * resume and whenever the list becomes empty. On resume it also reconciles the login token state
 * with AccountLogBridge for activities outside the login, entry and splash screens.
 */
package com.leaf.base_app.activity.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evmerel.account.base.passport.activity.BaseActivity;
import com.evmerel.account.base.passport.activity.LoginMsgVerifyActivity;

import app.res.MainThreadDispatcher;
import lifecycle.ActivityUtils;
import app.lifecycle.ActivityDispatcher;
import logging.AppLogger;
import app.account.login.AccountLogBridge;
import app.account.login.LoginManager;
import app.account.login.LoginTokenManager;
import app.account.login.NoOpLoginResultListener;
import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Vector;

// @formatter:off
/**
 * A manager which holds current activities.
 * <p/>
 *
 */
public final class ActivityStackManager {

    /**
     * The callbacks are stored in an ActivityDispatcher tagged "APP" rather than registered here,
     * so they run only once that holder's list is handed to the platform.
     */
    public ActivityStackManager() {
        //holder activity
        final ActivityDispatcher holder = new ActivityDispatcher("APP");
        Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                AppLogger.info("onActivityStarted--------->1");
                // The activity is added before dispatchCreated, so listeners reacting to that
                // signal already see it in copyActivities.
                addActivity(activity);
                MainThreadDispatcher.application.dispatchCreated();
            }

            @Override
            public final void onActivityDestroyed(@NonNull Activity activity) {
                AppLogger.info("onActivityDestroyed--------->1");
                removeActivity(activity);
                // The emptiness check reads the singleton's list through copyActivities, not this
                // object's own activities field.
                if (copyActivities().isEmpty()) {
                    MainThreadDispatcher.application.dispatchEmpty();
                }
            }


            @Override
            public final void onActivityResumed(@NonNull Activity activity) {
                // This condition holds only when all four of its parts are true, so the token check
                // skips the listed login, entry and splash activities.
                if (!(activity instanceof LoginMsgVerifyActivity || activity instanceof BaseActivity || activity.getClass().getSimpleName().equals("LoginMsgCommonActivity") || activity.getClass().getSimpleName().equals("LoginActivityNewVersion") || activity.getClass().getSimpleName().equals("FindPasswordActivity") || activity.getClass().getSimpleName().equals("AccountAppealWebActivity"))
                        && !StringUtils.equalsNullSafe("com.cymerio.bbs.wxapi.WXEntryActivity", activity.getClass().getName())
                        && !StringUtils.equalsNullSafe("com.cymerio.bbs.main.SplashActivity", activity.getClass().getName())
                        && !StringUtils.equalsNullSafe("com.cymerio.bbs.main.IQOOEntranceActivity", activity.getClass().getName())) {
                    // With a valid token but AccountLogBridge reporting logged out, the stored
                    // login state is cleared.
                    if (LoginTokenManager.hasValidToken()) {
                        // 如果login校验出的内部登录状态已经失效，直接退出账号
                        if (!AccountLogBridge.isLoggedIn()) {
                            LoginTokenManager.clearLoginState();
                        }
                    } else {
                        // Without a valid token, a login in progress is reset once
                        // AccountLogBridge reports logged out. If no login is in progress, the
                        // user is logged in and tokenChecked is set, a token fetch or login is
                        // started for this activity.
                        if (LoginManager.loggingIn) {
                            if (!AccountLogBridge.isLoggedIn()) {
                                LoginManager.reset();
                            }
                        } else if (AccountLogBridge.isLoggedIn() && LoginTokenManager.tokenChecked) {
                            AppLogger.info("login-v----->02--->getToken(Activity activity) ");
                            LoginTokenManager.getTokenOrLogin(activity, new NoOpLoginResultListener());
                        }
                    }
                }
                // The entry class skipped by the token check is also kept from triggering
                // dispatchResumed.
                if (!StringUtils.equalsNullSafe("com.cymerio.bbs.wxapi.WXEntryActivity", activity.getClass().getName())) {
                    MainThreadDispatcher.application.dispatchResumed();
                }
            }

            @Override
            public final void onActivityPaused(Activity activity) {
            }


            @Override
            public final void onActivityStopped(Activity activity) {
                AppLogger.info("onActivityStopped--------->1");
                // A finishing activity is removed at stop so the empty signal can fire before
                // destroy. When the last activity finishes, dispatchEmpty runs here and again in
                // onActivityDestroyed, where removeActivity then finds nothing to remove.
                if (activity.isFinishing()) {
                    removeActivity(activity);
                }
                if (copyActivities().isEmpty()) {
                    MainThreadDispatcher.application.dispatchEmpty();
                }
            }

            @Override
            public final void onActivityStarted(@NonNull Activity activity) {

            }



            @Override
            public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        };
        ArrayList<Application.ActivityLifecycleCallbacks> callbacks = holder.callbacks;
        if (callbacks != null) {
            callbacks.add(lifecycleCallbacks);
        }
        callbackHolder = holder;
    }

    public final ActivityDispatcher callbackHolder;
    public static ActivityStackManager instance;
    /**
     * Entries are kept in creation order, so the most recently created activity is last. Vector
     * synchronizes each single call.
     */
    public final Vector<Activity> activities = new Vector<>();

    /**
     * The message is placed before the class name, e.g. "addActivity--->" followed by the fully
     * qualified class name.
     */
    public static void logActivity(Activity activity, String msg) {
        AppLogger.d("manager->", msg.concat(activity.getClass().getName()));
    }

    private void addActivity(Activity activity) {
        if (activity != null) {
            logActivity(activity, "addActivity--->");
            // Duplicates are skipped, so each activity appears at most once.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    private void removeActivity(Activity activity) {
        if (activity != null) {
            logActivity(activity, "removeActivity--->");
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    /**
     * Returns a snapshot, so callers can iterate while lifecycle callbacks change the live Vector.
     * The first call also creates the singleton.
     */
    public static ArrayList<Activity> copyActivities() {
        ArrayList<Activity> list = new ArrayList<>();
        list.addAll(getInstance().activities);
        return list;
    }

    public static Activity getTopActivity() {
        ArrayList<Activity> activityList = ActivityStackManager.copyActivities();
        // Walks from the end of the list toward the front and returns the first entry that is
        // non-null and not reported unavailable by ActivityUtils. For [A, B, C] with C
        // unavailable, it returns B. An empty list or an all-unavailable list gives null.
        for (int i = CollectionUtils.sizeOf(activityList); i > 0; i--) {
            Activity activity = activityList.get(i - 1);
            if (activity != null && !ActivityUtils.isUnavailable(activity)) {
                return activity;
            }
        }

        return null;
    }

    /**
     * The instance is created lazily, and the null check is repeated inside the lock so a thread
     * that waited on the lock does not build a second manager.
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

}
