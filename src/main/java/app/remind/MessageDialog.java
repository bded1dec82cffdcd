/*
 * Builds a dialog with only a message and cancel and OK buttons. create stores the message
 * resource in titleRes and the button resources in fields. applyMessage and applyButtonTexts copy
 * them into the views, and show repeats both after super.show. Clicks go to the DialogListener and
 * then dismiss; show, cancel and dismiss events are forwarded to it too.
 */
package app.remind;

import dialog.DialogLifecycleListener;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.display.DisplayUtils;
import app.text.StringUtils;

import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 提示弹窗 （正文 + 取消按钮 + 确定按钮）
 */

public final class MessageDialog extends BaseDialog<MessageDialog, Object> {

    public final TextView messageView;
    public final TextView cancelButton;
    public final TextView okButton;
    /**
     * Holds the message text resource, not a title; 0 hides the message view.
     */
    public int titleRes;
    public int cancelRes;
    public int okRes;

    public static MessageDialog create(
        FragmentActivity activity,
        int messageRes,
        int okButtonRes,
        DialogListener.SimpleDialogListener simpleDialogListener) {

        MessageDialog dialog = new MessageDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }

        // The message resource goes into titleRes, which applyMessage reads.
        dialog.titleRes = messageRes;
        dialog.applyMessage();
        dialog.okRes = okButtonRes;
        dialog.applyButtonTexts();
        // The cancel text is always the platform's own cancel string, set after the first
        // applyButtonTexts has set only OK.
        dialog.cancelRes = android.R.string.cancel;
        dialog.applyButtonTexts();
        // With SimpleDialogListener the button callbacks dismiss first, so the handler's
        // dismissSafely then does nothing.
        dialog.listener = simpleDialogListener;

        return dialog;
    }

    public MessageDialog(FragmentActivity activity) {
        // The cast selects the Context constructor; otherwise the Activity overload would be
        // chosen and would apply the fixed dialog style.
        super((Context) activity);
        // Requested before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_remind_without_title);
        // It stays cancelable, so the back key cancels it and fires onCancel and onDismiss.
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.y = DisplayUtils.dpToPx(16F);
        this.getWindow().setAttributes(layoutParams);
        // The buttons are used without null checks, so the layout must provide both ids.
        messageView = findViewById(R.id.remind_msg);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);
        // The listener fields are already set, since field initializers run right after super().
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        this.setOnDismissListener(dismissListener);
        this.setOnShowListener(showListener);
        this.setOnCancelListener(cancelListener);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public final void applyMessage() {
        if (messageView == null) {
            return;
        }

        String message = null;
        // Starts as GONE and becomes VISIBLE only when text is set; for example, create(activity,
        // 0, ok, l) shows only the buttons with the message hidden.
        int visibility = View.GONE;
        if (this.titleRes != 0) {
            this.messageView.setText(this.titleRes);
            visibility = View.VISIBLE;
        } else if (!StringUtils.isEmptyString(message)) {
            this.messageView.setText(message);
            visibility = View.VISIBLE;
        }
        this.messageView.setVisibility(visibility);
    }

    public final void applyButtonTexts() {
        if (cancelRes != 0) {
            cancelButton.setText(cancelRes);
        }
        if (okRes != 0) {
            okButton.setText(okRes);
        }
    }

    @Override
    public final void show() {
        // Refreshing after super.show makes a titleRes or button change after create take effect,
        // including hiding or showing the message.
        super.show();

        applyMessage();
        applyButtonTexts();
    }

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (MessageDialog.this.listener != null) {
                MessageDialog.this.listener.onDismiss(MessageDialog.this);
            }
        }
    };

    /**
     * 取消监听
     */
    private final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        /**
         * @param dialogInterface 当前弹窗
         */
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (MessageDialog.this.listener != null) {
                MessageDialog.this.listener.onCancel(MessageDialog.this);
            }
        }
    };

    private final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        /**
         * @param dialogInterface 当前弹窗
         */
        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (MessageDialog.this.listener != null) {
                MessageDialog.this.listener.onShow(MessageDialog.this);
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The listener callback runs first, then dismissSafely, which skips a dialog the
            // callback already dismissed.
            if (view == MessageDialog.this.cancelButton) {
                if (MessageDialog.this.listener != null) {
                    MessageDialog.this.listener.onCancelClick(MessageDialog.this);
                }
                DialogUtils.dismissSafely(MessageDialog.this);
            } else if (view == MessageDialog.this.okButton) {
                if (MessageDialog.this.listener != null) {
                    MessageDialog.this.listener.onOkClick(MessageDialog.this);
                }
                DialogUtils.dismissSafely(MessageDialog.this);
            }
            // Each click is reported to the Sensors Data auto-track helper last.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}
