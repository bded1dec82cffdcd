package com.evmerel.account.base.passport;

import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.passport.utils.VPLog;

import org.json.JSONObject;

/**
 * Tells the account change listeners of a passport login or logout, in the JSON form the account
 * app uses: stat (the login result code), name and token.
 */
public class PassportChangePresenter {
    public static final String TAG = "PassportChangePresenter";
    public static volatile PassportChangePresenter sInstance;

    public static PassportChangePresenter getInstance() {
        if (sInstance == null) {
            synchronized (PassportChangePresenter.class) {
                if (sInstance == null) {
                    sInstance = new PassportChangePresenter();
                }
            }
        }
        return sInstance;
    }

    public void onAccountsChange(int resultCode, String userName, String token) {
        try {
            JSONObject result = new JSONObject();
            result.put("stat", resultCode);
            result.put("name", userName);
            result.put("token", token);
            AccountChangeAidlManager.getInstance().onAccountsChanged(result.toString());
        } catch (Exception e) {
            VPLog.e(TAG, "onAccountsChange", e);
        }
    }
}
