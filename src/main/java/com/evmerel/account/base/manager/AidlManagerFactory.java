package com.evmerel.account.base.manager;

/**
 * The managers of the account app's AIDL channels.
 */
public class AidlManagerFactory {

    public static AccountChangeAidlManager getAccountChangeAidlManager() {
        return AccountChangeAidlManager.getInstance();
    }

    public static AccountInfoAidlManager getAccountInfoAidlManager() {
        return AccountInfoAidlManager.getInstance();
    }

    public static VerifyPwdAidlManager getVerifyPwdAidlManager() {
        return VerifyPwdAidlManager.getInstance();
    }
}
