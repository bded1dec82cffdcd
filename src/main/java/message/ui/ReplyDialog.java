/*
 * Bottom reply box with a text field, an emoji picker that can take the soft keyboard's place, and
 * an optional image. One click listener handles all clicks: send gives the text to the BaseDialog
 * listener with result code 1, add image asks it for code 2 when no image is set, delete clears
 * the image, and the switch button swaps keyboard and picker. KeyboardLayoutListener,
 * EditTouchListener and EmojiListener keep the keyboard state, the field and the picker in step,
 * and ImageUploadCallback fills imageUpload.
 */
package message.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.EmojiSelectorView;
import com.leaf.net.response.beans.NotifyThreadItemData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import compat.WindowCompat;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.StringUtils;
import toast.ToastUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import app.upload.media.ImageUploadItem;

public final class ReplyDialog extends BaseDialog<ReplyDialog, String>  {

    public final View replyContainer;
    public final EditText editText;
    public final TextView sendButton;
    public final ImageView addImageButton;
    public final ImageView switchButton;
    public final ImageView deleteImageButton;

    public final View picLayout;
    public final ImageView unitImage;
    public final ProgressBar progressBar;
    public final EmojiSelectorView emojiSelector;
    /**
     * Last keyboard state seen by KeyboardLayoutListener, which reacts only when the new state
     * differs.
     */
    public boolean keyboardVisible;
    /**
     * Null when no image is picked; while its selected flag is set, sending is refused.
     */
    public ImageUploadItem imageUpload;
    /**
     * Height measured the last time the keyboard opened; 0 until then.
     */
    public int keyboardHeight = 0;
    public boolean replyFlag;
    public NotifyThreadItemData replyTarget;

    public ReplyDialog(FragmentActivity activity) {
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
            setupWindow(getWindow());
            if (listener != null) {
                listener.onShow(this);
            }
        };

        View.OnClickListener clickListener = v -> {
            ReplyDialog dialog = ReplyDialog.this;
            WindowUtils.readDisplayMetrics(dialog.getWindow());

            EditText editText = dialog.editText;
            TextView sendButton = dialog.sendButton;

            if (v == sendButton) {
                String content = StringUtils.toStringSafe(editText.getText());
                // Empty text is refused first, even when an image is attached.
                if (StringUtils.isEmptyString(content)) {
                    ToastUtils.show(R.string.dialog_reply_msg);
                } else if (dialog.imageUpload != null && dialog.imageUpload.selected) { // uploading.
                    ToastUtils.show(R.string.msg_remind_publish_img_loading);
                } else {
                    dialog.listener.onResult(dialog, content, 1);
                }
            } else if (v == dialog.replyContainer) {
                // A tap on the outer reply area closes the dialog. The inner l_real_reply view
                // shares this listener but matches no branch, so its clicks are only tracked, and
                // Android does not pass them on to the outer area.
                DialogUtils.dismissSafely(dialog);
            } else if (v == dialog.deleteImageButton) {
                dialog.resetImage();
            } else if (v == dialog.addImageButton) {
                // One image at a time: the listener is asked for one only while imageUpload is
                // null.
                if (dialog.imageUpload == null) {
                    DialogListener<ReplyDialog, String> listener = dialog.listener;
                    if (listener != null) {
                        listener.onResult(dialog, null, 2);
                    }
                }
            } else {
                ImageView switchButton = dialog.switchButton;
                if (v == switchButton) {
                    EmojiSelectorView emojiSelector = dialog.emojiSelector;
                    // Opening the picker hides the keyboard; closing it shows the keyboard again,
                    // and the button icon is swapped to match each way.
                    if (!ViewUtils.isViewVisible(emojiSelector)) {
                        ViewUtils.setVisibilityState(emojiSelector, true, false);
                        switchButton.setImageResource(R.mipmap.icon_swith_soft_new);
                        InputUtils.hideSoftInput(dialog.getWindow(), editText);
                    } else {
                        switchButton.setImageResource(R.mipmap.icon_add_emoji_new);
                        ViewUtils.setVisibilityState(emojiSelector, false, true);
                        InputUtils.showKeyboard(editText);
                    }
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reply_action);
        setCanceledOnTouchOutside(true);

        View realReplyView = findViewById(R.id.l_real_reply);
        replyContainer = findViewById(R.id.l_reply);
        editText = (EditText) findViewById(R.id.edt_reply);
        // Opens the keyboard when the field is tapped while the emoji picker has it hidden.
        editText.setOnTouchListener(new EditTouchListener(this));

        sendButton = (TextView) findViewById(R.id.btn_send_reply);
        switchButton = (ImageView) findViewById(R.id.btn_switch);
        addImageButton = (ImageView) findViewById(R.id.btn_to_add_img);
        picLayout = findViewById(R.id.l_pic);
        unitImage = (ImageView) findViewById(R.id.iv_unit);
        deleteImageButton = (ImageView) findViewById(R.id.iv_delete);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // The image area starts hidden; resetImage below also clears the picture and the upload
        // item.
        ViewUtils.setVisibilityState(picLayout, false, false);

        emojiSelector = (EmojiSelectorView) findViewById(R.id.view_emoji);
        emojiSelector.setListener(new EmojiListener(this));

        ViewUtils.setClickListenerClearTag(sendButton, clickListener);
        ViewUtils.setClickListenerClearTag(replyContainer, clickListener);
        ViewUtils.setClickListenerClearTag(realReplyView, clickListener);
        ViewUtils.setClickListenerClearTag(switchButton, clickListener);
        ViewUtils.setClickListenerClearTag(addImageButton, clickListener);
        ViewUtils.setClickListenerClearTag(deleteImageButton, clickListener);

        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);

        resetImage();

        editText.setText(null);
        editText.setHint(R.string.dialog_reply_hint_info);

        ViewUtils.showView(switchButton);
        InputUtils.hideSoftInput(getWindow(), editText);
        ViewUtils.setVisibilityState(emojiSelector, false, false);

        DialogUtils.dismissSafely(this);

        // setupWindow runs here and again in the show listener.
        setupWindow(getWindow());
    }

