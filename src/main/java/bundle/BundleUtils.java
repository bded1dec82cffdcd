/*
 * Reads int, String, boolean and Serializable values from a Bundle, giving the default or null
 * when the Bundle itself is null. The alias methods all forward to getInt, getString, getBoolean
 * or getSerializable.
 */
package bundle;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Null-safe reads of Bundle values: a null bundle gives the default.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        // Bundle.getInt also returns defaultValue when the key is absent or holds another type, so
        // a stored string "5" reads as the default.
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static int getIntOrDefault(Bundle bundle, String key, int defaultValue) {
        return getInt(bundle, key, defaultValue);
    }

    public static int getIntValue(Bundle bundle, String key, int defaultValue) {
        return getInt(bundle, key, defaultValue);
    }

    public static String getString(Bundle bundle, String key) {
        // There is no default here: a missing key and a null bundle both give null.
        return bundle == null ? null : bundle.getString(key);
    }

    public static String getStringValue(Bundle bundle, String key) {
        return getString(bundle, key);
    }

    public static String getStringSafe(Bundle bundle, String key) {
        return getString(bundle, key);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public static boolean getBooleanSafe(Bundle bundle, String key, boolean defaultValue) {
        return getBoolean(bundle, key, defaultValue);
    }

    /**
     * The Serializable stored under "data", where the fragments put their payload.
     */
    public static Serializable getSerializable(Bundle bundle) {
        // The key is fixed, so a payload stored under any other key reads as null.
        return bundle == null ? null : bundle.getSerializable("data");
    }

    public static Serializable getSerializableData(Bundle bundle) {
        return getSerializable(bundle);
    }

    public static Serializable getObject(Bundle bundle) {
        return getSerializable(bundle);
    }

    public static Serializable getList(Bundle bundle) {
        return getSerializable(bundle);
    }
}
