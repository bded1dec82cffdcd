/*
 * Single callback that delivers the account's name, openid, token and isLogined flag together.
 */
package com.evmerel.account.base;

/**
 * Receives the account name, openid and token of the signed-in account.
 */
public interface OnAccountDataListener {
    void onAccountInfo(String accountName, String openid, String vivoToken, boolean isLogined);
}
