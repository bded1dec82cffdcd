/*
 * Maps a task action string to the screen that serves it, passing the source type and target id
 * along so the opened page knows where the request came from. Thread-publishing actions open the
 * publisher, reading and interaction actions open the main page, and the auth, activity sign-up
 * and profile actions each open their own page; an action that is not listed does nothing.
 */
package com.cymerio.bbs.utils;

import androidx.fragment.app.FragmentActivity;

import app.thread.dialog.ThreadType;
import com.cymerio.bbs.pages.MobileAuthActivity;
import com.cymerio.bbs.pages.mine.PersonalActivity;

/**
 * 口碑action 格式化
 */
public final class ActionRouter {

    public static void route(FragmentActivity activity, String sourceType, String action, String targetId) {
        // A Java switch on a null String throws NullPointerException, so callers must pass a
        // non-null action.
        switch (action) {
            // 口碑任务
            case "create_thread":
            case "official_thread_essence":
            case "official_thread_hot":
            case "official_thread_recommend":
                // All four publish actions share the same preset arguments; only sourceType and
                // targetId change from call to call.
                PageNavigator.openThreadPublishWithDefaults(activity, ThreadType.TYPE_NORMAL_SUB_MINI, 0, 0, 0, true, false, sourceType, targetId);
                break;
            case "view_thread":
            case "first_view_thread":
                // 浏览帖子
                // 打开帖子；
                PageNavigator.openMainPage(activity,0,-1,sourceType,targetId);
                break;
            case "first_post":
            case "like":
            case "create_post":
                // 打开帖子；
                PageNavigator.openMainPage(activity,0,-1,sourceType,targetId);
                break;
            case "share":
                // 打开帖子；
                PageNavigator.openMainPage(activity,0,-1,sourceType,targetId);
                break;
            case "iqoo_auth":
                PageNavigator.openUserAuth(activity, sourceType, targetId);
                break;
            case "mobile_auth":
                MobileAuthActivity.start(activity);
                break;
            case "sign_up_activity":
                PageNavigator.openHuoDong(activity, null, sourceType, targetId);
                break;
            case "complete_profile":
                PersonalActivity.launch(activity, sourceType, targetId);
                break;
        }
    }
}
