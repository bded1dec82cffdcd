/*
 * Activity that reads the caller's login context from its launching intent on creation, registers
 * for login-state callbacks and finishes itself on any login. Every activity it starts inherits
 * that context as extras. It keeps one progress dialog and one network-error dialog; the error
 * path shows a settings prompt when offline and a toast otherwise. It also fills report maps with
 * the caller package and detail, and onDestroy closes both dialogs and removes the listener added
 * in onCreate.
 */
package com.evmerel.account.base.passport.activity;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.listener.UserLoginResultListener;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.NetUtil;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.evmerel.account.base.passport.widget.AccountProgressDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class BaseDialogActivity extends Activity implements IBaseView, UserLoginResultListener {
    /**
     * Marks mLoginType as unset. parseData replaces it with 0 when the intent has no loginType
     * extra, so it stays -100 only when getIntent() returns null, and only then does
     * putCommonString leave loginType out.
     */
    public static final int DEFAULT_TYPE = -100;
    public static final int REQUEST_CODE_SET_NEWTWORK = 100;// 设置网络
    public static final int REQUEST_CODE_BOOT_GUIDE_SET_NEWTWORK = 101;
    public static final String TAG = "BaseDialogActivity";
    public AccountAlertDialog mNetErrorDialog;
    public AccountProgressDialog mProgressDialog;
    public AccountAuthenticatorResponse mResponse;
    /**
     * parseData overwrites these with getStringExtra results, so the empty defaults survive only
     * when there is no intent; a missing extra leaves the field null.
     */
    public String mFromContext, mFromDetail = "", mLoginPkgName = "";
    public int mLoginType = DEFAULT_TYPE;
    public String mLoginJumpPage = "2";
    public String mAuthRandomNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the listener is registered and before any startActivity call, because
        // putCommonString reads the fields filled here.
        parseData();
        // Paired with the removal in onDestroy; while registered, onUserLogin finishes this
        // activity.
        VivoAccountManager.getInstance().addUserLoginStateListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing both dialogs here keeps them from outliving the activity window they were
        // attached to.
        dismissLoadingDialog();
        dismissNetErrorDialog();
        VivoAccountManager.getInstance().removeUserLoginStateListener(this);
    }

    public void hideInputMode() {
        // 避免软键盘弹起
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only forwards the intent to push tracking; getIntent() is not replaced, so the fields
        // keep the values parsed at first launch.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    private void parseData() {
        Intent intent = getIntent();
        if (intent != null) {
            mResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
            mFromContext = intent.getStringExtra("fromcontext");
            mLoginPkgName = intent.getStringExtra("loginpkgName");
            mFromDetail = intent.getStringExtra("fromDetail");
            mLoginType = intent.getIntExtra("loginType", 0);
            mLoginJumpPage = intent.getStringExtra("loginJumpPage");
            mAuthRandomNum = intent.getStringExtra("authRandomNum");
        }
        // Runs even when the intent is null, in which case it passes the "" defaults of both
        // fields.
        FunctionUtils.setString(AccountBaseLib.getContext(), "loginpkgName", mLoginPkgName);
        FunctionUtils.setString(AccountBaseLib.getContext(), "fromDetail", mFromDetail);
        VPLog.i(TAG, "mLoginType=" + mLoginType + ",mFromContext=" + mFromContext + ",mLoginPkgName=" + mLoginPkgName
                + ",mFromDetail=" + mFromDetail + ",mLoginJumpPage" + mLoginJumpPage + ",mResponse=" + mResponse);
    }

    /**
     * Copies the caller context into an outgoing intent, skipping empty values. putExtras replaces
     * same-named extras already on the intent, so a caller's own loginpkgName is overwritten
     * whenever mLoginPkgName is non-empty.
     */
    private void putCommonString(final Intent intent) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(mFromDetail)) {
            bundle.putString("fromDetail", mFromDetail);
        }
        if (!TextUtils.isEmpty(mFromContext)) {
            bundle.putString("fromcontext", mFromContext);
        }
        if (!TextUtils.isEmpty(mLoginPkgName)) {
            bundle.putString("loginpkgName", mLoginPkgName);
        }
        if (mLoginType != DEFAULT_TYPE) {
            bundle.putInt("loginType", mLoginType);
        }
        if (!TextUtils.isEmpty(mAuthRandomNum)) {
            bundle.putString("authRandomNum", mAuthRandomNum);
        }
        intent.putExtras(bundle);
    }

    @Override
    public void startActivity(Intent intent) {
        // Logs the caller's own loginpkgName before putCommonString may replace it.
        VPLog.d(TAG, "intent.getStringExtra: " + intent.getStringExtra("loginpkgName") + "mLoginPkgName" + mLoginPkgName);
        putCommonString(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        putCommonString(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showLoadingDialog(String message) {
        showLoadingDialog(message, true);
    }

    @Override
    public void showLoadingDialog(String message, boolean flag) {
        // A dialog that is showing is dismissed and dropped, so a fresh one is built below. An
        // instance that exists but is no longer showing, for example one the user cancelled, is
        // kept and reused.
        dismissLoadingDialog();
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new AccountProgressDialog(BaseDialogActivity.this);
        }
        // The one-argument overload passes true, which lets the user cancel the dialog.
        mProgressDialog.setCancelable(flag);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        try {
            // The field is cleared only when the dialog was showing. Exceptions from dismiss are
            // logged rather than thrown, since this also runs from onDestroy.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    @Override
    public void showNetErrorDialog() {
        if (isFinishing()) {
            return;
        }
        // Returns early so repeated errors do not stack several dialogs.
        if (mNetErrorDialog != null && mNetErrorDialog.isShowing()) {
            return;
        }
        // When NetUtil reports no connection, a new dialog offers wireless settings or cancel;
        // when it reports a connection, a short toast is shown instead.
        if (!NetUtil.isNetConnected(AccountBaseLib.getContext())) {
            mNetErrorDialog = new AccountAlertDialog(BaseDialogActivity.this);
            mNetErrorDialog.setTitle(getString(R.string.accountsdk_net_work_not_connect_title));
            mNetErrorDialog.setMessage(getString(R.string.accountsdk_account_net_work_not_connect_info));
            mNetErrorDialog.setPositiveButton(getString(R.string.accountsdk_set_network),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            // Goes through the overridden startActivity, so the settings intent
                            // also receives the common extras.
                            startActivity(intent);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
            mNetErrorDialog.setNegativeButton(getString(R.string.accountsdk_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
            if (isFinishing() == false) {
                mNetErrorDialog.show();
            }
        } else {
            showToast(R.string.accountsdk_account_vsb_network_error_tips, Toast.LENGTH_SHORT);
        }
    }

    public void onNetErrorDismiss() {
    }

    @Override
    public void dismissNetErrorDialog() {
        if (mNetErrorDialog != null && mNetErrorDialog.isShowing()) {
            try {
                mNetErrorDialog.dismiss();
                mNetErrorDialog = null;
            } catch (Exception e) {
                VPLog.e(TAG, "", e);
            }
        }
    }

    @Override
    public void showToast(String msg, int length) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(BaseDialogActivity.this, msg, length).show();
        }
    }

    @Override
    public void showToast(int strId, int length) {
        // Text that resolves to empty shows nothing, and an unknown id makes getText throw.
        if (getResources().getText(strId) != null && !TextUtils.isEmpty(getResources().getText(strId).toString())) {
            showToast(getResources().getText(strId).toString(), length);
        }
    }

    @Override
    public void onUserLogin(int from,AccountInfo userInfo){
        // Finishes on every login callback, whatever the source or account.
        finish();
    }

    @Override
    public String getAuthRandomNum() {
        return mAuthRandomNum;
    }

    @Override
    public HashMap<String, String> getBasicNonPierceParams() {
        return null;
    }

    @Override
    public Map<String, String> appendFromDetailParams(Map<String, String> map) {
        // A null argument gets a new map; otherwise the caller's map is filled in place and
        // returned.
        if (map == null) {
            map = new HashMap<>();
        }

        // Empty values are written as the literal string "null". For example, with mLoginPkgName
        // empty and mFromDetail "x", the map gains from=null and detail=x.
        if (TextUtils.isEmpty(mLoginPkgName)) {
            map.put("from", "null");
        } else {
            map.put("from", mLoginPkgName);
        }

        if (TextUtils.isEmpty(mFromDetail)) {
            map.put("detail", "null");
        } else {
            map.put("detail", mFromDetail);
        }

        return map;
    }

    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {
    }
}
