/*
 * One-method callback; the retrieved info comes as one string.
 */
package com.evmerel.account.base;

/**
 * Receives the retrieved account info as a JSON string.
 */
public interface OnRetrievedInfoListener {
    void onRetrievedInfoResult(String result);
}
