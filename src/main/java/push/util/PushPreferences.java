/*
 * Wraps one private SharedPreferences file for the push code. Reads are direct, and writes go
 * through apply, which updates memory at once and saves to disk in the background.
 */
package push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push client's stored values, in their own preferences file.
 */
public final class PushPreferences {

    public final Context context;
    public final SharedPreferences preferences;

    public PushPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE);
    }

    public final String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Value first, then key.
     */
    public final void putInt(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Removes every key in this file only; other preference files are untouched.
     */
    public final void clear() {
        preferences.edit().clear().apply();
    }
}
