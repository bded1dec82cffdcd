/*
 * Drives a password login screen: it reads launch extras, wires the phone or email inputs, the
 * policy checkbox and the buttons, then passes a checked login to a LoginPresenter and reacts to
 * its LoginContract.IView callbacks. Successful outcomes converge on turnLoginSuccess, which
 * notifies VivoAccountManager and finishes. Follow-up screens (picture verification, identity
 * verification, forced or optional binding, password change, region pick, registration) are
 * started for a result and resolved in onActivityResult. mCallbackState records how the screen
 * ended, so onStop reports a cancel only while it is still 0. Phone and email modes each keep
 * their own remembered account and password text.
 */
package com.evmerel.account.base.passport.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.listener.HtmlStringClickListener;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.mvp.LoginContract;
import com.evmerel.account.base.passport.presenter.LoginPresenter;
import com.evmerel.account.base.passport.utils.CheckFormatUtil;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.CrashCollectorWrap;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Both the view the presenter calls back into and the host of the login form; its fields are
 * public and are shared state between the callbacks below.
 */
public class LoginBaseActivity extends BaseWhiteActivity implements LoginContract.IView {
    public static final String TAG = "LoginActivity";
    /**
     * Request codes 1 to 8 let onActivityResult tell which launched screen has returned; each one
     * has its own case there.
     */
    public static final int VERIFY_REQUEST = 1;
    public static final int IDENTIFY_VERIFY_REQUEST = 2;
    public static final int REQUEST_BIND_PHONE_EMAIL_NOT_FORCE = 3;
    public static final int REQUEST_CHANGE_PASSWORD = 4;
    public static final int REQUEST_SIMPLE_PWD = 5;
    public static final int REQUEST_CODE_REGION_PHONE_CODE = 6;

    public static final int REQUEST_BIND_PHONE_EMAIL_FORCE = 7;
    public static final int REQUEST_REGISTER = 8;

    public static final int MIN_TIME_SWITCH_INPUT = 500;

    /**
     * Created in initView and detached in onDestroy; every login, report and register call goes
     * through it.
     */
    public LoginPresenter mLoginPresenter;
    public Button mLoginBtn;
    public Button mRegisterBtn;
    public TextView mAccountLoginPwdLable;
    public TextView mFindPwdView;
    public TextView mAccountRegisterLable;
    public CustomEditView mAccountNumInput;
    public CustomEditView mPasswordInput;
    public Intent mIntent;
    public LinearLayout mLoginLayout;
    /**
     * Latest account result. Several callbacks set it before calling turnLoginSuccess,
     * onChangePwdResult or onBindPhoneEmail, and those methods return early when it is null.
     */
    public AccountInfoEx mAccountInfoEx;

    public String mAccountID;
    public String mAuthToken;
    /**
     * Set to the typed password in startLoginRequest, and replaced by a non-empty resultPWD
     * returned from the password-change screen.
     */
    public String mPwd;
    /**
     * Refreshed whenever either input gains focus; it is not read anywhere in this class.
     */
    public long mInputFocusTime;
    /**
     * Set by showPicVerifyView and sent with the next login request; it is reset to empty after
     * the verification screen returns, whatever the result.
     */
    public String mRandomNum = "";
    // 验证返回结果
    public String mTicket = "";
    /**
     * Filled from the verification result and sent together with mTicket, then cleared right after
     * that one retry.
     */
    public String mConstId = "";
    /**
     * 0 means nothing reported yet, 1 means success, 2 is set for onUserLogin type -3, and 3 means
     * back was pressed; onStop reports a cancel only while it is 0.
     */
    public int mCallbackState = 0;
    /**
     * Selects the input mode. It decides which remembered fields the text watchers write, whether
     * the region code is sent, and whether the phone format check runs.
     */
    public boolean mPhoneLogin = true;
    /**
     * The login_type extra. When it is non-empty, onStop and onBackPressed skip the cancel
     * callback to VivoAccountManager.
     */
    public String mLoginJumpType = "";
    /**
     * These four hold the last text typed per mode, so switching between phone and email login
     * restores what was entered in each.
     */
    public String mHisPhone;
    public String mHisEmail;
    public String mHisPhonePwd;
    public String mHisEmailPwd;
    /**
     * Night mode as captured in initView; onConfigurationChanged compares against it.
     */
    public boolean mIsNightMode = false;

