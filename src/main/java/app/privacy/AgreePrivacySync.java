/*
 * Runnable that queries ProviderInfo.PRIVACY_STATEMENT_URI through QueryHelper, passing this
 * package's name and the push setting as "1" or "0". It reads the agreePrivacyStatement column of
 * the first row if there is one. When the query gives no cursor it logs and returns. Any exception
 * is logged rather than thrown, and the cursor is closed afterwards.
 */
package app.privacy;

import android.content.Context;
import android.database.Cursor;

import qd.QueryHelper;
import push.util.PushLog;

import command.worker.ProviderInfo;
import command.worker.AppConfig;

public final class AgreePrivacySync implements Runnable {

    public final Context context;

    public final AppConfig settings;

    @Override
    public final void run() {
        Cursor cursor = null;
        try {
            cursor = QueryHelper.query(ProviderInfo.PRIVACY_STATEMENT_URI,
                    new String[]{this.context.getPackageName(), settings.pushEnabled ? "1" : "0"}, this.context);
            if (cursor == null) {
                PushLog.debug("Utility", "cursor is null");
                return;
            }
            if (cursor.moveToFirst()) {
                String agreePrivacyStatement = cursor.getString(cursor.getColumnIndex("agreePrivacyStatement"));
                Boolean.parseBoolean(agreePrivacyStatement);
            }
        } catch (Exception e) {
            PushLog.error("Utility", "syncAgreePrivacyStatement", e);
        } finally {
            if (cursor != null) {
                // Closing has its own guard so that a close failure is logged instead of escaping
                // from run.
                try {
                    cursor.close();
                } catch (Exception e) {
                    PushLog.error("Utility", "close", e);
                }
            }
        }
    }

    public AgreePrivacySync(Context context, AppConfig appConfig) {
        this.context = context;
        this.settings = appConfig;
    }
}
