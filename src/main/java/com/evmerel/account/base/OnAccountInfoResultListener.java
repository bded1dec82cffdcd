/*
 * One-method callback; success and failure both arrive as the result string.
 */
package com.evmerel.account.base;

/**
 * Receives the account info request result as a JSON string (stat and msg on failure).
 */
public interface OnAccountInfoResultListener {
    void onAccountInfoResult(String result);
}
