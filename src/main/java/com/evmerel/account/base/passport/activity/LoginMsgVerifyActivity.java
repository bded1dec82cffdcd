/*
 * SMS code login screen built on LoginMsgVerifyBaseActivity that supplies its layout and finds
 * extra containers in refreshView. In onCreateEnd it attaches a password-login handler to
 * mLoginByPwd that opens LoginActivity with login_type "10003". The icon visibility overrides
 * mirror LoginActivity, so the more-login-types row and the OAuth icon row follow the base class's
 * decisions.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.VPLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoginMsgVerifyActivity extends LoginMsgVerifyBaseActivity{


    public static final String TAG = "LoginMsgVerifyActivity";
    public RelativeLayout mLoginMsgLayout;
    public ViewGroup mOauthIconLayout;
    public ViewGroup mLayoutMoreLoginType;


    @Override
    public int getContentLayout() {
        return R.layout.accountsdk_activity_login_msg_verify;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // The containers are looked up in refreshView, not init, so the icon-display overrides
        // that use them must run after refreshView.
        mLoginMsgLayout = findViewById(R.id.login_msg_layout);
        mOauthIconLayout = findViewById(R.id.oauth_icon_layout);
        mLayoutMoreLoginType = findViewById(R.id.layout_more_login_type);

    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        // Because a View holds a single click listener, this replaces any listener the base class
        // set on mLoginByPwd.
        mLoginByPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // makeAndPageIn runs on every click, including rapid repeats. Only the report and
                // the navigation are gated by isNotFastClick.
                makeAndPageIn();
                if (FunctionUtils.isNotFastClick()) {
                    mPresenter.reportAccountPwdLoginClick();
                    //进入登录界面
                    Intent loginIntent = new Intent(LoginMsgVerifyActivity.this, LoginActivity.class);
                    // LoginActivity is started with login_type "10003" as an extra.
                    loginIntent.putExtra("login_type", "10003");
                    startActivity(loginIntent);
                }
                // The click is tracked whether or not the fast-click check passed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void updateTitleView() {
        // Sets the same title text that LoginActivity uses in its onCreateEnd.
        setMiddleText(R.string.accountsdk_login_one_key_title);
    }



    @Override
    public void displayAllAuthIcon(boolean isInstall) {
        super.displayAllAuthIcon(isInstall);
        // Both rows follow isInstall together, unlike displayAuthIconByType below, which toggles
        // only the more-login-types row.
        mLayoutMoreLoginType.setVisibility(isInstall ? View.VISIBLE : View.GONE);
        mOauthIconLayout.setVisibility(isInstall ? View.VISIBLE : View.GONE);

    }

    @Override
    public void displayAuthIconByType(int type, boolean display) {
        super.displayAuthIconByType(type, display);
        mLayoutMoreLoginType.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }


    @Override
    public void onStop() {
        super.onStop();
        VPLog.i(TAG, "------------onStop------------");
    }
}
