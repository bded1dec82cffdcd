/*
 * Starts a login and handles account info and account checks, each given the LoginManager driving
 * it.
 */
package app.account.login;

import com.evmerel.account.base.listener.UnRegisterble;
import com.leaf.account.AccountInfo;

public interface LoginRequester {
    UnRegisterble requestLogin(LoginManager accountLoginManager);

    void onAccountInfoGot(AccountInfo accountInfo, LoginManager accountLoginManager);

    void onLoginAccountChecked(LoginManager loginManager, LoginManager callback);
}
