/*
 * Handles a two-step identity check by verification code. getVerifyCode asks the server to send a
 * code of the given type and stores the randomNum returned in the response data. commitVerifyCode
 * then posts the entered code together with that stored value, so it depends on a prior successful
 * getVerifyCode. Each request shows a loading dialog that both callbacks dismiss, and a request
 * failure shows an error dialog. detachView drops the view so that callbacks arriving later have
 * no effect.
 */
package com.evmerel.account.base.passport.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.mvp.IdentifyVerifyContract;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyVerifyPresenter extends IdentifyVerifyContract.IPresenter {
    public static final String TAG = "IdentifyVerifyPresenter";
    public IdentifyVerifyContract.IView mIView;
    /**
     * Token from the latest getVerifyCode response, null until one is parsed; commitVerifyCode
     * sends it as randomNum.
     */
    public String mRandomNum;
    public IdentifyVerifyPresenter(IdentifyVerifyContract.IView view) {
        mIView = view;
    }
    public void reportPageIn(String randomNum, String fromDetail) {

    }
    public void reportCommitResult(String randomNum, String code, boolean success, String fromDetail) {

    }

    public void getVerifyCode(String randomNum, String codeType) {
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        PassportUtils.checkPut(map, "randomNum", randomNum);
        PassportUtils.checkPut(map, "codeType", codeType);
        if(mIView != null){
            // The map returned by the view replaces the local one, and the cast fails unless it is
            // a HashMap.
            map = (HashMap<String, String>) mIView.appendFromDetailParams(map);
        }

        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_LOGIN_IDENTITY_GET_VERIFY_URL, map, true, new RequestCallBack<String>() {

            @Override
            public void onFailure(int type, Exception e) {
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    mIView.showNetErrorDialog();
                }
            }

            @Override
            public void onResponse(String requestTag, String responeBean) {
                VPLog.i(TAG, "getVerifyCode()"+" ," + "onResponse()" + " , responeBean=" + responeBean);
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responeBean);
                        int code = JsonParser.getInt(jsonObject, "code");
                        String msg = JsonParser.getString(jsonObject, "msg");

                        JSONObject dataJson = JsonParser.getJsonObject(jsonObject, "data");
                        // A later code request overwrites this value, so a commit always uses the
                        // newest token.
                        mRandomNum = JsonParser.getString(dataJson, "randomNum");
                        mIView.updateGetVerifyCodeView(code, msg);
                    } catch (JSONException e) {
                        // On malformed JSON only the stack trace is printed; the dialog is already
                        // closed, but the view is not told the outcome.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void commitVerifyCode(String code) {
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        PassportUtils.checkPut(map, "randomNum", mRandomNum);
        PassportUtils.checkPut(map, "verifyCode", code);
        // The auth random number goes in only when the view supplies a non-empty one.
        if (mIView != null && !TextUtils.isEmpty(mIView.getAuthRandomNum())) {
            map.put("authAppRandomNum", mIView.getAuthRandomNum());
        }
        if(mIView != null){
            // Unlike getVerifyCode, this discards the returned map, so only entries the view adds
            // to this map in place are sent.
            mIView.appendFromDetailParams(map);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_LOGIN_IDENTITY_COMMIT_VERIFY_URL, map, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(int type, Exception e) {
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    mIView.showNetErrorDialog();
                }
            }

            @Override
            public void onResponse(String requestTag, DataRsp<AccountInfoEx> responeBean) {
                VPLog.d(TAG, "commitVerifyCode()"+" ,"+ "onResponse()" + " , responeBean=" + responeBean);
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    // The whole response bean, which may carry account data, is passed on for the
                    // view to interpret.
                    mIView.updateCommitVerifyCode(responeBean);
                }
            }
        });
    }
    /**
     * Clearing mIView lets pending callbacks finish without touching a detached view.
     */
    @Override
    public void detachView(IBaseView view) {
        super.detachView(view);
        mIView = null;
    }
}
