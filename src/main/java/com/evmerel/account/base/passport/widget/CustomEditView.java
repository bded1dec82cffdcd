/*
 * Builds a compound input field by inflating an EditText, a clear button and a password-visibility
 * toggle into this LinearLayout, then wires their behavior. Text changes update the clear button's
 * visibility and are passed on to one optional CustomTextWatcher, with afterTextChanged receiving
 * trimmed text. Focus changes and toggle taps likewise go to single optional listeners, and each
 * add* method replaces the previous listener. The toggle flips mShowPwd and switches between plain
 * and masked display, while switchPwdVisible(), setPwdEditView() and the margin and background
 * setters let callers adjust the field from outside.
 */
package com.evmerel.account.base.passport.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmerel.account.base.passport.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义编辑框
 */
public class CustomEditView extends LinearLayout {
    /**
     * Assigned in each constructor before init(), because initView() needs it for the
     * LayoutInflater.
     */
    public Context mContext;
    public EditText mEditText;
    public ImageView mSwitchPwdBtn;
    public ImageView mCleanBtn;
    /**
     * Starts false; only the toggle's click handler changes it.
     */
    public boolean mShowPwd = false;
    //从开机向导进入的flag
    public boolean mFromSetupWizard = false;
    // 密码可见监听器
    public OnSwtichPwdBtnClickListener mOnSwtichPwdBtnClickListener;
    //FoucsChange会回调
    public OnCustomFoucsChangeListener mCustomFoucsChangeListener;
    //observe watcher
    public CustomTextWatcher mCustomTextWatcher;


