/*
 * Listener for the rationale dialog. OK dismisses the dialog and opens this app's system details
 * settings page, either in a new task or with startActivityForResult and the handler's request
 * code. Both a cancel button click and a cancel event report onRationaleCancelled to the handler.
 */
package permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.remind.MessageDialog;
import app.res.AppContext;

// =================================================================
// 权限设置跳转处理器
// =================================================================
public final class SettingsRedirectHandler extends DialogListener.SimpleDialogListener<MessageDialog, Object> {

    public final PermissionRationaleHandler handler;
    public final Activity activity;

    public SettingsRedirectHandler(PermissionRationaleHandler handler, FragmentActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onOkClick(BaseDialog dialog) {
        DialogUtils.dismissSafely((MessageDialog) dialog);

        // 优先使用 activity，如果为空则使用 Application Context
        Context context = (activity != null) ? activity : (Application) AppContext.context;
        int requestCode = handler.getRequestCode();

        if (null == context) return;

        // 构造跳转到应用详情设置页的 Intent
        Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name always comes from AppContext.context, whichever context starts the
        // intent.
        Uri uri = Uri.fromParts("package", AppContext.context.getPackageName(), null);
        settingIntent.setData(uri);

        try {
            // Request code 10000, or a non-Activity context, opens settings in a new task with no
            // result. Otherwise the result returns with that code: for 10001 on an activity,
            // startActivityForResult(intent, 10001).
            if (requestCode == 10000 || !(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingIntent);
            } else {
                ((Activity) context).startActivityForResult(settingIntent, requestCode);
            }
        } catch (Exception e) {
            // Failures such as a missing settings activity are printed and swallowed, so the click
            // just does nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        // Fires when the dialog is cancelled without a button; the cancel button below also
        // dismisses the dialog before notifying.
        handler.onRationaleCancelled();
    }

    @Override
    public void onCancelClick(BaseDialog dialog) {
        DialogUtils.dismissSafely((MessageDialog) dialog);
        handler.onRationaleCancelled();
    }
}
