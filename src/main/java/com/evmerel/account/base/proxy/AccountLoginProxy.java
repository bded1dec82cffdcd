/*
 * Chooses once per process which login implementation the library uses and hands it out. The
 * constructor decides from the device type, the account version, whether the app is a system app
 * and whether the passport SDK is present. getInstance builds the singleton lazily and returns the
 * chosen interface, not the proxy itself, and the choice is never revisited.
 */
package com.evmerel.account.base.proxy;

import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.passport.PassportLoginPresenter;
import com.evmerel.account.base.presenter.AccountLoginErrorImp;
import com.evmerel.account.base.presenter.AccountManagerLoginPresenter;
import com.evmerel.account.base.presenter.AccountProviderLoginPresenter;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

public class AccountLoginProxy {

    public static final String TAG = "AccountLoginProxy";

    public AccountLoginInterface mAccountLoginInterface;

    public static volatile AccountLoginProxy INSTANCE;

    /**
     * Cases: on isVivoPhone devices, a negative account version gives the error implementation, a
     * system app gets AccountManagerLoginPresenter, and other apps get
     * AccountProviderLoginPresenter. On other devices, the passport presenter is used if that SDK
     * is imported, else the error implementation.
     */
    public AccountLoginProxy() {
        if (AccountUtils.isVivoPhone()) {
            VALog.i(TAG, "isVivoPhone");
            if (AccountUtils.getAccountVersion() < 0) {
                mAccountLoginInterface = new AccountLoginErrorImp();
            } else {
                if (AccountAppPackageInfo.getInstance().appIsSystemApp()) {
                    VALog.i(TAG, "current is system app");
                    mAccountLoginInterface = AccountManagerLoginPresenter.getInstance();
                } else {
                    VALog.i(TAG, "current is not system app");
                    mAccountLoginInterface = AccountProviderLoginPresenter.getInstance();
                }
            }
        } else {
            if (AccountAppPackageInfo.getInstance().isImportPassportSdk()) {
                VALog.i(TAG, "not VivoPhone import SDK");
                // If building the passport presenter throws, this branch still assigns an
                // implementation by falling back to the error one.
                try {
                    mAccountLoginInterface = PassportLoginPresenter.getInstance();
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                    mAccountLoginInterface = new AccountLoginErrorImp();
                }

            } else {
                VALog.e(TAG, "You must import AccountSDK3.0 for other brands of phones!!!!");
                mAccountLoginInterface = new AccountLoginErrorImp();
            }
        }
    }

    public static AccountLoginInterface getInstance() {
        // Double-checked locking: the volatile field makes the fully constructed instance visible
        // to threads that skip the synchronized block.
        if (INSTANCE == null) {
            synchronized (AccountLoginProxy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountLoginProxy();
                }
            }
        }
        return INSTANCE.mAccountLoginInterface;
    }

}
