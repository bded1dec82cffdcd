/*
 * Crash hook that runs before an uncaught exception reaches the system. It looks for the topmost
 * publish screen on the activity stack and has that screen's fragment save the current draft. It
 * returns false, so the exception is never consumed here.
 */
package com.cymerio.bbs.app;

import android.app.Activity;

import com.cymerio.bbs.thread.publish.ThreadPublishActivity;
import com.cymerio.bbs.thread.publish.fragments.BasePublishFragment;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.base_app.fragment.BaseFragment;

import crash.SdkInitializer;

import java.util.ArrayList;

import app.text.CollectionUtils;

/**
 * 草稿箱异常捕获
 */
public final class DraftSavingExceptionHandler implements SdkInitializer.UncaughtHandler {
    @Override
    public final boolean uncaughtException(Thread thread, Throwable throwable) {
        ArrayList<Activity> activities = ActivityStackManager.copyActivities();
        int count = CollectionUtils.sizeOf(activities);
        for (int i = 0; i < count; i++) {
            // The index count - 1 - i walks the list from its last entry to its first. For
            // example, with 3 activities it checks 2, 1 and then 0, so the most recently added
            // publish screen is found first.
            Activity activity = activities.get(count - 1 - i);
            if (activity != null && (activity instanceof ThreadPublishActivity)) {
                BaseFragment fragment = ((ThreadPublishActivity) activity).fragment;
                if (fragment != null) {
                    ((BasePublishFragment) fragment).toSaveDraft(false, false);
                }
                // The loop stops at the first publish activity it finds, even when that activity
                // has no fragment to save from.
                break;
            }
        }
        // 返回false不需要消费此异常，交给系统处理
        return false;
    }
}
