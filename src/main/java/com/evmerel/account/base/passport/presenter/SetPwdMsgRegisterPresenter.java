/*
 * Registers an account after an SMS-code login, once the user has set a password. register shows
 * loading on the view and builds the request parameters, then posts them to the SMS-login-register
 * endpoint. The response comes back to the view as a toast, a success callback, or a network-error
 * dialog. The view is passed in at construction, and the base parameters and auth random number
 * are read from it once at that point, so later changes on the view are not picked up. Both report
 * methods have empty bodies, so the reporting calls in the callbacks have no effect.
 */
package com.evmerel.account.base.passport.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.mvp.SetPwdMsgRegisterContract;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.RSAUtil;

import java.util.HashMap;

/**
 *    desc   : 消息验证码登录设置用户密码注册 p层
 */
public class SetPwdMsgRegisterPresenter extends SetPwdMsgRegisterContract.IPresenter {
    public SetPwdMsgRegisterContract.IView mView;
    public HashMap<String, String> mBasicNonPierceParams;
    public String mAuthRandomNum;

    public SetPwdMsgRegisterPresenter(SetPwdMsgRegisterContract.IView view){
        mView = view;
        // Read only here, once; the presenter keeps these copies for its whole lifetime.
        mBasicNonPierceParams = mView.getBasicNonPierceParams();
        mAuthRandomNum = mView.getAuthRandomNum();
    }

    @Override
    public void reportSmsLoginSetPwdPageIn() {

    }

    @Override
    public void reprotSmsLoginSetPwdRegisetBtn(boolean bre, String rspCode) {

    }

    @Override
    public void register(String phoneNum, String areaCode, String verifyType, String verifyRandomNum,
                         String userSetPwd ) {
        if (mView != null) {
            mView.showLoadingDialog(null);
        }
        HashMap<String, String> params = new HashMap<>();
        PassportUtils.checkPut(params, "phone", phoneNum);
        params.put("e", "2");
        // The password is replaced by its RSA-encoded form before it is added, so only the encoded
        // value goes into the request.
        userSetPwd = RSAUtil.encodePwdByRsa(userSetPwd);
        PassportUtils.checkPut(params, "pwd", userSetPwd);
        PassportUtils.checkPut(params, "randomNum", verifyRandomNum);
        PassportUtils.checkPut(params, "code", verifyType);
        PassportUtils.checkPut(params, "areaCode", areaCode);

        if (mView != null) {
            // The view may add or change entries, and the map it returns is used from here on; the
            // cast requires that it return a HashMap.
            params = (HashMap<String, String>) mView.appendFromDetailParams(params);
        }
        // Added after the view's parameters, so it replaces any authAppRandomNum the view put in;
        // it is left out when null or empty.
        if (!TextUtils.isEmpty(mAuthRandomNum)) {
            params.put("authAppRandomNum", mAuthRandomNum);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_SMS_LOGIN_REGISTER, params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(int netState, Exception e) {
               if(mView!=null){
                   mView.dismissLoadingDialog();
                   mView.showNetErrorDialog();
                    // A network failure is reported with the fixed code "1"; nothing is reported
                    // when the view is already gone.
                    reprotSmsLoginSetPwdRegisetBtn(false,String.valueOf(1));
               }
            }

            @Override
            public void onResponse(String requestTag, DataRsp<AccountInfoEx> dataRsp) {
                if(mView!=null){
                    mView.dismissLoadingDialog();
                }
                // A null response only dismisses the dialog: no toast and no report.
                if(dataRsp==null){
                    return;
                }
                AccountInfoEx returnData= dataRsp.getData();
                int returnCode = dataRsp.getCode();
                String msg = dataRsp.getMsg();
                // Any non-zero code counts as an error, and the server's message is shown as a
                // toast.
                if(returnCode !=0){
                    if(mView!=null){
                        mView.showToast(msg, Toast.LENGTH_SHORT);
                    }
                }else{
                    if(mView!=null) {
                        // On success the view gets the account data before the server message is
                        // toasted.
                        mView.registerSuccess(returnData);
                    }
                    if(mView!=null){
                        mView.showToast(msg, Toast.LENGTH_SHORT);
                    }
                }
                if(mView!=null){
                    // The code is passed only on failure, so 0 gives (true, null) and 1002 gives
                    // (false, "1002").
                    reprotSmsLoginSetPwdRegisetBtn(returnCode==0,returnCode==0?null:String.valueOf(returnCode));
                }
            }
        });

    }
}
