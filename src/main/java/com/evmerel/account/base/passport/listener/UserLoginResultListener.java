/*
 * A single callback for every login result; implementers branch on the int code before they use
 * the account.
 */
package com.evmerel.account.base.passport.listener;

import com.evmerel.account.base.passport.bean.AccountInfo;

/**
 * Told of every passport login result: -1 with the account on success, another code otherwise.
 */
public interface UserLoginResultListener {
    void onUserLogin(int code, AccountInfo accountInfo);
}
