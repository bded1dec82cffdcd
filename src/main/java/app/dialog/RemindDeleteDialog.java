/*
 * Asks for text in a bottom sheet with the keyboard open, and hands what was typed to the listener
 * when delete is pressed. create builds the dialog, ties it to the activity's lifecycle when the
 * activity is a BaseActionActivity, and sets the listener. The window is set up in the constructor
 * and again on each show, where the decor view takes focus and the keyboard is requested.
 * dismiss() hides the keyboard and switches the input mode before the dialog goes away.
 */
package app.dialog;

import dialog.DialogLifecycleListener;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import compat.WindowCompat;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.StringUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import message.ui.WindowStyleCallback;
import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class RemindDeleteDialog extends BaseDialog<RemindDeleteDialog, String> {

    public final EditText edtDelete;
    public final TextView btnDelete;
    public final TextView btnCancel;

    /**
     * Use this rather than the constructor alone: the delete click calls listener with no null
     * check, so a listener must be set before the user can press delete.
     */
    public static RemindDeleteDialog create(FragmentActivity activity, DialogListener.SimpleDialogListener listener) {
        final RemindDeleteDialog dialog = new RemindDeleteDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.listener = listener;
        return dialog;
    }

    public RemindDeleteDialog(FragmentActivity activity) {
        super(activity);
        DialogInterface.OnDismissListener dismissListener = dialog -> {
            DialogListener<RemindDeleteDialog, String> listener = this.listener;
            if (listener != null) {
                listener.onDismiss(this);
            }
        };
        DialogInterface.OnCancelListener cancelListener = dialog -> {
            DialogListener<RemindDeleteDialog, String> listener = this.listener;
            if (listener != null) {
                listener.onCancel(this);
            }
        };
        DialogInterface.OnShowListener showListener = dialog -> {
            setupWindow(getWindow());
            DialogListener<RemindDeleteDialog, String> listener = this.listener;
            if (listener != null) listener.onShow(this);
        };
        View.OnClickListener clickListener = v -> {
            final RemindDeleteDialog dialog = this;
            final TextView btnDelete = dialog.btnDelete;
            final EditText edtDelete = dialog.edtDelete;
            if (v == btnDelete) {
                // toStringSafe turns the editor's text into a String, which goes to onResult as
                // typed with result code 1; the dialog stays open.
                String inputContent = StringUtils.toStringSafe(edtDelete.getText());
                DialogListener<RemindDeleteDialog, String> listener = this.listener;
                listener.onResult(this, inputContent, 1);
            } else if (v == dialog.btnCancel) {
                InputUtils.showKeyboard(edtDelete);
                // Dismissing goes through the overridden dismiss() below, which hides the keyboard
                // for edtDelete before closing.
                DialogUtils.dismissSafely(this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_remind_delete);
        this.setupWindow(this.getWindow());
        edtDelete = (EditText) findViewById(R.id.edt_delete);
        btnDelete = (TextView) findViewById(R.id.btn_delete);
        btnCancel = (TextView) findViewById(R.id.btn_cancle);
        ViewUtils.setClickListenerClearTag(btnDelete, clickListener);
        ViewUtils.setClickListenerClearTag(btnCancel, clickListener);

        this.setOnDismissListener(dismissListener);
        this.setOnShowListener(showListener);
        this.setOnCancelListener(cancelListener);
    }

    public final void setupWindow(final Window window) {
        // A null window leaves the method without changes, unlike the setupWindow methods of the
        // other dialogs, which do not check.
        if (null == window) return;
        window.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) WindowCompat.applyCutoutMode(params);
        WindowStyleCallback.applyWindowStyle(window, params, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Color.TRANSPARENT, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The decor view is made focusable in both key and touch modes and takes focus inside the
        // window, ahead of the keyboard request below.
        final View decorView = window.getDecorView();
        decorView.setFocusable(true);
        decorView.setFocusableInTouchMode(true);
        decorView.requestFocus();
        // The keyboard opens with the dialog, and the window pans so the focused input stays
        // above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public final void dismiss() {
        // getWindow() is checked because the keyboard steps need a window; without one only
        // super.dismiss() runs.
        final Window window = this.getWindow();
        if(null != window) {
            // Hide the keyboard while the window is still attached, then switch to ALWAYS_HIDDEN
            // so it does not reopen during teardown.
            InputUtils.hideSoftInput(window, this.edtDelete);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // The base dismissal runs last, after the keyboard steps, whether or not a window existed.
        super.dismiss();
    }
}
