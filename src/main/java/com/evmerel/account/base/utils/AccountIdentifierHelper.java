/*
 * Process-wide holder for one IAccountIdentifierCallback, created lazily by double-checked locking
 * on a volatile field. Registering replaces any earlier callback, and unregistering clears it
 * whatever was set.
 */
package com.evmerel.account.base.utils;

import com.evmerel.account.base.listener.IAccountIdentifierCallback;

/**
 * Holds the one registered account identifier callback.
 */
public class AccountIdentifierHelper {
    public static volatile AccountIdentifierHelper sInstance;

    public IAccountIdentifierCallback mCallback;

    public static AccountIdentifierHelper getInstance() {
        if (sInstance == null) {
            synchronized (AccountIdentifierHelper.class) {
                if (sInstance == null) {
                    sInstance = new AccountIdentifierHelper();
                }
            }
        }
        return sInstance;
    }

    public void registerIdentifierCallback(IAccountIdentifierCallback callback) {
        mCallback = callback;
    }

    public void unregisterIdentifierCallback() {
        mCallback = null;
    }
}
