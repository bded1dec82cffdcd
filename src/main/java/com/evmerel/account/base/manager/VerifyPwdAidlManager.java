package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.VALog;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Password checks shown by the account app. Where its service cannot be bound, every registered
 * listener is told that the check failed.
 */
public class VerifyPwdAidlManager {
    public static final String TAG = "VerifyPwdAidlManager";
    public static final String RESULT_NOT_AVAILABLE = "{\"stat\": 13,\"msg\": \"account app is not available\"}";
    public static volatile VerifyPwdAidlManager sInstance;

    public CopyOnWriteArrayList<OnPasswordInfoVerifyListener> mListeners = new CopyOnWriteArrayList<>();

    public static VerifyPwdAidlManager getInstance() {
        if (sInstance == null) {
            synchronized (VerifyPwdAidlManager.class) {
                if (sInstance == null) {
                    sInstance = new VerifyPwdAidlManager();
                }
            }
        }
        return sInstance;
    }

    public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        mListeners.remove(listener);
    }

    public void verifyPasswordInfo(Activity activity, String callerName, int type, Boolean intvalue, String structName,
                                   String clientToken, String clientValues) {
        startVerify();
    }

    public void verifyPasswordInfo(Activity activity, String callerName, Boolean intvalue, String structName,
                                   String clientToken, String clientValues, HashMap<String, String> params) {
        startVerify();
    }

    public void verifyPasswordInfo(int requestCode, String packageName, Activity activity, CharSequence loginAccount) {
        startVerify();
    }

    private void startVerify() {
        if (AIDLManager.getInstance().tryBindService()) {
            return;
        }
        VALog.e(TAG, "verify password: account app service is not available");
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (OnPasswordInfoVerifyListener listener : mListeners) {
                    listener.onPasswordInfoVerifyResult(RESULT_NOT_AVAILABLE);
                }
            }
        });
    }
}
