/*
 * Runs the password login, and the sign-in that follows a registration, and reports each answer to
 * the login view. Both requests show a loading dialog, and every callback dismisses it while mView
 * is set. detachView clears mView so that late answers are dropped. mFromType is kept from
 * construction.
 */
package com.evmerel.account.base.passport.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.mvp.LoginContract;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.RSAUtil;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.HashMap;

/**
 * 账号密码登录 p层: sends the account and the encrypted password, and tells the view of the result.
 * Code 0 is a login; a picture url in the data asks for the slide check first.
 */
public class LoginPresenter extends LoginContract.IPresenter {
    public static final String TAG = "LoginPresenter";

    public LoginContract.IView mView;
    public int mFromType;

    public LoginPresenter(LoginContract.IView view, int fromType) {
        super(view);
        mView = view;
        mFromType = fromType;
    }

    @Override
    public void detachView(IBaseView view) {
        super.detachView(view);
        mView = null;
    }

    @Override
    public void doLoginRequest(String loginName, String regionCode, String pwd, String randomNum, String ticket,
                               String constId) {
        if (mView != null) {
            mView.showLoadingDialog("");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        PassportUtils.checkPut(params, "account", loginName);
        PassportUtils.checkPut(params, "areaCode", regionCode);
        // The password is only sent RSA-encrypted; e=2 names that encryption.
        params.put("e", "2");
        // The plain password is never put into params; only RSAUtil's encoded form is.
        PassportUtils.checkPut(params, "pwd", RSAUtil.encodePwdByRsa(pwd));
        // showPicVerifyView below is given the server's randomNum, which the view can send back
        // here with the ticket and constId of a retry.
        PassportUtils.checkPut(params, "randomNum", randomNum);
        PassportUtils.checkPut(params, "ticket", ticket);
        PassportUtils.checkPut(params, "constId", constId);
        if (mView != null) {
            if (!TextUtils.isEmpty(mView.getAuthRandomNum())) {
                params.put("authAppRandomNum", mView.getAuthRandomNum());
            }
            // The view's from-detail fields are added before the request, and
            // RequestConnectManager adds the common fields because appendCommonParams is true.
            mView.appendFromDetailParams(params);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_ACCOUNT_LOGIN_URL, params, true,
                new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String requestTag, DataRsp<AccountInfoEx> responeBean) {
                        VPLog.d(TAG, "doLoginRequest responeBean=" + responeBean);
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        if (responeBean == null) {
                            mView.showNetErrorDialog();
                            return;
                        }
                        AccountInfoEx data = responeBean.getData();
                        // The picture check is tested before the code: any answer with a non-empty
                        // picUrl, error or not, opens the check with the server's randomNum and
                        // message.
                        if (data != null && !TextUtils.isEmpty(data.getPicUrl())) {
                            mView.showPicVerifyView(data.getRandomNum(), data.getPicUrl(), responeBean.getMsg());
                        } else if (responeBean.getCode() != 0) {
                            mView.showToast(responeBean.getMsg(), Toast.LENGTH_SHORT);
                        } else if (data != null && data.getSimplePwdFlag()) {
                            mView.showSimplePwdDialog(data);
                        } else {
                            // Any other code 0 ends here, including one with empty data, which
                            // reaches onLoginResult as null.
                            mView.onLoginResult(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Exception e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showNetErrorDialog();
                        }
                    }
                });
    }

    /**
     * Signs in with the openid and token a registration handed back.
     */
    @Override
    public void registerForLogin(String openid, String vivotoken) {
        if (mView != null) {
            mView.showLoadingDialog("");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        PassportUtils.checkPut(params, "openid", openid);
        PassportUtils.checkPut(params, "vivotoken", vivotoken);
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_REGISTER_AUTO_LOGIN, params, true,
                new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String requestTag, DataRsp<AccountInfoEx> responeBean) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // A null body only closes the dialog; no error and no toast is shown.
                        if (responeBean != null && responeBean.getCode() == 0) {
                            mView.onLoginResult(responeBean.getData());
                        } else if (responeBean != null) {
                            mView.showToast(responeBean.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Exception e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // A transport failure or an unparsable body both close the dialog and
                            // show the network error.
                            mView.showNetErrorDialog();
                        }
                    }
                });
    }

    /**
     * These report hooks have empty bodies, so calling them sends nothing.
     */
    @Override
    public void reportFindPwdBtnClick() {
    }

    @Override
    public void reportEmailAccountLogin() {
    }

    @Override
    public void reportRegBtnClick() {
    }

    @Override
    public void reportAuthLoginClick(boolean isShow, String type) {
    }
}
