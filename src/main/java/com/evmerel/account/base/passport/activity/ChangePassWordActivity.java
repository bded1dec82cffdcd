/*
 * Screen for setting a new password. Two masked fields are checked locally and, if they match,
 * sent to ChangePassWordPresenter together with a random number taken from the launching intent.
 * The presenter answers through updateSimplePwdResult. That method reports the outcome and, on
 * success, returns the code, account info and entered password to the caller; it finishes the
 * screen on every code. startActivityForResult is the entry point that writes the extras
 * getDataFromIntent reads.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.mvp.ChangePassWordContract;
import com.evmerel.account.base.passport.presenter.ChangePassWordPresenter;
import com.evmerel.account.base.passport.utils.CheckFormatUtil;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 更新简单密码
 */
public class ChangePassWordActivity extends BaseWhiteActivity implements ChangePassWordContract.IView {
    public static final String TAG = "ChangePassWordActivity";
    public static final String CHANGE_PWD_FROM = "change_pwd_from";
    public static final String CHANGE_PWD_FROM_NOTIFICATION = "1";//安全提醒
    public static final String CHANGE_PWD_FROM_LOGIN_SIMPLE_PWD = "2";//登录简单密码
    public static final String CHANGE_PWD_RESULT_PWD = "resultPWD";//回传密码的key
    public static final String CHANGE_PWD_RESULT_DATA = "resultData";//成功数据
    public static final String CHANGE_PWD_RESULT_CODE = "resultCode";//返回code
    public CustomEditView mNewPasswordInput;
    public CustomEditView mConfirmPasswordInput;
    public String mNewPassword;
    public String mConfirmPassword;
    /**
     * Value of the randomNum extra, passed unchanged to changeSimplePwd; it is null if the extra
     * is absent.
     */
    public String mRandomNum;
    public Button mCommitBtn;
    /**
     * Origin passed to every report call. If the intent exists but lacks the extra, getStringExtra
     * replaces this empty default with null.
     */
    public String mChangePwdFrom = "";
    public ChangePassWordPresenter mChangePassWordPresenter;
    public TextView mNewPasswordInputLabel;
    public TextView mConfirmPasswordInputLabel;

