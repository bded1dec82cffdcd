/*
 * A login-result listener whose onLoginEnd and onLoginFinished each forward to the delegate field,
 * passing jsParams through unchanged, only after checking it for null.
 */
package com.cymerio.bbs.utils;

import app.account.login.LoginResultListener;

/**
 * 带转发功能的 LoginResultListener 实现。
 * <p>
 * delegate 固定为 null，回调事件被静默丢弃。
 */
public final class DelegatingCallback implements LoginResultListener {
    public final LoginResultListener delegate = null;

    @Override
    public void onLoginEnd() {
        if (delegate != null) {
            delegate.onLoginEnd();
        }
    }

    @Override
    public void onLoginFinished(String jsParams) {
        if (delegate != null) {
            delegate.onLoginFinished(jsParams);
        }
    }
}
