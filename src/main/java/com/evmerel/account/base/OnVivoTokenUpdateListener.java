/*
 * One-method callback with a single flag for the token's validity.
 */
package com.evmerel.account.base;

/**
 * Told whether the account token is valid after the account changed.
 */
public interface OnVivoTokenUpdateListener {
    void onVivoTokenUpdate(boolean isValid);
}
