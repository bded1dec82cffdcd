/*
 * Wraps one private SharedPreferences file per subclass with getters and setters for booleans,
 * ints, longs and strings. Every setter ignores a null or empty key and writes through its own
 * editor with commit(), so each value reaches disk before the call returns. Every getter returns a
 * fixed default (0, false or the caller's default) for an empty key or when the stored value
 * cannot be read as the asked type.
 */
package com.leaf.data_safe_save.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.res.AppContext;

/**
 * Each subclass gets its own private SharedPreferences file named by its constructor.
 * AppContext.appContext must already be set.
 */
public abstract class BaseSpAgent {

    public final SharedPreferences sharedPreferences;

    /**
     * The same preferences under the name some callers read.
     */
    public final SharedPreferences preferences;

    public BaseSpAgent(String name) {
        sharedPreferences = AppContext.appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences = sharedPreferences;
    }


    public final void putBoolean(String key, boolean value) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            // commit() blocks until the write is saved, so two puts in a row are two separate disk
            // writes, not one batch.
            sharedPreferences.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * Argument order is value first, then key, unlike putString and putBoolean.
     */
    public final void putLong(long value, String key) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            sharedPreferences.edit().putLong(key, value).commit();
        }
    }

    public final void putInt(int value, String key) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            sharedPreferences.edit().putInt(key, value).commit();
        }
    }

    public final void putString(String key, String value) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            sharedPreferences.edit().putString(key, value).commit();
        }
    }


    public final void remove(String key) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            sharedPreferences.edit().remove(key).commit();
        }
    }

    public final long getLong(String key) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            // SharedPreferences throws ClassCastException when the key holds another type, for
            // example a string read here as a long, and that case falls through to 0.
            try {
                return sharedPreferences.getLong(key, 0);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public final String getString(String key, String defValue) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            try {
                return sharedPreferences.getString(key, defValue);
            } catch (Exception e) {
            }
        }
        return defValue;
    }

    public final boolean getBoolean(String key) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            try {
                return sharedPreferences.getBoolean(key, false);
            } catch (Exception e) {
            }
        }
        return false;
    }


}
