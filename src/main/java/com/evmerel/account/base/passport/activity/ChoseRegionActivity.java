/*
 * Lets the user pick either a country or a phone dialling code on a web page. The launching intent
 * chooses the mode, which both selects the page URL and decides which single callback onCreateEnd
 * registers. That callback parses the page's JSON with Gson. It returns the choice only when the
 * page reports code 200.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.RegionModeH5;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.google.gson.Gson;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

/**
 * 选择国家、手机号区号
 */
public class ChoseRegionActivity extends BaseWebActivity {
    /**
     * 选择地区
     */
    public static final int CHOSE_REGION_CODE = 2;
    /**
     * 选择手机号地区
     */
    public static final int CHOSE_REGION_PHONE_CODE = 1;

    /**
     * Intent key for the mode. Its value should be CHOSE_REGION_CODE or CHOSE_REGION_PHONE_CODE.
     */
    public static final String KEY_CHOSE_TYPE = "choseType";
    public static final int H5_RESPONSE_SUCCESS_CODE = 200;
    /**
     * Created in onCreateEnd before either handler is registered, because both callbacks use it to
     * parse the page payload.
     */
    public Gson mGson;
    public int mChoseType;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras fall back to the phone-code mode.
        mChoseType = intent.getIntExtra(KEY_CHOSE_TYPE, CHOSE_REGION_PHONE_CODE);
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("country", CountryConfigManager.getRegionCode());
        params.put("deviceType", "app");
        params.put("lang", PassportUtils.getLanguage());
        params.put("verCode", "1.1.0.0");
        params.put("from", "com.evmerel.account");
        params.put("backAndroid", String.valueOf(1));
        String url;
        // Only value 2 selects the country page. Any other value, including an unexpected one,
        // loads the phone-code page.
        if (mChoseType == CHOSE_REGION_CODE) {
            url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_CHOOSE_COUNTRY, params);
        } else {
            url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_CHOOSE_PHONE, params);

        }
        return url;
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        // The header title follows the same mode test as the URL.
        setTextRightToBack(mChoseType == CHOSE_REGION_CODE ? R.string.accountsdk_chose_region_name : R.string.accountsdk_chose_region_phone);
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
        mGson = new Gson();
        // Registers only the callback for the current mode. A mode other than 1 or 2 registers
        // none, so that page cannot return a choice.
        switch (mChoseType) {
            case CHOSE_REGION_CODE:
                addJavaHandler("selectCountry", new CallBack() {
                    @Override
                    public void onCallBack(String json, String errorCode) {
                        RegionModeH5 regionModeH5 = mGson.fromJson(json, RegionModeH5.class);
                        // A code other than 200 leaves the screen open with no result, so the user
                        // can pick again.
                        if (regionModeH5.getCode() == H5_RESPONSE_SUCCESS_CODE) {
                            Intent intent = new Intent();
                            intent.putExtra("regionCode", regionModeH5.getRegionCode());
                            intent.putExtra("regionName", regionModeH5.getRegionName());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                break;
            case CHOSE_REGION_PHONE_CODE:
                addJavaHandler("selectPhoneCode", new CallBack() {
                    @Override
                    public void onCallBack(String json, String errorCode) {
                        RegionModeH5 regionModeH5 = mGson.fromJson(json, RegionModeH5.class);
                        if (regionModeH5.getCode() == H5_RESPONSE_SUCCESS_CODE) {
                            Intent intent = new Intent();
                            // The code is trimmed before the check, so " 86" becomes "86", and the
                            // check below then yields "+86". "+86" stays as it is and an empty
                            // code stays empty.
                            String regionPhoneCode = regionModeH5.getRegionPhoneCode().trim();
                            // 区号非空且不以“+”开头时添加“+”
                            if (!TextUtils.isEmpty(regionPhoneCode)
                                    && !regionPhoneCode.startsWith("+")) {
                                regionPhoneCode = "+" + regionPhoneCode;
                            }
                            intent.putExtra("regionPhoneCode", regionPhoneCode);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    /**
     * The caller's requestCode identifies the reply, and choseType becomes the mode read back in
     * onActivityCreate.
     */
    public static void startActivityForResult(PermissionCheckActivity activity, int choseType, int requestCode) {
        Intent intent = new Intent(activity, ChoseRegionActivity.class);
        intent.putExtra(KEY_CHOSE_TYPE, choseType);
        activity.startActivityForResult(intent, requestCode);
    }
}
