/*
 * Permission handler for downloading an update APK from the settings screen. It supplies the
 * rationale text and request code, and sends permission requests through the fragment's launcher
 * helper. Once access is granted it starts downloading the version found earlier, with an
 * ApkDownloadListener to receive the file. Denial does nothing.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.version.IQOOVersionUtil;
import app.dialog4.VersionUpdateDialog;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.PermissionRationaleHandler;

public final class ApkDownloadPermissionCallback extends PermissionRationaleHandler {
    /**
     * Request code for the unknown-sources settings page, kept distinct from REQUEST_CODE so
     * SettingFragment can tell the two returns apart.
     */
    public static final int INSTALL_REQUEST_CODE = 12051;
    public static final int REQUEST_CODE = 12041;

    public final SettingFragment fragment;

    public ApkDownloadPermissionCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getTipResId() {
        return R.string.msg_of_storage_permission_for_download;
    }

    @Override
    public final int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public final void requestPermissions(String... permissionNames) {
        PermissionHelper.launchPermissionRequest(fragment.getLauncherHelper(), REQUEST_CODE, permissionNames);
    }

    @Override
    public final void onGranted() {
        // mResult is set only in SettingFragment's onDealResult; without it there is nothing to
        // download.
        if (fragment.mResult == null) {
            return;
        }
        fragment.getActivity();
        VersionUpdateDialog remindDialog = fragment.mVersionUpdateRemindDialog;
        IQOOVersionUtil.VersionCheckResult result = fragment.mResult;
        // The listener gets this callback so it can reach the fragment after the download
        // finishes.
        ApkDownloadListener downloadDelegate = new ApkDownloadListener(this);
        IQOOVersionUtil.downloadUpdate(remindDialog, result, downloadDelegate);
    }

    @Override
    public final void onDenied() {
    }


}
