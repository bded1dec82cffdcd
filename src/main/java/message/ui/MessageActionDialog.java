/*
 * Full-screen action sheet for one private message, with copy, report and cancel. The constructor
 * builds the views and passes clicks, dismiss, cancel and show events to the BaseDialog listener.
 * show then decides which buttons appear from fields that must be set first: content, messageItem,
 * senderName and messageText. Copy and report send the button's Integer tag to the listener as the
 * result code, and only copy sends the content.
 */
package message.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.message.DialogMessageItem;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.leaf.data_safe_save.sp.SpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import compat.WindowCompat;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

public final class MessageActionDialog extends BaseDialog<MessageActionDialog, Object> {

    public String content;
    public final View copyButton;
    public DialogMessageItem messageItem;
    public String messageText;
    public final View reportButton;
    public String senderName;
    public final TextView infoView;

    public MessageActionDialog(FragmentActivity activity) {
        super((Context) activity);

        DialogInterface.OnDismissListener dismissListener = dialog -> {
            if (listener != null) {
                listener.onDismiss(this);
            }
        };

        DialogInterface.OnCancelListener cancelListener = dialog -> {
            if (listener != null) {
                listener.onCancel(this);
            }
        };

        DialogInterface.OnShowListener showListener = dialog -> {
            // The window setup runs both at construction and on each show.
            setupWindow(getWindow());
            if (listener != null) {
                listener.onShow(this);
            }
        };

        View.OnClickListener clickListener = v -> {
            MessageActionDialog dialog = MessageActionDialog.this;
            DialogListener listener = dialog.listener;

            int id = v.getId();
            // Only the cancel view, or any view without a copy, delete or report id, dismisses
            // here; copy and report do not close the dialog in this code.
            if (id != R.id.btn_copy) {
                if (id == R.id.btn_del || id == R.id.btn_report) {
                    if (null != listener) {
                        // The cast needs the view's tag to be an Integer; the report and copy
                        // buttons get theirs from setClickListenerWithTag.
                        listener.onResult(dialog, null, (Integer) ViewUtils.getViewTag(v));
                    }
                } else {
                    DialogUtils.dismissSafely(dialog);
                }
            } else {
                if (null != listener) {
                    listener.onResult(dialog, dialog.content, (Integer) ViewUtils.getViewTag(v));
                }
            }
            // Click tracking runs after every branch, the dismiss included.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_private_message_manager);

        Window window = getWindow();
        setupWindow(window);

        copyButton = findViewById(R.id.btn_copy);
        reportButton = findViewById(R.id.btn_report);
        View cancelButton = findViewById(R.id.btn_cancle);
        infoView = (TextView) findViewById(R.id.tv_msg_info);

        ViewUtils.setClickListenerWithTag(reportButton, R.string.dialog_reply_manager_title_report, clickListener);
        ViewUtils.setClickListenerWithTag(copyButton, R.string.dialog_reply_manager_title_copy, clickListener);
        ViewUtils.setClickListenerClearTag(cancelButton, clickListener);

        EmojiFilters.appendFilters(infoView, EmojiFilters.newEmojiFilterWithRect(
                infoView, EmojiDatasUtil.noopListener));

        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);
    }

    public final void setupWindow(Window window) {
        // 81 is Gravity.BOTTOM (80) plus Gravity.CENTER_HORIZONTAL (1), and -1, -1 is MATCH_PARENT
        // for both width and height.
        window.setGravity(81);
        window.setLayout(-1, -1);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            // Display cutout settings exist only from API 28.
            WindowCompat.applyCutoutMode(attributes);
        }

        // 256 is View.SYSTEM_UI_FLAG_LAYOUT_STABLE, 0 gives a transparent background, and
        // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor needs in
        // order to take effect.
        WindowStyleCallback.applyWindowStyle(window, attributes, 256, 0, Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays closed for this sheet.
        window.setSoftInputMode(3);
    }

    @Override
    public final void show() {
        super.show();

        // Copy appears only when content is non-empty.
        boolean isEmpty = StringUtils.isEmptyString(content);
        ViewUtils.setVisibilityState(copyButton, !isEmpty, false);
        DialogMessageItem messageItem = this.messageItem;
        // Report appears only when a message is set and its sender id differs from the user id in
        // the user settings, so the user's own messages cannot be reported.
        boolean canReport = messageItem != null && messageItem.senderId != SpManager.getUserSettings().getUserId();
        ViewUtils.setVisibilityState(reportButton, canReport, false);

        // The info line reads sender, colon, text: "user1" and "hello" give "user1:hello". A null
        // senderName is appended as the text "null", as StringBuilder does.
        if (infoView != null && messageItem != null) {
            String senderName = this.senderName;
            String messageText = this.messageText;
            StringBuilder b = new StringBuilder();
            b.append(senderName);
            b.append(":");
            b.append(StringUtils.toStringSafe(messageText));
            infoView.setText(b.toString());
        }
    }
}
