/*
 * Abstract request for retrieved account info, answered through OnRetrievedInfoListener;
 * UnRegisterble lets callers detach.
 */
package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnRetrievedInfoListener;
import com.evmerel.account.base.listener.UnRegisterble;

public abstract class AbsRetrievedInfoPresenter implements UnRegisterble {

    public abstract void retrievedAccount(OnRetrievedInfoListener listener);
}
