/*
 * Lazily built shared helper that writes an encoded password into a request's parameter map;
 * callers get it from getInstance and pass addCommonParams the map they are building.
 */
package com.evmerel.account.base.utils;

import com.evmerel.account.base.passport.utils.RSAUtil;

import java.util.HashMap;

/**
 * Adds the password, encrypted with the sign-in service's public key, to a password request.
 */
public class CommonParamsPassWordImpl {
    public static volatile CommonParamsPassWordImpl sInstance;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static CommonParamsPassWordImpl getInstance() {
        if (sInstance == null) {
            synchronized (CommonParamsPassWordImpl.class) {
                if (sInstance == null) {
                    sInstance = new CommonParamsPassWordImpl();
                }
            }
        }
        return sInstance;
    }

    public void addCommonParams(HashMap<String, String> params, String password) {
        // The map is changed in place under the key pwd, and the value is whatever
        // RSAUtil.encodePwdByRsa returns for the password.
        AccountUtils.checkPut(params, "pwd", RSAUtil.encodePwdByRsa(password));
    }
}
