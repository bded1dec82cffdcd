/*
 * Builds an intent for ThreadPublishOfMiniActivity that carries a prefilled ThreadPublishInfo as
 * JSON, plus the caller's forward page and module, then starts it.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.content.Intent;

import com.cymerio.bbs.thread.publish.ThreadPublishInfo;
import com.cymerio.bbs.thread.publish.ThreadPublishOfMiniActivity;

import app.api.JsonUtils;
import app.text.IntentUtils;
import app.thread.dialog.ThreadType;
import lifecycle.ActivityUtils;

/**
 * Opens the thread composer with a text already filled in, e.g. a link the user copied.
 */
public final class ThreadCreateUtils {

    private ThreadCreateUtils() {
    }

    public static void startCreateThread(Activity activity, String forwardPage, String forwardModule, String content) {
        // A finished or otherwise invalid activity gets no intent, so nothing is started from it.
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        ThreadPublishInfo publishInfo = ThreadPublishInfo.createWithType(ThreadType.TYPE_NORMAL_SUB_MINI);
        publishInfo.content = content;
        Intent intent = new Intent(activity, ThreadPublishOfMiniActivity.class);
        // The composer reads the publish info back from this JSON string; the info was created
        // with ThreadType.TYPE_NORMAL_SUB_MINI before the content was set.
        intent.putExtra("extra_json_data", JsonUtils.toJson(publishInfo, false));
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(activity, intent);
    }
}
