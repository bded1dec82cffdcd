/*
 * Reacts to a token callback by opening the account page through BBKAccountManager for the stored
 * activity; the account info and token it receives go unused.
 */
package app.account.login;

import android.app.Activity;

import logging.AppLogger;
import com.evmerel.account.base.BBKAccountManager;
import com.leaf.account.AccountInfo;

public final class AccountLogoutHandler implements TokenCallback {
    public final Activity activity;

    public AccountLogoutHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenGot(AccountInfo accountInfo, String vivotoken) {
        AppLogger.log("login----->2000--->toLogout");
        BBKAccountManager.getInstance().toVivoAccount(this.activity);
    }
}
