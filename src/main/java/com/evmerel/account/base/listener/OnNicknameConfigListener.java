package com.evmerel.account.base.listener;

/**
 * Callback for the nickname page configuration.
 */
public interface OnNicknameConfigListener {
}
