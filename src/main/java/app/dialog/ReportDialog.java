/*
 * Shows a full-screen, bottom-anchored report dialog where the user types report text and then
 * submits or cancels. The static create factory builds the dialog, ties it to the activity
 * lifecycle when the host is a BaseActionActivity, and stores the listener. The constructor routes
 * show, dismiss, cancel and button clicks to whichever listener is set when each event fires.
 * setupWindow styles the window once during construction and again on every show.
 */
package app.dialog;

import dialog.DialogLifecycleListener;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import toast.ToastUtils;
import compat.WindowCompat;
import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import message.ui.WindowStyleCallback;

/**
 * 举报弹窗
 */
public final class ReportDialog extends BaseDialog<ReportDialog, String> {

    public final EditText contentEdit;
    public final TextView submitButton;
    public final TextView cancelButton;

    /**
     * Assigns the listener after construction; this works because every callback built in the
     * constructor reads the listener field when it fires, not when it is created.
     */
    public static ReportDialog create(FragmentActivity activity, DialogListener.SimpleDialogListener listener) {
        ReportDialog dialog = new ReportDialog(activity);

        // A DialogLifecycleListener is registered only for BaseActionActivity hosts; for any other
        // activity this method does not tie the dialog to the lifecycle.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }

        dialog.listener = listener;
        return dialog;
    }


    public ReportDialog(FragmentActivity context) {
        super(context);

        final DialogInterface.OnDismissListener dismissListener = dialog -> {
            DialogListener<ReportDialog, String> listener = this.listener;
            if (listener != null) {
                listener.onDismiss(ReportDialog.this);
            }
        };
        final DialogInterface.OnCancelListener cancelListener = dialog -> {
            DialogListener<ReportDialog, String> listener = this.listener;
            if (listener != null) {
                listener.onCancel(ReportDialog.this);
            }
        };
        // Window styling is reapplied on each show, on top of the constructor's call, before the
        // listener's onShow runs.
        final DialogInterface.OnShowListener showListener = dialog -> {
            setupWindow(getWindow());

            DialogListener<ReportDialog, String> listener = this.listener;
            if (listener != null) {
                listener.onShow(ReportDialog.this);
            }
        };

        final View.OnClickListener clickListener = v -> {
            if (v == ReportDialog.this.submitButton) {
                // 提交
                String content = StringUtils.toStringSafe(ReportDialog.this.contentEdit.getText());
                // Empty text shows a hint toast and returns without calling the listener, so the
                // dialog stays open; the click is still tracked before returning.
                if (StringUtils.isEmptyString(content)) {
                    ToastUtils.show(R.string.dialog_report_msg);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                DialogListener<ReportDialog, String> listener = ReportDialog.this.listener;
                if (listener != null) {
                    // Reports the entered text with result code 1. The dialog is not dismissed
                    // here, so closing it after submit is left to the listener.
                    listener.onResult(ReportDialog.this, content, 1);
                }
            } else if (v == ReportDialog.this.cancelButton) {
                DialogUtils.dismissSafely(ReportDialog.this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };

        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report);

        Window window = getWindow();
        setupWindow(window);

        contentEdit = findViewById(R.id.edt_report);
        submitButton = findViewById(R.id.btn_report);
        cancelButton = findViewById(R.id.btn_cancle);
        ViewUtils.setClickListenerClearTag(submitButton, clickListener);
        ViewUtils.setClickListenerClearTag(cancelButton, clickListener);

        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);
    }

    public final void setupWindow(Window window) {
        // A null window makes this method a no-op.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams lp = window.getAttributes();

        // Cutout handling is applied only on Android P and above.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(lp);
        }
        WindowStyleCallback.applyWindowStyle(window, lp,
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                Color.TRANSPARENT,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        View decorView = window.getDecorView();
        // The focusable decor view requests focus, and the always-visible soft input mode below
        // lets the keyboard open for the report field. ADJUST_PAN shifts the window instead of
        // resizing it when the keyboard appears.
        decorView.setFocusable(true);
        decorView.setFocusableInTouchMode(true);
        decorView.requestFocus();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


}
