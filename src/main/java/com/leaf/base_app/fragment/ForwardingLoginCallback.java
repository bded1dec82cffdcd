/*
 * Passes both login callbacks on to a wrapped listener that may be null. checkLogin therefore
 * always gives the login flow a non-null callback, even when its own caller passed none. With a
 * null listener, both callbacks do nothing.
 */
package com.leaf.base_app.fragment;

import app.account.login.LoginResultListener;

public final class ForwardingLoginCallback implements LoginResultListener {
    public final LoginResultListener listener;

    public ForwardingLoginCallback(LoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onLoginFinished(String loginCode) {
        if (listener != null) {
            listener.onLoginFinished(loginCode);
        }
    }

    @Override
    public final void onLoginEnd() {
        if (listener != null) {
            listener.onLoginEnd();
        }
    }
}
