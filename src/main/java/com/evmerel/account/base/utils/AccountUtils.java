/*
 * Static checks used across the library: version gates on the installed account app, device and
 * Android level tests, the account app's meta-data, and helpers for building request maps and
 * JSON. Each version gate calls getAccountVersion anew, so nothing is cached and an install or
 * update takes effect on the next call.
 */
package com.evmerel.account.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Checks on the device and on the installed account app (package com.evmerel.account); every
 * version check compares the account app's versionCode, which is -1 when it is not installed.
 */
public class AccountUtils {
    public static final String TAG = "AccountUtils";
    public static final String ACCOUNT_PACKAGE = "com.evmerel.account";

    public static boolean isNotEmpty(String content) {
        return !TextUtils.isEmpty(content);
    }

    public static boolean isVivoPhone() {
        // Compares Build.MANUFACTURER with one fixed maker name, ignoring case.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static int getAccountVersion() {
        try {
            PackageManager packageManager = AccountBaseLib.getContext().getPackageManager();
            // Any failure, including NameNotFoundException for a missing package, falls through to
            // -1.
            return packageManager.getPackageInfo(ACCOUNT_PACKAGE, 0).versionCode;
        } catch (Exception e) {
            VALog.e(TAG, "getAccountVersion: " + e);
        }
        return -1;
    }

    public static boolean isAccountAppSupportAIDL() {
        // Thresholds are plain versionCode values: version 5300 passes isAccountAppSupportLauncher
        // and every lower gate but not the 5400 or 5500 gates, and -1 passes none.
        return getAccountVersion() >= 24;
    }

    public static boolean isAccountAppSupportLauncher() {
        return getAccountVersion() >= 5300;
    }

    public static boolean isAccountAppSupportAIDLAndUseNewToken() {
        return isAccountAppSupportAIDL() && getAccountVersion() >= 5100;
    }

    public static boolean isAccountSupportedExtrasData() {
        return getAccountVersion() >= 5200;
    }

    public static boolean isAccountSupportAIDLVerifyPassword() {
        return getAccountVersion() >= 5400;
    }

    public static boolean isAccountSupportReinstallRomSetupActive() {
        return getAccountVersion() >= 5500;
    }

    public static boolean isAboveAndroid12() {
        // True on Android 12, API level 31, and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Tablets and foldables report a smallest width of 600dp or more.
     */
    public static boolean isPadOrFoldDevice() {
        try {
            // Any exception is treated as a phone-sized screen.
            return AccountBaseLib.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the account screen in a task of its own, so it fills the window instead of sharing it
     * with the caller.
     */
    public static void cancelBreak(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        // Only the flag is added; the caller still starts the intent, and a null activity or
        // intent leaves it untouched.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static int getAccountMetaInt(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(ACCOUNT_PACKAGE, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // A missing key, missing meta-data, absent account app or any lookup error all
                // give -1.
                return metaData.getInt(key, -1);
            }
        } catch (Exception e) {
            VALog.e(TAG, "getAccountMetaInt: " + e);
        }
        return -1;
    }

    public static JSONObject jsonEnclose(Map<String, String> data) {
        JSONObject object = new JSONObject();
        if (data == null) {
            return object;
        }
        try {
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            // put replaces an earlier value under the same key and drops a key whose value is
            // null; a null key throws, which ends the loop and returns only the entries added
            // before it.
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return object;
    }

    public static void checkPut(HashMap<String, String> params, String key, String value) {
        // Empty or null keys and values are skipped, so this method only adds non-empty strings to
        // params.
        if (params != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
