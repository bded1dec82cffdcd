/*
 * Builds a modal dialog with a title, a message, and cancel and OK buttons. The static factories
 * store resource ids or strings in public fields, and applyMessage and applyButtonTexts copy them
 * into the views. show repeats that copy, so fields changed after creation still appear. Button
 * clicks report to the DialogListener first and then dismiss the dialog. Show, cancel and dismiss
 * events go to the same listener.
 */
package app.remind;

import dialog.DialogLifecycleListener;
import android.app.Activity;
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
 * 对话框（标题 + 正文 + 取消按钮 + 确定按钮）
 */

public final class ConfirmDialog extends BaseDialog<ConfirmDialog, Object> {

    public final TextView titleView;
    public final TextView messageView;
    public final TextView cancelButton;
    public final TextView okButton;
    /**
     * A nonzero messageRes wins over messageText; 0 means no resource, and then an empty
     * messageText leaves the layout's text in place.
     */
    public int messageRes;
    public String messageText;
    public String titleText;
    public int cancelRes;
    public int okRes;

    /**
     * Always Gravity.CENTER, and applied to the message on every applyMessage call.
     */
    public final int gravity;

    public static ConfirmDialog create(Activity activity, int messageId, int okButtonId, int cancelButtonId, DialogListener.SimpleDialogListener simpleDialogListener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // Only a BaseActionActivity registers a DialogLifecycleListener for this dialog; other
        // activities get none.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }

        dialog.setTitle(R.string.dialog_remind_title);
        dialog.messageRes = messageId;
        // Clearing messageText means a messageId of 0 sets no message at all, so the layout's own
        // text stays.
        dialog.messageText = null;
        dialog.applyMessage();
        dialog.okRes = okButtonId;
        // Called once per button field; at this first call cancelRes is still 0, so only the OK
        // text is set.
        dialog.applyButtonTexts();
        dialog.cancelRes = cancelButtonId;
        dialog.applyButtonTexts();
        // A SimpleDialogListener dismisses on either button itself, so the later dismissSafely in
        // the click handler finds the dialog hidden and does nothing.
        dialog.listener = simpleDialogListener;

        return dialog;
    }

    public static ConfirmDialog createWithText(FragmentActivity activity, String title, String message, int okButtonId, int cancelButtonId, DialogListener.SimpleDialogListener simpleDialogListener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }

        dialog.titleText = title;
        // A null or empty title leaves the layout's title text unchanged; unlike create, no
        // resource title is set.
        if (dialog.titleView != null && !StringUtils.isEmptyString(title)) {
            dialog.titleView.setText(dialog.titleText);
        }
        dialog.messageText = message;
        dialog.messageRes = 0;
        dialog.applyMessage();
        dialog.okRes = okButtonId;
        dialog.applyButtonTexts();
        dialog.cancelRes = cancelButtonId;
        dialog.applyButtonTexts();
        dialog.listener = simpleDialogListener;

        return dialog;
    }

    public ConfirmDialog(Context context) {
        super(context);
        this.gravity = Gravity.CENTER;
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_remind_with_title);
        // With both off, the back key and outside taps do not cancel, so only the buttons or code
        // calling dismiss or cancel close it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With centered gravity, y is an offset from the centre; here it is 16 dp, converted to
        // pixels by DisplayUtils.
        layoutParams.y = DisplayUtils.dpToPx(16F);
        window.setAttributes(layoutParams);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.remind_msg);
        // The buttons are used without null checks below, so the layout must contain btn_cancel
        // and btn_ok.
        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);
        // The listener fields are already non-null here, because Java runs field initializers
        // right after super() and before the rest of the constructor.
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        this.setOnDismissListener(dismissListener);
        this.setOnShowListener(showListener);
        this.setOnCancelListener(cancelListener);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.8F);
    }

    /**
     * 对外提供的设置提示框标题方法
     *
     * @param i 标题字符串资源
     */
    @Override
    public final void setTitle(int i) {
        // Clears any stored string title. A resource id of 0 leaves the title view's current text,
        // because the local string checked below is always null.
        this.titleText = null;
        if (this.titleView != null) {
            if (i != 0) {
                this.titleView.setText(i);
            } else {
                String title = null;
                if (!StringUtils.isEmptyString(title)) {
                    this.titleView.setText(this.titleText);
                }
            }
        }
    }

    public final void applyMessage() {
        if (this.messageView == null) {
            return;
        }

        if (this.messageRes != 0) {
            this.messageView.setText(this.messageRes);
        } else if (!StringUtils.isEmptyString(this.messageText)) {
            this.messageView.setText(this.messageText);
        }
        this.messageView.setGravity(this.gravity);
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
        // Fields are copied into the views after super.show, so values set between create and show
        // take effect.
        super.show();

        applyMessage();
        applyButtonTexts();
    }

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (ConfirmDialog.this.listener != null) {
                ConfirmDialog.this.listener.onDismiss(ConfirmDialog.this);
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
            if (ConfirmDialog.this.listener != null) {
                ConfirmDialog.this.listener.onCancel(ConfirmDialog.this);
            }
        }
    };

    private final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        /**
         * @param dialogInterface 当前弹窗
         */
        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (ConfirmDialog.this.listener != null) {
                ConfirmDialog.this.listener.onShow(ConfirmDialog.this);
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The listener runs before dismissSafely and so still sees the dialog showing;
            // dismissSafely checks isShowing, so a listener that already dismissed causes no
            // second dismiss.
            if (view == ConfirmDialog.this.cancelButton) {
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onCancelClick(ConfirmDialog.this);
                }
                DialogUtils.dismissSafely(ConfirmDialog.this);
            } else if (view == ConfirmDialog.this.okButton) {
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onOkClick(ConfirmDialog.this);
                }
                DialogUtils.dismissSafely(ConfirmDialog.this);
            }
            // Every click is reported to the Sensors Data auto-track helper after the dialog has
            // been handled.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}
