/*
 * Passes AccountManager account-change callbacks on to OnBBKAccountsUpdateListener callers,
 * reporting only when the "BBKOnLineService" account appears or disappears. Each caller's listener
 * is wrapped in an OnAccountsUpdateListenerImpl that is registered with AccountManager. The map
 * from listener to wrapper lets unregistration remove the matching wrapper. Each wrapper remembers
 * the last account it saw and turns every full account list into either a change to forward or
 * nothing.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.os.Build;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.VALog;

import java.util.concurrent.ConcurrentHashMap;

public class AccountManagerLoginPresenter implements AccountLoginInterface {
    public static final String TAG = "AMLoginPresenter";

    /**
     * Maps each caller listener to its wrapper; the containsKey checks make a second registration
     * or an unknown unregistration do nothing.
     */
    public ConcurrentHashMap<OnBBKAccountsUpdateListener, OnAccountsUpdateListener> mListeners = new ConcurrentHashMap<>();
    public AccountManager mAccountManager = AccountManager.get(AccountBaseLib.getContext().getApplicationContext());

    public static volatile AccountManagerLoginPresenter mInstance;

    public static AccountManagerLoginPresenter getInstance() {
        if (mInstance == null) {
            synchronized (AccountManagerLoginPresenter.class) {
                if (mInstance == null) {
                    mInstance = new AccountManagerLoginPresenter();
                }
            }
        }
        return mInstance;
    }

    @Override public void registBBKAccountsUpdateListener(
            OnBBKAccountsUpdateListener listener, boolean updateImmediate) {
        VALog.i(TAG, "registBBKAccountsUpdateListener");
        if (null == listener || mListeners.containsKey(listener)) {
            return;
        }
        OnAccountsUpdateListenerImpl onAccountsUpdateListenerImpl =
                new OnAccountsUpdateListenerImpl(updateImmediate, listener);
        try {
            VALog.d(TAG, "registBBKAccountsUpdateListener add AccountManager");
            // From Android O the type filter limits callbacks to that account type; on older
            // versions every account change arrives and getChangedAccounts does the filtering. The
            // true argument makes AccountManager call the wrapper once right away with the current
            // accounts, which sets the baseline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAccountManager.addOnAccountsUpdatedListener(onAccountsUpdateListenerImpl,
                        null, true, new String[]{"BBKOnLineService"});
            } else {
                mAccountManager.addOnAccountsUpdatedListener(onAccountsUpdateListenerImpl,
                        null, true);
            }
        } catch (Exception e) {
            VALog.w(TAG, "", e);
        }
        mListeners.put(listener, onAccountsUpdateListenerImpl);
    }

    @Override public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        VALog.i(TAG, "unRegistBBKAccountsUpdateListener");
        if (null == listener || !mListeners.containsKey(listener)) {
            return;
        }
        try {
            VALog.d(TAG, "unRegistBBKAccountsUpdateListener remove accountmanager");
            mAccountManager.removeOnAccountsUpdatedListener(mListeners.get(listener));
            mListeners.remove(listener);
        } catch (Exception e) {
            VALog.w(TAG, "", e);
        }
    }


    public class OnAccountsUpdateListenerImpl implements OnAccountsUpdateListener {

        /**
         * Null before the first callback, an empty array when logged out, and a one-element array
         * when logged in.
         */
        public Account[] mCachedAccount;
        public boolean mUpdateImmediately;
        public OnBBKAccountsUpdateListener mOnBBKAccountsUpdateListener;

        public OnAccountsUpdateListenerImpl(
                boolean updateImmediately, OnBBKAccountsUpdateListener onBBKAccountsUpdateListener) {
            mUpdateImmediately = updateImmediately;
            mOnBBKAccountsUpdateListener = onBBKAccountsUpdateListener;
        }

        /**
         * Example: the baseline callback finds no account, so the cache becomes empty and null is
         * returned unless mUpdateImmediately is set. When account A appears, [A] is returned. When
         * A is removed, an empty array is returned. If A is replaced by B, the cache becomes [B]
         * but null is returned, so switching accounts is not reported.
         */
        private Account[] getChangedAccounts(Account[] accounts) {
            int length = accounts.length;
            Account currentLogin = null;
            for (int i = 0; i < length; i++) {
                if ("BBKOnLineService".equals(accounts[i].type)) {
                    VALog.d(TAG, "-------currentLogin Type is account-------");
                    currentLogin = accounts[i];
                    break;
                }
            }
            if (null == mCachedAccount) {
                if (null != currentLogin) {
                    mCachedAccount = new Account[]{currentLogin};
                } else {
                    mCachedAccount = new Account[0];
                }
                if (mUpdateImmediately) {
                    return mCachedAccount;
                }
                return null;
            }

            if (mCachedAccount.length == 0) {
                if (currentLogin == null) {
                    return null;
                }
                mCachedAccount = new Account[]{currentLogin};
                return mCachedAccount;

            }
            if (null == currentLogin) {
                mCachedAccount = new Account[0];
                return mCachedAccount;
            }
            mCachedAccount = new Account[]{currentLogin};
            return null;

        }


        @Override public void onAccountsUpdated(Account[] accounts) {
            VALog.i(TAG, "onAccountsUpdated ...");
            Account[] accountResult = getChangedAccounts(accounts);
            // Null means this update is not a login or logout, so the caller is not notified.
            if (accountResult == null) {
                return;
            }
            if (null != mOnBBKAccountsUpdateListener) {
                mOnBBKAccountsUpdateListener.onAccountsUpdated(accountResult);
            }
        }
    }


}
