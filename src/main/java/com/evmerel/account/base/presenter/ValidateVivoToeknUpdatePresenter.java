/*
 * Keeps one shared watcher on Android's AccountManager and tells every registered
 * OnVivoTokenUpdateListener whether a "validateToken" value is present for the "BBKOnLineService"
 * account type. The AccountManager listener is attached when the first app listener registers and
 * detached when the list becomes empty. Each account event is compared with the last recorded
 * state and value in atomic fields, so listeners are called only when something changed.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.OnVivoTokenUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.listener.ValidateTokenUpdateInterface;
import com.evmerel.account.base.utils.VALog;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;


/**
 * 验证用户登录的状态是否变化
 */
public class ValidateVivoToeknUpdatePresenter implements OnAccountsUpdateListener,ValidateTokenUpdateInterface {

    public static final String TAG = "ValidateVivoToeknUpdatePresenter";
    public static final int PWD_STATE_VALID = 1;
    public static final int PWD_STATE_INVALID = -1;

    public static volatile ValidateVivoToeknUpdatePresenter mInstance;

    public CopyOnWriteArrayList<OnVivoTokenUpdateListener> mListeners
            = new CopyOnWriteArrayList<OnVivoTokenUpdateListener>();

    /**
     * 0 means no event has been recorded yet, so the first matching event always notifies.
     */
    public AtomicInteger mLastPwdState = new AtomicInteger(0);
    public AtomicReference<String> mLastPwd = new AtomicReference<>("");

    public ValidateVivoToeknUpdatePresenter() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    static public ValidateVivoToeknUpdatePresenter getInstance() {
        if (mInstance == null) {
            synchronized (ValidateVivoToeknUpdatePresenter.class) {
                if (mInstance == null) {
                    mInstance = new ValidateVivoToeknUpdatePresenter();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        VALog.i(TAG, "onAccountsUpdated ...");
        String pwdValue = "";
        Account currentAccount = null;
        int flag = PWD_STATE_VALID;

        // Only the first matching account is used. The value is read from
        // AccountInfoNonSysAppImpl, not from the Account itself.
        for (Account a : accounts) {
            if ("BBKOnLineService".equals(a.type)) {
                currentAccount = a;

                VALog.d(TAG, "-------currentLogin Type is account-------");
                pwdValue = (AccountInfoNonSysAppImpl.getInstance().getAccountInfo("validateToken"));
                break;
            }
        }
        // With no account of this type, the state is left untouched and nobody is notified, so an
        // update in which the account has disappeared produces no callback here.
        if (currentAccount == null) {
            // 当前登录账号不是这个账户类型。
            return;
        }
        if (TextUtils.isEmpty(pwdValue)) {
            flag = PWD_STATE_INVALID;
        } else {
            flag = PWD_STATE_VALID;
        }
        VALog.d(TAG, "LastPwdState state is: " + mLastPwdState.get() + "currentPwdState :" + flag);
        // 如果两次事件的状态相等并且token没有变化，则认为两次事件一致，忽略本次事件。
        if (mLastPwdState.get() != 0 && mLastPwdState.get() == flag && TextUtils.equals(mLastPwd.get(), pwdValue)) {
            return;
        }
        // 更新状态位
        if (TextUtils.isEmpty(pwdValue)) {
            // The last value is kept on the invalid path, so a later return to the same value
            // still notifies because the state differs.
            mLastPwdState.set(PWD_STATE_INVALID);
        } else {
            mLastPwdState.set(PWD_STATE_VALID);
            mLastPwd.set(pwdValue);
        }

        VALog.d(TAG, "mListeners size is: " + mListeners.size());
        // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may unregister from
        // inside its callback.
        for (OnVivoTokenUpdateListener accountUpdateListener : mListeners) {
            VALog.d(TAG, "----------------accountUpdateListener---------");
            accountUpdateListener.onVivoTokenUpdate(!TextUtils.isEmpty(pwdValue));
        }

    }

    @Override
    public void registerTokenUpdateListener(OnVivoTokenUpdateListener accountUpdateListener) {
        VALog.i(TAG, "registerTokenUpdateListener");
        // 第一个listener，才添加账户管理器监听器。
        if (mListeners.size() == 0) {
            // 注册账号登录状态监听
            AccountManager am = AccountManager.get(AccountBaseLib.getContext());
            try {
                // 全局监听
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The trailing false is updateImmediately, so registering delivers no initial
                    // callback. On API 26+ the type filter limits events to this account type;
                    // older releases deliver every account change, and the loop filters them.
                    am.addOnAccountsUpdatedListener(this, null, false, new String[]{"BBKOnLineService"});
                } else {
                    am.addOnAccountsUpdatedListener(this, null, false);
                }
            } catch (Exception e) {
                VALog.e(TAG, "", e);
            }
        }
        if (accountUpdateListener != null) {
            // A listener that is already registered is not added twice.
            if (!mListeners.contains(accountUpdateListener)) {
                mListeners.add(accountUpdateListener);
            }
        }
    }

    @Override
    public void unRegisterTokenUpdateListener(OnVivoTokenUpdateListener accountUpdateListener) {
        VALog.i(TAG, "unRegisterTokenUpdateListener");
        if (accountUpdateListener != null) {
            mListeners.remove(accountUpdateListener);
        }
        // Also detaches when a null or unknown listener is passed and the list is empty.
        // mLastPwdState is not reset, so the comparison carries over to a later re-registration.
        if (mListeners.size() == 0) {
            // 注销账号登录状态监听
            AccountManager am = AccountManager.get(AccountBaseLib.getContext());
            try {
                VALog.d(TAG, "unRegisterTokenUpdateListener remove accountmanager");
                am.removeOnAccountsUpdatedListener(this);
            } catch (Exception e) {
                VALog.w(TAG, "", e);
            }
        }
    }

}
