/*
 * Shows a loading dialog whose message is stored by setMessage() and copied into its text view by
 * refreshView(). The copy happens both when onCreate builds the view and again after each show(),
 * so a message changed between displays appears on the next show().
 */
package com.evmerel.account.base.passport.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evmerel.account.base.passport.R;

/**
 * 提示加载状态的Dialog
 */
public class AccountProgressDialog extends Dialog {
    public TextView mTvLoadingMessage;
    public String mLoadingMessage;

    public AccountProgressDialog(Context context) {
        super(context,R.style.accountsdk_account_dialog);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_account_dialog_loading_layout);
        // Touches outside the dialog do not dismiss it.
        this.setCanceledOnTouchOutside(false);


        initView();
        refreshView();
    }

    private void initView(){
        mTvLoadingMessage = (TextView)findViewById(R.id.tv_loading_message);
    }

    private void refreshView(){
        // A null or empty message leaves the view's current text unchanged rather than clearing
        // it.
        if(!TextUtils.isEmpty(mLoadingMessage)) {
            mTvLoadingMessage.setText(mLoadingMessage);
        }
    }
    @Override
    public void show() {
        super.show();
        refreshView();
    }

    public String getMessage() {
        return mLoadingMessage;
    }

    public AccountProgressDialog setMessage(String loading) {
        this.mLoadingMessage = loading;
        return this;
    }
}
