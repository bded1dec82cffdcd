/*
 * In RequestConnectManager exactly one method runs per answer, and a parse error goes to
 * onFailure, so onResponse only ever gets a parsed value.
 */
package com.evmerel.account.base.passport.net;

/**
 * Result of one passport request: the body parsed to T (the raw text when T is String), with the
 * request url as tag; or the HTTP code and exception on failure.
 */
public interface RequestCallBack<T> {
    void onResponse(String requestTag, T responseBean);

    void onFailure(int errorCode, Exception e);
}