    public CustomEditView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CustomEditView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }
    private void init(){
        // 初始化控件
        initView();
        // 设置默认监听器
        setListener();
    }

    /**
     * 设置控件
     */
    private void initView() {
        // attachToRoot true adds the inflated children directly to this view, so the findViewById
        // calls below can find them.
        LayoutInflater.from(mContext).inflate(
                R.layout.accountsdk_account_custom_editview, this, true);
        mEditText = (EditText) findViewById(R.id.edit_Text);
        mCleanBtn = (ImageView) findViewById(R.id.custom_delete_btn);
        mSwitchPwdBtn = (ImageView) findViewById(R.id.custom_switch_pwd_btn);

    }

    /**
     * 设置默认监听器
     */
    private void setListener() {
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(mCustomFoucsChangeListener!=null){
                    mCustomFoucsChangeListener.onFocusChange(v,hasFocus);
                }

            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is judged on trimmed text, so a field holding only spaces, e.g. "
                // ", hides the clear button, and the watcher gets the trimmed string rather than
                // the raw Editable.
                String textString=s.toString().trim();
                if (TextUtils.isEmpty(textString)) {
                    mCleanBtn.setVisibility(View.GONE);
                } else {
                    mCleanBtn.setVisibility(View.VISIBLE);
                }
                if(mCustomTextWatcher!=null){
                    mCustomTextWatcher.afterTextChanged(textString);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(mCustomTextWatcher!=null){
                    mCustomTextWatcher.beforeTextChanged(s, start,  count,  after);
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mCustomTextWatcher!=null){
                    mCustomTextWatcher.onTextChanged(s, start,  before,  count);
                }

            }
        });
        mCleanBtn.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which hides this button again and
                // passes an empty string to the watcher.
                mEditText.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        /**
         * 显示密码按钮监听
         */
        mSwitchPwdBtn.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flipping first means mShowPwd now holds the new state: true shows plain text
                // with the show icon, and false masks the text with the hidden icon.
                mShowPwd=!mShowPwd;
                if (mShowPwd) {
                    mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mSwitchPwdBtn.setBackgroundResource(R.drawable.accountsdk_new_pwd_show);
                } else {
                    mEditText.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    mSwitchPwdBtn.setBackgroundResource(R.drawable.accountsdk_new_pwd_hid);
                }
                // 设置光标在末尾
                mEditText.setSelection(getText().length());
                // The listener receives the state after the flip.
                if (mOnSwtichPwdBtnClickListener != null) {
                    mOnSwtichPwdBtnClickListener.onPwdStatusChanged(mShowPwd);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

    }


    /**
     * 是否显示密码
     */
    public void switchPwdVisible(boolean isShowPwd) {
        // Only the transformation changes; mShowPwd and the toggle icon keep their values, so the
        // toggle's next tap flips from its own last state.
        if (isShowPwd) {
            mEditText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            mEditText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        // getText() trims, so the index is the trimmed length, which never exceeds the raw length
        // and keeps setSelection within range.
        mEditText.setSelection(getText().length());
    }

    /**
     * 添加密码可见监听器
     */
    public void addSwitchPwdBtnClickListener(OnSwtichPwdBtnClickListener l) {
        mOnSwtichPwdBtnClickListener = l;
    }
    /**
     * 添加edittext的foucus监听器
     */
    public void addCustomFocusChangeListener(OnCustomFoucsChangeListener l) {
        mCustomFoucsChangeListener = l;
    }
    /**
     * 添加edittext的文本变化监听器
     */
    public void addTextChangedListener(CustomTextWatcher l) {
        mCustomTextWatcher= l;
    }
    /**
     * 获取输入框中输入的文本，并去掉首尾空格符
     */
    public String getText() {
        // Always trimmed, so callers never see leading or trailing spaces; for example " a b "
        // returns "a b".
        return mEditText.getText().toString().trim();
    }

    /**
     * 获取输入框控件
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 显示-> 隐藏密码按钮
     */
    public void showSwitchPwdBtnVisible(boolean visible) {
        mSwitchPwdBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(String text) {
        // Focus is requested before the text is set, and the cursor then moves after the new text,
        // e.g. "abc" puts it at 3. Null or empty text skips the selection call.
        mEditText.requestFocus();
        mEditText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mEditText.setSelection(text.length());
        }
    }

    public void setEnable(boolean enable) {
        mEditText.setEnabled(enable);
    }

    public void setHintText(String hintText) {
        mEditText.setHint(hintText);
    }
    /**
     * 自定义整个输入框显示方式
     */
    @SuppressLint("NewApi")
    public void setPwdEditView(boolean mSetPWDView) {
        // Passing false changes nothing, and the field keeps its current input type and display.
        if(mSetPWDView) {
            // Combines the text class with the password variation so input is treated as a
            // password; the masking transformation is then set explicitly.
            mEditText.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
            mEditText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            mEditText.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            mEditText.setTypeface(Typeface.DEFAULT);
            mEditText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }

    /**
     * 自定义清除按钮背景
     */
    public void setCleanBtnBackground(int resId){
        this.mCleanBtn.setBackgroundResource(resId);
    }
    /**
     * 自定义清除按钮相对末端的偏移
     */

    @SuppressLint("NewApi")
    public void setCleanBtnMaginEnd(int left){
        // The cast assumes the button carries LinearLayout parameters; if it has no parameters
        // yet, nothing changes.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.mCleanBtn.getLayoutParams();
        if (lp != null) {
            // Setting the params again makes the view take up the new end margin on its next
            // layout.
            lp.setMarginEnd(left);
            this.mCleanBtn.setLayoutParams(lp);
        }
    }
    /**
     * 自定义显示密码按钮背景
     */
    public void setSwitchPwdBtnBackground(int resId){
        this.mSwitchPwdBtn.setBackgroundResource(resId);
    }
    /**
     * 自定义显示密码按钮相对末端的偏移
     */

    @SuppressLint("NewApi")
    public void setSwitchPwdBtnMaginEnd(int left){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.mSwitchPwdBtn.getLayoutParams();
        if (lp != null) {
            lp.setMarginEnd(left);
            this.mSwitchPwdBtn.setLayoutParams(lp);
        }
    }
    /**
     * 监听密码按钮点击事件
     */
    public interface OnSwtichPwdBtnClickListener {
        public void onPwdStatusChanged(boolean isShowPwd);
    }
    /**
     * 监听焦点变化
     */
    public interface OnCustomFoucsChangeListener{
        void onFocusChange(View v, boolean hasFocus);
    }
    /**
     * 监听文本变化
     */
    public interface CustomTextWatcher{
        /**
         * Only afterTextChanged gets trimmed text; the other two receive the EditText watcher's
         * raw arguments unchanged.
         */
        public void afterTextChanged(String text);
        public void beforeTextChanged(CharSequence s, int start, int count, int after);
        public void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * @param fromSetupWizard the fromSetupWizard to set
     */
    public void setFromSetupWizard(boolean fromSetupWizard) {
        this.mFromSetupWizard = fromSetupWizard;
    }
}
