/*
 * Builds a dialog with a title, a message and one button. create sets a fixed title resource,
 * stores the message and button resources in fields and applies them, and show applies them again
 * after super.show. The button click only calls the listener's onOkClick and never dismisses
 * directly, so closing depends on the listener; SimpleDialogListener's onOkClick dismisses. Show,
 * cancel and dismiss events are forwarded to the listener.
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
 * 提示弹窗（标题 + 正文 + 单个按钮）
 */

public final class SingleButtonDialog extends BaseDialog<SingleButtonDialog, Object> {

    public final TextView titleView;
    public final TextView messageView;
    public final TextView okButton;
    /**
     * Resource ids; 0 keeps the layout's message or button text.
     */
    public int messageRes;
    public int buttonRes;

    /**
     * Always Gravity.CENTER, re-applied to the message on each applyMessage.
     */
    public final int gravity;

    public static SingleButtonDialog create(
        FragmentActivity activity,
        int messageId,
        int buttonTitleId,
        DialogListener.SimpleDialogListener simpleDialogListener) {

        SingleButtonDialog dialog = new SingleButtonDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }

        // The title is always the same fixed string resource; callers choose only the message and
        // the button.
        dialog.setTitle(R.string.dialog_remind_title);
        dialog.messageRes = messageId;
        dialog.applyMessage();
        dialog.buttonRes = buttonTitleId;
        // Mirrors show: a button id of 0 keeps the layout's text.
        if (buttonTitleId != 0) {
            dialog.okButton.setText(buttonTitleId);
        }
        // With a null listener the button only tracks the click, as the click handler does not
        // dismiss.
        dialog.listener = simpleDialogListener;

        return dialog;
    }

    public SingleButtonDialog(FragmentActivity activity) {
        // The cast selects the Context constructor; otherwise the Activity overload would be
        // chosen and would apply the fixed dialog style.
        super((Context) activity);
        this.gravity = Gravity.CENTER;
        // Requested before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_remind_simple_with_title);
        // It stays cancelable, so the back key can still close it when the button does not.
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.y = DisplayUtils.dpToPx(16F);
        this.getWindow().setAttributes(layoutParams);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.remind_msg);
        // Only the OK button is looked up, and it is used without a null check, so the layout must
        // provide it.
        okButton = findViewById(R.id.btn_ok);
        // okClickListener is already set, since field initializers run right after super().
        okButton.setOnClickListener(okClickListener);
        this.setOnDismissListener(dismissListener);
        this.setOnShowListener(showListener);
        this.setOnCancelListener(cancelListener);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 对外提供的设置提示框标题方法
     *
     * @param i 标题字符串资源
     */
    @Override
    public final void setTitle(int i) {
        // A resource id of 0 changes nothing, as the local title checked below is always null.
        if (this.titleView != null) {
            if (i != 0) {
                this.titleView.setText(i);
            } else {
                String title = null;
                if (!StringUtils.isEmptyString(title)) {
                    this.titleView.setText(title);
                }
            }
        }
    }

    public final void applyMessage() {
        if (this.messageView == null) {
            return;
        }

        String message = null;
        if (messageRes != 0) {
            this.messageView.setText(messageRes);
        } else if (!StringUtils.isEmptyString(message)) {
            this.messageView.setText(message);
        }
        this.messageView.setGravity(this.gravity);
    }

    @Override
    public final void show() {
        // Fields are applied again after super.show, so changes made after create appear.
        super.show();
        applyMessage();

        if (buttonRes != 0) {
            okButton.setText(buttonRes);
        }
    }

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (SingleButtonDialog.this.listener != null) {
                SingleButtonDialog.this.listener.onDismiss(SingleButtonDialog.this);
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
            if (SingleButtonDialog.this.listener != null) {
                SingleButtonDialog.this.listener.onCancel(SingleButtonDialog.this);
            }
        }
    };

    private final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        /**
         * @param dialogInterface 当前弹窗
         */
        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (SingleButtonDialog.this.listener != null) {
                SingleButtonDialog.this.listener.onShow(SingleButtonDialog.this);
            }
        }
    };

    /**
     * 点击确定按钮事件
     */
    private final View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Needs both the button match and a non-null listener; unlike the other dialogs, no
            // dismissSafely follows.
            if (view == SingleButtonDialog.this.okButton && SingleButtonDialog.this.listener != null) {
                SingleButtonDialog.this.listener.onOkClick(SingleButtonDialog.this);
            }
            // Each click is reported to the Sensors Data auto-track helper last.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}
