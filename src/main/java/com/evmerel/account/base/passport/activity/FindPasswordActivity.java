/*
 * Shows the password-recovery web page. The intent can ask for the window to appear over the lock
 * screen and names the page that opened it. That source travels to the page as page_from. When the
 * page reports it is finishing, operationBeforeFinishByH5 sets RESULT_OK if the reported result is
 * true. The close button sets RESULT_CANCELED.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 找回密码页面
 */
public class FindPasswordActivity extends BaseWebActivity {
    public static final String TAG = "FindPwdWebActivity";
    /**
     * The initial "0" is replaced in onActivityCreate by whatever the "pageFrom" extra holds, even
     * when the extra is absent.
     */
    public String mPageFrom = "0";
    /**
     * FROM_OTHER, FROM_LOGIN and FROM_PWD_DIALOG are the source values callers pass as pageFrom.
     */
    public static final String FROM_OTHER = "0";
    public static final String FROM_LOGIN = "1";
    public static final String FROM_PWD_DIALOG = "2";

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("findphone", false)) {
            // 在锁屏上显示（FLAG_SHOW_WHEN_LOCKED）
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        mPageFrom = getIntent().getStringExtra("pageFrom");
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBack(R.string.accountsdk_account_findpassword);
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", CountryConfigManager.getRegionCode());
        params.put("deviceType", "app");
        params.put("lang", PassportUtils.getLanguage());
        params.put("verCode", "1.1.0.0");
        params.put("from", "com.evmerel.account");
        params.put("page_from", mPageFrom);
        // The recovery route is appended to USRSYS_DOMAIN before the parameters are encoded onto
        // it.
        String url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.USRSYS_DOMAIN + "/#/retrievePassword", params);
        VPLog.d(TAG, "getLoadUrl() , url=" + url);
        return url;
    }

    @Override
    public void onLeftButtonClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The base implementation runs first. Only a true "res" sets RESULT_OK; "type" is only logged.
     * This method does not call finish itself, and a parse error leaves the result unchanged.
     */
    @Override
    public void operationBeforeFinishByH5(String json, String url) {
        super.operationBeforeFinishByH5(json, url);
        VPLog.i(TAG, "------------operationBeforeFinishByH5()---------------");
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = JsonParser.getString(jsonObject, "type");
            boolean res = JsonParser.getBoolean(jsonObject, "res");
            VPLog.i(TAG, "type=" + type + ",result=" + res);
            if (res) {
                setResult(RESULT_OK);
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    /**
     * Uses startActivity, so there is no request code. The RESULT_OK set in
     * operationBeforeFinishByH5 is not delivered back to an activity launched this way.
     */
    public static void jumpToFindPwdWebActivity(Activity activity, String pageFrom) {
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        // 标记页面来源
        intent.putExtra("pageFrom", pageFrom);
        activity.startActivity(intent);
    }
}
