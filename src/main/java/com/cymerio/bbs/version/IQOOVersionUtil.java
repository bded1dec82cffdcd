/*
 * Runs the app's update flow: it checks the server for a newer version, downloads the package and
 * installs it only if its signer matches a configured hash. checkVersion sends the current version
 * code and leaves the reply to VersionCheckListener, which shows the update dialog. downloadUpdate
 * fetches the package through a DownloadTask that drives that dialog, and
 * verifySignatureAndInstall hands the downloaded file to the system installer. The release
 * signature hash is read once in the static block and shared by every check.
 */
package com.cymerio.bbs.version;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.leaf.base.INoProguard;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.dialog4.VersionUpdateDialog;
import network.NetworkUtils;
import request.GetRequest;
import app.res.AppContext;
import app.text.DateUtils;
import toast.ToastUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class IQOOVersionUtil {
    /**
     * Expected signer hash, compared case-insensitively with the lower-case hex digest built in
     * verifySignatureAndInstall.
     */
    public static final String releaseSignHash;

    static {
        // All configured values are resolved here; only the release signature hash is kept.
        AppContext.getString2(R.string.iqoo_sign_debug);
        releaseSignHash = AppContext.getString2(R.string.iqoo_sign_release);
        AppContext.getString2(R.string.iqoo_api_url_test);
        AppContext.getString2(R.string.iqoo_access_appkey_test);
        AppContext.getString2(R.string.iqoo_access_secret_test);
        AppContext.getString2(R.string.iqoo_api_url);
        AppContext.getString2(R.string.iqoo_access_appkey);
        AppContext.getString2(R.string.iqoo_access_secret);
    }

    public static void downloadUpdate(VersionUpdateDialog dialog, VersionCheckResult result, ApkLoadCallback callback) {
        String updateUrl = result.getUpdateUrl();
        // The file name joins "iqoo_", the time in yyyyMMdd_HHmmss form, "_" and the name taken
        // from the URL, so downloads started in different seconds never share a name.
        String currentTime = DateUtils.formatTimeWithPattern(DateUtils.currentTimeMillis(), "yyyyMMdd_HHmmss");
        DownloadTask downloadTask = new DownloadTask("iqoo_" + currentTime + "_" + WhiteHostManager.getFileName(updateUrl), dialog, callback);
        if (NetworkUtils.isConnected((Application) AppContext.appContext)) {
            GetRequest<File> Req = new GetRequest<>(updateUrl);
            // The tag files the request under this class, the same value VersionUpdateCallback
            // hands to ForumApi.setHttpClients when the user declines.
            Req.tag = IQOOVersionUtil.class;
            Req.enqueue(downloadTask);
            return;
        }
        // Without a connection the download fails right away.
        downloadTask.onError(null, true, true);
        // No request runs here, so onFinish is called by hand to take the dialog out of progress
        // mode.
        downloadTask.onFinish();
    }

    public static void verifySignatureAndInstall(FragmentActivity context, File file, int activityRequestCode) {
        String path = file.getPath();
        // GET_SIGNATURES reads the certificates of the archive on disk, not of the installed app;
        // a null result leaves the check false.
        PackageInfo packageArchiveInfo = AppContext.appContext.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        boolean check = false;
        if (packageArchiveInfo != null) {
            String packageName = packageArchiveInfo.applicationInfo.packageName;
            Signature[] signatureArr = packageArchiveInfo.signatures;
            if (signatureArr != null && signatureArr.length > 0) {
                // Only the first certificate is hashed.
                byte[] byteArray = signatureArr[0].toByteArray();
                String sign;
                try {
                    MessageDigest MessageDigest_instance = MessageDigest.getInstance("SHA256");
                    if (MessageDigest_instance != null) {
                        byte[] digest = MessageDigest_instance.digest(byteArray);
                        // Lower-case hex of the certificate's SHA-256 digest
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < digest.length; i++) {
                            // OR-ing with 256 forces three hex digits, so substring keeps a
                            // two-digit pair with its leading zero: byte 0x0A gives 266, "10a",
                            // then "0a".
                            stringBuilder.append(Integer.toHexString((digest[i] & 255) | 256).substring(1, 3));
                        }
                        sign = stringBuilder.toString();
                    } else {
                        sign = "error!";
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    sign = "error!";
                }
                // An unreadable archive, no certificates or a failed digest all leave check false
                // and end in the failure toast.
                if (releaseSignHash.equalsIgnoreCase(sign)) {
                    check = true;
                }
            }
        }
        if (check) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the installer open the FileProvider URI, whose authority is the
            // app's package name plus ".provider".
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(
                    FileProvider.getUriForFile(context, AppContext.appContext.getPackageName() + ".provider",
                    file),
                    "application/vnd.android.package-archive"
            );
            // The installer's result comes back to the activity under activityRequestCode.
            context.startActivityForResult(intent, activityRequestCode);
            return;
        }
        ToastUtils.showToast(R.string.msg_sign_checked_failed);
    }

    /**
     * Hooks for a version check: checkVersion calls onPrepare before the request,
     * VersionCheckListener calls onResult with a successful reply and onStart once the reply or
     * error is handled, getDialog and onDialogCreated let one dialog be reused, and
     * VersionUpdateCallback calls onDealResult with the user's choice.
     */
    public interface VersionCheckCallback {
        void onStart();
        void onPrepare();
        void onResult(VersionCheckResult result);
        void onDealResult(VersionCheckResult result, boolean isOK);
        void onDialogCreated(VersionUpdateDialog dialog);
        VersionUpdateDialog getDialog();
    }

    public interface ApkLoadCallback {
        void onProgress();
        /**
         * DownloadTask passes the file only on success; failures and cancels give null, with
         * isCancel set only for a cancel.
         */
        void onComplete(File file, boolean isSuccess, boolean isCancel);
    }

    public static class VersionCheckResultInfo implements INoProguard {
        public int versionCode;
        public String versionName;
        public boolean appUpdate;
        public boolean isUpdate;
        public boolean isForceUpdate;
        public String updateUrl;
        public String updateContent;
        public boolean loadByBrowser;
    }

    /**
     * Where the reply carries a first entry, its values replace the outer ones in the version
     * getters below.
     */
    public static class VersionCheckResult extends VersionCheckResultInfo {
        /*
        * 程序更新信息
        * */
        public VersionCheckResultInfo first;
        private boolean dealed;

        public boolean isNeedUpdate() {
            // The outer fallback reads appUpdate, not isUpdate.
            return first != null ? first.isUpdate : appUpdate;
        }

        public boolean isDealed() {
            return dealed;
        }

        public void setDealed(boolean dealed) {
            this.dealed = dealed;
        }

        public boolean needForceUpdate() {
            return isNeedUpdate() && isForceUpdate();
        }

        public String getUpdateUrl() {
            return first != null ? first.updateUrl : this.updateUrl;
        }

        public boolean isForceUpdate() {
            return first != null ? first.isForceUpdate : this.isForceUpdate;
        }

        public String getUpdateContent() {
            return first != null ? first.updateContent : this.updateContent;
        }

        public boolean loadBBsFirst() {
            return first != null;
        }

        public String getVersionName() {
            return first != null ? first.versionName : versionName;
        }
    }

    public static void checkVersion(Activity topActivity, VersionCheckCallback callback, boolean silent) {
        callback.onPrepare();
        ResponseCallback listener = new VersionCheckListener(topActivity, callback, silent);
        HashMap params = new HashMap();
        // The installed version code goes under "version" in the query for the checkapp endpoint.
        params.put("version", AppContext.getVersionCode());
        String url = WhiteHostManager.buildUrl("checkapp", params);
        ForumApi.sendPagedGetRequest(topActivity, url, listener);
    }
}
