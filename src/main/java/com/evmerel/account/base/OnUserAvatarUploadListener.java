/*
 * Callback that pairs an AccountSDKRspCode with a Bundle of any data the upload returned.
 */
package com.evmerel.account.base;

import android.os.Bundle;

/**
 * Receives the avatar upload result code and, on success, the returned data.
 */
public interface OnUserAvatarUploadListener {
    void userAvatarUpload(AccountSDKRspCode rspCode, Bundle data);
}
