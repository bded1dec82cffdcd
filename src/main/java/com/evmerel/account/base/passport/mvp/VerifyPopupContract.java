/*
 * Callbacks of the slide check popup: its sdk loads or fails to load, then the check succeeds with
 * a token and constId or fails with the last input.
 */
package com.evmerel.account.base.passport.mvp;

/**
 * 滑块验证弹窗 契约
 */
public interface VerifyPopupContract {

    interface VerifyListener {
        void verifySuccess(String token, String constId);

        void verifyFail(String lastRefreshInput);

        void loadSdkSuccess();

        void loadSdkFail(String lastRefreshInput);

        void loadSdkFailTipOnShow(String lastRefreshInput);
    }
}
