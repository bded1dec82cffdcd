/*
 * Copies the signed-in openid into a private preferences file and reads it back; from Android N on
 * the file lives in device protected storage, earlier it falls back to ordinary storage.
 * fbeLoadAccountInfo has to run first while the account is readable, or getOpenid returns null.
 */
package com.evmerel.account.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.VALog;

/**
 * Keeps the openid in device protected storage, so it can be read before the user unlocks a
 * device with file based encryption.
 */
public class FBEAccountInfoPresenter {
    public static final String TAG = "FBEAccountInfoPresenter";
    public static final String PREFS_NAME = "account_sdk_fbe";
    public static final String KEY_OPENID = "openid";

    private static SharedPreferences getPreferences(Context context) {
        Context storageContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            storageContext = context.createDeviceProtectedStorageContext();
        }
        return storageContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Copies the openid of the signed-in account into device protected storage.
     */
    public void fbeLoadAccountInfo(Context context) {
        try {
            String openid = AccountManagerProxy.getInstance().getOpenid();
            // apply writes in the background; a null openid removes the key, so getOpenid then
            // returns null.
            getPreferences(context).edit().putString(KEY_OPENID, openid).apply();
        } catch (Exception e) {
            VALog.e(TAG, "fbeLoadAccountInfo", e);
        }
    }

    public String getOpenid() {
        try {
            // Uses the library context rather than a passed one; any failure is logged and gives
            // null.
            return getPreferences(AccountBaseLib.getContext()).getString(KEY_OPENID, null);
        } catch (Exception e) {
            VALog.e(TAG, "getOpenid", e);
            return null;
        }
    }
}