    /**
     * Clears the upload item and the thumbnail and hides the image area; ImageUploadCallback calls
     * it on start, on error and on a non-zero reply code, and the delete button calls it too.
     */
    public final void resetImage() {
        imageUpload = null;
        unitImage.setImageDrawable(null);
        ViewUtils.setVisibilityState(picLayout, false, false);
    }

    /**
     * Each call registers another KeyboardLayoutListener on the window's view tree, then sets the
     * window's position, size, background and keyboard mode.
     */
    public final void setupWindow(Window window) {
        if (null == window) {
            return;
        }

        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            View rootView = dialogWindow.getDecorView().getRootView();
            ViewTreeObserver treeObserver = rootView.getViewTreeObserver();
            KeyboardLayoutListener listener = new KeyboardLayoutListener(this);
            treeObserver.addOnGlobalLayoutListener(listener);
        }
        // 81 is Gravity.BOTTOM plus Gravity.CENTER_HORIZONTAL; width -1 (MATCH_PARENT) and height
        // -2 (WRAP_CONTENT) keep the box at the bottom, only as tall as its content.
        window.setGravity(81);
        window.setLayout(-1, -2);

        WindowManager.LayoutParams attributes = window.getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            WindowCompat.applyCutoutMode(attributes);
        }

        window.setAttributes(attributes);
        // A transparent background; Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
        // the status bar color below needs in order to take effect.
        ColorDrawable background = new ColorDrawable(0);
        window.setBackgroundDrawable(background);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);

        View decorView = window.getDecorView();
        // The decor view is made focusable and takes focus, so the window has focus as soon as it
        // shows.
        decorView.setFocusable(true);
        decorView.setFocusableInTouchMode(true);
        decorView.requestFocus();

        // 37 is SOFT_INPUT_ADJUST_PAN (32) plus SOFT_INPUT_STATE_ALWAYS_VISIBLE (5): the window
        // pans rather than resizing, and the keyboard is asked to show when the window gains
        // focus.
        window.setSoftInputMode(37);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
