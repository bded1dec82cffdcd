/*
 * Settings screen with rows for personal info, notifications, protocols, about, logout and a
 * version check. The version row starts an update flow: checkVersion reports its dialog and result
 * back here, and they are kept in mVersionUpdateRemindDialog and mResult. The result then decides
 * between the user center, an update URL, or a storage permission check. The permission agent's
 * ApkDownloadPermissionCallback reads those fields to start the download. Returns from the storage
 * settings page and the unknown-sources page come back through the two result handlers by request
 * code, which retry the check or install mApkFile.
 */
package com.cymerio.bbs.pages.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.base.BBKAccountManager;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.version.IQOOVersionUtil;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.dialog4.VersionUpdateDialog;
import app.res.AppContext;
import app.text.IntentUtils;
import app.ui.ViewUtils;
import lifecycle.ActivityUtils;
import logging.AppLogger;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;

import java.io.File;
import java.util.Map;

/**
 * 设置
 */
public class SettingFragment extends IQOOBaseFragment<Object> {
    /**
     * Dispatches by comparing the clicked view with the fields bound in initView; before initView
     * runs, no branch matches.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            FragmentActivity activity = getActivity();
            if (v == rl_personal) {
                PersonalActivity.launch(activity, getTechPageName(), "");
            } else if (v == rl_notify) {
                if (!ActivityUtils.isInvalid(activity)) {//检查当前Activity 是否存活
                    activity.startActivity(activity == null ? null : new Intent(activity, SettingOfNotifyActivity.class));
                }
            } else if (v == rl_protocol) {
                if (activity != null) {
                    activity.startActivity(new Intent(activity, ProtocolActivity.class));
                }
            } else if (v == tv_logout) {
                AppLogger.log("login----->14-2--->toLogout");
                BBKAccountManager.getInstance().jumpToLogoutPage(activity);
            } else if (v == rl_version_check) {
                // Starts the update flow described in checkToUpdateApk.
                checkToUpdateApk(getActivity());
            } else if (v == rl_about) {
                Context context = getContext();
                if (context != null) {
                    context.startActivity(new Intent(context, AboutActivity.class));
                }
            }
        }
    });


    private ViewGroup rl_personal;
    private ViewGroup rl_protocol;
    private ViewGroup rl_notify;
    private TextView tv_logout;
    private ViewGroup rl_about;
    private ViewGroup rl_version_check;
    private TextView tv_version;


    /**
     * Latest version check result, set in onDealResult and read by
     * ApkDownloadPermissionCallback.onGranted, which stops while it is null.
     */
    IQOOVersionUtil.VersionCheckResult mResult;

    /**
     * The agent is built in the constructor so it exists before any click; its callback keeps this
     * fragment to read mResult and the dialog.
     */
    public SettingFragment() {
        PermissionHelper.PermissionAgent agent = new PermissionHelper.PermissionAgent<>();
        agent.callback = new ApkDownloadPermissionCallback(this);
        mApkDownloadPermissionCallbackAgent = agent;
    }

    public static final SettingFragment createFragment() {
        return new SettingFragment();
    }

