/*
 * Receives the outcome of an APK download started from the settings screen. On success it stores
 * the file on the owning SettingFragment and then does one of two things. It installs the file
 * after signature verification, or, on Android O and later without install permission, it opens
 * the unknown-sources settings page. The fragment resumes the install when that request code comes
 * back. On failure or cancel it only shows a toast.
 */
package com.cymerio.bbs.pages.mine;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.cymerio.bbs.R;
import com.cymerio.bbs.version.IQOOVersionUtil;
import app.res.AppContext;
import toast.ToastUtils;

import java.io.File;

public final class ApkDownloadListener implements IQOOVersionUtil.ApkLoadCallback {

    /**
     * Gives access to the owning SettingFragment through its fragment field, which this listener
     * both writes to and launches from.
     */
    public final ApkDownloadPermissionCallback permissionCallback;

    public ApkDownloadListener(ApkDownloadPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }


    @Override
    public void onProgress() {
    }

    @Override
    public void onComplete(File apk, boolean loadSuccess, boolean isCanceled) {
        if (loadSuccess) {
            // Stored before the permission check so SettingFragment still has the file when the
            // INSTALL_REQUEST_CODE result arrives.
            permissionCallback.fragment.mApkFile = apk;
            // Starts true so devices below O, which have no per-app install switch, go straight to
            // install.
            boolean shouldInstall = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                shouldInstall = ((Application) AppContext.appContext).getPackageManager().canRequestPackageInstalls();
                if (!shouldInstall) {
                    // let the user allow installing unknown apps first
                    Uri packageURI = Uri.parse("package:" + ((Application) AppContext.appContext).getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    // Launched with INSTALL_REQUEST_CODE; SettingFragment's two result handlers
                    // match that code and install mApkFile with 1 instead of the 0 passed below.
                    permissionCallback.fragment.getActivity().startActivityForResult(intent, ApkDownloadPermissionCallback.INSTALL_REQUEST_CODE);
                }
            }

            if (shouldInstall) {
                IQOOVersionUtil.verifySignatureAndInstall(this.permissionCallback.fragment.getActivity(), apk, 0);
            }
        } else {
            // Cancel and failure show different messages.
            ToastUtils.show(isCanceled ? R.string.msg_apk_load_cancled : R.string.msg_apk_load_failed);
        }
    }
}
