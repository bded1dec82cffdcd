/*
 * Abstract upload of an avatar File for a clientId that reports the result code and data through
 * OnUserAvatarUploadListener.
 */
package com.evmerel.account.base.abspresenter;

import java.io.File;

import com.evmerel.account.base.OnUserAvatarUploadListener;
import com.evmerel.account.base.listener.UnRegisterble;

public abstract class AbsUploadUserAvatarPresenter implements UnRegisterble {

    public abstract void uploadUserAvatar(String clientId, File file, OnUserAvatarUploadListener listener);
}
