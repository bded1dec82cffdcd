/*
 * Runs a two-request verification-code flow against the account server and reports each outcome to
 * the bound view. getVercode posts the account, area code, region and tokens, then keeps the
 * randomNum from the response's data object in mRandomNum. commintVercode sends that stored value
 * with the user's code, so it must follow a successful getVercode. Both requests show a loading
 * dialog first and dismiss it in either callback, and a request failure shows a network-error
 * dialog. detachView clears mIView, after which late callbacks skip all view work.
 */
package com.evmerel.account.base.passport.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.mvp.AccountBindContract;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindPresenter extends AccountBindContract.IPresenter {
    public static final String TAG = "AccountBindPresenter";
    /**
     * Server-issued token from the last getVercode response; commintVercode sends it as its
     * randomNum parameter, and it stays null until a response has been parsed.
     */
    public String mRandomNum;
    public AccountBindContract.IView mIView;

    public AccountBindPresenter(AccountBindContract.IView view) {
        mIView = view;
    }

    @Override
    public void getVercode(String account, String randomNum, String regionCode, String areaCode, String openid, String vivotoken) {
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("caller", "1");
        PassportUtils.checkPut(map, "randomNum", randomNum);
        PassportUtils.checkPut(map, "vivotoken", vivotoken);
        PassportUtils.checkPut(map, "account", account);
        PassportUtils.checkPut(map, "openid", openid);
        // The auth random number is read from the view and added only when it is non-empty.
        if (mIView != null && !TextUtils.isEmpty(mIView.getAuthRandomNum())) {
            map.put("authAppRandomNum", mIView.getAuthRandomNum());
        }
        if (mIView != null) {
            // The view may add its own origin parameters to this map in place before it is sent.
            mIView.appendFromDetailParams(map);
        }
        // The area code is sent only alongside a non-empty account, with any plus sign stripped:
        // "+86" goes out as "86".
        if (!TextUtils.isEmpty(account)) {
            if (areaCode.contains("+")) {
                areaCode = areaCode.replace("+", "");
            }
            map.put("areaCode", areaCode);
        }
        PassportUtils.checkPut(map, "regionCode", regionCode);
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_REGISTE_GETCODEFORV2S6_URL, map, true, new RequestCallBack<String>() {

            @Override
            public void onResponse(String requestTag, String responeBean) {
                VPLog.d(TAG, "responeBean=" + responeBean);
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(responeBean);
                        int code = JsonParser.getInt(jsonObject, "code");
                        String msg = JsonParser.getString(jsonObject, "msg");
                        JSONObject dataJson = JsonParser.getJsonObject(jsonObject, "data");
                        // Each response overwrites the stored token, so a commit always uses the
                        // token from the newest code request.
                        mRandomNum = JsonParser.getString(dataJson, "randomNum");
                        // If the body is not valid JSON, the exception is only printed and the
                        // view gets no update, though its loading dialog is already closed.
                        mIView.updateGetVercode(code, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * Sends the stored mRandomNum with the entered code; the view then receives the response code,
     * message and account data.
     */
    @Override
    public void commintVercode(boolean forceBind, String code, String regionCode) {
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }
        HashMap<String, String> map = new HashMap<String, String>();

        PassportUtils.checkPut(map, "randomNum", mRandomNum);
        PassportUtils.checkPut(map, "verifyCode", code);

        PassportUtils.checkPut(map, "caller", "1");
        if (mIView != null && !TextUtils.isEmpty(mIView.getAuthRandomNum())) {
            map.put("authAppRandomNum", mIView.getAuthRandomNum());
        }
        if (mIView != null) {
            mIView.appendFromDetailParams(map);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_REGISTE_BANDPHONEOREMAILFORV2S6_URL, map, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {

            @Override
            public void onResponse(String requestTag, DataRsp<AccountInfoEx> responeBean) {
                VPLog.d(TAG, "responeBean=" + responeBean);
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    int code = responeBean.getCode();
                    String msg = responeBean.getMsg();
                    mIView.updateCommitVercode(code, msg, responeBean.getData());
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

    public void reportCommitBtnClick(boolean success, String region, String userName) {

    }

    public void reportCancelBtnClick(String fromDetail) {

    }

    public void reportFinishAccountInfoPageIn() {

    }

    /**
     * Nulling mIView makes any callback still in flight skip its view calls instead of touching a
     * detached screen.
     */
    @Override
    public void detachView(IBaseView view) {
        super.detachView(view);
        mIView = null;
    }
}
