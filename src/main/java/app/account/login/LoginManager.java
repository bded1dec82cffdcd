/*
 * Coordinates an account login as a process-wide singleton that forwards each stage to pluggable
 * delegates. Requests and account checks go to loginRequester, step success or failure to
 * stepListener, account results to accountListener and tokens to tokenListener, and each call is
 * skipped when its delegate is null. Final outcomes reach pendingListeners through onLoginEnd or
 * onLoginFinished. The failure and end paths all call finishLogin, which clears the pending list
 * and resets the static loggingIn and loginStartTime.
 */
package app.account.login;

import com.evmerel.account.base.listener.UnRegisterble;
import com.cymerio.bbs.R;
import com.leaf.account.AccountInfo;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;

import toast.ToastUtils;

import app.text.DateUtils;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;

public final class LoginManager implements LoginRequester, LoginStepListener, AccountCallback, LoginResultListener, TokenCallback {

    /**
     * After reset sets this to null, the next getInstance call creates a fresh manager.
     */
    public static LoginManager instance;
    public static boolean loggingIn;

    /**
     * Stamped with the current time each time a call is forwarded to loginRequester, and zeroed by
     * finishLogin.
     */
    public static long loginStartTime;

    /**
     * Listeners that are told the final outcome; finishLogin empties it at the end of each
     * attempt.
     */
    public final ArrayList pendingListeners = new ArrayList();
    public LoginStepListener stepListener;
    public AccountCallback accountListener;
    public LoginRequester loginRequester;
    public TokenCallback tokenListener;
    public UnRegisterble mUnRegisterble;
    public boolean accountGotten;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * The static instance is nulled first, so callers get a new manager, while the old one tells
     * its pending listeners the login ended, drops every delegate and posts an event.
     */
    public static void reset() {
        final LoginManager loginManager = instance;
        if (loginManager != null) {
            instance = null;
            loginManager.finishLogin(false, false);
            loginManager.stepListener = null;
            loginManager.accountListener = null;
            loginManager.loginRequester = null;
            loginManager.tokenListener = null;
            EventBusAgent.getBus().post(new Event<>(65283));
        }
    }

    @Override
    public void onAccountInfoGot(AccountInfo accountInfo, LoginManager loginManager) {
        if (loginRequester != null) {
            loginStartTime = DateUtils.currentTimeMillis();
            loginRequester.onAccountInfoGot(accountInfo, loginManager);
        }
    }

    @Override
    public UnRegisterble requestLogin(LoginManager loginManager) {
        AppLogger.log("login-v----->08--->获取帐号的登陆信息");
        if (loginRequester != null) {
            loginStartTime = DateUtils.currentTimeMillis();
            mUnRegisterble = loginRequester.requestLogin(loginManager);
        }
        return mUnRegisterble;
    }

    @Override
    public void onLoginSucceeded() {
        if (stepListener != null) {
            stepListener.onLoginSucceeded();
        }
    }

    @Override
    public void onLoginFailed() {
        ToastUtils.show(R.string.login_error_msg_login_account_failed);
        if (stepListener != null) {
            stepListener.onLoginFailed();
        }
        finishLogin(false, false);
    }

    @Override
    public void onAccountFailed() {
        ToastUtils.show(R.string.login_error_msg_account_info_get_failed);
        // The handle obtained in requestLogin is released before the account delegate is told.
        if (mUnRegisterble != null) {
            mUnRegisterble.unregisterListener();
        }
        if (accountListener != null) {
            accountListener.onAccountFailed();
        }
        finishLogin(false, false);
    }

    @Override
    public void onAccountGot(AccountInfo accountInfo) {
        if (mUnRegisterble != null) {
            mUnRegisterble.unregisterListener();
        }
        if (accountListener != null) {
            accountListener.onAccountGot(accountInfo);
        }
    }

    @Override
    public void onTokenGot(AccountInfo accountInfo, String token) {
        if (tokenListener == null) return;
        tokenListener.onTokenGot(accountInfo, token);
    }

    @Override
    public void onLoginEnd() {
        // Pending listeners are notified here, and finishLogin then gets notified=true, so they do
        // not get onLoginEnd a second time.
        ToastUtils.show(R.string.login_error_msg_token_request_failed);
        // The loop walks the copy, so listeners may change pendingListeners during the callback.
        ArrayList copiedPendingListeners = new ArrayList();
        copiedPendingListeners.addAll(pendingListeners);
        for (Iterator it = copiedPendingListeners.iterator(); it.hasNext(); ) {
            LoginResultListener resultListener = (LoginResultListener) it.next();
            if (resultListener != null) {
                resultListener.onLoginEnd();
            }
        }
        finishLogin(true, false);
    }

    @Override
    public void onLoginFinished(String loginInfo) {
        // Posts an event and hands loginInfo to each pending listener; finishLogin(true, true)
        // then clears them without a further notification.
        EventBusAgent.getBus().post(new Event<>(65281));
        ArrayList copiedPendingListeners = new ArrayList();
        copiedPendingListeners.addAll(pendingListeners);
        for (Iterator it = pendingListeners.iterator(); it.hasNext(); ) {
            LoginResultListener resultListener = (LoginResultListener) it.next();
            if (resultListener != null) {
                resultListener.onLoginFinished(loginInfo);
            }
        }
        finishLogin(true, true);
    }

    @Override
    public void onLoginAccountChecked(LoginManager loginManager, LoginManager callback) {
        if (loginRequester != null) {
            loginStartTime = DateUtils.currentTimeMillis();
            loginRequester.onLoginAccountChecked(loginManager, callback);
        }
    }

    /**
     * TokenRequestStep only requests login while this flag is false.
     */
    public final void markAccountGotten() {
        AppLogger.log("login-v----->00001--->    accountGetted true");
        AppLogger.log("login-v----->00002--->    mAccountGetted " + this.accountGotten);
        this.accountGotten = true;
    }

    /**
     * Only the (false, false) case notifies. For example, onLoginFailed calls finishLogin(false,
     * false) and each pending listener gets onLoginEnd, while onLoginEnd calls finishLogin(true,
     * false) and sends nothing more.
     */
    public final void finishLogin(boolean notified, boolean succeeded) {
        AppLogger.log("login-v----->100--->登陆结束");
        ArrayList copiedPendingListeners = new ArrayList();
        // 仅在尚未通知过监听者时通知
        if (!notified && !succeeded) {
            // The snapshot is taken before clear, so the listeners notified are the ones
            // registered when finishing began.
            copiedPendingListeners.addAll(this.pendingListeners);
        }
        this.pendingListeners.clear();
        // Static state is reset before the callbacks run, so a listener sees loggingIn false and
        // loginStartTime 0.
        loggingIn = false;
        loginStartTime = 0;
        for (Iterator it = copiedPendingListeners.iterator(); it.hasNext(); ) {
            LoginResultListener resultListener = (LoginResultListener) it.next();
            if (resultListener != null) {
                resultListener.onLoginEnd();
            }
        }
    }
}
