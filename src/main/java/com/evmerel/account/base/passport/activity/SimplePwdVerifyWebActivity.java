/*
 * Checks identity by simple password inside a web page: builds the page URL from region, language,
 * page source and the random number taken from the Intent, then waits for the page to call the
 * simplePwdVerify handler with a JSON result. Code 0 opens ChangePassWordActivity with the random
 * number the page returned, and the outcome of that screen is relayed back as this activity's own
 * result before it closes; other codes close the page directly.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.utils.VPLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 简单密码验证身份界面
 */
public class SimplePwdVerifyWebActivity extends BaseWebActivity {

    public static final String TAG = "SimplePwdVerifyWebActivity";
    /**
     * Request code for ChangePassWordActivity; onActivityResult only acts on results carrying this
     * code.
     */
    public static final int REQUEST_CHANGE_PASSWORD = 1;
    public static final String PAGE_FROM = "page_from";

    /**
     * Starts empty and is overwritten from the Intent; a missing extra makes it null.
     */
    public String mRandomNum = "";
    // 请求源页面
    public String mPageFrom;

    public static void startActivityForResult(Activity activity, String randomNum, int requestCode, String pageFrom) {
        Intent intent = new Intent(activity, SimplePwdVerifyWebActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra(PAGE_FROM, pageFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("country", CountryConfigManager.getRegionCode());
        param.put("deviceType", "app");
        param.put("lang", PassportUtils.getLanguage());
        param.put("verCode", "1.1.0.0");
        param.put("from", "com.evmerel.account");
        param.put(PAGE_FROM, mPageFrom);
        param.put("randomNum", mRandomNum);
        param.put("authRandomNum", null);
        String url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.USRSYS_DOMAIN + "/#/simplePasswordWay", param);
        VPLog.d(TAG, "getLoadUrl() , url=" + url);
        return url;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        VPLog.i(TAG, "onActivityCreate()  enter .............");
        super.onActivityCreate(savedInstanceState);
        getDataFromIntent();
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // With no Intent both fields keep their defaults: mRandomNum stays empty and mPageFrom
        // stays null.
        if (intent == null) {
            return;
        }
        mRandomNum = intent.getStringExtra("randomNum");
        mPageFrom = intent.getStringExtra(PAGE_FROM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // OK results pass the returned data up unchanged, and any other result becomes
        // RESULT_CANCELED with no data. This page closes in both cases.
        if (REQUEST_CHANGE_PASSWORD == requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_CANCELED, null);
            }
            finish();
        }
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBack(R.string.accountsdk_verify_identify_num_label);
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
        addJavaHandler("simplePwdVerify", new CallBack() {
            @Override
            public void onCallBack(final String json, String jsMethodName) {
                VPLog.d(TAG, "simplePwdVerify(), json:" + json);
                // An empty payload is ignored and leaves the page open.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonParser.getInt(jsonObject, "code");
                    String msg = JsonParser.getString(jsonObject, "msg");
                    JSONObject data = JsonParser.getJsonObject(jsonObject, "data");
                    // 返回的数据里包含随机数，以供跳转到修改密码页面
                    String randomNum = JsonParser.getString(data, "randomNum");
                    // Any non-empty msg is shown as a toast before the code is acted on, whatever
                    // the code is.
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(SimplePwdVerifyWebActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                    // Code 0 does not finish here; the page stays behind the change-password
                    // screen and closes in onActivityResult.
                    if (code == 0) {
                        // 跳转到修改密码页面
                        ChangePassWordActivity.startActivityForResult(SimplePwdVerifyWebActivity.this, randomNum, REQUEST_CHANGE_PASSWORD, ChangePassWordActivity.CHANGE_PWD_FROM_LOGIN_SIMPLE_PWD);
                    } else if (code == 20002) {
                        // The 20002 value itself is returned as the result code; for example
                        // {"code":20002,"msg":"x"} shows x, sets result 20002 and closes.
                        setResult(20002);
                        finish();
                    } else {
                        // Other codes close without calling setResult, so the caller gets whatever
                        // result was set earlier, or RESULT_CANCELED if none was.
                        finish();
                    }
                } catch (Exception e) {
                    // A payload that fails to parse as JSON only prints the trace and leaves the
                    // page open.
                    e.printStackTrace();
                }
            }
        });
    }
}
