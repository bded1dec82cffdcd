/*
 * Implements the LoginRequester steps for the account-based flow: opening the account login page,
 * reading the stored account info into the LoginManager, and handing received info to
 * LoginTokenManager to exchange for a token.
 */
package app.account.login;

import android.app.Activity;

import logging.AppLogger;
import app.res.AppContext;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.listener.UnRegisterble;
import com.leaf.account.AccountInfo;

public final class AccountLoginHandler implements LoginRequester {
    public final String fromDetail;
    public final Activity activity;
    public final LoginManager loginFlow;

    public AccountLoginHandler(Activity activity, LoginManager loginManager) {
        this.fromDetail = "login";
        this.activity = activity;
        this.loginFlow = loginManager;
    }

    /**
     * 跳转到帐号登陆页进行登陆，
     * 登陆操作，和帐号token或登陆信息的回调，不在这里。
     */
    @Override
    public void onLoginAccountChecked(LoginManager loginManager, LoginManager callback) {
        AppLogger.log("login-v----->07--->toLogin fromDetail:" + fromDetail);

        String packageName = AppContext.appContext.getPackageName();
        String loginJumpPage = "1";
        BBKAccountManager.getInstance().accountLogin(packageName, this.fromDetail, loginJumpPage, this.activity);
    }

    @Override
    public UnRegisterble requestLogin(LoginManager loginManager) {
        // fetchAccountInfo calls the LoginManager's onAccountGot or onAccountFailed directly
        // before returning, and this returns null rather than an UnRegisterble handle.
        AccountLogBridge.fetchAccountInfo(this.loginFlow);
        return null;
    }

    @Override
    public void onAccountInfoGot(AccountInfo accountInfo, LoginManager loginManager) {
        // Passes both the manager stored at construction and the caller's manager, which need not
        // be the same instance.
        LoginTokenManager.requestTokenFromServer(activity, accountInfo, this.loginFlow, loginManager);
    }
}
