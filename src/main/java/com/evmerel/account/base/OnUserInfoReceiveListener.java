/*
 * Callback that pairs an AccountSDKRspCode with a Bundle of result data.
 */
package com.evmerel.account.base;

import android.os.Bundle;

/**
 * Receives the user info (or token check) result code and data.
 */
public interface OnUserInfoReceiveListener {
    void userInfoReceive(AccountSDKRspCode rspCode, Bundle data);
}
