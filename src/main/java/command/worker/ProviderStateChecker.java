/*
 * Asks a content provider whether this app's registration is stale and, if so, wipes the local
 * push state. run takes the app context from the shared holder and queries the client URI with the
 * package name, the registration id and a version value. It then parses the clientState column of
 * the first row. A true result clears the stored preferences, the shared settings cache and the
 * client id of the given ProviderClient. Any query failure is logged and leaves that state
 * untouched.
 */
package command.worker;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.privacy.PushSettings;
import push.core.AppHolder;
import push.util.PushLog;
import push.util.Utility;

public final class ProviderStateChecker implements Runnable {
    public final String regId;
    public final ProviderClient client;

    public ProviderStateChecker(ProviderClient client, String regId) {
        this.client = client;
        this.regId = regId;
    }

    @Override
    public final void run() {
        AppHolder global = AppHolder.Holder.INSTANCE;
        Context context = global.getContext();
        // Without a context there is nothing to query, so the check ends before any state is read.
        if (context == null) {
            return;
        }

        long sdkVersion;
        // The version sent in the query is 488 once the push client has started, else 341.
        if (PushClient.getInstance().started) {
            sdkVersion = 488L;
        } else {
            sdkVersion = 341L;
        }

        // An empty registration id means there is nothing to look up, so the cache and client id
        // stay as they are.
        if (TextUtils.isEmpty(this.regId)) {
            return;
        }
        String appId = context.getPackageName();
        String token = this.regId;
        String[] components = Utility.components;
        boolean isOverdue = false;
        Cursor cursor = null;
        ContentProviderClient providerClient = null;
        try {
            // From API 24 an unstable client is tried first. If it yields no cursor, the plain
            // resolver query below runs instead.
            if (Build.VERSION.SDK_INT >= 24) {
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = ProviderContract.CLIENT_URI;
                providerClient = contentResolver.acquireUnstableContentProviderClient(uri);
                if (providerClient != null) {
                    PushLog.debug("Utility", "client is null");
                    cursor = providerClient.query(uri, null,
                            "appPkgName = ? and regId = ? sdkVersion = ? ",
                            new String[]{appId, token, String.valueOf(sdkVersion)}, null);
                }
            }
            if (cursor == null) {
                cursor = context.getContentResolver()
                        .query(ProviderContract.CLIENT_URI, null,
                                "appPkgName = ? and regId = ? sdkVersion = ? ",
                                new String[]{appId, token, String.valueOf(sdkVersion)}, null);
            }
            if (cursor == null) {
                PushLog.debug("Utility", "cursor is null");
            } else if (cursor.moveToFirst()) {
                // Boolean.parseBoolean accepts only "true", ignoring case, so a null or any other
                // value keeps isOverdue false.
                isOverdue = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("clientState")));
            }
        } catch (Exception e) {
            PushLog.error("Utility", "isOverdue", e);
        } finally {
            // Closing has its own try, so a failure here is only logged and the overdue result
            // read above still applies.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (providerClient != null && Build.VERSION.SDK_INT >= 24) {
                    providerClient.close();
                }
            } catch (Exception e) {
                PushLog.error("Utility", "close", e);
            }
        }

        // The reset happens only after both cursor and client are closed, and the client id is set
        // to an empty string rather than null.
        if (isOverdue) {
            global.getSettings().preferences.clear();
            PushSettings.cache.clear();
            client.clientId = "";
        }
    }
}
