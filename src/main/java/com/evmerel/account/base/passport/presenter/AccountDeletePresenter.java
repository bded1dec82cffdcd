/*
 * Asks the server to delete the signed-in account using a random number, then either clears the
 * local account or tells the view the deletion failed. On the success code it removes the account
 * through the PassportInfoPresenter singleton. When the view is a web activity and a script
 * response was given, it also hands that response back to the page with callJs. Any other code
 * calls deleteFailedResult, and a request failure shows the network-error dialog.
 */
package com.evmerel.account.base.passport.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.activity.BaseWebActivity;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.mvp.AccountDeleteContract;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountDeletePresenter extends AccountDeleteContract.IPresenter {
    public static final String TAG = "AccountDeletePresenter";
    public AccountDeleteContract.IView mView;

    public AccountDeletePresenter(AccountDeleteContract.IView view) {
        mView = view;
    }

    @Override
    public void requestDeleteAccount(String randomNum, String jsResponse) {
        // An empty random number ends the call before any request is made, with no feedback to the
        // view.
        if (TextUtils.isEmpty(randomNum)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("randomNum", randomNum);
        if (mView != null) {
            mView.appendFromDetailParams(params);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUTN_CHECK_EXIST, params, true, new RequestCallBack<String>() {
            @Override
            public void onResponse(String requestTag, String responeBean) {
                // An empty body or a cleared view drops the response silently.
                if (TextUtils.isEmpty(responeBean) || mView == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responeBean);
                    int code = jsonObject.optInt("code");
                    VPLog.i(TAG, "requestDeleteAccount code:" + code);
                    // Only this exact code counts as success: 10115 removes the account, while 0
                    // or any other value reports failure.
                    if (code == 10115) {
                        PassportInfoPresenter.getInstance().removeAccount();
                        if (!TextUtils.isEmpty(jsResponse) && mView instanceof BaseWebActivity) {
                            ((BaseWebActivity) mView).callJs(jsResponse, null, null);
                        }
                    } else {
                        mView.deleteFailedResult();
                    }
                } catch (Exception e) {
                    // Parsing errors, and anything thrown by the account removal or the JS call,
                    // are only logged.
                    VPLog.e(TAG, "", e);
                }
            }

            @Override
            public void onFailure(int errorType, Exception e) {
                if (mView != null) {
                    mView.showNetErrorDialog();
                }
                VPLog.e(TAG, "", e);
            }
        });
    }
}
