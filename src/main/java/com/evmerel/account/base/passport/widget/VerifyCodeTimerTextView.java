/*
 * Turns a TextView into a resend-code button that counts down for 60 seconds in 1-second steps.
 * startTime() starts a VerifyCodeTimer and disables the view, and each tick writes the remaining
 * seconds into a formatted string. onFinish() re-enables the view and restores the get-code label,
 * and cancelTime() stops the count early and restores the same state.
 */
package com.evmerel.account.base.passport.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmerel.account.base.passport.R;

import java.lang.ref.WeakReference;

public class VerifyCodeTimerTextView extends TextView {
    // 总共倒计时的时间
    public static final int TOTAL_TIME = 60000;
    // 倒计时间隔
    public static final int INTERVAL_TIME = 1000;
    // 剩余时间文案偏移量
    public static final int OFFSET_TIME = 900;
    // 获取验证码倒计时计时器
    public VerifyCodeTimer mVerifyCodeTimer;

    public VerifyCodeTimerTextView(Context context){
        super(context);
        init();
    }
    public VerifyCodeTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public VerifyCodeTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // The timer is created at construction; cancelTime() nulls it, and startTime() creates it
        // again when needed.
        mVerifyCodeTimer = new VerifyCodeTimer(this, TOTAL_TIME, INTERVAL_TIME);
        setText(R.string.accountsdk_account_vsb_verify_code_get);
        setClickable(true);
    }

    public static class VerifyCodeTimer extends CountDownTimer {
        /**
         * Held weakly so a running timer does not keep the view alive; ticks and the finish step
         * are skipped once the view has been collected.
         */
        public WeakReference<TextView> mTextViewWeakReference;

        public VerifyCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTextViewWeakReference = new WeakReference<>(textView);
        }

        @Override
        public void onFinish() {
            TextView textView = mTextViewWeakReference.get();

            if (textView != null) {
                textView.setEnabled(true);
                textView.setText(R.string.accountsdk_account_vsb_verify_code_get);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView textView = mTextViewWeakReference.get();

            if (textView != null) {
                // 除以1000ms也就是秒，因为有900的偏移量，所以要减掉
                int seconds = (int)((millisUntilFinished-OFFSET_TIME) / INTERVAL_TIME);

                String countRemainingTip = textView.getContext().getString(R.string.accountsdk_account_reget_verify_code,seconds);
                textView.setText(countRemainingTip);
            }
        }
    }

    public void startTime(){
        if (mVerifyCodeTimer == null) {
            mVerifyCodeTimer = new VerifyCodeTimer(this, TOTAL_TIME, INTERVAL_TIME);
        }
        mVerifyCodeTimer.start();
        // A disabled view ignores clicks, so the code cannot be requested again until onFinish()
        // or cancelTime() re-enables it.
        setEnabled(false);
    }
    public void cancelTime(){
        mVerifyCodeTimer.cancel();
        setEnabled(true);
        setText(R.string.accountsdk_account_vsb_verify_code_get);
        // After this, startTime() recreates mVerifyCodeTimer.
        mVerifyCodeTimer = null;
    }
}
