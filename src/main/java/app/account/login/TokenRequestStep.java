/*
 * Login step that asks its LoginManager to request login on the first success reported while
 * accountGotten is false; failures are ignored.
 */
package app.account.login;

import logging.AppLogger;

public final class TokenRequestStep implements LoginStepListener {

    public final LoginManager manager;

    public TokenRequestStep(LoginManager loginManager) {
        this.manager = loginManager;
    }

    @Override
    public void onLoginSucceeded() {
        AppLogger.log("login-v----->11--->toGetToken 用帐号登陆信息去换取token");
        AppLogger.log("login-v----->00003--->    mAccountGetted " + manager.accountGotten);
        if (!manager.accountGotten) {
            AppLogger.log("login-v----->11-1--->toGetToken 用帐号登陆信息去换取token");
            // The flag is set before requestLogin, so a success reported during that call does not
            // start a second request.
            manager.markAccountGotten();
            manager.requestLogin(manager);
        }
        AppLogger.log("login-v----->11-2--->toGetToken 用帐号登陆信息去换取token");
    }

    @Override
    public void onLoginFailed() {
    }
}
