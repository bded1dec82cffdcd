/*
 * Login screen built on LoginBaseActivity that supplies its own layout and finds three extra
 * containers after the base views. It keeps the more-login-types row and the OAuth icon row in
 * step with the base class's icon visibility calls. onCreateEnd sets the title and marks the
 * window secure. The remaining overrides only forward to super.
 */
package com.evmerel.account.base.passport.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.utils.VPLog;

public class LoginActivity extends LoginBaseActivity {

    public static final float DEFAULT_SCROLL_HEIGHT = 5.0F;
    public static final String TAG = "LoginActivity";
    public RelativeLayout mLoginLayout;
    public ViewGroup mOauthIconLayout;
    public ViewGroup mLayoutMoreLoginType;


    @Override
    public int getContentLayout() {
        return R.layout.accountsdk_activity_login_layout;
    }

    @Override
    public void initView() {
        // super.initView runs first so the base views exist. Both icon-display overrides
        // dereference the fields assigned here, so they must not run before initView.
        super.initView();
        mLoginLayout = findViewById(R.id.login_layout);
        mOauthIconLayout = findViewById(R.id.oauth_icon_layout);
        mLayoutMoreLoginType = findViewById(R.id.layout_more_login_type);

    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
    }

    @Override
    public void displayAuthIconByType(int type, boolean display) {
        super.displayAuthIconByType(type, display);
        // The whole more-login-types row follows the latest flag for any single type, so hiding
        // one type hides the entire row.
        mLayoutMoreLoginType.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayAllAuthIcon(boolean isInstall) {
        super.displayAllAuthIcon(isInstall);
        mLayoutMoreLoginType.setVisibility(isInstall ? View.VISIBLE : View.GONE);
        mOauthIconLayout.setVisibility(isInstall ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(R.string.accountsdk_login_one_key_title);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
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

    @Override
    public void onPause() {
        super.onPause();
    }

}
