/*
 * Abstract update of user info for a clientId that sends bizParams as string pairs and reports
 * through OnUserInfoUpdateListener.
 */
package com.evmerel.account.base.abspresenter;

import java.util.HashMap;

import com.evmerel.account.base.OnUserInfoUpdateListener;
import com.evmerel.account.base.listener.UnRegisterble;

public abstract class AbsUpdateUserInfoPresenter implements UnRegisterble {

    public abstract void updateUserInfo(String clientId, HashMap<String, String> bizParams,
            OnUserInfoUpdateListener listener);
}
