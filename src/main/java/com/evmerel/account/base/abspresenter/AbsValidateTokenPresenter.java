/*
 * Abstract token check for a bizuin and accountType, answered through OnUserInfoReceiveListener;
 * the two overloads differ only in whether vivoToken is passed.
 */
package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.listener.UnRegisterble;

public abstract class AbsValidateTokenPresenter implements UnRegisterble {

    public abstract void validateToken(String bizuin, String accountType, String vivoToken, Activity activity,
            OnUserInfoReceiveListener onUserInfoReceiveListener);

    public abstract void validateToken(String bizuin, String accountType, Activity activity,
            OnUserInfoReceiveListener onUserInfoReceiveListener);
}
