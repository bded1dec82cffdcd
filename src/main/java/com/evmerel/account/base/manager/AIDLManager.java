package com.evmerel.account.base.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.VALog;

/**
 * Binding to the account app's service (package com.evmerel.account). Where the account app is
 * not installed the bind fails and nothing is bound.
 */
public class AIDLManager {
    public static final String TAG = "AIDLManager";
    public static final String ACTION_ACCOUNT_SERVICE = "com.evmerel.account.AIDL_SERVICE";
    public static volatile AIDLManager sInstance;

    public IBinder mService;

    public ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VALog.i(TAG, "onServiceConnected");
            mService = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VALog.i(TAG, "onServiceDisconnected");
            mService = null;
        }
    };

    public static AIDLManager getInstance() {
        if (sInstance == null) {
            synchronized (AIDLManager.class) {
                if (sInstance == null) {
                    sInstance = new AIDLManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isBound() {
        return mService != null;
    }

    public boolean tryBindService() {
        if (mService != null) {
            return true;
        }
        try {
            Intent intent = new Intent(ACTION_ACCOUNT_SERVICE);
            intent.setPackage("com.evmerel.account");
            return AccountBaseLib.getContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            VALog.e(TAG, "tryBindService", e);
            return false;
        }
    }
}
