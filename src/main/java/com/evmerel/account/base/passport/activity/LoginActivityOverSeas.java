/*
 * Overseas login screen on LoginBaseActivity that adds a region dialing prefix to the base login
 * views. It sets the style, title and prefix at the end of creation and marks the window secure.
 */
package com.evmerel.account.base.passport.activity;

import android.view.WindowManager;
import android.widget.TextView;

import com.evmerel.account.base.passport.CountryConfig;
import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.utils.CountryConfigManager;

public class LoginActivityOverSeas extends LoginBaseActivity {

    public TextView mRegionPhone;


    @Override
    public void initView() {
        super.initView();
        mRegionPhone = findViewById(R.id.region_phone_text);
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
    }


    @Override
    public void onCreateEnd() {
        // super.onCreateEnd is not called here, so any base work in that method is skipped for
        // this screen.
        setWhiteStyle();
        setMiddleText(R.string.accountsdk_bbk_account);
        setLineBackgroundAlpha(0);
        // "+91" is shown only for COUNTRY_IN, and every other country gets "+65". This relies on
        // initView having assigned mRegionPhone.
        mRegionPhone.setText(CountryConfigManager.getCountry() == CountryConfig.COUNTRY_IN ? "+91" : "+65");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }


    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }


}
