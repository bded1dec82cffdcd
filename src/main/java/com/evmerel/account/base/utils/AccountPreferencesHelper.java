/*
 * Reads one user info value stored for the signed-in account from a private preferences file; the
 * stored key is the openid, an underscore and the key, so openid u1 with key nickname reads
 * u1_nickname. A null openid or key, or no stored entry, gives null.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.proxy.AccountManagerProxy;

/**
 * User info kept in preferences per account: each key is stored under the openid of the account.
 */
public class AccountPreferencesHelper {
    public static final String PREFS_NAME = "account_sdk_user_info";

    public static String getStringWithOpenId(String key) {
        String openid = AccountManagerProxy.getInstance().getOpenid();
        if (openid == null || key == null) {
            return null;
        }
        SharedPreferences preferences = AccountBaseLib.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(openid + "_" + key, null);
    }
}
