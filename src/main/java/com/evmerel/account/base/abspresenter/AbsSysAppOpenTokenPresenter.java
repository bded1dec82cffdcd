/*
 * Abstract request for an open token for a given appId that takes a showDialog flag and an
 * activity, answered through OnOpentokenResultListener.
 */
package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.OnOpentokenResultListener;
import com.evmerel.account.base.listener.UnRegisterble;

public abstract class AbsSysAppOpenTokenPresenter implements UnRegisterble {

    public abstract void getOpenToken(boolean showDialog, Activity activity, String appId,
            OnOpentokenResultListener listener);
}
