/*
 * Limits an operation per config id using two stored preference values, a window start time and a
 * count, read and written through PrefsEditor.
 */
package app.core.util;

import prefs.PrefsAccess;
import prefs.PrefsEditor;
import push.OperateConfig;

public final class OperateFrequencyChecker {
    /**
     * Counts one operation for the config's id within a 24-hour window.
     * Returns 1001 once the configured maximum has been reached, otherwise 0.
     */
    public static int checkOperateLimit(OperateConfig operateConfig) {
        PrefsEditor prefsEditor = PrefsAccess.getEditor();
        int id = operateConfig.id;
        long currentTimeMillis = System.currentTimeMillis();
        int count = prefsEditor.getInt(0, "com.vivo.push_preferences.operate." + (id) + "OPERATE_COUNT");
        long elapsed = currentTimeMillis - prefsEditor.getLong(0L, "com.vivo.push_preferences.operate." + (id) + "START_TIME");
        // Within 86400000 ms (24 h) of the start, a count that has reached the limit returns 1001
        // without incrementing. With maxCount 2 the calls go: reset to 1, then 2, then 1001.
        if (elapsed <= 86400000 && elapsed >= 0) {
            if (count >= operateConfig.maxCount) {
                return 1001;
            }
            prefsEditor.putInt(count + 1, "com.vivo.push_preferences.operate." + (id) + "OPERATE_COUNT");
            return 0;
        }
        // An expired window, a negative elapsed time, or a first call (the start defaults to 0)
        // opens a new window and counts this call as 1.
        prefsEditor.putLong(System.currentTimeMillis(), "com.vivo.push_preferences.operate." + (id) + "START_TIME");
        prefsEditor.putInt(1, "com.vivo.push_preferences.operate." + (id) + "OPERATE_COUNT");
        return 0;
    }

    public static int hashLong(long j) {
        // Folds the high 32 bits into the low ones with XOR, giving the same result as
        // Long.hashCode.
        return (int) (j ^ (j >>> 32));
    }
}
