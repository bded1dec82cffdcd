/*
 * One-method callback that carries the account change as text.
 */
package com.evmerel.account.base;

/**
 * Told by the account app when its account changes, with the change as a JSON string.
 */
public interface OnAccountsChangeListener {
    void onAccountsChanged(String result);
}
