/*
 * Passes both login-result callbacks on to the listener held in delegate, and skips the call when
 * that listener is null.
 */
package com.cymerio.bbs.pages.mine;

import app.account.login.LoginResultListener;

public final class DelegatingLoginListener implements LoginResultListener {

    public final LoginResultListener delegate = null;

    @Override
    public void onLoginEnd() {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        LoginResultListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onLoginEnd();
        }
    }

    @Override
    public void onLoginFinished(String errorMessage) {
        // Same single read as in onLoginEnd; errorMessage goes on unchanged, null included.
        LoginResultListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onLoginFinished(errorMessage);
        }
    }
}
