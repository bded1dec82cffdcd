/*
 * Reloads the target fragment's user info through getUserInfo once login finishes; onLoginEnd does
 * nothing.
 */
package com.cymerio.bbs.pages.mine;

import app.account.login.LoginResultListener;

public final class UserInfoRefreshListener implements LoginResultListener {
    public final HisCenterFragment target;

    public UserInfoRefreshListener(HisCenterFragment target) {
        this.target = target;
    }

    @Override
    public void onLoginEnd() {

    }

    @Override
    public void onLoginFinished(String errorMessage) {
        // This runs whatever errorMessage holds, so the reload is also tried after a failed login.
        target.getUserInfo();
    }
}