    @Override
    public void onActivityCreate(Bundle save) {
        super.onActivityCreate(save);
        // Keeps the soft keyboard shown as soon as the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.accountsdk_activity_change_password);
        // Intent data is read before initView, which creates the presenter that later uses it.
        getDataFromIntent();
        initView();
        // The page-in report is sent here only when permissions are already granted; otherwise it
        // depends on onAllPermissionGranted being called later.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // Safe to call here because initView has already created the presenter.
        mChangePassWordPresenter.reportChangePwdPageIn(mChangePwdFrom);
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(R.string.accountsdk_set_password_label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its reference to this destroyed view.
        if (mChangePassWordPresenter != null) {
            mChangePassWordPresenter.detachView(this);
        }
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mRandomNum = intent.getStringExtra("randomNum");
        mChangePwdFrom = intent.getStringExtra(CHANGE_PWD_FROM);
    }

    private void initView() {
        mNewPasswordInput = findViewById(R.id.new_password_input);
        mNewPasswordInput.setPwdEditView(true);
        mNewPasswordInput.showSwitchPwdBtnVisible(true);
        mNewPasswordInput.setHintText(getString(R.string.accountsdk_toast_input_password));
        mConfirmPasswordInput = findViewById(R.id.confirm_password_input);
        mNewPasswordInputLabel = findViewById(R.id.new_password_input_label);
        mConfirmPasswordInputLabel = findViewById(R.id.confirm_password_input_label);
        mConfirmPasswordInput.setPwdEditView(true);
        // Only the new-password field shows a visibility switch; the listener below applies its
        // state to this field too.
        mConfirmPasswordInput.showSwitchPwdBtnVisible(false);
        mConfirmPasswordInput.setHintText(getString(R.string.accountsdk_toast_input_password));
        mChangePassWordPresenter = new ChangePassWordPresenter(this);

        mCommitBtn = findViewById(R.id.commit_pwd_btn);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                requestCommitPwd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mNewPasswordInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mNewPasswordInputLabel.setSelected(hasFocus);
            }
        });

        mConfirmPasswordInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mConfirmPasswordInputLabel.setSelected(hasFocus);
            }
        });

        // Toggling visibility on the new field sets the confirm field the same way, so the two
        // always match.
        mNewPasswordInput.addSwitchPwdBtnClickListener(new CustomEditView.OnSwtichPwdBtnClickListener() {
            @Override
            public void onPwdStatusChanged(boolean pwdVisible) {
                mConfirmPasswordInput.switchPwdVisible(pwdVisible);
            }
        });
    }

    private void requestCommitPwd() {
        // Checks stop at the first failure, in this order: network, the format rule on the new
        // password, a non-empty confirmation, then exact equality.
        if (!checkNetWorkShowDialog()) {
            return;
        }
        // Both values are trimmed first, so "abc1 " and "abc1" count as equal.
        mNewPassword = mNewPasswordInput.getText().trim();
        mConfirmPassword = mConfirmPasswordInput.getText().trim();
        if (!CheckFormatUtil.checkPassword(this, mNewPassword)) {
            return;
        }
        if (TextUtils.isEmpty(mConfirmPassword)) {
            showToast(R.string.accountsdk_confim_pwd_is_null, Toast.LENGTH_SHORT);
            return;
        }
        if (!mNewPassword.equals(mConfirmPassword)) {
            showToast(R.string.accountsdk_pwd_is_not_same, Toast.LENGTH_SHORT);
            return;
        }
        mChangePassWordPresenter.changeSimplePwd(mNewPassword, mRandomNum);
    }

    @Override
    public void updateSimplePwdResult(int code, String msg,
                                       AccountInfoEx accountInfo) {
        VPLog.i(TAG, "updateSimplePwdResult(), code=" + code + ",msg=" + msg + " , simAccountInfo= " + accountInfo);
        // The server message is shown for every code, success or not.
        showToast(msg, Toast.LENGTH_SHORT);
        switch (code) {
            // Codes 0 and 10232 both count as success. 10104 and any other code report a failure
            // with the code as text and set no result, so the caller receives the default
            // RESULT_CANCELED.
            case 0:
            case 10232:
                mChangePassWordPresenter.reportChangePwdResult(true, null, mChangePwdFrom);
                checkAndSaveAccountInfo(accountInfo);
                Intent intent = new Intent();
                intent.putExtra(CHANGE_PWD_RESULT_DATA, accountInfo);
                intent.putExtra(CHANGE_PWD_RESULT_CODE, code);
                String newPWD = "";
                try {
                    // The password is read again from the confirm field, which after trimming
                    // equals the submitted value; if reading throws, an empty string is sent.
                    newPWD = mConfirmPasswordInput.getText().trim();
                } catch (Exception e) {
                    VPLog.e(TAG, "", e);
                }
                intent.putExtra(CHANGE_PWD_RESULT_PWD, newPWD);
                setResult(RESULT_OK, intent);
                break;
            case 10104:
                mChangePassWordPresenter.reportChangePwdResult(false, String.valueOf(code), mChangePwdFrom);
                break;
            default:
                mChangePassWordPresenter.reportChangePwdResult(false, String.valueOf(code), mChangePwdFrom);
        }
        // The screen closes whatever the code.
        finish();
    }

    private void checkAndSaveAccountInfo(AccountInfoEx simAccountInfo) {
        if (simAccountInfo == null) {
            return;
        }
    }

    /**
     * @param activity
     * @param randomNum 改密请求使用的随机数
     * @param request   请求码
     * @param from      来自哪个页面的改密
     */
    public static void startActivityForResult(Activity activity, String randomNum, int request, String from) {
        // The extras use the keys that getDataFromIntent reads back; the result comes back to the
        // caller under the given request code.
        Intent intent = new Intent(activity, ChangePassWordActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra(CHANGE_PWD_FROM, from);
        activity.startActivityForResult(intent, request);
    }
}
