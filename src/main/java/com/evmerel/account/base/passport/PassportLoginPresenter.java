package com.evmerel.account.base.passport;

import android.accounts.Account;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Account update listeners of the passport sign-in: each gets the stored passport account, or an
 * empty array after logout, whenever the store changes.
 */
public class PassportLoginPresenter implements AccountLoginInterface {
    public static final String TAG = "PassportLoginPresenter";
    public static final String ACCOUNT_TYPE = "BBKOnLineService";
    public static volatile PassportLoginPresenter sInstance;

    public CopyOnWriteArrayList<OnBBKAccountsUpdateListener> mListeners = new CopyOnWriteArrayList<>();

    public static PassportLoginPresenter getInstance() {
        if (sInstance == null) {
            synchronized (PassportLoginPresenter.class) {
                if (sInstance == null) {
                    sInstance = new PassportLoginPresenter();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean updateImmediate) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (updateImmediate) {
            listener.onAccountsUpdated(getAccounts());
        }
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The argument is not read: the accounts are taken from the passport store.
     */
    public void onAccountsUpdated(Account[] accounts) {
        Account[] current = getAccounts();
        VPLog.d(TAG, "onAccountsUpdated, accounts: " + current.length);
        for (OnBBKAccountsUpdateListener listener : mListeners) {
            listener.onAccountsUpdated(current);
        }
    }

    private Account[] getAccounts() {
        PassportInfoPresenter info = PassportInfoPresenter.getInstance();
        if (info.isLogin()) {
            String name = info.getUserName(false);
            return new Account[]{new Account(name == null || name.isEmpty() ? info.getOpenid() : name, ACCOUNT_TYPE)};
        }
        return new Account[0];
    }
}
