/*
 * Relays account-info results from the account lookup to the shared LoginManager: a successful
 * lookup is forwarded on for token exchange, and a failed one is ignored.
 */
package app.account.login;

import logging.AppLogger;
import com.leaf.account.AccountInfo;

public final class AccountInfoListener implements AccountCallback {
    public final LoginManager loginFlow;

    public AccountInfoListener(LoginManager loginManager) {
        this.loginFlow = loginManager;
    }


    @Override
    public void onAccountFailed() {
    }

    @Override
    public void onAccountGot(AccountInfo accountInfo) {
        AppLogger.log("login-v----->12--->toGetToken 用帐号登陆信息去换取token");
        LoginManager loginManager = this.loginFlow;
        AppLogger.log("login-v----->00003--->    mAccountGetted " + loginManager.accountGotten);
        // The flag check means markAccountGotten runs only on the first delivery, while
        // onAccountInfoGot below runs on every delivery.
        if (!loginManager.accountGotten) {
            AppLogger.log("login-v----->12-1--->toGetToken 用帐号登陆信息去换取token");
            loginManager.markAccountGotten();
        }
        loginManager.onAccountInfoGot(accountInfo, loginManager);
        AppLogger.log("login-v----->12-2--->toGetToken 用帐号登陆信息去换取token");
    }

}
