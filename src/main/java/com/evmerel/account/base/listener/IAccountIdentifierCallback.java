package com.evmerel.account.base.listener;

/**
 * Callback for the account identifier.
 */
public interface IAccountIdentifierCallback {
}
