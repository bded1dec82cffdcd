package com.evmerel.account.base.net;

/**
 * Result of one account request: the HTTP code and body on HTTP 200, else the code and the
 * exception.
 */
public interface RequestCallBack {
    void onResponse(int responseCode, String response);

    void onFailure(int responseCode, Exception exception);
}
