/*
 * Reads typed values from a JSONObject without throwing: a null object or key gives null, 0 or
 * false, and otherwise the org.json opt methods supply their own fallbacks for missing or mistyped
 * values.
 */
package com.evmerel.account.base.passport.utils;

import org.json.JSONObject;

/**
 * Null-safe reads from a JSONObject: a missing key or a null object gives the default.
 */
public class JsonParser {

    public static String getString(JSONObject object, String key) {
        // has and isNull are checked first because optString would give the text null for a JSON
        // null and an empty string for a missing key, where this method returns null.
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    public static int getInt(JSONObject object, String key) {
        if (object == null || key == null) {
            return 0;
        }
        return object.optInt(key);
    }

    public static boolean getBoolean(JSONObject object, String key) {
        if (object == null || key == null) {
            return false;
        }
        return object.optBoolean(key);
    }

    public static JSONObject getJsonObject(JSONObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONObject(key);
    }
}
