/*
 * Screen that sends a verification code for an account passed in by the caller, checks the code
 * the user types, and returns the outcome to the caller. The static startActivityForResult packs
 * the account, a random number, a code type and a phone-or-email flag into the Intent, and
 * onActivityCreate reads them back before building views and the presenter and wiring listeners.
 * Both buttons act through the presenter, and the replies arrive in updateGetVerifyCodeView and
 * updateCommitVerifyCode. On an accepted code the activity sets RESULT_OK with the returned data
 * and result code, then finishes. initView must run before setListener, because it assigns the
 * views and the presenter that the listeners use.
 */
package com.evmerel.account.base.passport.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.mvp.IdentifyVerifyContract;
import com.evmerel.account.base.passport.presenter.IdentifyVerifyPresenter;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.passport.widget.VerifyCodeTimerTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IdentifyVerifyActivity extends BaseWhiteActivity implements IdentifyVerifyContract.IView {
    public static final String TAG = "IdentifyVerifyActivity";
    public static final String PARAM_CODE_TYPE = "codeType";
    public static final String PARAM_PHONE_OR_EMAIL = "isPhoneLogin";
    /**验证结果**/
    public static final String PARAM_VERIFY_RESULT = "verifyResult";
    //验证结果码
    public static final String PARAM_RESULT_CODE = "resultCode";
    /**
     * mRandomNum is sent with each code request, and mCodeType goes with both the requests and the
     * reports. mCodeType keeps "107" unless the Intent carries a non-empty codeType; "106"
     * switches the tip text to the number variant.
     */
    public String mRandomNum = "";
    public String mAccount = "";
    public String mCodeType = "107";
    public IdentifyVerifyPresenter mVerifyPresenter;

    public VerifyCodeTimerTextView mGetVerifyCodeBtn;
    public CustomEditView mVerifyCodeEditView;
    public Button mCommitVerifyBtn;
    public TextView mVerifyTipsView;
    public TextView mVerifyCodeLabel;
    public TextView mIdentifyTips;

    /**
     * When false, initView swaps the identity tip for the email wording.
     */
    public boolean mPhoneLogin;


    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_phone_email_verify_activity);
        getDataFromIntent();
        initView();
        setListener();
        // The page-entry report is sent here only if every permission is already granted. It must
        // follow initView, since mVerifyPresenter is created there.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }


    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        mVerifyPresenter.reportPageIn(mAccount, mCodeType);
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(R.string.accountsdk_verify_identify_num_label);
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // These keys must match the literals in startActivityForResult. A missing extra leaves the
        // field null, and a null or empty account makes initView skip the tip text.
        mRandomNum = intent.getStringExtra("randomNum");
        mAccount = intent.getStringExtra("account");
        mPhoneLogin = intent.getBooleanExtra(PARAM_PHONE_OR_EMAIL, false);
        String codeType = intent.getStringExtra(PARAM_CODE_TYPE);

        if (!TextUtils.isEmpty(codeType)) {
            mCodeType = codeType;

        }

    }

    private void initView() {
        mGetVerifyCodeBtn = findViewById(R.id.get_verify_code);
        // The presenter is created here, so setListener, onAllPermissionGranted and onDestroy all
        // depend on initView having run.
        mVerifyPresenter = new IdentifyVerifyPresenter(this);
        mVerifyCodeEditView = findViewById(R.id.phone_num_verify_input);
        mCommitVerifyBtn = findViewById(R.id.commit_verify_btn);
        mVerifyTipsView = findViewById(R.id.verify_identify_tip);
        mVerifyCodeLabel = findViewById(R.id.verify_code_label);
        mIdentifyTips = findViewById(R.id.identify_tip_text);
        // 邮箱修改提示文字
        if (!mPhoneLogin) {
            mIdentifyTips.setText(R.string.accountsdk_bind_msg_tips_email);
        }

        String tipFormatString;
        // codeType 为 106 时使用号码提示文字
        if ("106".equals(mCodeType)) {
            tipFormatString = getResources().getString(R.string.accountsdk_verify_identify_num_label_tip);
        } else {
            tipFormatString = getResources().getString(R.string.accountsdk_verify_identify_tips);

        }
        // With no account the tip view keeps its layout text and the format string chosen above
        // goes unused.
        if (TextUtils.isEmpty(mAccount)) {
            return;
        }

        mVerifyTipsView.setText(String.format(tipFormatString, mAccount));
    }

    private void setListener() {
        // The tip text is rewrapped after the first layout because getWidth is only meaningful
        // once the view has been measured.
        mVerifyTipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before setText so that the layout that setText
                // triggers does not wrap the text a second time.
                mVerifyTipsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String spaceformatText = autoSplitText(mVerifyTipsView);
                if (!TextUtils.isEmpty(spaceformatText)) {
                    mVerifyTipsView.setText(spaceformatText);
                }
            }
        });
        mCommitVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without network the click is still tracked, but no request is sent.
                if (!checkNetWorkShowDialog()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                commitVerifyCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        mGetVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!checkNetWorkShowDialog()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The countdown starts before the request and does not depend on its outcome.
                mGetVerifyCodeBtn.startTime();
                getVerifyCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mVerifyCodeEditView.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The label's selected state mirrors the input's focus, so its style follows the
                // field.
                mVerifyCodeLabel.setSelected(hasFocus);
            }
        });
    }

    // 按控件可用宽度手动换行
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); // 原始文本
        final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
        // The available width excludes both horizontal paddings, because the text is drawn only
        // between them.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度

        // 将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // When a character would overflow, a newline is appended, the running width is
                // reset, and cnt is stepped back so the same character starts the new line. For
                // example, with a width of 100 and characters 30 wide, three fit (90), the fourth
                // would make 120, so "\n" goes in and the fourth starts the next line at 30.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }

            // Every source line gets a trailing newline, the last one included, and the step below
            // trims it.
            sbNewText.append("\n");
        }


        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // The trailing newline is removed only when the original text did not end with one.
            // Empty text becomes [""], then "\n", then "", so the caller skips setText.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    /**
     * 发起获取验证码请求
     **/
    private void getVerifyCode() {
        mVerifyPresenter.getVerifyCode(mRandomNum, mCodeType);
    }

    /**
     * 检查提交验证码
     */
    private boolean checkVerifyCode() {
        // An empty code shows a toast and stops the commit before it reaches the presenter.
        if (TextUtils.isEmpty(mVerifyCodeEditView.getText())) {
            showToast(R.string.accountsdk_register_account_verify_input, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 提交验证码请求
     **/
    private void commitVerifyCode() {
        boolean checkResult = checkVerifyCode();
        if (checkResult) {
            String verifyCode = mVerifyCodeEditView.getText();
            mVerifyPresenter.commitVerifyCode(verifyCode);
        }
    }

    // 校验验证码后修改界面
    @Override
    public void updateCommitVerifyCode(DataRsp<AccountInfoEx> result) {
        // A null reply is ignored, and no commit result is reported for it.
        if (result == null) {
            return;
        }

        int resultCode = result.getCode();
        String message = result.getMsg();
        AccountInfoEx data = result.getData();
        boolean success = false;

        // The server message is toasted for every non-null reply, whatever its code.
        showToast(message, Toast.LENGTH_SHORT);
        // Codes 0, 10111 and 10232 are treated as success. The caller receives the data under
        // PARAM_VERIFY_RESULT and the code under PARAM_RESULT_CODE. Code 10104 closes the screen
        // without setting a result, and any other code keeps the page open.
        if (resultCode == 0 || resultCode == 10111 || resultCode == 10232) {
            Intent intent = new Intent();
            intent.putExtra(PARAM_VERIFY_RESULT, data);
            intent.putExtra(PARAM_RESULT_CODE, resultCode);
            setResult(Activity.RESULT_OK, intent);
            finish();
            success = true;
        } else if (resultCode == 10104) {
            finish();
        }

        // Runs for every non-null reply, because finish() does not stop this method. success is
        // true only for the three accepted codes.
        mVerifyPresenter.reportCommitResult(mAccount, mCodeType, success, String.valueOf(resultCode));
    }

    // 获取验证码提示
    @Override
    public void updateGetVerifyCodeView(int resultCode, String message) {
        showToast(message, Toast.LENGTH_SHORT);
        // Only 10104 closes the screen. Code 0 and every other code leave the page open after the
        // toast.
        switch (resultCode) {
            case 0:
                break;

            case 10104:
                finish();
                break;
        }
    }

    /**
     * Launches this screen for a result under requestCode. The extra keys here must stay in step
     * with getDataFromIntent.
     */
    public static void startActivityForResult(Activity activity, String account, String randomNum, String codeType, int requestCode, boolean isPhoneLogin) {

        Intent intent = new Intent(activity, IdentifyVerifyActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra(PARAM_CODE_TYPE, codeType);
        intent.putExtra(PARAM_PHONE_OR_EMAIL, isPhoneLogin);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter created in initView.
        if (mVerifyPresenter != null) {
            mVerifyPresenter.detachView(this);
        }

    }
}
