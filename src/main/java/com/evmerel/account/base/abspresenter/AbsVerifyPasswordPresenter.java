/*
 * Abstract check of a typed password for a bizuin, with an isRemoveAccount flag, answered through
 * OnPasswordInfoVerifyListener.
 */
package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.listener.UnRegisterble;

public abstract class AbsVerifyPasswordPresenter implements UnRegisterble {

    public abstract void verifyPassword(String bizuin, String passWordInput, boolean isRemoveAccount,
            OnPasswordInfoVerifyListener listener);
}
