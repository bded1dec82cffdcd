/*
 * Abstract request for account info, answered as a string through OnAccountInfoResultListener. One
 * overload also takes shouldValidateToken, and unregisterListener from UnRegisterble lets a caller
 * detach from the answer.
 */
package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.OnAccountInfoResultListener;
import com.evmerel.account.base.listener.UnRegisterble;

public abstract class AbsAccountInfoResultPresenter implements UnRegisterble {

    public abstract void getAccountInfoForResult(boolean showDialog, Activity activity,
            boolean shouldValidateToken, OnAccountInfoResultListener listener);

    public abstract void getAccountInfoForResult(boolean showDialog, Activity activity,
            OnAccountInfoResultListener listener);
}
