package com.evmerel.account.base;

/**
 * Callback handed on to the account app's command channel.
 */
public interface OnAccountInfoRemouteResultListener {
}
