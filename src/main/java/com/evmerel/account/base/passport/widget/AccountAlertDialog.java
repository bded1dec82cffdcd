/*
 * Shows a two-button alert dialog whose title, message and button labels are stored by chained
 * setters and copied into the inflated views by refreshView(). onCreate inflates the layout, looks
 * up the views, applies the stored text and attaches click handlers, in that order because
 * refreshView() and initEvent() use the views that initView() finds. show() applies the text again
 * after super.show(), so values set after the first display appear on the next show() call. Button
 * taps go to the stored DialogInterface listeners with BUTTON_POSITIVE or BUTTON_NEGATIVE, and
 * each click is then reported to the Sensors Data tracker.
 */
package com.evmerel.account.base.passport.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.account.base.passport.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AccountAlertDialog extends Dialog{

    /**
     * Texts wait here until refreshView() copies them into the views; a null or empty positive or
     * negative text falls back to the OK or cancel string resource.
     */
    public String mPositiveText;
    public String mNegativeText;
    public String mMessage;
    public String mTitle;

    public Button mBtnAccountDialogNegative;
    public Button mBtnAccountDialogPositive;
    public TextView mTvAccountDialogMessage;
    public TextView mTvAccountDialogTitle;

    /**
     * Either listener may stay null, in which case a tap only records the analytics click; the
     * dialog's own handlers never dismiss it.
     */
    public DialogInterface.OnClickListener mPositiveButtonListener;
    public DialogInterface.OnClickListener mNegativeButtonListener;

    public AccountAlertDialog(Context context){
        super(context, R.style.accountsdk_account_dialog);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_account_dialog_alert_layout);
        initView();
        refreshView();
        initEvent();
    }

    private void initView(){
        mTvAccountDialogTitle =  (TextView)findViewById(R.id.tv_account_dialog_title);
        mTvAccountDialogMessage =(TextView)findViewById(R.id.tv_account_dialog_message);
        mBtnAccountDialogNegative =(Button)findViewById(R.id.btn_account_dialog_negative);
        mBtnAccountDialogPositive =(Button)findViewById(R.id.btn_account_dialog_positive);
    }

    private void refreshView(){
// An empty or null title hides the title view with GONE, so it takes no space instead of showing
// blank text.
if(!TextUtils.isEmpty(mTitle)) {
    mTvAccountDialogTitle.setText(mTitle);
    mTvAccountDialogTitle.setVisibility(View.VISIBLE);
}else{
    mTvAccountDialogTitle.setVisibility(View.GONE);
}
        // An empty or null message leaves the message view's current text unchanged.
        if(!TextUtils.isEmpty(mMessage)) {
            mTvAccountDialogMessage.setText(mMessage);
        }
        if(!TextUtils.isEmpty(mPositiveText)) {
            mBtnAccountDialogPositive.setText(mPositiveText);
        }else{
            mBtnAccountDialogPositive.setText(R.string.accountsdk_ok_label);
        }
        if(!TextUtils.isEmpty(mNegativeText)) {
            mBtnAccountDialogNegative.setText(mNegativeText);
        }else{
            mBtnAccountDialogNegative.setText(R.string.accountsdk_cancel);
        }
    }

    private void initEvent(){
        mBtnAccountDialogPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(AccountAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBtnAccountDialogNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(mNegativeButtonListener!=null){
                    mNegativeButtonListener.onClick(AccountAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

   /**
    * super.show() runs onCreate on the first display, so the views exist before refreshView()
    * touches them.
    */
   @Override
   public void show(){
        super.show();
        refreshView();
    }

    public String getMessage() {
        return mMessage;
    }

    public AccountAlertDialog setMessage(String message) {
        this.mMessage = message;
        return this;
    }

    public String getTitle(){
        return mTitle;
    }

    /**
     * A String argument resolves to this overload, which only stores the title, rather than to
     * Dialog's own setTitle(CharSequence).
     */
    public AccountAlertDialog setTitle(String title){
        this.mTitle = title;
        return this;
    }

    public String getNegativeText() {
        return mNegativeText;
    }

    public AccountAlertDialog setNegativeText(String mNegativeText) {
        this.mNegativeText = mNegativeText;
        return this;
    }

    public String getPositiveText() {
        return mPositiveText;
    }

    public AccountAlertDialog setPositiveText(String positiveText) {
        this.mPositiveText = positiveText;
        return this;
    }

    /**
     * Sets the label and the listener together; a null text still gets the default label at
     * refresh.
     */
    public AccountAlertDialog setPositiveButton(String text,OnClickListener listener){
        mPositiveText=text;
        mPositiveButtonListener = listener;
        return this;
    }
    public AccountAlertDialog setNegativeButton(String text,OnClickListener listener){
        mNegativeText=text;
        mNegativeButtonListener = listener;
        return this;
    }

}
