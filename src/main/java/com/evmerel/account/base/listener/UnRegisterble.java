package com.evmerel.account.base.listener;

/**
 * Handle of a running request: unregisterListener drops its callback.
 */
public interface UnRegisterble {
    void unregisterListener();
}
