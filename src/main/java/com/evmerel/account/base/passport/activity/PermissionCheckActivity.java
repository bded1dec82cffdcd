package com.evmerel.account.base.passport.activity;

import android.content.pm.PackageManager;
import android.os.Build;

import com.evmerel.account.base.passport.utils.PermissionsHelper;

import java.util.ArrayList;

/**
 * Checks the runtime permissions the sign-in screens need before they go on: isAllPermissionGranted
 * asks for any that are missing, and onAllPermissionGranted runs once all are granted.
 */
public class PermissionCheckActivity extends BaseDialogActivity implements PermissionsHelper.PermissionListener {

    public boolean isAllPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PermissionsHelper.ALL_BASIC_PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        requestPermissions(missing.toArray(new String[0]), PermissionsHelper.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionsHelper.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (grantResults.length > 0) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onAllPermissionGranted() {
    }
}
