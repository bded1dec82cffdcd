/*
 * Final step of SMS registration: takes the account, verification code, random number and region
 * phone code handed over in the launching Intent, lets the user type a password, and passes all of
 * them to the presenter's register call once the password passes the format check. Views are
 * looked up in onActivityCreate, while the presenter and listeners are set up later in
 * onCreateEnd, which must come first because onAllPermissionGranted reports the page visit through
 * mPresenter. On success the login is handed to VivoAccountManager and the page closes.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.mvp.SetPwdMsgRegisterContract;
import com.evmerel.account.base.passport.presenter.SetPwdMsgRegisterPresenter;
import com.evmerel.account.base.passport.utils.CheckFormatUtil;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 设置密码短信注册页面
 */
public class SetPwdMsgRegisterActivity extends BaseWhiteActivity implements SetPwdMsgRegisterContract.IView {

    //用户名，短信验证手机号
    public TextView mTvAccountName;
    //注册页面输入新密码
    public CustomEditView mCetPassword;
    //注册按钮
    public Button mBtnRegister;
    //用户协议
    public TextView mTvUserAgreement;
    /**
     * Created in refreshView, not in init, so it stays null until onCreateEnd has run.
     */
    public SetPwdMsgRegisterContract.IPresenter mPresenter;
    //账号信息
    public String mAccountName;
    //验证码
    public String mVerifyCode;
    //随机数
    public String mRandomNum;

    /**
     * 国家码
     */
    public String mRegionPhoneCode;
    /**
     * Marked selected while the password field has focus, so its look follows the field's focus
     * state.
     */
    public TextView mTvPasswordLabel;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_setpwd_msg_register_activity);
        init();
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // Depends on refreshView having assigned mPresenter, which onCreateEnd does before calling
        // this method.
        mPresenter.reportSmsLoginSetPwdPageIn();
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        refreshView();
        // Runs the permission callback directly when every permission is already held at the end
        // of creation.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    private void init() {
        mTvAccountName = (TextView) findViewById(R.id.tv_account_name);
        mCetPassword = (CustomEditView) findViewById(R.id.cet_password);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mTvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        mTvPasswordLabel = (TextView) findViewById(R.id.tv_password_label);
    }

    private void refreshView() {
        setMiddleText(R.string.accountsdk_set_password_label);

        mPresenter = new SetPwdMsgRegisterPresenter(this);
        Intent intent = getIntent();
        // A missing extra leaves its field null, and the same values are sent unchanged to
        // register.
        mAccountName = intent.getStringExtra("account");
        mVerifyCode = intent.getStringExtra("code");
        mRandomNum = intent.getStringExtra("randomNum");
        mRegionPhoneCode = intent.getStringExtra("regionPhoneCode");
        mCetPassword.setPwdEditView(true);
        mCetPassword.showSwitchPwdBtnVisible(true);
        mCetPassword.setHintText(getString(R.string.accountsdk_toast_input_password));
        mTvAccountName.setText(mAccountName);

        // Swaps the colour code #009bfd for #456fff in the agreement markup before Html.fromHtml
        // parses it, so the rendered text uses the second colour.
        mTvUserAgreement.setText(Html.fromHtml(getString(R.string.accountsdk_register_user_agreement).replace("#009bfd", "#456fff")));

        mCetPassword.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvPasswordLabel.setSelected(hasFocus);
            }
        });

        mTvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(SetPwdMsgRegisterActivity.this, UserAgreementActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String password = mCetPassword.getText();
                // register runs only when checkPassword returns true, while the click is tracked
                // whether or not the password passes.
                if (CheckFormatUtil.checkPassword(SetPwdMsgRegisterActivity.this, password)) {
                    mPresenter.register(mAccountName, PassportUtils.getRegionPhoneCode(mRegionPhoneCode),
                            mVerifyCode, mRandomNum, password);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void registerSuccess(AccountInfoEx accountInfo) {
        // This activity is unregistered before onUserLogin is called, so it is no longer among the
        // listeners when this login is reported; -1 and the inherited source fields are passed as
        // given.
        VivoAccountManager.getInstance().removeUserLoginStateListener(this);
        VivoAccountManager.getInstance().onUserLogin("SetPwdMsgRegisterActivity",
                -1, accountInfo, mFromContext, mLoginPkgName, mFromDetail);

        finish();
    }
}
