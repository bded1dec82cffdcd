/*
 * Shows the user agreement web page, loading ACCOUNT_USER_AGREEMENT with the region code from the
 * Intent and the current language added as query parameters.
 */
package com.evmerel.account.base.passport.activity;

import android.net.Uri;
import android.os.Bundle;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.PassportUtils;

public class UserAgreementActivity extends BaseWebActivity {
    public static final String KEY_REGION_CODE = "regionCode";
    public String mRegionCode;

    @Override
    public String getLoadUrl() {
        // Parameters are appended after the address's own query, if any, and Uri.Builder handles
        // their encoding.
        Uri.Builder builder = Uri.parse(RequestUrlConstants.ACCOUNT_USER_AGREEMENT).buildUpon();
        // 国家码
        builder.appendQueryParameter(KEY_REGION_CODE, mRegionCode);
        // 语言种类
        builder.appendQueryParameter("locale", PassportUtils.getLanguage());
        return builder.build().toString();
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Read from the Intent's regionCode extra; callers that omit it, such as the registration
        // page, leave it null.
        mRegionCode = getIntent().getStringExtra(KEY_REGION_CODE);
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(R.string.accountsdk_account_agreement_title);
    }
}
