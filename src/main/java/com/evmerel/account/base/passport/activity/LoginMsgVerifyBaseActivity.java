/*
 * Drives SMS-code login for a phone number. init binds the layout's views, and onCreateEnd then
 * calls refreshView, which builds the presenter and wires listeners that check input and pass the
 * phone number, region code and code to it. The presenter answers through the IView callbacks
 * here: filling in the code, opening the slide-verify popup, offering the simple-password dialog
 * or the set-password screen, or reporting success. Results from the popup, the password dialog
 * and the registration page come back through onActivityResult, which calls the presenter again or
 * calls loginSuccess. mCallbackState records how the page ended, so onStop sends a cancel to the
 * remote caller only when no login, password step or back press happened.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.mvp.LoginMsgVerifyContract;
import com.evmerel.account.base.passport.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.base.passport.utils.CheckFormatUtil;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.passport.widget.VerifyCodeTimerTextView;

import java.io.Serializable;

public class LoginMsgVerifyBaseActivity extends BaseWhiteActivity implements LoginMsgVerifyContract.IView {

    public static final String TAG = "LoginMsgVerifyActivity";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: slide-verify
     * popup, simple-password dialog and registration web page.
     */
    public static final int REQUEST_VERIFY = 1;
    public static final int REQUEST_SIMPLE_PWD = 2;
    public static final int REQUEST_REGISTER = 3;

    public CustomEditView mCetLoginVerifyInput;
    public TextView mTvLoginVerifyInputLabel;
    public VerifyCodeTimerTextView mTvGetVerificationCode;
    /**
     * Set by onUserLogin, loginSuccess and onBackPressed; onStop reports a cancel only while it is
     * still 0.
     */
    public int mCallbackState = 0; //0取消，1成功，2需要修改简单密码 3返回键

    public LoginMsgVerifyContract.IPresenter mPresenter;
    public CustomEditView mCetLoginAccountInput;
    public Button mBtnLogin;
    public ViewGroup mContentMainLayout;
    public ImageView mLoginAvatar;
    public TextView mTitle;
    public TextView mTipsTitle;
    public TextView mAccLoginTips;
    public LinearLayout mLoginTipsNormal;
    public TextView mAccLoginTipsMore;
    public ViewGroup mContentTipsLayout;
    public Button mBtnReg;
    public Intent mIntent;
    /**
     * Read from the "login_type" extra. While it is empty or null, back presses and unfinished
     * exits send a cancel to the remote caller; otherwise they send nothing.
     */
    public String mOneKeyLoginJumpType = "";
    public TextView mLoginByPwd;
    public TextView mTvRegionPhoneCode;
    /**
     * Captured in init and compared in onConfigurationChanged, where any change closes the page.
     */
    public boolean mIsNightMode = false;//是否是夜间模式
    public long mInputFocusTime;
    public boolean mIsKeyboardShowing = false;

    public static final int MSG_START_LISTEN_KEYBOARD = 1;
    public static final int MSG_HIDE_KEYBOARD = 2;
    public static final int MIN_TIME_SWITCH_INPUT = 500;
    public static final int DELAY_HIDE = 300;
    public static final int DELAY_LISTEN = 800;
    /**
     * Filled from the logged-in account by onUserLogin with code -1, or by loginSuccess when its
     * data is non-null.
     */
    public String mAuthToken;
    public String mAccountID;
    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The layout must be set before init, because init looks up views in it; subclasses can
        // supply a different layout through getContentLayout.
        setContentView(getContentLayout());
        getDataFromIntent();
        init();
    }

    public int getContentLayout() {
        return R.layout.accountsdk_activity_login_msg_verify;
    }

    private void getDataFromIntent() {
        mIntent = getIntent();
        // Without an intent, mOneKeyLoginJumpType keeps its empty default, which the cancel paths
        // treat as a normal entry.
        if (mIntent == null) {
            return;
        }
        mOneKeyLoginJumpType = mIntent.getStringExtra("login_type");
    }

    /**
     * Only looks views up. Listeners and the presenter are added later, in refreshView, which
     * onCreateEnd calls.
     */
    public void init() {
        mIsNightMode = FunctionUtils.isNightMode();
        mTvRegionPhoneCode = findViewById(R.id.tv_region_phone_code);
        mCetLoginAccountInput = findViewById(R.id.cet_login_account_input);
        mCetLoginVerifyInput = findViewById(R.id.cet_login_verify_input);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        mTvLoginVerifyInputLabel = findViewById(R.id.tv_login_verify_input_label);
        mBtnLogin = findViewById(R.id.btn_login);
        mContentMainLayout = findViewById(R.id.content_main_layout);
        mBtnReg = findViewById(R.id.btn_register);
        mLoginByPwd = findViewById(R.id.login_by_account_pwd);
    }

    /**
     * Called from onCreateEnd before refreshView; it has no body in this class.
     */
    public void updateTitleView() {
    }

    @Override
    public void onRightButtonClick() {
        // The skip is reported and the stop dialog offered only when the caller package equals
        // this fixed name; for any other caller the right button does nothing.
        if ("com.vivo.setupwizard".equals(mLoginPkgName)) {
            mPresenter.reportSmsLoginSkipClick();
            showStopDialog();
        }
    }

    public void showStopDialog() {
    };

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        updateTitleView();
        // refreshView creates mPresenter, so it must run before onAllPermissionGranted, which
        // reports page-in through the presenter.
        refreshView();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onUserLogin(int code, AccountInfo accountInfo) {
        // -1 counts as success and -3 as needing a simple-password change, which set
        // mCallbackState to 1 and 2. Other codes leave the state as it was. With -1, accountInfo
        // is read without a null check.
        if ((code == -1)) {
            mCallbackState = 1;
            mAuthToken = accountInfo.getAuthtoken();
            mAccountID = accountInfo.getId();
        } else if (code == -3) {
            mCallbackState = 2;
        }
        super.onUserLogin(code, accountInfo);
    }

    public void refreshView() {
        // A new presenter is created on every call and replaces any earlier one.
        mPresenter = new LoginMsgVerifyPresenter(this);

        mCetLoginVerifyInput.setHintText(getString(R.string.accountsdk_register_account_verify_input));
        mCetLoginAccountInput.setHintText(getString(R.string.accountsdk_phone_number_hint));

        // When the code field gains or loses focus, its label and the get-code button are
        // highlighted or cleared together; gaining focus also stamps mInputFocusTime.
        mCetLoginVerifyInput.addCustomFocusChangeListener((v, hasFocus) -> {
            mTvLoginVerifyInputLabel.setSelected(hasFocus);
            mTvGetVerificationCode.setSelected(hasFocus);
            if (hasFocus) {
                mInputFocusTime = System.currentTimeMillis();
            }
        });

        mCetLoginAccountInput.addCustomFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mInputFocusTime = System.currentTimeMillis();
            }
        });

        // The phone number is checked first. The countdown starts and the request goes out only if
        // the network check passes. The first request sends a null token and constId; the
        // slide-verify path resends them filled in from onActivityResult.
        mTvGetVerificationCode.setOnClickListener(v -> {
            makeAndPageIn();
            String account = mCetLoginAccountInput.getText();
            if (!CheckFormatUtil.checkPhoneNumber(LoginMsgVerifyBaseActivity.this, account)) {
                return;
            }
            if (checkNetWorkShowDialog()) {
                mTvGetVerificationCode.startTime();
                showLoadingDialog(null);
                String regionPhoneCode = mTvRegionPhoneCode.getText().toString();
                mPresenter.getVerifyCode(account, PassportUtils.getRegionPhoneCode(regionPhoneCode), null, null);
            }
        });

        // Login needs a valid phone number and a non-empty code. An empty code shows a toast with
        // the same string used as the code field's hint.
        mBtnLogin.setOnClickListener(v -> {
            makeAndPageIn();
            String account = mCetLoginAccountInput.getText();
            String verify = mCetLoginVerifyInput.getText();
            if (!CheckFormatUtil.checkPhoneNumber(LoginMsgVerifyBaseActivity.this, account)) {
                return;
            }
            if (TextUtils.isEmpty(verify)) {
                showToast(R.string.accountsdk_register_account_verify_input, Toast.LENGTH_SHORT);
                return;
            }
            String regionPhoneCode = mTvRegionPhoneCode.getText().toString();
            showLoadingDialog(null);
            mPresenter.login(account, PassportUtils.getRegionPhoneCode(regionPhoneCode), verify);
        });

        mBtnReg.setOnClickListener(v -> {
            // The register page returns an openid and a token, which onActivityResult passes to
            // the presenter under REQUEST_REGISTER.
            Intent i = new Intent(LoginMsgVerifyBaseActivity.this, RegisterActivity.class);
            LoginMsgVerifyBaseActivity.this.startActivityForResult(i, REQUEST_REGISTER);
        });

    }


    @Override
    public void loginSuccess(AccountInfoEx data) {
        // Unregisters this activity as a login-state listener before reporting the login, with
        // result -1, through the same manager.
        VivoAccountManager.getInstance().removeUserLoginStateListener(this);
        mCallbackState = 1;
        VivoAccountManager.getInstance().onUserLogin(getClass().getSimpleName(),
                -1, data, mFromContext, mLoginPkgName, mFromDetail);
        mPresenter.reportSmsLoginClickLoginBtn(true, null);
        // A null data still reports the login and finishes the page; only mAuthToken and
        // mAccountID stay as they were.
        if (data != null) {
            mAuthToken = data.getAuthtoken();
            mAccountID = data.getId();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VPLog.d(TAG, "---------onBackPressed-----");
        // State 3 keeps onStop from sending a second cancel when this page finishes after the back
        // press.
        mCallbackState = 3;
        if (TextUtils.isEmpty(mOneKeyLoginJumpType)) {
            VivoAccountManager.getInstance().loginRemoteCallBack(Activity.RESULT_CANCELED, mFromContext);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        VPLog.i(TAG, "onstart");
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancel is sent only when the page is finishing and never reached success, the password
        // step or a back press. A stop caused by opening another screen sends nothing, because
        // isFinishing is false then.
        if (isFinishing() && mCallbackState == 0) {
            if (TextUtils.isEmpty(mOneKeyLoginJumpType)) {
                VivoAccountManager.getInstance().loginRemoteCallBack(Activity.RESULT_CANCELED, mFromContext);
            }
        }
    }


    @Override
    public void startAuthLoginActivity(String packageName, int authType) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VPLog.d(TAG, "requestCode" + requestCode + "resultCode" + resultCode);
        // Non-OK results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_VERIFY:
                    // REQUEST_VERIFY: the popup's token and constId let the code request be sent
                    // again. Nothing is sent unless the token, constId and current phone number
                    // are all non-empty.
                    String token = data.getStringExtra("token");
                    String constid = data.getStringExtra("constId");
                    String account = mCetLoginAccountInput.getText();
                    String regionPhoneCode = mTvRegionPhoneCode.getText().toString();
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(constid)) {
                        showLoadingDialog(null);
                        mPresenter.getVerifyCode(account, PassportUtils.getRegionPhoneCode(regionPhoneCode), token, constid);
                    }
                    break;
                case REQUEST_SIMPLE_PWD:
                    // REQUEST_SIMPLE_PWD: only an AccountInfoEx under "resultData" completes the
                    // login; any other payload leaves the page open.
                    if (data != null) {
                        Serializable output = data.getSerializableExtra("resultData");
                        if (output != null && output instanceof AccountInfoEx) {
                            loginSuccess((AccountInfoEx) output);
                        }
                    }
                    break;
                case REQUEST_REGISTER:
                    // REQUEST_REGISTER: RegisterActivity reads the openid and token from cookies,
                    // and the presenter uses them to log in. If either is empty, nothing happens.
                    String openid = data.getStringExtra("openid");
                    String vivotoken = data.getStringExtra("vivotoken");
                    if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(vivotoken)) {
                        mPresenter.registerForLogin(openid, vivotoken);
                    }
                default:
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and detaches this view from the presenter. mPresenter is expected to
        // be set, since onCreateEnd already ran refreshView.
        if (mTvGetVerificationCode != null) {
            mTvGetVerificationCode.cancelTime();
        }
        mPresenter.detachView(this);
    }

    @Override
    public void onSimplePwdNextTimeLoginSuc(boolean isSuccess, AccountInfoEx data) {
        loginSuccess(data);
    }

    @Override
    public void showSlideVerifyView(String account, String countryCode) {
        // A finishing page does not open the popup. The popup's answer returns under
        // REQUEST_VERIFY.
        if (isFinishing()) {
            return;
        }
        VerifyPopupActivity.startActivityForResult(this, account, countryCode, REQUEST_VERIFY);
    }

    @Override
    public void fillVerificationCode(String code) {
        // An empty or null code leaves whatever the user typed.
        if (!TextUtils.isEmpty(code)) {
            mCetLoginVerifyInput.setText(code);
        }
    }

    @Override
    public void setUpPassword(String randomNum) {
        // Passes the current phone number, typed code, region label text and the server's
        // randomNum to the set-password screen. It is started without a result, so nothing comes
        // back here.
        Intent i = new Intent(this, SetPwdMsgRegisterActivity.class);
        i.putExtra("randomNum", randomNum);
        i.putExtra("account", mCetLoginAccountInput.getText());
        i.putExtra("code", mCetLoginVerifyInput.getText());
        i.putExtra("regionPhoneCode", mTvRegionPhoneCode.getText().toString());
        LoginMsgVerifyBaseActivity.this.startActivity(i);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = FunctionUtils.isNightMode();
        VPLog.i(TAG, "-----------onConfigurationChanged()----------");
        VPLog.d(TAG, "mIsNightMode=" + mIsNightMode + ",curNightMode=" + curNightMode);
        // A switch between day and night mode closes the page instead of restyling it. Other
        // configuration changes only reach the base class.
        if (mIsNightMode != curNightMode) {
            finish();
        }
    }

    @Override
    public void displayAllAuthIcon(boolean isClicked) {
    }

    @Override
    public void displayAuthIconByType(final int authType, boolean isClicked) {
    }

    @Override
    public void showSimplePwdDialog(boolean isHistory, AccountInfoEx data) {
        // Cancel reports a failed login tagged "2", the value of REQUEST_SIMPLE_PWD. "Modify next
        // time" passes the account's randomNum to the presenter, which answers through
        // onSimplePwdNextTimeLoginSuc or onSimplePwdNextTimeLoginFailed.
        showSimplePwdDialog(isHistory, data, REQUEST_SIMPLE_PWD, new BaseLoginActivity.OnSimplePwdListener() {
            @Override
            public void onCancelLogin() {
                mPresenter.reportSmsLoginClickLoginBtn(false, String.valueOf(REQUEST_SIMPLE_PWD));
            }

            @Override
            public void modifyNextTime() {
                mPresenter.modifyPwdNextTime(data.getRandomNum());
            }
        });
    }

    @Override
    public void onSimplePwdNextTimeLoginFailed(int resCode) {
        // The server's result code is reported as the failure reason.
        mPresenter.reportSmsLoginClickLoginBtn(false, String.valueOf(resCode));
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // The page-in report says whether the phone field already holds text.
        mPresenter.reportSmsLoginPageIn(!TextUtils.isEmpty(mCetLoginAccountInput.getText()));
    }

    @Override
    public void oAuthLoginSuccess(AccountInfoEx data) {
        loginSuccess(data);
    }

    /**
     * Both click listeners call this first; it has no body in this class.
     */
    public void makeAndPageIn() {
    }

}