    @Override
    public void initView(View v) {
        ((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(getActionBarClick());
        rl_personal = (ViewGroup) $(R.id.rl_personal);
        rl_protocol = (ViewGroup) $(R.id.rl_protocol);
        rl_notify = (ViewGroup) $(R.id.rl_notify);
        tv_logout = (TextView) $(R.id.tv_logout);
        rl_about = (ViewGroup) $(R.id.rl_about);
        rl_version_check = (ViewGroup) $(R.id.rl_version_check);
        tv_version = (TextView) $(R.id.tv_version);

        // All six rows share clickAgent, which tells them apart by identity.
        ViewUtils.setClickListenerClearTag(rl_version_check, clickAgent);
        ViewUtils.setClickListenerClearTag(rl_about, clickAgent);
        ViewUtils.setClickListenerClearTag(tv_logout, clickAgent);
        ViewUtils.setClickListenerClearTag(rl_protocol, clickAgent);
        ViewUtils.setClickListenerClearTag(rl_personal, clickAgent);
        ViewUtils.setClickListenerClearTag(rl_notify, clickAgent);

        // Shows the installed version name; onResult may later replace it with the up-to-date
        // message.
        tv_version.setText(AppContext.getVersionName());
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initData() {

    }

    @Override
    public Object dealJsonData(String json) {
        return null;
    }

    /**
     * Written by ApkDownloadListener after a successful download and read when the
     * install-permission page returns.
     */
    File mApkFile;
    /**
     * 权限
     */
    private PermissionHelper.PermissionAgent mApkDownloadPermissionCallbackAgent;

    /**
     * Takes one of three paths. If storage access is already present, it grants at once. On
     * Android R and later it opens the storage settings page with REQUEST_CODE. Below R it
     * requests WRITE_EXTERNAL_STORAGE at runtime, with a denial tip only if showTipWhenDenied. For
     * example, returning from the settings page passes isForward true, so if access is still
     * missing it stops instead of reopening the page.
     */
    private void toCheckDownloadPermission(boolean showTipWhenDenied, boolean isForward) {
        PermissionHelper.PermissionAgent permissionAgent = mApkDownloadPermissionCallbackAgent;
        if (SdkVersionUtils.hasStorageAccess()) {
            permissionAgent.onGranted();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (isForward) {
                return;
            }
            try {
                Intent intent = SdkVersionUtils.createStorageSettingsIntent(getActivity());
                getActivity().startActivityForResult(intent, ApkDownloadPermissionCallback.REQUEST_CODE);
            } catch (Exception e) {
            }
        } else {
            int permissionCode = PermissionHelper.getPermissionCode("android.permission.WRITE_EXTERNAL_STORAGE");
            PermissionHelper.checkPermission(getActivity(), showTipWhenDenied, permissionAgent, permissionCode);
        }
    }

    /**
     * Dialog created by the version check, handed back through getDialog and later passed to
     * downloadUpdate.
     */
    VersionUpdateDialog mVersionUpdateRemindDialog;

    private void checkToUpdateApk(Activity activity) {
        IQOOVersionUtil.checkVersion(activity, new IQOOVersionUtil.VersionCheckCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onPrepare() {

            }

            @Override
            public void onResult(IQOOVersionUtil.VersionCheckResult result) {
                // Only the no-update case changes the UI here; update handling is left to
                // onDealResult.
                if (!result.isNeedUpdate()) {
                    tv_version.setText(R.string.msg_current_is_last_version);
                }
            }

            @Override
            public void onDialogCreated(VersionUpdateDialog dialog) {
                mVersionUpdateRemindDialog = dialog;
            }

            @Override
            public VersionUpdateDialog getDialog() {
                return mVersionUpdateRemindDialog;
            }

            @Override
            public void onDealResult(IQOOVersionUtil.VersionCheckResult result, boolean shouldInstallApk) {
                // Stored first because the permission callback and the branches below read
                // mResult, not the parameter.
                mResult = result;
                if (shouldInstallApk) {
                    // When loadBBsFirst() is false and that store package is installed, the user
                    // is sent to the user center instead of downloading here.
                    if (!result.loadBBsFirst() && UiUtils.isAppInstalled("com.evmerel.appstore")) {
                        PageNavigator.openUserCenterAlias(getActivity());
                    } else {
                        if (result.first.loadByBrowser) {
                            // Hosts on the browser white list open through IntentUtils; any other
                            // URL goes through DeepLinkRouter with this page's name.
                            if(WhiteHostManager.isBrowserWhiteHost(mResult.updateUrl)){
                                IntentUtils.openUrl(getActivity(), mResult.updateUrl);
                            }else{
                                DeepLinkRouter.routeLink(getActivity(),mResult.updateUrl,getTechPageName(), "");
                            }
                        } else {
                            // First request from the user's action: show the tip on denial, and
                            // isForward false lets the R+ path open the settings page.
                            toCheckDownloadPermission(true, false);
                        }
                    }
                }
            }
        }, false);
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult permissionResult, Map<String, Boolean> result) {
        super.onActivityPermissionResult(permissionResult, result);
        int requestCode = permissionResult.requestCode;
        // Runtime permission answer for the storage request: re-run the check without the denial
        // tip so a grant continues to the download.
        if (requestCode == ApkDownloadPermissionCallback.REQUEST_CODE) {
            toCheckDownloadPermission(false, false);
        } else if (requestCode == ApkDownloadPermissionCallback.INSTALL_REQUEST_CODE) {
            if (mApkFile != null) {
                // Passes 1 where ApkDownloadListener's direct path passes 0.
                IQOOVersionUtil.verifySignatureAndInstall(getActivity(), mApkFile, 1);
            }
        }
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ApkDownloadPermissionCallback.REQUEST_CODE) {
            // Back from the storage settings page: isForward true, so a grant downloads and a
            // missing permission does not reopen the page.
            toCheckDownloadPermission(false, true);
        } else if (requestCode == ApkDownloadPermissionCallback.INSTALL_REQUEST_CODE) {
            if (mApkFile != null) {
                IQOOVersionUtil.verifySignatureAndInstall(getActivity(), mApkFile, 1);
            }
            return true;
        } else {
            // Other request codes go to the base class, and its answer is returned.
            return super.onDealActivityResult(requestCode, resultCode, data);
        }
        return true;
    }

}