    public static final int MSG_START_LISTEN_KEYBOARD = 0x01;
    public static final int MSG_HIDE_KEYBOARD = 0x02;
    public static final int DELAY_LISTEN = 800;
    public static final int DELAY_HIDE = 300;

    /**
     * The mode switch button, and the region code picker that is shown only in phone mode.
     */
    public TextView mSwitchLoginBtn;
    public ViewGroup mReginPhoneLayout;
    public TextView mReginPhoneText;

    // 隐私协议
    public boolean mIsShowPolicyvLayout = false;
    public CheckBox mPolicyCheckBox;
    public TextView mPolicyText;
    public View mPolicyLayout;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        VPLog.i(TAG, "onCreate LoginActivity");
        setContentView(getContentLayout());
        hideInputMode();
        getDataFromIntent();
        initView();
        setListener();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        VPLog.d(TAG, "mLoginType=" + mLoginType + ",mFromContext=" + mFromContext
                + ",mLoginPkgName=" + mLoginPkgName + ",mFromDetail=" + mFromDetail
                + ",mLoginJumpPage=" + mLoginJumpPage + ",mLoginJumpType=" + mLoginJumpType);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        boolean curNightMode = FunctionUtils.isNightMode();
        VPLog.i(TAG, "-----------onConfigurationChanged()----------");
        VPLog.d(TAG, "mIsNightMode=" + mIsNightMode + ",curNightMode=" + curNightMode);
        if (mIsNightMode != curNightMode) {
            finish();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VPLog.i(TAG, "-----------onRestoreInstanceState----------------");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VPLog.i(TAG, "-----------onSaveInstanceState----------------");
        // Account text is written into the saved state bundle on every save.
        outState.putString("account", mAccountNumInput.getText());

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.isFinishing() && mCallbackState == 0) {
            VPLog.d(TAG, "mLoginJumpType=" + mLoginJumpType);
            if (TextUtils.isEmpty(mLoginJumpType)) {
                VivoAccountManager.getInstance().loginRemoteCallBack(RESULT_CANCELED, mFromContext);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VPLog.i(TAG, "-----onDestroy()--------");
        VPLog.d(TAG, "mCallbackState=" + mCallbackState);
        if (mLoginPresenter != null) {
            mLoginPresenter.detachView(this);
        }
    }


    /**
     * Subclasses can return another layout, but it must still contain every view id that initView
     * looks up.
     */
    public int getContentLayout() {
        return R.layout.accountsdk_activity_login_layout;
    }


    @Override
    public int getDefaultMiddleText() {
        return 0;
    }

    /**
     * A null intent leaves every launch field at its default. A missing loginJumpPage gives false,
     * because "3".equals(null) is false.
     */
    private void getDataFromIntent() {
        mIntent = getIntent();
        if (mIntent == null) {
            return;
        }
        mLoginJumpType = mIntent.getStringExtra("login_type");
        // 设置隐私协议
        String loginJumpPage = mIntent.getStringExtra("loginJumpPage");
        mIsShowPolicyvLayout = "3".equals(loginJumpPage);
    }

    /**
     * 初始化页面内容。
     */
    public void initView() {
        mIsNightMode = FunctionUtils.isNightMode();
        mFindPwdView = (TextView) findViewById(R.id.account_findpassword);
        mLoginBtn = (Button) findViewById(R.id.account_login);
        mRegisterBtn = (Button) findViewById(R.id.account_register);
        mAccountRegisterLable = (TextView) findViewById(R.id.account_register_lable);
        mAccountLoginPwdLable = (TextView) findViewById(R.id.account_login_pwd_lable);
        mLoginPresenter = new LoginPresenter(this, -100);
        mAccountNumInput = (CustomEditView) findViewById(R.id.account_num_input);
        mPasswordInput = (CustomEditView) findViewById(R.id.account_password_input);
        mLoginLayout = (LinearLayout) findViewById(R.id.account_login_layout);
        mAccountNumInput.setHintText(getResources().getString(R.string.accountsdk_phone_number_hint));
        mPasswordInput.setPwdEditView(true);
        mPasswordInput.setHintText(getResources().getString(R.string.accountsdk_toast_input_password));
        mPasswordInput.showSwitchPwdBtnVisible(true);

        mSwitchLoginBtn = (TextView) findViewById(R.id.switch_login_acc_btn);
        mReginPhoneLayout = (ViewGroup) findViewById(R.id.region_phone_layout);
        mReginPhoneText = (TextView) findViewById(R.id.region_phone_text);

        mPolicyCheckBox = (CheckBox) findViewById(R.id.policy_check);
        mPolicyText = (TextView) findViewById(R.id.policy_text);
        mPolicyLayout = findViewById(R.id.policy_layout);
        mPolicyLayout.setVisibility(mIsShowPolicyvLayout ? View.VISIBLE : View.GONE);

        // Overseas configurations use a different privacy statement URL; both URLs are placed into
        // the formatted policy string, which is then parsed as HTML into links.
        String privateUrl = CountryConfigManager.isOverSea() ? RequestUrlConstants.PRIVACY_STATEMENT_URL_EX : RequestUrlConstants.PRIVACY_STATEMENT_URL;
        String mHtml = getString(R.string.accountsdk_policy_text, RequestUrlConstants.ACCOUNT_USER_AGREEMENT, privateUrl);
        FunctionUtils.updateTextWithLink(Html.fromHtml(mHtml), mPolicyText, this, null, new HtmlStringClickListener() {
            @Override
            public void onHtmlStringClickedListener(String url) {
                // A link tap opens the web page together with the current checkbox state; a
                // missing checkbox counts as unchecked.
                boolean isChecked = mPolicyCheckBox != null && mPolicyCheckBox.isChecked();
                BannerWebActivity.startActivity(LoginBaseActivity.this, url, isChecked);
            }
        });
        // A transparent highlight keeps a tapped link from showing a colored selection background.
        mPolicyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * 设置各输入框和按钮的监听
     */
    public void setListener() {
        mAccountNumInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mAccountRegisterLable.setSelected(hasFocus);
                if (hasFocus) {
                    mInputFocusTime = System.currentTimeMillis();
                }
            }
        });
        mPasswordInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mAccountLoginPwdLable.setSelected(hasFocus);
                if (hasFocus) {
                    mInputFocusTime = System.currentTimeMillis();
                }
            }
        });
        // Each text change is saved to the field for the current mode. This keeps a separate copy
        // for phone and for email, which the switch button restores later.
        mAccountNumInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPhoneLogin) {
                    mHisPhone = s.toString();
                } else {
                    mHisEmail = s.toString();
                }
            }
        });
        mPasswordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPhoneLogin) {
                    mHisPhonePwd = s.toString();
                } else {
                    mHisEmailPwd = s.toString();
                }
            }
        });

        mFindPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Marks the network as allowed before the connectivity check, so the mark is set
                // even when the check fails and the handler returns early.
                markAndReportPageIn();
                if (!checkNetWorkShowDialog()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mLoginPresenter.reportFindPwdBtnClick();

                FindPasswordActivity.jumpToFindPwdWebActivity(LoginBaseActivity.this,
                        FindPasswordActivity.FROM_LOGIN);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mReginPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                markAndReportPageIn();
                ChoseRegionActivity.startActivityForResult(LoginBaseActivity.this,
                        ChoseRegionActivity.CHOSE_REGION_PHONE_CODE,
                        REQUEST_CODE_REGION_PHONE_CODE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Clicks rejected by the fast-click guard are ignored. When the policy row is
                // shown, an unticked box gives a toast instead of starting a login.
                if (FunctionUtils.isNotFastClick()) {
                    if (!mIsShowPolicyvLayout || (mPolicyCheckBox != null && mPolicyCheckBox.isChecked())) {
                        markAndReportPageIn();
                        startLoginRequest();
                    } else {
                        showToast(R.string.accountsdk_policy_not_check_tips, Toast.LENGTH_SHORT);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mSwitchLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                VPLog.i(TAG, "last is mPhoneLogin=" + mPhoneLogin + " ,mHisPhone =" + mHisPhone + ",mHisEmail= " + mHisEmail);
                markAndReportPageIn();
                // Flips the mode first, then loads the remembered text for the new mode, or empty
                // text if there is none. For example, a user who typed a phone number, switched to
                // email and came back sees the phone number again.
                if (mPhoneLogin) {
                    showEmailNameLoginView();
                    mLoginPresenter.reportEmailAccountLogin();
                    if (!TextUtils.isEmpty(mHisEmail)) {
                        mAccountNumInput.setText(mHisEmail);
                    } else {
                        mAccountNumInput.setText("");
                    }
                    if (TextUtils.isEmpty(mHisEmailPwd)) {
                        mPasswordInput.setText("");
                    } else {
                        mPasswordInput.setText(mHisEmailPwd);
                    }
                } else {
                    showPhoneLoginView();
                    if (!TextUtils.isEmpty(mHisPhone)) {
                        mAccountNumInput.setText(mHisPhone);
                    } else {
                        mAccountNumInput.setText("");
                    }
                    if (TextUtils.isEmpty(mHisPhonePwd)) {
                        mPasswordInput.setText("");
                    } else {
                        mPasswordInput.setText(mHisPhonePwd);
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                markAndReportPageIn();
                mLoginPresenter.reportRegBtnClick();
                Intent intent = new Intent(LoginBaseActivity.this, RegisterActivity.class);
                startActivityForResult(intent, REQUEST_REGISTER);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Switches to email mode: the region picker is hidden, the register label is shown, and the
     * switch button now offers phone login.
     */
    private void showEmailNameLoginView() {
        mPhoneLogin = false;
        mAccountNumInput.setHintText(getResources().getString(R.string.accountsdk_email_vivoid_login_hint));
        mSwitchLoginBtn.setText(getResources().getString(R.string.accountsdk_phone_num_login));
        mReginPhoneLayout.setVisibility(View.GONE);
        mAccountRegisterLable.setVisibility(View.VISIBLE);
    }

    /**
     * Switches back to phone mode: the region picker and its code are used again, and the register
     * label is hidden.
     */
    private void showPhoneLoginView() {
        mPhoneLogin = true;
        mAccountNumInput.setHintText(getResources().getString(R.string.accountsdk_account_vsb_phone_hint));
        mSwitchLoginBtn.setText(getResources().getString(R.string.accountsdk_email_vivo_id_login));
        mReginPhoneLayout.setVisibility(View.VISIBLE);
        mAccountRegisterLable.setVisibility(View.GONE);

    }


    /**
     * Result code 10232 goes to the success-then-bind path; any other code goes straight to
     * success. It does nothing when no account result is held.
     */
    private void onChangePwdResult(int resultCode) {
        VPLog.i(TAG, "onChangePwdResult() code=" + resultCode + " , mAccountInfoEx=" + mAccountInfoEx);
        if (mAccountInfoEx == null) {
            VPLog.e(TAG, "onChangePwdResult() , mAccountInfo or intent is null......");
            return;
        }
        if (resultCode == 10232) {
            //直接跳转到绑定页面
            markLoginSucAndBind();
            return;
        }
        turnLoginSuccess();
    }

    /**
     * mCallbackState is set to 1 before finish(), so onStop does not also report a cancel. The
     * listener is removed before onUserLogin is called on the manager.
     */
    private void turnLoginSuccess() {
        VPLog.i(TAG, "turnLoginSuccess() enter");
        VPLog.d(TAG, "mAccountInfoEx= " + mAccountInfoEx);
        if (mAccountInfoEx == null) {
            VPLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        VivoAccountManager.getInstance().removeUserLoginStateListener(this);
        mCallbackState = 1;
        VivoAccountManager.getInstance().onUserLogin(this.getClass().getSimpleName(), -1,
                mAccountInfoEx, mFromContext,
                mLoginPkgName, mFromDetail);
        this.finish();

    }

    @Override
    public void forceBindPhoneOrEmail(final String randomNum, final String openid) {
        Intent intent = new Intent(LoginBaseActivity.this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openid)) {
            intent.putExtra("openid", openid);
        }
        startActivityForResult(intent, REQUEST_BIND_PHONE_EMAIL_FORCE);
    }

    @Override
    public void showPicVerifyView(String randomNum, String picVerfyUrl, String failedReason) {
        VPLog.d(TAG, "showVerifyActivity(), sdkUrl=" + picVerfyUrl);
        if (!this.isFinishing()) {
            mRandomNum = randomNum;
            VerifyPopupActivity.startActivityForResult(this, picVerfyUrl, failedReason, VERIFY_REQUEST);
        }
    }

    @Override
    public void verifyAccount(int reason, String verifyAccount, String vivoAccount, String openId, String token) {
        VPLog.i(TAG, "------verifyAccount()------------ ");
        if (!isFinishing()) {
            if (!TextUtils.isEmpty(verifyAccount)) {
                IdentifyVerifyActivity.startActivityForResult(this, verifyAccount, vivoAccount, token, IDENTIFY_VERIFY_REQUEST, mPhoneLogin);
            }
        }
    }

    @Override
    public void onSimplePwdNextTimeLoginSuc(boolean needBind, AccountInfoEx accountinfoEx) {
        VPLog.d(TAG, "onSimplePwdNextTimeLoginSuc() , needBind=" + needBind
                + ",accountInfo=" + accountinfoEx);
        if (accountinfoEx == null) {
            return;
        }
        mAccountInfoEx = accountinfoEx;
        if (needBind) {
            markLoginSucAndBind();
        } else {
            turnLoginSuccess();
        }
    }

    /**
     * Reports success and requests finish before it launches the optional bind screen.
     */
    private void markLoginSucAndBind() {
        turnLoginSuccess();
        onBindPhoneEmail();
    }

    /**
     * Passes phone, email, random number, openid, token and region code from the held account to
     * the bind screen, with forcebind=false.
     */
    private void onBindPhoneEmail() {
        VPLog.i(TAG, "onBindPhoneEmail() enter");
        if (mAccountInfoEx == null) {
            VPLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        Intent intent = new Intent(LoginBaseActivity.this, AccountBindPhoneActivity.class);
        String phoneNum = mAccountInfoEx.getPhoneNum();
        String email = mAccountInfoEx.getEmail();
        String randomNum = mAccountInfoEx.getRandomNum();
        intent.putExtra("phonenum", phoneNum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("openid", mAccountInfoEx.getOpenid());
        intent.putExtra("vivotoken", mAccountInfoEx.getVivotoken());
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", mAccountInfoEx.getRegionCode());
        startActivityForResult(intent, REQUEST_BIND_PHONE_EMAIL_NOT_FORCE);

    }

    @Override
    public void loginSuccAndBindPhoneOrEmail(int bindmode, String openId, AccountInfoEx simAccountInfo) {
        VPLog.i(TAG, "loginSuccAndBindPhoneOrEmail() , code = " + bindmode + " , msg = " + openId + ",simAccountInfo =" + simAccountInfo);
        if (simAccountInfo == null) {
            return;
        }
        mAccountInfoEx = simAccountInfo;

        markLoginSucAndBind();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VPLog.d(TAG, "------------onBackPressed---------");
        mCallbackState = 3;
        VPLog.d(TAG, "mLoginJumpType=" + mLoginJumpType);
        if (TextUtils.isEmpty(mLoginJumpType)) {
            VivoAccountManager.getInstance().loginRemoteCallBack(RESULT_CANCELED, mFromContext);
        }
    }

    @Override
    public void onUserLogin(int type, AccountInfo accountInfo) {
        super.onUserLogin(type, accountInfo);
        if (type == -1) {
            mCallbackState = 1;
            mAuthToken = accountInfo.getAuthtoken();
            mAccountID = accountInfo.getId();
        } else if (type == -3) {
            mCallbackState = 2;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        VPLog.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + dataIntent);
        switch (requestCode) {
            case VERIFY_REQUEST:
                if (resultCode == RESULT_OK) {
                    // The ticket and constId go into the retry login request. The three
                    // verification fields are then cleared, so a later login does not send them
                    // again.
                    mTicket = dataIntent.getStringExtra("token");
                    mConstId = dataIntent.getStringExtra("constId");
                    startLoginRequest();
                }
                mTicket = "";
                mRandomNum = "";
                mConstId = "";
                break;
            case IDENTIFY_VERIFY_REQUEST:
                if (resultCode == RESULT_OK) {
                    AccountInfoEx simAccountInfo = (AccountInfoEx) dataIntent.getSerializableExtra("verifyResult");
                    int code = dataIntent.getIntExtra("resultCode", 0);
                    VPLog.d(TAG, "onActivityResult(),IDENTIFY_VERIFY_REQUEST, simAccountInfo= " + simAccountInfo);
                    // A missing verify result returns at once, leaving the previous account result
                    // in place.
                    if (simAccountInfo == null) {
                        return;
                    }
                    mAccountInfoEx = simAccountInfo;
                    checkSimPwdOrTurnLoginSuccess(code);
                }
                break;
            case REQUEST_BIND_PHONE_EMAIL_FORCE:
                if (resultCode == RESULT_OK) {
                    AccountInfoEx simAccountInfo = (AccountInfoEx) dataIntent.getSerializableExtra("bindResult");
                    int code = dataIntent.getIntExtra("resultCode", 0);
                    VPLog.d(TAG, "onActivityResult(),REQUEST_BIND_PHONE_EMAIL_FORCE,code=" + code + ", simAccountInfo= " + simAccountInfo);
                    // A missing bindResult keeps the earlier account result, and the code is still
                    // checked against it.
                    if (simAccountInfo != null) {
                        mAccountInfoEx = simAccountInfo;
                    }
                    checkSimPwdOrTurnLoginSuccess(code);
                }
                break;
            case REQUEST_CHANGE_PASSWORD:
                // Both branches call the same code; they differ only in whether a new account
                // result replaces the held one. For example, resultCode 10232 leads to success
                // followed by binding.
                if (resultCode == RESULT_OK) {
                    AccountInfoEx accountinfo = (AccountInfoEx) dataIntent.getSerializableExtra("resultData");
                    String resultPwd = dataIntent.getStringExtra("resultPWD");
                    if (!TextUtils.isEmpty(resultPwd)) {
                        mPwd = resultPwd;
                    }
                    if (accountinfo != null) {
                        mAccountInfoEx = accountinfo;
                        onChangePwdResult(dataIntent.getIntExtra("resultCode", 0));
                        dismissSimplePwdDialog();
                    } else {
                        onChangePwdResult(dataIntent.getIntExtra("resultCode", 0));
                        dismissSimplePwdDialog();
                    }

                } else if (resultCode == 20002) {
                    dismissSimplePwdDialog();
                }
                break;

            case REQUEST_SIMPLE_PWD:
                // Same handling as the change-password result, except that no new password is read
                // back.
                if (resultCode == RESULT_OK) {
                    AccountInfoEx accountinfo = (AccountInfoEx) dataIntent.getSerializableExtra("resultData");
                    if (accountinfo != null) {
                        mAccountInfoEx = accountinfo;
                        onChangePwdResult(dataIntent.getIntExtra("resultCode", 0));
                        dismissSimplePwdDialog();
                    } else {
                        onChangePwdResult(dataIntent.getIntExtra("resultCode", 0));
                        dismissSimplePwdDialog();
                    }

                }
                break;

            case REQUEST_CODE_REGION_PHONE_CODE:
                if (resultCode == RESULT_OK) {
                    String regPhoneCode = dataIntent.getStringExtra("regionPhoneCode");
                    VPLog.i(TAG, "regPhoneCode=" + regPhoneCode);
                    // An empty code keeps the region code that is currently shown.
                    if (!TextUtils.isEmpty(regPhoneCode)) {
                        mReginPhoneText.setText(regPhoneCode);
                    }
                }
                break;

            case REQUEST_REGISTER:
                if (resultCode == RESULT_OK) {
                    String openId = dataIntent.getStringExtra("openid");
                    String vivoToken = dataIntent.getStringExtra("vivotoken");
                    VPLog.i(TAG, "openid=" + openId);
                    VPLog.i(TAG, "vivotoken empty=" + TextUtils.isEmpty(vivoToken));
                    // Registration leads to a login only when both openid and token came back;
                    // otherwise nothing happens.
                    if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(vivoToken)) {
                        mLoginPresenter.registerForLogin(openId, vivoToken);
                    }
                }
                break;

            default:
        }
    }

    @Override
    public void showSimplePwdDialog(AccountInfoEx accountinfo) {
        VPLog.i(TAG, "showSimplePwdDialog()enter mAccountInfoEx=" + mAccountInfoEx);
        mAccountInfoEx = accountinfo;
        if (accountinfo == null) {
            return;
        }
        VPLog.i(TAG, "simplePwdNoteBox=" + mAccountInfoEx.getSimplePwdNoteBox() + ",verifyFlag" + mAccountInfoEx.getVerifyFlag());
        // A note box value of 2 is passed as the dialog's boolean flag. Closing it through the
        // change-password flow returns REQUEST_CHANGE_PASSWORD, and "next time" asks the presenter
        // to skip using the stored random number.
        showSimplePwdDialog(accountinfo.getSimplePwdNoteBox() == 2, mAccountInfoEx, REQUEST_CHANGE_PASSWORD,
                new BaseLoginActivity.OnSimplePwdListener() {

                    @Override
                    public void onCancelLogin() {

                    }

                    @Override
                    public void modifyNextTime() {
                        mLoginPresenter.modifyPwdNextTime(mAccountInfoEx.getRandomNum());
                    }
                });
    }

    /**
     * Code 0 means success, 10111 shows the simple-password dialog, and 10232 means success plus
     * binding; any other code does nothing and leaves the screen open.
     */
    private void checkSimPwdOrTurnLoginSuccess(int code) {
        VPLog.i(TAG, "checkSimPwdOrTurnLoginSuccess() , code=" + code);
        VPLog.d(TAG, "mAccountInfoEx=" + mAccountInfoEx);
        if (mAccountInfoEx == null) {
            return;
        }
        if (code == 0) {
            turnLoginSuccess();
        } else if (code == 10111) {
            showSimplePwdDialog(mAccountInfoEx);
        } else if (code == 10232) {
            markLoginSucAndBind();
        }
    }

    @Override
    public void oAuthLoginSuccess(AccountInfoEx simAccountInfo) {
        onLoginResult(simAccountInfo);
    }

    @Override
    public void onLoginResult(AccountInfoEx accountinfoEx) {
        mAccountInfoEx = accountinfoEx;
        turnLoginSuccess();
    }

    @Override
    public void showAccountLockDialog(String msg) {
        AccountAlertDialog dialog = new AccountAlertDialog(LoginBaseActivity.this);
        dialog.setTitle(getString(R.string.accountsdk_account_locked_tip));
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString(R.string.accountsdk_ok_label),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

        dialog.setNegativeButton(getString(R.string.accountsdk_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

        dialog.show();
    }

    @Override
    public boolean isPhoneLogin() {
        return mPhoneLogin;
    }

    @Override
    public void onSimplePwdNextTimeLoginFailed(int errorCode) {

    }

    @Override
    public void startAuthLoginActivity(String type, int authIcon) {

    }

    @Override
    public void displayAuthIconByType(int authIcon, boolean display) {

    }

    @Override
    public void displayAllAuthIcon(boolean display) {

    }

    public void showStopDialog() {

    }

    /**
     * Stores the sp_allow_use_network flag as true and starts crash collection through its
     * wrapper; every user action handler calls it first.
     */
    public void markAndReportPageIn() {
        VPLog.d(TAG, "mark request allowd...");
        FunctionUtils.setBoolean(this, "sp_allow_use_network", true);
        CrashCollectorWrap.initOnce();
    }

    /**
     * Returns without a request if the network check fails, if either field is empty, or if phone
     * mode has a badly formatted number; each of the last two cases shows its own toast.
     */
    private void startLoginRequest() {
        if (!checkNetWorkShowDialog()) {
            return;
        }
        String loginName = mAccountNumInput.getText();
        // Email mode sends an empty region code. Phone mode sends the picker text, for example
        // "+44", which is later sent as "44".
        String regionCode = mPhoneLogin ? mReginPhoneText.getText().toString() : "";
        String pwd = mPasswordInput.getText();

        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(pwd)) {
            showToast(R.string.accountsdk_account_loginempty_wrong, Toast.LENGTH_SHORT);
            return;
        }

        //添加去除+
        String tempRegionCode = regionCode;
        if (mPhoneLogin) {
            if (!CheckFormatUtil.checkPhone(loginName)) {
                showToast(R.string.accountsdk_msg_login_phone_error, Toast.LENGTH_SHORT);
                return;
            }

        }

        if (!TextUtils.isEmpty(tempRegionCode)) {
            tempRegionCode = tempRegionCode.replace("+", "");
        }
        mPwd = pwd;
        // mRandomNum, mTicket and mConstId are empty unless a picture verification round has just
        // filled them for this retry.
        mLoginPresenter.doLoginRequest(loginName, tempRegionCode, pwd,
                mRandomNum, mTicket, mConstId);
    }

}
