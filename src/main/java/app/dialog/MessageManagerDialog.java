/*
 * Shows a bottom-anchored sheet with a delete button and a cancel button. Delete reports through
 * the listener's onResult with the Integer tag attached when the button was registered, and cancel
 * dismisses the dialog. Window styling runs once in the constructor and again each time the dialog
 * is shown, before the listener hears onShow. show() makes btnDel visible on every display.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import compat.WindowCompat;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.ui.ViewUtils;
import message.ui.WindowStyleCallback;
import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class MessageManagerDialog extends BaseDialog<MessageManagerDialog, Object> {

    public final View btnDel;

    public MessageManagerDialog(FragmentActivity activity) {
        super(activity);
        DialogInterface.OnDismissListener dismissListener = dialog -> {
            DialogListener<MessageManagerDialog, Object> listener = this.listener;
            if (listener != null) {
                listener.onDismiss(this);
            }
        };
        DialogInterface.OnCancelListener cancelListener = dialog -> {
            DialogListener<MessageManagerDialog, Object> listener = this.listener;
            if (listener != null) {
                listener.onCancel(this);
            }
        };
        DialogInterface.OnShowListener showListener = dialog -> {
            setupWindow(getWindow());
            DialogListener<MessageManagerDialog, Object> listener = this.listener;
            if (listener != null) {
                listener.onShow(this);
            }
        };
        // Buttons are told apart by view id; the default branch is what cancel reaches.
        View.OnClickListener clickListener = v -> {
            final DialogListener<MessageManagerDialog, Object> listener = this.listener;
            final MessageManagerDialog dialog = this;
            switch (v.getId()) {
                case R.id.btn_del:
                    if (null != listener) {
                        // The result code is the view's tag cast to Integer; btnDel is registered
                        // with setClickListenerWithTag and dialog_message_manager_title_del. The
                        // dialog stays open, so dismissing after delete is up to the listener.
                        listener.onResult(dialog, null, (Integer) ViewUtils.getViewTag(v));
                    }
                    break;
                default:
                    DialogUtils.dismissSafely(dialog);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_message_manager);
        this.setupWindow(this.getWindow());
        View btnDel = findViewById(R.id.btn_del);
        View btnCancel = findViewById(R.id.btn_cancle);
        this.btnDel = btnDel;
        ViewUtils.setClickListenerWithTag(btnDel, R.string.dialog_message_manager_title_del, clickListener);
        ViewUtils.setClickListenerClearTag(btnCancel, clickListener);

        this.setOnDismissListener(dismissListener);
        this.setOnShowListener(showListener);
        this.setOnCancelListener(cancelListener);
    }

    /**
     * Anchors the window at the bottom centre at full size with a transparent status bar and
     * system-bar drawing enabled; it expects a non-null window.
     */
    public final void setupWindow(final Window window) {
        window.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) WindowCompat.applyCutoutMode(params);
        WindowStyleCallback.applyWindowStyle(window, params, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Color.TRANSPARENT, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The sheet has no text input, so the keyboard stays down.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public final void show() {
        super.show();
        // Visibility is reset on every show, so a caller that hides btnDel for one display does
        // not carry that into the next.
        ViewUtils.setViewVisibility(this.btnDel, View.VISIBLE);
    }
}
