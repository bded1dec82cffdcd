/*
 * Callback that pairs an AccountSDKRspCode with the update's Bundle of data.
 */
package com.evmerel.account.base;

import android.os.Bundle;

/**
 * Receives the user info update result code and data.
 */
public interface OnUserInfoUpdateListener {
    void userInfoUpdate(AccountSDKRspCode rspCode, Bundle data);
}
