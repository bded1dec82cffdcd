/*
 * Implements both login result callbacks by passing each call on to delegate, and does nothing
 * while delegate is null.
 */
package com.cymerio.bbs.utils;

import app.account.login.LoginResultListener;

/**
 * 实现 LoginResultListener转发逻辑
 */
public final class ForwardingListener implements LoginResultListener {
    public final LoginResultListener delegate = null;
    @Override public void onLoginEnd() {
        if (delegate != null) {
            delegate.onLoginEnd();
        }
    }

    @Override public void onLoginFinished(String redirectUrl) {
        if (delegate != null) {
            delegate.onLoginFinished(redirectUrl);
        }
    }
}
