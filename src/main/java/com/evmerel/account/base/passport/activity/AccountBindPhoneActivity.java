/*
 * Screen that binds a phone number to the current account through an SMS verification code. Intent
 * extras supply a prefilled number, a random value, region code, openid, token, and whether the
 * bind is forced. A forced bind hides Cancel and returns the result to the caller. A normal bind
 * writes the new account fields through PassportInfoPresenter. Clicks check the network and the
 * input, then call AccountBindPresenter, which answers through updateGetVercode and
 * updateCommitVercode. A region picker sets the dialing-code text sent with each code request.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.mvp.AccountBindContract;
import com.evmerel.account.base.passport.presenter.AccountBindPresenter;
import com.evmerel.account.base.passport.utils.CheckFormatUtil;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.passport.widget.VerifyCodeTimerTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AccountBindPhoneActivity extends BaseWhiteActivity implements AccountBindContract.IView {
    public static final String TAG = "AccountBindPhoneActivity";

    public CustomEditView mVerifyNumInput = null;

    public CustomEditView mPhoneNumInput = null;

    public VerifyCodeTimerTextView mGetVerifyCode = null;

    public Button mCommitBtn;

    public Button mCancelBtn;

    public AccountBindPresenter mAccountBindPresenter;

    /**
     * Taken from the intent and passed unchanged into every verification-code request.
     */
    public String mRandomNum;

    public String mPhoneNum;

    public String mOpenid;

    public String mVivoToken;

    public TextView mVerifyInputLabel;

    /**
     * Region code from the intent; picking a region changes only the displayed dialing code, not
     * this field.
     */
    public String mRegionCode;
    public String mAreaCode;
    public TextView mRegionPhoneCodeText;
    public ImageView mAreaCodeArrowBtn;

    /**
     * Request code for the region picker; onActivityResult matches it to read the chosen dialing
     * code.
     */
    public static final int REQUEST_CODE_REGION_PHONE_CODE = 10000;
    public static final String PARAM_FORCE_BIND = "forcebind";
    public static final String PARAM_BIND_RESULT = "bindResult";
    public static final String PARAM_RESULT_CODE = "resultCode";

    /**
     * When true, the cancel button is hidden and a successful bind is returned through setResult
     * instead of being written to stored account info.
     */
    public boolean mForceBind = false;
    /**
     * Set when a non-forced bind succeeds and account info was returned.
     */
    public boolean mBindSuccess = false;


    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        VPLog.i(TAG, "***********************onCreate");
        setContentView(R.layout.accountsdk_activity_bind_phone_layout);
        // Order matters: initView reads mPhoneNum and mForceBind, which are loaded here, and
        // setListener needs the views that initView finds.
        getDataFromIntent();
        initView();
        setListener();
        // Reports page entry at once when permissions are already held; otherwise the report waits
        // until onAllPermissionGranted is called.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // The presenter is created in initView, so a call before that point is skipped.
        if (mAccountBindPresenter != null) {
            mAccountBindPresenter.reportFinishAccountInfoPageIn();
        }
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        hideTitleLine();
        refreshView();
        setMiddleText(R.string.accountsdk_bind_phone_title);
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // Without an intent, every field keeps its default: null strings and a non-forced bind.
        if (intent == null) return;
        mPhoneNum = intent.getStringExtra("phonenum");
        mRandomNum = intent.getStringExtra("randomNum");
        mRegionCode = intent.getStringExtra("regionCode");
        mOpenid = intent.getStringExtra("openid");
        mVivoToken = intent.getStringExtra("vivotoken");
        mForceBind = intent.getBooleanExtra(PARAM_FORCE_BIND, false);
    }


    private void initView() {
        mAccountBindPresenter = new AccountBindPresenter(this);
        mPhoneNumInput = (CustomEditView) findViewById(R.id.bind_phone_number_input);
        mPhoneNumInput.setHintText(getResources().getString(R.string.accountsdk_msg_login_phone_hint));
        mVerifyNumInput = (CustomEditView) findViewById(R.id.bind_verify_code_input);
        mVerifyNumInput.setHintText(getResources().getString(R.string.accountsdk_register_account_verify_input));
        mGetVerifyCode = (VerifyCodeTimerTextView) findViewById(R.id.bind_get_verify_code_btn);
        mVerifyInputLabel = (TextView) findViewById(R.id.verify_code_input_label);
        mRegionPhoneCodeText = (TextView) findViewById(R.id.bind_region_phone_code_text);
        mAreaCodeArrowBtn = (ImageView) findViewById(R.id.bind_down_arrow);
        mCommitBtn = (Button) findViewById(R.id.bind_commit_verify_code_btn);
        mCancelBtn = (Button) findViewById(R.id.bind_cancel_btn);
        // Prefills the number and puts the cursor at its end; for example, an 11-character number
        // gives selection 11.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNumInput.setText(mPhoneNum);
            mPhoneNumInput.getEditText().setSelection(mPhoneNum.length());
        }
        mCancelBtn.setVisibility(mForceBind ? View.GONE : View.VISIBLE);
    }

    /**
     * Only a focus listener is added here; it marks the code label as selected while the code
     * field has focus.
     */
    private void refreshView() {
        mVerifyNumInput
                .addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        mVerifyInputLabel.setSelected(hasFocus);
                    }
                });
    }


    private void setListener() {
        // The dialing-code text and the arrow open the same picker with the same request code.
        mRegionPhoneCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ChoseRegionActivity.startActivityForResult(AccountBindPhoneActivity.this, ChoseRegionActivity.CHOSE_REGION_PHONE_CODE, REQUEST_CODE_REGION_PHONE_CODE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mAreaCodeArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ChoseRegionActivity.startActivityForResult(AccountBindPhoneActivity.this, ChoseRegionActivity.CHOSE_REGION_PHONE_CODE, REQUEST_CODE_REGION_PHONE_CODE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Each early return still records the click for analytics before leaving.
                if (!checkNetWorkShowDialog()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (!checkPhonenum()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The resend countdown starts before the request is sent, which blocks repeat taps
                // while it runs.
                mGetVerifyCode.startTime();
                final String phoneNum = mPhoneNumInput.getText().trim();
                // The dialing code is read from the on-screen text, so it reflects the last picker
                // choice.
                final String regionPhoneCode = mRegionPhoneCodeText.getText().toString().trim();
                mAccountBindPresenter.getVercode(phoneNum, mRandomNum, mRegionCode, regionPhoneCode, mOpenid, mVivoToken);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!checkNetWorkShowDialog()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The phone check runs first; && skips the code check and its toast when the
                // number is rejected.
                if (!(checkPhonenum() && checkVerifyCode())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                String verifyCode = mVerifyNumInput.getText().trim();
                // Sends the trimmed code with mForceBind and the intent's region code; the result
                // arrives in updateCommitVercode.
                mAccountBindPresenter.commintVercode(mForceBind, verifyCode, mRegionCode);
                // toggleSoftInput flips the keyboard state, which hides it when it is showing.
                InputMethodManager imm = (InputMethodManager) getSystemService(AccountBindPhoneActivity.this.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The openid for the report comes from stored account info, not from the intent's
                // mOpenid.
                mAccountBindPresenter.reportCancelBtnClick(PassportInfoPresenter.getInstance().getAccountInfo("openid"));
                InputMethodManager imm = (InputMethodManager) getSystemService(AccountBindPhoneActivity.this.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Checking the format, and any message about it, is left to CheckFormatUtil.
     */
    private boolean checkPhonenum() {
        return CheckFormatUtil.checkPhoneNumber(this, mPhoneNumInput.getText().trim());
    }

    /**
     * An empty code and a badly formatted code get different toasts. For example, "" shows the
     * empty-code message, and a code failing checkVerifyCode shows the format message. Only a code
     * that passes returns true with no toast.
     */
    public boolean checkVerifyCode() {
        String verifyCode = mVerifyNumInput.getText().trim();
        int resId = 0;
        if (TextUtils.isEmpty(verifyCode)) {
            resId = R.string.accountsdk_account_vsb_verify_code_empty_toast;
        } else if (!CheckFormatUtil.checkVerifyCode(verifyCode)) {
            resId = R.string.accountsdk_account_vsb_verify_code_toast;
        } else {
            return true;
        }
        showToast(resId, Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * Code 0 disables the send button, 10104 closes the screen, and any other code only shows the
     * message.
     */
    @Override
    public void updateGetVercode(int code, String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
        switch (code) {
            case 0:
                mGetVerifyCode.setEnabled(false);
                break;
            case 10104:
                finish();
                break;
        }
    }

    @Override
    public void updateCommitVercode(int code, String msg, AccountInfoEx accountInfoEx) {
        VPLog.d(TAG, "mForceBind=" + mForceBind + ",code=" + code + ",msg=" + msg + ",accountInfoEx=" + accountInfoEx);
        boolean bindResult = false;
        showToast(msg, Toast.LENGTH_SHORT);
        switch (code) {
            case 0:
            case 10111:
                bindResult = true;
                if (mForceBind) {
                    Intent intent = new Intent();
                    intent.putExtra(PARAM_BIND_RESULT, accountInfoEx);
                    intent.putExtra(PARAM_RESULT_CODE, code);
                    setResult(RESULT_OK, intent);
                } else {
                    // Returning here skips finish and the commit report below, so the screen stays
                    // open.
                    if (accountInfoEx == null){
                        return;
                    }
                    String account = accountInfoEx.getAccount();
                    String encryptAccount = accountInfoEx.getEncryptAccount();
                    VPLog.d(TAG, "encryptAccount=" + encryptAccount);
                    if (!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(encryptAccount)) {
                        if (account.contains("@")) {
                            PassportInfoPresenter.getInstance().updateAccountInfo("email", account);
                            PassportInfoPresenter.getInstance().updateAccountInfo("encryptEmail", encryptAccount);
                            PassportInfoPresenter.getInstance().updateAccountInfo("upemail", "1");
                        } else {
                            PassportInfoPresenter.getInstance().updateAccountInfo("phonenum", account);
                            PassportInfoPresenter.getInstance().updateAccountInfo("encryptPhone", encryptAccount);
                        }
                    }
                    mBindSuccess = true;
                }
                // Closes the screen after either success path.
                finish();

                break;
            case 10104:
                finish();
                break;
        }
        // The commit report runs for every code, with openid null when no account info came back.
        String openid = null;
        if (accountInfoEx != null) {
            openid = accountInfoEx.getOpenid();
        }
        mAccountBindPresenter.reportCommitBtnClick(bindResult, String.valueOf(code), openid);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the shown dialing code unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REGION_PHONE_CODE:
                    //选择国家或地区电话号返回
                    String regionPhoneCode = data.getStringExtra("regionPhoneCode");
                    VPLog.d(TAG, "onActivityResult() , mAreaCode=" + regionPhoneCode);
                    // Only the label changes; mRegionCode and mAreaCode keep their values.
                    mRegionPhoneCodeText.setText(regionPhoneCode);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter and cancels the resend countdown; both are created
        // in initView, hence the null checks.
        if (mAccountBindPresenter != null) {
            mAccountBindPresenter.detachView(this);
        }
        if (mGetVerifyCode != null) {
            mGetVerifyCode.cancelTime();
        }
    }

}
