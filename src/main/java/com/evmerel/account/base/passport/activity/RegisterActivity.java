/*
 * Hosts the account registration web page and waits for the page to call accountRegister. When
 * that call reports code 0, the openid and token are read from the cookies the page left on the
 * account domain. They are returned as RESULT_OK extras, which LoginMsgVerifyBaseActivity uses
 * under REQUEST_REGISTER. Every other outcome closes the page without setting a result.
 */
package com.evmerel.account.base.passport.activity;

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

public class RegisterActivity extends BaseWebActivity{

    public static final String TAG = "RegisterActivity";

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        VPLog.i(TAG, "onActivityCreate");
        setContentView(R.layout.accountsdk_account_register_activity);
        init();
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBack(R.string.accountsdk_register_title);
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
        // Registered once the base setup in onCreateEnd is done. The page's JSON argument goes to
        // doAccountRegister.
        addJavaHandler("accountRegister", new CallBack() {
            public void onCallBack(String data, String cbName) {
                doAccountRegister(data);
            }
        });
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    @Override
    public String getLoadUrl() {
        // The parameters carry the region, language and calling app; addParamsAndEncoded appends
        // them, encoded, to the registration URL.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("country", CountryConfigManager.getRegionCode());
        params.put("pageType", "app");
        params.put("deviceType", "app");
        params.put("lang", PassportUtils.getLanguage());
        params.put("from", "com.evmerel.account");
        String result = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_REGISTER_H5_URL, params);
        VPLog.i(TAG, "URL is " + result);
        return result;
    }

    private void doAccountRegister(String data) {
        VPLog.i(TAG, "-----doAccountRegister()-----");
        VPLog.i(TAG, data);
        try {
            JSONObject jsResult = new JSONObject(data);
            int resCode = JsonParser.getInt(jsResult, "code");
            // Only code 0 is acted on. Any other code, or JSON that fails to parse, falls through
            // to the final finish.
            switch (resCode) {
                case 0:
                    String openid = "";
                    String vivotoken = "";
                    String domain = ".account-cn.example";
                    // This logs the domestic domain name even when the overseas domain is the
                    // one read next.
                    VPLog.i(TAG, "Cookie domain:" + domain);
                    // Overseas regions read the cookies from the global domain instead.
                    if (CountryConfigManager.isOverSea()) {
                        domain = ".account-global.example";
                    }
                    String cookieString = CookieManager.getInstance().getCookie(domain);
                    // Cookies arrive as name=value pairs joined by "; ". An entry must split into
                    // exactly two parts: "a=b" is kept, while "c=d=e" splits into three and is
                    // skipped.
                    String[] cookies = cookieString.split("; ");
                    int length = cookies.length;
                    for (int i = 0; i < length; i++) {
                        String[] values = cookies[i].split("=");
                        if (values.length == 2) {
                            if ("vivo_account_cookie_iqoo_openid".equals(values[0])) {
                                openid = values[1];
                            } else if ("vivo_account_cookie_iqoo_vivotoken".equals(values[0])) {
                                vivotoken = values[1];
                            }
                        }
                    }
                    // If either value is missing, the page ends without setResult, so the caller
                    // gets RESULT_CANCELED and does not try to log in.
                    if (TextUtils.isEmpty(openid)|| TextUtils.isEmpty(vivotoken)) {
                        finish();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("openid", openid);
                    intent.putExtra("vivotoken", vivotoken);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e)  {
            VPLog.e(TAG,"",e);
        }
        // Also closes the page for non-zero codes and parse errors.
        finish();
    }
}
