/*
 * Changes the account password in a single POST and forwards the server's answer to the view.
 * changeSimplePwd shows a loading dialog, builds the parameters with the new password
 * RSA-encrypted, lets the view extend them, and posts them. The response callback closes the
 * dialog and passes the code, message and account data to updateSimplePwdResult, while a request
 * failure shows the network-error dialog. detachView clears mIView so that late callbacks do
 * nothing.
 */
package com.evmerel.account.base.passport.presenter;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.mvp.ChangePassWordContract;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.RSAUtil;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.HashMap;

public class ChangePassWordPresenter extends ChangePassWordContract.IPresenter {
    public static final String TAG = "ChangePassWordPresenter";
    public ChangePassWordContract.IView mIView;

    public ChangePassWordPresenter(ChangePassWordContract.IView view) {
        mIView = view;
    }

    public void reportChangePwdPageIn(String fromDetail) {

    }

    public void reportChangePwdResult(boolean success, String userName, String newPwd) {

    }

    public void changeSimplePwd(String newPwd, String randomNum) {
        // Only the random number is logged here; the password is not.
        VPLog.i(TAG, "changeSimplePwd() enter , randomNum=" + randomNum);
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        PassportUtils.checkPut(params, "randomNum", randomNum);
        params.put("e", "2");
        // The new password goes out RSA-encrypted under "newPwd".
        PassportUtils.checkPut(params, "newPwd", RSAUtil.encodePwdByRsa(newPwd));
        if (mIView != null) {
            // The map the view returns replaces params, and the cast throws ClassCastException
            // unless that map is a HashMap.
            params = (HashMap<String, String>) mIView.appendFromDetailParams(params);
        }
        RequestConnectManager.getInstance().request(Method.POST
                , RequestUrlConstants.ACCOUNT_CHANGE_PASSWORD_URL, params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String requestTag, DataRsp<AccountInfoEx> responeBean) {
                        VPLog.d(TAG, "responeBean=" + responeBean);
                        if (mIView != null) {
                            mIView.dismissLoadingDialog();
                            // A null response bean closes the dialog but leaves the view without
                            // any result.
                            if (responeBean != null) {
                                int code = responeBean.getCode();
                                String msg = responeBean.getMsg();
                                AccountInfoEx accountInfoEx = responeBean.getData();
                                mIView.updateSimplePwdResult(code, msg, accountInfoEx);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, Exception e) {
                        if (mIView != null) {
                            mIView.dismissLoadingDialog();
                            mIView.showNetErrorDialog();
                        }
                    }
                });
    }

    /**
     * After this, pending callbacks find mIView null and skip both the dialog dismissal and the
     * result update.
     */
    @Override
    public void detachView(IBaseView view) {
        super.detachView(view);
        mIView = null;
    }
}
