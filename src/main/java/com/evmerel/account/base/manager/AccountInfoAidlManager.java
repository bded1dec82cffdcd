package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.utils.VALog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Account info requests to the account app and the listeners of their results.
 */
public class AccountInfoAidlManager {
    public static final String TAG = "AccountInfoAidlManager";
    public static volatile AccountInfoAidlManager sInstance;

    public CopyOnWriteArrayList<OnAccountInfoRemouteResultListener> mListeners = new CopyOnWriteArrayList<>();

    public static AccountInfoAidlManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountInfoAidlManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountInfoAidlManager();
                }
            }
        }
        return sInstance;
    }

    public void registeonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegistonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        mListeners.remove(listener);
    }

    public void getAccountInfoForExternalApp(boolean forceFlush, String packageName, Activity activity) {
        requestAccountInfo();
    }

    public void getAccountInfoForExternalApp(boolean forceFlush, Activity activity) {
        requestAccountInfo();
    }

    public void getAccountInfoRemote(boolean forceFlush, Activity activity) {
        requestAccountInfo();
    }

    private void requestAccountInfo() {
        if (!AIDLManager.getInstance().tryBindService()) {
            VALog.e(TAG, "account app service is not available");
        }
    }
}
