/*
 * Wraps the navigation used by the sign-in and task screens. Sign-in and the task page are started
 * directly here with an intent after an activity check. The rest pass straight to PageNavigator,
 * mostly with a forward page and module supplied by the caller.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.content.Intent;

import com.cymerio.bbs.pages.integral.MyTaskActivity;
import com.cymerio.bbs.pages.mine.SignInActivity;

import lifecycle.ActivityUtils;
import app.text.IntentUtils;

/**
 * Short names for the pages the sign-in and task screens open; each goes through PageNavigator
 * where it already knows the page.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void toSignIn(Activity activity) {
        // An invalid activity starts nothing.
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        IntentUtils.startIntent(activity, new Intent(activity, SignInActivity.class));
    }

    public static void toSignInCalendar(Activity activity) {
        PageNavigator.openSignCalendar(activity);
    }

    public static void toLottery(Activity activity) {
        PageNavigator.openLotteryTab(activity, 0, "", "");
    }

    public static void toMyTask(Activity activity, int tagTo) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        Intent intent = new Intent(activity, MyTaskActivity.class);
        // The task page receives tagTo under the "tagTo" extra.
        intent.putExtra("tagTo", tagTo);
        IntentUtils.startIntent(activity, intent);
    }

    public static void toMainPage(Activity activity, int pageHomePosition, int hisType, String forwardPage, String forwardModule) {
        // Unlike AppNavigator.openThreadList, this passes the caller's forward page and module
        // through instead of empty strings.
        PageNavigator.openMainPage(activity, pageHomePosition, hisType, forwardPage, forwardModule);
    }

    public static void toCreateThread(Activity activity, String forwardPage, String forwardModule) {
        PageNavigator.openMiniThreadPublish(activity, forwardPage, forwardModule);
    }

    public static void toIqooAuth(Activity activity, String forwardPage, String forwardModule) {
        PageNavigator.openUserAuth(activity, forwardPage, forwardModule);
    }

    public static void toActivityList(Activity activity, String data, String forwardPage, String forwardModule) {
        PageNavigator.openHuoDong(activity, data, forwardPage, forwardModule);
    }
}
