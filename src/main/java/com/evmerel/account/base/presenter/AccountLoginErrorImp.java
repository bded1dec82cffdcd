/*
 * Fallback AccountLoginInterface whose methods only write an error log: no listener is stored or
 * called, so even with updateImmediate set a caller never receives onAccountsUpdated, and
 * unregistering has no effect.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.VALog;

/**
 * Used when no account backend is usable: registrations are only logged.
 */
public class AccountLoginErrorImp implements AccountLoginInterface {
    public static final String TAG = "AccountLoginErrorImp";

    @Override
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean updateImmediate) {
        VALog.e(TAG, "registBBKAccountsUpdateListener: no account backend");
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        VALog.e(TAG, "unRegistBBKAccountsUpdateListener: no account backend");
    }
}
