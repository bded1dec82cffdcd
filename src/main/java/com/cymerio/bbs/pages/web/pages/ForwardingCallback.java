/*
 * Login result listener that passes onLoginFinished and onLoginEnd on to delegate, and does
 * nothing for either call when delegate is null.
 */
package com.cymerio.bbs.pages.web.pages;

import app.account.login.LoginResultListener;

public final class ForwardingCallback implements LoginResultListener {

	public final LoginResultListener delegate = null;

	@Override
	public void onLoginFinished(String loginAccount) {
		if (delegate != null) {
			delegate.onLoginFinished(loginAccount);
		}
	}

	@Override
	public void onLoginEnd() {
		if (delegate != null) {
			delegate.onLoginEnd();
		}
	}
}
