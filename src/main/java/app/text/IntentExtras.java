/*
 * getIntExtraSafe is the single int reader, and getIntentArgsInt and getInt delegate to it. The
 * string and Uri readers return null both for a null intent and for a missing extra.
 */
package app.text;

import android.content.Intent;
import android.net.Uri;

/**
 * Null-safe reads of Intent extras: a null intent gives the default.
 */
public final class IntentExtras {

    private IntentExtras() {
    }

    public static int getIntExtraSafe(Intent intent, String key, int defaultValue) {
        // The default also comes back when the key is missing.
        return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
    }

    public static int getIntentArgsInt(Intent intent, String key, int defaultValue) {
        return getIntExtraSafe(intent, key, defaultValue);
    }

    public static int getInt(Intent intent, String key, int defaultValue) {
        return getIntExtraSafe(intent, key, defaultValue);
    }

    public static String getStringExtraSafe(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }

    /**
     * The Uri passed under "extra_data_bridge_uri", or null.
     */
    public static Uri getDataBridgeUri(Intent intent) {
        // The cast throws ClassCastException if a Parcelable of another type is stored under the
        // key.
        return intent == null ? null : (Uri) intent.getParcelableExtra("extra_data_bridge_uri");
    }
}
