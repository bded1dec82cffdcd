/*
 * One-method callback that receives an android.accounts.Account array after each change.
 */
package com.evmerel.account.base;

import android.accounts.Account;

/**
 * Told when the signed-in account changes; the array is empty after logout.
 */
public interface OnBBKAccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
