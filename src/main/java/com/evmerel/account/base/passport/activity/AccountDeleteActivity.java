/*
 * Hosts the account deletion web page and connects it to native code. The page calls the
 * requestLogout, onDeleteSuccess and jumpToLogin handlers registered in onCreateEnd. requestLogout
 * pulls randomNum from the page's JSON and hands it, with the page's callback name, to the
 * presenter built in onActivityCreate, which reports failure through deleteFailedResult. The
 * activity finishes with RESULT_OK only after onDeleteSuccessHandle removes the local account,
 * reached from jumpToLogin or a refreshToken reply with code 10115. Every other exit finishes with
 * RESULT_CANCELED, and other refreshToken replies may carry a new token that is written to the
 * stored account.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.data.AccountPassportOperator;
import com.evmerel.account.base.passport.mvp.AccountDeleteContract;
import com.evmerel.account.base.passport.presenter.AccountDeletePresenter;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.utils.VPLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 账户注销页面
 *
 */
public class AccountDeleteActivity extends BaseWebActivity implements AccountDeleteContract.IView {
    public static final String TAG = "AccountDeleteActivity";

    /**
     * Created in onActivityCreate, which BaseActivity.onCreate runs before onCreateEnd registers
     * the handlers, so requestLogout always finds a non-null presenter.
     */
    public AccountDeletePresenter mPresenter;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        mPresenter = new AccountDeletePresenter(this);
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBack("帐号注销");
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
        // In each handler the first argument is the JSON sent by the page and the second is the
        // callback name to answer with.
        addJavaHandler("requestLogout", new CallBack(){

            @Override
            public void onCallBack(String json, String callback) {
                VPLog.d(TAG, "json : " + json + ", response :" + callback);
                requestLogout(json, callback);
            }
        });

        addJavaHandler("onDeleteSuccess", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackName) {
                onDeleteSuccess();
            }
        });
        addJavaHandler("jumpToLogin", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackName) {
                onDeleteSuccessHandle();
            }
        });
    }

    @Override
    public String getLoadUrl() {
        // The page is opened with country from the region code, pageType=app, deviceType=app, the
        // current language and from=com.evmerel.account, all added to DELETE_ACCOUNT by
        // UrlHelpers.
        final Map<String, String> getUrlParams = new HashMap<String, String>();
        String country = CountryConfigManager.getRegionCode();
        getUrlParams.put("country", country);
        getUrlParams.put("pageType", "app");
        getUrlParams.put("deviceType", "app");
        getUrlParams.put("lang", PassportUtils.getLanguage());
        getUrlParams.put("from", "com.evmerel.account");

        return UrlHelpers.addParamsAndEncoded(RequestUrlConstants.DELETE_ACCOUNT, getUrlParams);
    }

    @Override
    public void onLeftButtonClick() {
        // Closing from the header reports RESULT_CANCELED, so the caller treats the account as not
        // deleted.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void operationBeforeFinishByH5(String json, String callback) {
        super.operationBeforeFinishByH5(json, callback);
        // A close requested by the page also counts as cancelled, after the base handling has run.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void refreshToken(String json) {
        // The base handling runs first. Then code 10115 ends the flow as a completed deletion, and
        // any other code goes on to a possible token update. Empty or unparsable JSON changes
        // nothing here.
        super.refreshToken(json);
        if(TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = JsonParser.getInt(jsonObject, "code");
            if(code == 10115) {
                onDeleteSuccessHandle();
            }else {
                checkAndUpdateToken(json);
            }
        }catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    /**
     * Stores a token only when code is 0 and data.vivotoken is non-empty, keyed by the openid
     * PassportInfoPresenter currently holds. Anything else, including a parse failure, leaves the
     * stored account as it was.
     */
    private void checkAndUpdateToken(String json) {
        if(TextUtils.isEmpty(json)){
            VPLog.i(TAG, "---------------json is null-----------------");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = JsonParser.getInt(jsonObject, "code");
            if(code != 0) {
                return;
            }
            JSONObject dataObj = JsonParser.getJsonObject(jsonObject, "data");
            String token = JsonParser.getString(dataObj, "vivotoken");
            if(TextUtils.isEmpty(token)) {
                return;
            }
            String openId = PassportInfoPresenter.getInstance().getOpenid();
            AccountPassportOperator.getInstance().updateAccounts(openId, token);
        }catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    private void onDeleteSuccess() {
    }

    private void onDeleteSuccessHandle() {
        // The local account is removed before RESULT_OK is set, so the caller receives a result
        // that already matches local state.
        PassportInfoPresenter.getInstance().removeAccount();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void requestLogout(String json, String response) {
        VPLog.i(TAG, "requestLogout start");
        // May be null after empty JSON, a non-zero code or a parse failure; it goes to the
        // presenter unchanged, together with the page's callback name.
        String randomNum = getRandomNum(json);
        mPresenter.requestDeleteAccount(randomNum, response);
    }

    /**
     * Reads data.randomNum from JSON shaped like {"code":0,"data":{"randomNum":...}} and returns
     * null in every other case.
     */
    private String getRandomNum(String json) {
        VPLog.i(TAG, "---------getRandomNum()-------------");
        if(TextUtils.isEmpty(json)) {
            VPLog.e(TAG, "--------json is null !!!-------");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = JsonParser.getInt(jsonObject, "code");
            if(code != 0) {
                return null;
            }
            JSONObject dataObj = JsonParser.getJsonObject(jsonObject, "data");
            String randomNum = JsonParser.getString(dataObj, "randomNum");
            return randomNum;
        }catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        return null;
    }

    @Override
    public void deleteFailedResult() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
