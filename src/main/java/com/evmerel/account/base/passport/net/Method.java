/*
 * The two HTTP verbs, passed as they are to the base library's request manager.
 */
package com.evmerel.account.base.passport.net;

/**
 * HTTP method of an account request.
 */
public enum Method {
    GET,
    POST
}
