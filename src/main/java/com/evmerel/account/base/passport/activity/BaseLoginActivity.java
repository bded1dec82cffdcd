/*
 * Builds and shows the simple-password dialog for login screens. Its reset button starts either a
 * web verification page or the change-password screen for a result with the caller's request code.
 * The other button's label and callback depend on whether the change is forced. The dialog lives
 * in one field that dismissSimplePwdDialog clears, and onDestroy calls that method.
 */
package com.evmerel.account.base.passport.activity;

import android.content.DialogInterface;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseLoginActivity extends BaseActivity {
    public static final String TAG = "BaseLoginActivity";
    public AccountAlertDialog mSimplePwdDialog;

    /**
     * Each call builds a new dialog into mSimplePwdDialog. accountInfoEx must be non-null once the
     * reset button is pressed; listener may be null.
     */
    public void showSimplePwdDialog(boolean isForce, final AccountInfoEx accountInfoEx, final int requestCode, final OnSimplePwdListener listener) {
        mSimplePwdDialog = new AccountAlertDialog(BaseLoginActivity.this);
        mSimplePwdDialog.setTitle(getResources().getString(R.string.accountsdk_sim_pwd_dialog_title));
        mSimplePwdDialog.setMessage(getResources().getString(R.string.accountsdk_sim_pwd_dialog_content));
        mSimplePwdDialog.setPositiveButton(getResources().getString(R.string.accountsdk_sim_pwd_dialog_reset), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // When checkNetWorkShowDialog returns false the dialog stays open so the user can
                // press reset again.
                if (checkNetWorkShowDialog()) {
                    VPLog.i(TAG, "verifyFlag=" + accountInfoEx.getVerifyFlag());
                    // The verify flag picks the target: true opens SimplePwdVerifyWebActivity
                    // tagged with this activity's simple class name, and false opens
                    // ChangePassWordActivity marked as coming from the login simple-password path.
                    // Both receive the random number from accountInfoEx.
                    if (accountInfoEx.getVerifyFlag()) {
                        SimplePwdVerifyWebActivity.startActivityForResult(BaseLoginActivity.this, accountInfoEx.getRandomNum(), requestCode, BaseLoginActivity.this.getClass().getSimpleName());
                    } else {
                        ChangePassWordActivity.startActivityForResult(BaseLoginActivity.this, accountInfoEx.getRandomNum(), requestCode, ChangePassWordActivity.CHANGE_PWD_FROM_LOGIN_SIMPLE_PWD);
                    }
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        mSimplePwdDialog.setNegativeButton(getResources().getString(isForce ?
                        R.string.accountsdk_sim_pwd_dialog_logout :
                        R.string.accountsdk_sim_pwd_dialog_skip),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // isForce true labels this button logout and calls onCancelLogin; false
                        // labels it skip and calls modifyNextTime. In both cases the dialog closes
                        // before the callback runs.
                        if (isForce) {
                            dismissSimplePwdDialog();
                            if (listener != null) {
                                listener.onCancelLogin();
                            }
                        } else {
                            dismissSimplePwdDialog();
                            if (listener != null) {
                                listener.modifyNextTime();
                            }
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // Outside taps do not close it, so the user has to answer through the buttons or the back
        // key.
        mSimplePwdDialog.setCanceledOnTouchOutside(false);
        mSimplePwdDialog.show();
    }

    public void dismissSimplePwdDialog() {
        // The field is cleared only when the dialog was showing.
        if (mSimplePwdDialog != null && mSimplePwdDialog.isShowing()) {
            mSimplePwdDialog.dismiss();
            mSimplePwdDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissSimplePwdDialog();
    }

    /**
     * Receives the negative button's choice: onCancelLogin in the forced case, modifyNextTime
     * otherwise.
     */
    public interface OnSimplePwdListener {
        void onCancelLogin();

        void modifyNextTime();
    }
}
