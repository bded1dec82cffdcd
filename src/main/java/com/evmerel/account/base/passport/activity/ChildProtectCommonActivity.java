/*
 * Hosts the web flow for a guarded child account and returns what that flow produced.
 * onActivityCreate reads the guard flag, device info and role from the intent before init runs.
 * getLoadUrl sends these values as query parameters. Two page callbacks end the screen.
 * "accountRegister" pulls an openid and token out of the web view's cookies and returns them.
 * "createChildComplete" returns the random number the page sends.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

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

public class ChildProtectCommonActivity extends BaseWebActivity {
    public static final String TAG = "ChildProtectCommonActivity";
    /**
     * Sent as the childguard parameter, and included even when the extra is missing.
     */
    public String mChildguard;
    public int mRole;
    /**
     * Optional. It is added to the URL only when non-empty, so a missing extra leaves the
     * parameter out instead of sending an empty value.
     */
    public String mDeviceInfo;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        VPLog.i(TAG, "onActivityCreate");
        setContentView(R.layout.accountsdk_account_register_activity);
        Intent intent = getIntent();
        mChildguard = intent.getStringExtra("childguard");
        mDeviceInfo = intent.getStringExtra("deviceInfo");
        mRole = intent.getIntExtra("role", 0);
        init();
    }

    /**
     * Finishes the screen on every path. RESULT_OK with both cookie values is set only when code
     * is 0 and both cookies are found. Any other code, a missing cookie or an exception ends the
     * screen without setting a result.
     */
    private void doAccountRegister(String json) {
        VPLog.i(TAG, "-----doAccountRegister()-----");
        VPLog.i(TAG, json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = JsonParser.getInt(jsonObject, "code");
            if (code == 0) {
                // Cookies are read for the overseas domain when CountryConfigManager reports
                // overseas, and for the domestic domain otherwise. The presence log below always
                // checks the domestic one.
                String domain = ".vivo.com.cn";
                VPLog.i(TAG, "Cookie present:" + !TextUtils.isEmpty(CookieManager.getInstance().getCookie(".vivo.com.cn")));
                if (CountryConfigManager.isOverSea()) {
                    domain = ".vivo.com";
                }
                String cookiesString = CookieManager.getInstance().getCookie(domain);
                // Each "name=value" entry is split on "=" and used only when that gives exactly
                // two parts. For example "vivo_account_cookie_iqoo_openid=123" yields vivoid
                // "123", while a value that itself contains "=" is ignored.
                String[] cookies = cookiesString.split("; ");
                String vivoid = "";
                String vivotoken = "";
                for (String cookie : cookies) {
                    String[] pair = cookie.split("=");
                    if (pair.length == 2) {
                        if ("vivo_account_cookie_iqoo_openid".equals(pair[0])) {
                            vivoid = pair[1];
                        } else if ("vivo_account_cookie_iqoo_vivotoken".equals(pair[0])) {
                            vivotoken = pair[1];
                        }
                    }
                }
                // Without both values there is nothing useful to return, so the screen closes with
                // no result set.
                if (TextUtils.isEmpty(vivoid) || TextUtils.isEmpty(vivotoken)) {
                    finish();
                    return;
                }
                Intent intentData = new Intent();
                intentData.putExtra("openid", vivoid);
                intentData.putExtra("vivotoken", vivotoken);
                setResult(RESULT_OK, intentData);
                finish();
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        finish();
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", "CN");
        params.put("pageType", "app");
        params.put("deviceType", "app");
        params.put("lang", PassportUtils.getLanguage());
        params.put("from", "com.evmerel.account");
        params.put("childguard", mChildguard);
        params.put("thirdApp", "1");
        if (!TextUtils.isEmpty(mDeviceInfo)) {
            params.put("deviceInfo", mDeviceInfo);
        }
        params.put("role", String.valueOf(mRole));
        // Unlike the other fields, deviceInfo is conditional and pageType=app is sent in addition
        // to deviceType=app.
        String url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_FAMILY_H5_URL, params);
        return url;
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
        // The payload is passed on without checking for empty, so parsing problems fall through to
        // the catch in doAccountRegister, which still finishes the screen.
        addJavaHandler("accountRegister", new CallBack() {
            @Override
            public void onCallBack(String data, String errorCode) {
                doAccountRegister(data);
            }
        });

        // optString yields an empty string when randomNum is missing, so callers may receive ""
        // with RESULT_OK. A payload that is not JSON is logged and leaves the page open.
        addJavaHandler("createChildComplete", new CallBack() {
            @Override
            public void onCallBack(String data, String errorCode) {
                try {
                    JSONObject json = new JSONObject(data);
                    String randomNum = json.optString("randomNum");
                    Intent intent = new Intent();
                    intent.putExtra("randomNum", randomNum);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    VPLog.e(TAG, "", e);
                }
            }
        });
    }

    @Override
    public void onReceivedTitle(String title) {
        super.onReceivedTitle(title);
        setTextRightToBack(title);
    }

    @Override
    public void onLeftButtonClick() {
        // Closes without calling setResult, so the caller sees the default RESULT_CANCELED.
        finish();
    }
}
