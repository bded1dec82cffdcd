/*
 * Drives the SMS code login through two requests that must run in order: getVerifyCode stores the
 * server's randomNum in mRandomNum, and login sends it back with the typed code. Every callback
 * checks mView first; detachView clears it, so an answer that arrives after the screen is gone
 * does nothing. An answer ends in a toast, a slide check, a set-password step, a simple password
 * warning or a login. The report methods are empty.
 */
package com.evmerel.account.base.passport.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.mvp.LoginMsgVerifyContract;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.HashMap;

/**
 * 短信验证码登录 p层. Step one asks for a code (its randomNum is kept for step two); step two sends
 * the code: a known phone is signed in, a new one (randomNum but no openid back) goes on to set a
 * password.
 */
public class LoginMsgVerifyPresenter extends LoginMsgVerifyContract.IPresenter {
    public static final String TAG = "LoginMsgVerifyPresenter";

    public LoginMsgVerifyContract.IView mView;
    /**
     * Null until a code request succeeds with data; a later failed request keeps the earlier
     * value.
     */
    public String mRandomNum;

    public LoginMsgVerifyPresenter(LoginMsgVerifyContract.IView view) {
        super(view);
        mView = view;
    }

    @Override
    public void detachView(IBaseView view) {
        super.detachView(view);
        // From now on every pending callback returns early; requests already sent are not
        // cancelled, their answers are just ignored.
        mView = null;
    }

    @Override
    public void getVerifyCode(String phoneNum, String areaCode, String ticket, String constId) {
        if (mView != null) {
            // The dialog opened here is closed in every callback path that still has a view.
            mView.showLoadingDialog("");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        PassportUtils.checkPut(params, "phonenum", phoneNum);
        PassportUtils.checkPut(params, "areaCode", areaCode);
        PassportUtils.checkPut(params, "ticket", ticket);
        PassportUtils.checkPut(params, "constId", constId);
        // The view's from-detail fields are added here, before the request; the common fields come
        // later in RequestConnectManager because appendCommonParams is true.
        if (mView != null) {
            mView.appendFromDetailParams(params);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_SMS_LOGIN_GET_VERIFY, params, true,
                new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String requestTag, DataRsp<AccountInfoEx> responeBean) {
                        VPLog.d(TAG, "getVerifyCode responeBean=" + responeBean);
                        // Once the screen is detached nothing is shown, and even a good randomNum
                        // is not stored.
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // A null body, such as JSON null, is handled like a network failure.
                        if (responeBean == null) {
                            mView.showNetErrorDialog();
                            return;
                        }
                        AccountInfoEx data = responeBean.getData();
                        // Code 0 means the code was sent and the server's message is toasted.
                        // Otherwise a non-empty picUrl means the server wants a slide check first,
                        // and any other error is only toasted.
                        if (responeBean.getCode() == 0) {
                            if (data != null) {
                                // Overwrites any earlier value, so the latest successful code
                                // request is the one login refers to.
                                mRandomNum = data.getRandomNum();
                            }
                            mView.showToast(responeBean.getMsg(), Toast.LENGTH_SHORT);
                        } else if (data != null && !TextUtils.isEmpty(data.getPicUrl())) {
                            mView.showSlideVerifyView(data.getPicUrl(), responeBean.getMsg());
                        } else {
                            mView.showToast(responeBean.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Exception e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // A transport failure or an unparsable body both end here, whatever
                            // the HTTP code.
                            mView.showNetErrorDialog();
                        }
                    }
                });
    }

    @Override
    public void login(String phoneNum, String areaCode, String smsCode) {
        if (mView != null) {
            mView.showLoadingDialog("");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        PassportUtils.checkPut(params, "phonenum", phoneNum);
        PassportUtils.checkPut(params, "areaCode", areaCode);
        PassportUtils.checkPut(params, "code", smsCode);
        // The randomNum from getVerifyCode links this code to that request; if no code request has
        // succeeded, null is passed to checkPut.
        PassportUtils.checkPut(params, "randomNum", mRandomNum);
        if (mView != null) {
            // authAppRandomNum is added only when the view returns a non-empty value; the view is
            // asked once for the test and again for the put.
            if (!TextUtils.isEmpty(mView.getAuthRandomNum())) {
                params.put("authAppRandomNum", mView.getAuthRandomNum());
            }
            mView.appendFromDetailParams(params);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_SMS_LOGIN_COMMIT, params, true,
                new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String requestTag, DataRsp<AccountInfoEx> responeBean) {
                        VPLog.d(TAG, "login responeBean=" + responeBean);
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        if (responeBean == null) {
                            mView.showNetErrorDialog();
                            return;
                        }
                        AccountInfoEx data = responeBean.getData();
                        // Errors and missing data are toasted first, so the branches below can
                        // read data without a null check.
                        if (responeBean.getCode() != 0 || data == null) {
                            mView.showToast(responeBean.getMsg(), Toast.LENGTH_SHORT);
                        } else if (TextUtils.isEmpty(data.getOpenid()) && !TextUtils.isEmpty(data.getRandomNum())) {
                            mView.setUpPassword(data.getRandomNum());
                        } else if (data.getSimplePwdFlag()) {
                            mView.showSimplePwdDialog(false, data);
                        } else {
                            mView.loginSuccess(data);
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
        // Unlike the other two requests, this one shows no loading dialog, and its callbacks
        // dismiss none.
        HashMap<String, String> params = new HashMap<String, String>();
        PassportUtils.checkPut(params, "openid", openid);
        PassportUtils.checkPut(params, "vivotoken", vivotoken);
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_REGISTER_AUTO_LOGIN, params, true,
                new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String requestTag, DataRsp<AccountInfoEx> responeBean) {
                        // A null body is ignored silently here, with no network error dialog,
                        // unlike in the other two requests.
                        if (mView == null || responeBean == null) {
                            return;
                        }
                        if (responeBean.getCode() == 0) {
                            // The data goes to loginSuccess as parsed, without the null check that
                            // login makes before calling it.
                            mView.loginSuccess(responeBean.getData());
                        } else {
                            mView.showToast(responeBean.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Exception e) {
                        if (mView != null) {
                            // Only the network error dialog is shown, since no loading dialog was
                            // opened.
                            mView.showNetErrorDialog();
                        }
                    }
                });
    }

    /**
     * These report hooks have empty bodies, so calling them sends nothing.
     */
    @Override
    public void reportMsgVerifyRegisterBtnClick() {
    }

    @Override
    public void reportAccountPwdLoginClick() {
    }

    @Override
    public void reportSmsLoginPageIn(boolean isRemind) {
    }

    @Override
    public void reportSmsLoginGetCode(boolean isShow, String type) {
    }

    @Override
    public void reportSmsLoginClickLoginBtn(boolean isSave, String type) {
    }

    @Override
    public void reportSmsLoginSkipClick() {
    }

    @Override
    public void reportSmsLoginSkipSkip() {
    }

    @Override
    public void reportSmsLoginSkipContinue() {
    }

    @Override
    public void reportAuthLoginClick(boolean isShow, String type) {
    }
}
