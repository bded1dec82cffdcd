/*
 * Builds a dialog with a title, an icon, a message, and cancel and OK buttons. create stores
 * resource ids in public fields and sets the views at once. show sets the message, button texts
 * and icon again after super.show. The cancel text is always a fixed string resource. Clicks
 * report to the DialogListener and then dismiss, and show, cancel and dismiss events are forwarded
 * to it too.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.display.DisplayUtils;
import app.text.StringUtils;

import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 提示弹窗 （标题 + 图标 + 正文 + 取消按钮 + 确定按钮）
 */

public final class IconDialog extends BaseDialog<IconDialog, Object> {

    public final TextView titleView;
    public final ImageView iconView;
    public final TextView messageView;
    public final TextView cancelButton;
    public final TextView okButton;
    /**
     * Resource ids; 0 for the message or a button keeps the layout's text.
     */
    public int iconRes;
    public int messageRes;
    public int cancelRes;
    public int okRes;

    public static IconDialog create(
        FragmentActivity activity,
        int titleRes,
        int iconRes,
        int messageRes,
        int okButtonRes,
        DialogListener.SimpleDialogListener simpleDialogListener) {

        IconDialog dialog = new IconDialog(activity);
        // Only a BaseActionActivity registers a DialogLifecycleListener for this dialog.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }

        dialog.setTitle(titleRes);
        dialog.messageRes = messageRes;
        // Same rule as show: a nonzero messageRes sets the text, and 0 leaves the layout's text
        // because the local string is always null.
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            String message = null;
            if (messageRes != 0) {
                messageView.setText(messageRes);
            } else if (!StringUtils.isEmptyString(message)) {
                messageView.setText(message);
            }
        }
        dialog.iconRes = iconRes;
        if (dialog.iconView != null) {
            // Set immediately and again in show from iconRes.
            dialog.iconView.setImageResource(iconRes);
        }
        dialog.okRes = okButtonRes;
        dialog.applyButtonTexts();
        // Callers cannot choose the cancel text; it is fixed here, after the first
        // applyButtonTexts has set only the OK text.
        dialog.cancelRes = R.string.dialog_btn_cancle;
        dialog.applyButtonTexts();
        // With SimpleDialogListener the button callbacks dismiss first, and the click handler's
        // own dismissSafely then does nothing.
        dialog.listener = simpleDialogListener;

        return dialog;
    }

    public IconDialog(FragmentActivity activity) {
        // The cast selects the Context constructor; without it the Activity overload would be
        // chosen and would apply the fixed dialog style.
        super((Context) activity);
        // Requested before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_remind_with_title_and_icon);
        // Unlike ConfirmDialog, it stays cancelable and sets no dim amount, so the back key
        // cancels it and fires both the cancel and dismiss listeners.
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Offsets the centered window by 16 dp, converted to pixels by DisplayUtils.
        layoutParams.y = DisplayUtils.dpToPx(16F);
        this.getWindow().setAttributes(layoutParams);
        titleView = findViewById(R.id.dialog_title);
        iconView = findViewById(R.id.remind_icon);
        messageView = findViewById(R.id.remind_msg);
        cancelButton = findViewById(R.id.btn_cancel);
        // Both buttons are used without null checks, so the layout must provide both ids.
        okButton = findViewById(R.id.btn_ok);
        // clickListener and the other listener fields are already set here, since field
        // initializers run right after super().
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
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

    @Override
    public final void show() {
        // Views are refreshed after super.show, so field changes made after create are shown.
        super.show();

        if (messageView != null) {
            String message = null;
            if (messageRes != 0) {
                messageView.setText(messageRes);
            } else if (!StringUtils.isEmptyString(message)) {
                messageView.setText(message);
            }
        }

        applyButtonTexts();

        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
    }

    public final void applyButtonTexts() {
        if (cancelRes != 0) {
            cancelButton.setText(cancelRes);
        }
        if (okRes != 0) {
            okButton.setText(okRes);
        }
    }

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (IconDialog.this.listener != null) {
                IconDialog.this.listener.onDismiss(IconDialog.this);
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
            if (IconDialog.this.listener != null) {
                IconDialog.this.listener.onCancel(IconDialog.this);
            }
        }
    };

    private final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        /**
         * @param dialogInterface 当前弹窗
         */
        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (IconDialog.this.listener != null) {
                IconDialog.this.listener.onShow(IconDialog.this);
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The listener's callback runs before the dialog is dismissed, so it can still see the
            // dialog showing.
            if (view == IconDialog.this.cancelButton) {
                if (IconDialog.this.listener != null) {
                    IconDialog.this.listener.onCancelClick(IconDialog.this);
                }
                DialogUtils.dismissSafely(IconDialog.this);
            } else if (view == IconDialog.this.okButton) {
                if (IconDialog.this.listener != null) {
                    IconDialog.this.listener.onOkClick(IconDialog.this);
                }
                DialogUtils.dismissSafely(IconDialog.this);
            }
            // Each click is reported to the Sensors Data auto-track helper last.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}
