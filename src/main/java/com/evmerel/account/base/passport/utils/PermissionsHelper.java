/*
 * Holds an Activity and a callback for the runtime phone-state permission, and can show a dialog
 * listing denied permissions. The dialog offers a jump to this app's system settings page; both of
 * its buttons store the "permission dialog shown" flag through PassportUtils, so later calls to
 * isPermissionDialogShowed return true.
 */
package com.evmerel.account.base.passport.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PermissionsHelper {
    public static final String TAG = "PermissionsHelper";

    /**
     * 全部的运行时权限
     */
    public static final String[] ALL_BASIC_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * 电话状态权限申请码
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 10;
    /**
     * The same permission as the only entry in ALL_BASIC_PERMISSIONS.
     */
    public static final String PHONE_PERMISSION = Manifest.permission.READ_PHONE_STATE;
    public Activity mActivity = null;
    public PermissionListener mListener = null;

    /**
     * The activity is used for strings, the dialog and the settings intent, so it must be non-null
     * before show runs.
     */
    public PermissionsHelper(Activity act, PermissionListener listener) {
        mActivity = act;
        mListener = listener;
        VPLog.d(TAG, "PermissionHelper has created");
    }

    public interface PermissionListener {
        void onAllPermissionGranted();
    }

    /**
     * 显示Dialog，点击跳转到本应用设置界面开启权限
     */
    private void show(final List<String> rejectPermissions) {
        // Joins display names with commas and no spaces, e.g. two entries give "A,B"; an empty
        // list leaves the string empty.
        String permissions = "";
        for (int i = 0; i < rejectPermissions.size(); i++) {
            permissions += PermisonMapUtils.getPermissonName(rejectPermissions.get(i));
            if (i != rejectPermissions.size() - 1) {
                permissions += ",";
            }
        }
        // The joined names fill the format placeholder in the tips string resource.
        String permissionTips = String.format(mActivity.getString(R.string.accountsdk_permission_tips), permissions);
        AccountAlertDialog dialog = new AccountAlertDialog(mActivity);
        dialog.setTitle(mActivity.getString(R.string.accountsdk_cue));
        dialog.setMessage(permissionTips);
        dialog.setPositiveButton(mActivity.getString(R.string.accountsdk_permission_set),
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's app details screen so the user can grant the
                        // permission by hand.
                        mActivity.startActivity(new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS).
                                setData(Uri.parse("package:" + mActivity.getPackageName())));
                        // The shown flag is stored before dismissing, the same as on the cancel
                        // path.
                        PassportUtils.setPermissionDialogShowed(mActivity, true);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialog.setNegativeButton(mActivity.getString(R.string.accountsdk_cancel),
                new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling also counts as shown, so the flag does not tell whether the user went
                // to settings.
                PassportUtils.setPermissionDialogShowed(mActivity, true);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // Touches outside do not close the dialog, so one of the two buttons is the only way to
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
