/*
 * One-method callback; the token result arrives as a string.
 */
package com.evmerel.account.base;

/**
 * Receives the open token result as a JSON string.
 */
public interface OnOpentokenResultListener {
    void onOpentokenResult(String result);
}
