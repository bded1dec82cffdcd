/*
 * One-method callback that receives the whole check result in one string.
 */
package com.evmerel.account.base;

/**
 * Receives the password check result as a JSON string with stat and msg.
 */
public interface OnPasswordInfoVerifyListener {
    void onPasswordInfoVerifyResult(String result);
}
