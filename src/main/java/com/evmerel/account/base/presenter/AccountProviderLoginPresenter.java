/*
 * Turns content changes at the account app's accountinfo URI into onAccountsUpdated calls. Each
 * registered listener gets its own ContentObserver, kept in mListeners so unregistering can find
 * and detach it; both the observer and the optional immediate update build the account list fresh
 * at call time. One shared instance comes from getInstance.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.VALog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * For apps that are not system apps: account changes are seen through the account app's info
 * provider. Each listener gets the signed-in account, or an empty array after logout.
 */
public class AccountProviderLoginPresenter implements AccountLoginInterface {
    public static final String TAG = "AccountProviderLoginPresenter";
    public static final Uri ACCOUNTINFO_CONTENT_URI = Uri.parse("content://com.evmerel.account.accountinfo/accountinfo");

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AccountProviderLoginPresenter mInstance;

    public ConcurrentHashMap<OnBBKAccountsUpdateListener, ContentObserver> mListeners = new ConcurrentHashMap<>();

    public static AccountProviderLoginPresenter getInstance() {
        if (mInstance == null) {
            synchronized (AccountProviderLoginPresenter.class) {
                if (mInstance == null) {
                    mInstance = new AccountProviderLoginPresenter();
                }
            }
        }
        return mInstance;
    }

    private static Account[] currentAccounts() {
        if (AccountInfoNonSysAppImpl.getInstance().isLogin()) {
            // One Account with the current user name and type BBKOnLineService, read when called
            // rather than taken from the change notification.
            return new Account[]{new Account(AccountInfoNonSysAppImpl.getInstance().getUserName(), "BBKOnLineService")};
        }
        return new Account[0];
    }

    @Override
    public void registBBKAccountsUpdateListener(final OnBBKAccountsUpdateListener listener, boolean updateImmediate) {
        VALog.i(TAG, "registBBKAccountsUpdateListener");
        // A listener already present is ignored, so registering twice keeps one observer and sends
        // no second immediate update.
        if (listener == null || mListeners.containsKey(listener)) {
            return;
        }
        // The main looper Handler makes onChange, and so the listener, run on the main thread.
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                listener.onAccountsUpdated(currentAccounts());
            }
        };
        try {
            AccountBaseLib.getContext().getContentResolver().registerContentObserver(ACCOUNTINFO_CONTENT_URI, true, observer);
        } catch (Exception e) {
            VALog.w(TAG, "", e);
        }
        // The listener is stored even if registration failed above, so unregistering still removes
        // it; it just never gets change callbacks.
        mListeners.put(listener, observer);
        if (updateImmediate) {
            listener.onAccountsUpdated(currentAccounts());
        }
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        VALog.i(TAG, "unRegistBBKAccountsUpdateListener");
        if (listener == null) {
            return;
        }
        // remove both drops the entry and returns its observer, so a second unregister finds
        // nothing and leaves the resolver alone.
        ContentObserver observer = mListeners.remove(listener);
        if (observer != null) {
            try {
                AccountBaseLib.getContext().getContentResolver().unregisterContentObserver(observer);
            } catch (Exception e) {
                VALog.w(TAG, "", e);
            }
        }
    }
}
