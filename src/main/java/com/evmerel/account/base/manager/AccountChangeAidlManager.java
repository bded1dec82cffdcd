package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.utils.VALog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Account change listeners registered with the account app, and its login entry for external apps.
 */
public class AccountChangeAidlManager {
    public static final String TAG = "AccountChangeAidlManager";
    public static volatile AccountChangeAidlManager sInstance;

    public CopyOnWriteArrayList<OnAccountsChangeListener> mListeners = new CopyOnWriteArrayList<>();

    public static AccountChangeAidlManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountChangeAidlManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountChangeAidlManager();
                }
            }
        }
        return sInstance;
    }

    public int getListenerSize() {
        return mListeners.size();
    }

    public void registerOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            AIDLManager.getInstance().tryBindService();
        }
    }

    public void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Tells every listener of an account change reported by the account app.
     */
    public void onAccountsChanged(String result) {
        for (OnAccountsChangeListener listener : mListeners) {
            listener.onAccountsChanged(result);
        }
    }

    public void accountLoginForExternalApp(String userName, String pwd, String packageName, Activity activity) {
        if (!AIDLManager.getInstance().tryBindService()) {
            VALog.e(TAG, "accountLoginForExternalApp: account app service is not available");
        }
    }
}
