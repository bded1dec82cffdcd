/*
 * Abstract request for the account photo, answered through OnAccountPhotoDataListener and
 * detachable through UnRegisterble.
 */
package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.listener.UnRegisterble;

public abstract class AbsGetAccountPhotoPresenter implements UnRegisterble {

    public abstract void getAccountPhoto(OnAccountPhotoDataListener listener);
}
