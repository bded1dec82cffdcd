/*
 * Tracks the ids of downloads the app has queued, and crosses each one off when the system
 * broadcasts that it has finished. downloadIds is static state shared with the receiver, which
 * removes each finished id. Once the list is empty, the receiver unregisters itself from the
 * application context. TwoStrings carries a download's url and MIME type.
 */
package com.cymerio.bbs.pages.web;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.res.AppContext;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;

public final class DownloadTracker {

    public static final ArrayList<Long> downloadIds = new ArrayList<>();

    public static final class TwoStrings {
        public final String url;
        public final String mimeType;

        // contentDisposition is accepted but not kept
        public TwoStrings(String url, String contentDisposition, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }
    }


    public static final class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent != null && "android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())
                    && StringUtils.equalsNullSafe(intent.getPackage(), context.getPackageName())) {
                // A missing extra yields -1, which the id > 0 check discards.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id > 0) {
                    // Long.valueOf makes this remove(Object), so it deletes the matching id rather
                    // than the element at index id.
                    downloadIds.remove(Long.valueOf(id));
                }
            }
            // This is checked on every broadcast, matching or not, so an empty list ends the
            // registration whenever the application context is set.
            if (CollectionUtils.isEmptyCollection(downloadIds)) {
                Context application = (Application) AppContext.appContext;
                if (application != null) {
                    // unregisterReceiver on the application context expects the receiver to have
                    // been registered on that same context.
                    application.unregisterReceiver(this);
                }
            }
        }
    }
}
