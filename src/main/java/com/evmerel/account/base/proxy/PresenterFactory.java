/*
 * Returns a fresh presenter on every call, so each request has its own object and the proxies can
 * hand it back as that request's UnRegisterble. Only the open token presenter varies:
 * CountryConfigManager.isOverSea picks the overseas one. Callers see only the abstract Abs types.
 */
package com.evmerel.account.base.proxy;

import com.evmerel.account.base.abspresenter.AbsAccountInfoResultPresenter;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.abspresenter.AbsUpdateUserInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsUploadUserAvatarPresenter;
import com.evmerel.account.base.abspresenter.AbsValidateTokenPresenter;
import com.evmerel.account.base.abspresenter.AbsVerifyPasswordPresenter;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.presenter.AccountInfoResultPresenter;
import com.evmerel.account.base.presenter.RetrievedInfoPresenter;
import com.evmerel.account.base.presenter.SysAppOpenTokenPresenter;
import com.evmerel.account.base.presenter.UpdateUserInfoPresenter;
import com.evmerel.account.base.presenter.UploadUserAvatarPresenter;
import com.evmerel.account.base.presenter.ValidateTokenPresenter;
import com.evmerel.account.base.presenter.VerifyPasswordPresenter;
import com.evmerel.account.base.presenteroversea.OverseaSysAppOpenTokenPresenter;

/**
 * Builds a new presenter for each request; the open token presenter follows the account region.
 */
public class PresenterFactory {

    public static AbsSysAppOpenTokenPresenter getSysAppOpenTokenPresenter() {
        // Checked on each call, so a change in what CountryConfigManager reports applies to the
        // next request.
        if (CountryConfigManager.isOverSea()) {
            return new OverseaSysAppOpenTokenPresenter();
        }
        return new SysAppOpenTokenPresenter();
    }

    public static AbsAccountInfoResultPresenter getAccountInfoPresenter() {
        return new AccountInfoResultPresenter();
    }

    /**
     * No account photo presenter is built in; callers check for null.
     */
    public static AbsGetAccountPhotoPresenter getAccountPhotoPresenter() {
        return null;
    }

    /**
     * Nothing is cached here: two calls give two distinct objects of the same type.
     */
    public static AbsUploadUserAvatarPresenter getUploadUserAvatarPresenter() {
        return new UploadUserAvatarPresenter();
    }

    public static AbsRetrievedInfoPresenter getRetrievedInfoPresenter() {
        return new RetrievedInfoPresenter();
    }

    public static AbsUpdateUserInfoPresenter getUpdateUserInfoPresenter() {
        return new UpdateUserInfoPresenter();
    }

    public static AbsValidateTokenPresenter getValidateTokenPresenter() {
        return new ValidateTokenPresenter();
    }

    public static AbsVerifyPasswordPresenter getVerifyPasswordPresenter() {
        return new VerifyPasswordPresenter();
    }
}
