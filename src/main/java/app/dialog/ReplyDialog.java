/*
 * Bottom-anchored input dialog for writing a reply or comment, with an emoji panel that swaps
 * places with the soft keyboard and an optional single image attachment. bind picks the target and
 * decides whether the draft survives. setImage and uploadImage manage the attachment, and
 * updateSendButton decides from the text, the upload state and remindEnabled whether sending is
 * allowed. The four helper listeners hold this dialog and read or write its public fields
 * directly. Results reach the DialogListener through onResult with code 1 for send, 2 for
 * add-image and 3 for a finished upload.
 */
package app.dialog;

import dialog.DialogLifecycleListener;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.EmojiSelectorView;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.base.ResponsBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import activity.ActivityHelper;
import app.activity.ActivityProvider;
import app.api.FileUploader;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import compat.WindowCompat;
import density.DensityUtils;
import app.http.HttpResult;
import image.ImageConfig;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.text.StringUtils;
import toast.ToastUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import upload.UploadItem;
import app.upload.media.ImageUploadItem;

/**
 * 回复/评论输入弹窗。
 */
public final class ReplyDialog extends BaseDialog<ReplyDialog, String> {

    public final View replyLayout;
    public final EditText editText;
    public final TextView sendButton;
    public final ImageView switchButton;
    public final ImageView addImageButton;
    public final View picLayout;
    public final ImageView imageUnit;
    public final ImageView deleteImageButton;
    public final ProgressBar progressBar;
    public final EmojiSelectorView emojiSelector;
    /**
     * replyData, commentData and replyToComment together name the current target; bind compares
     * them by reference to decide whether to keep the draft.
     */
    public ThreadReplyItemData replyData;
    public CommentItemData commentData;
    public boolean replyToComment;
    /**
     * Holds at most one attachment: the add-image button does nothing while this is non-null, and
     * clearImage resets it to null.
     */
    public ImageUploadItem pendingImage;
    /**
     * Written by KeyboardLayoutListener; it holds the last observed keyboard state so that only
     * transitions trigger work.
     */
    public boolean keyboardVisible;
    /**
     * When true, bind disables the send button, text field and switch button and the remind hint
     * replaces the normal one.
     */
    public boolean remindEnabled;

    /**
     * Stays 0 until the keyboard is first seen open; KeyboardLayoutListener then stores the
     * measured height here.
     */
    public int keyboardHeight = 0;
    /**
     * Default hint used by bind and clearReply when remind mode is off; reset uses a different
     * string.
     */
    public int hintResId = R.string.dialog_reply_hint_info;

    public ReplyDialog(FragmentActivity activity) {
        super((Context) activity);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reply_action);

        View real_reply = findViewById(R.id.l_real_reply);
        replyLayout = findViewById(R.id.l_reply);
        editText = findViewById(R.id.edt_reply);
        editText.addTextChangedListener(new ReplyTextWatcher(this));
        editText.setOnTouchListener(new ReplyTouchListener(this));
        sendButton = findViewById(R.id.btn_send_reply);
        switchButton = findViewById(R.id.btn_switch);
        addImageButton = findViewById(R.id.btn_to_add_img);
        picLayout = findViewById(R.id.l_pic);
        imageUnit = findViewById(R.id.iv_unit);
        deleteImageButton = findViewById(R.id.iv_delete);
        progressBar = findViewById(R.id.progress);
        ViewUtils.setVisibilityState(picLayout, false, false);
        emojiSelector = findViewById(R.id.view_emoji);
        emojiSelector.setListener(new EmojiListener(this));
        // All six clickable views share clickListener, which tells them apart by comparing view
        // references.
        ViewUtils.setClickListenerClearTag(sendButton, clickListener);
        ViewUtils.setClickListenerClearTag(replyLayout, clickListener);
        ViewUtils.setClickListenerClearTag(real_reply, clickListener);
        ViewUtils.setClickListenerClearTag(switchButton, clickListener);
        ViewUtils.setClickListenerClearTag(addImageButton, clickListener);
        ViewUtils.setClickListenerClearTag(deleteImageButton, clickListener);

        setOnDismissListener(onDismissListener);
        setOnShowListener(onShowListener);
        setOnCancelListener(onCancelListener);

        // Starts from an empty state: no image, no text, the default hint, emoji panel hidden and
        // keyboard hidden.
        clearImage();
        editText.setText(null);
        editText.setHint(hintResId);
        ViewUtils.showView(switchButton);

        InputUtils.hideSoftInput(getWindow(), editText);
        ViewUtils.setVisibilityState(emojiSelector, false, false);

        // The dialog stays dismissed after construction; bind, clearReply or setCommentTarget show
        // it once a target is chosen.
        DialogUtils.dismissSafely(this);

        // Runs after the content view exists; onShow applies it again each time the dialog is
        // displayed.
        setupWindow(getWindow());
    }

    /**
     * 创建回复弹窗实例。
     *
     * @param activity    宿主页面。
     * @param enableFIle  是否显示添加图片按钮。
     */
    public static ReplyDialog create(FragmentActivity activity, boolean enableFIle,
                                     ActivityHelper.DialogSizeCallback sizeCallback,
                                     ActivityProvider.CommentCallback dataCallback,
                                     DialogListener.SimpleDialogListener listener) {
        ReplyDialog dialog = new ReplyDialog(activity);

        // Only hosts that extend BaseActionActivity get a DialogLifecycleListener bound to the
        // dialog.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        // The size callback, data provider and result listener go into fields inherited from
        // BaseDialog, and are set only after the constructor has returned.
        dialog.config = sizeCallback;
        dialog.contextProvider = dataCallback;
        dialog.listener = listener;
        ViewUtils.setVisibilityState(dialog.addImageButton, enableFIle, false);
        return dialog;
    }

    /**
     * Shows the attachment area with a spinner and uploads pendingImage. Callbacks run on the main
     * thread: success hides the spinner, stores the result on the item and reports code 3, while
     * failure, error or a non-zero response code removes the image through clearImage.
     */
    public void uploadImage() {
        if (pendingImage == null) {
            return;
        }
        ViewUtils.setVisibilityState(picLayout, true, false);
        ProgressBar progress = progressBar;
        ViewUtils.setViewVisibility(progress, View.VISIBLE);
        // A pending item that already carries an element is not uploaded again; only the spinner
        // is hidden.
        if (pendingImage.element != null) {
            ViewUtils.setViewVisibility(progress, View.GONE);
            return;
        }
        // Refreshed before the request starts, because a selected pending image disables sending.
        updateSendButton();
        // Captured in a local so the callback can check whether it is still the current
        // attachment.
        UploadItem image = pendingImage;
        String attachPath = image.path;
        FileUploader.uploadAttachment(1, 0, new ResponseCallback<ResponsBean<UploadResult>>() {
            @Override
            public void onFailure(HttpResult<ResponsBean<UploadResult>> result, boolean isForce, boolean clearData) {
                super.onFailure(result, isForce, clearData);
                clearImage();
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<UploadResult>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    // If the image was deleted or replaced while the request ran, the stale result
                    // is ignored.
                    if (pendingImage != image) {
                        return;
                    }
                    ViewUtils.setViewVisibility(progressBar, View.GONE);
                    UploadResult data = ResponseUtils.getData(result.value);
                    pendingImage.setUploadResult(data);
                    DialogListener<ReplyDialog, String> listener = ReplyDialog.this.listener;
                    updateSendButton();
                    if (listener != null) {
                        listener.onResult(ReplyDialog.this, null, 3);
                    }
                } else {
                    ToastUtils.showMessage(ResponseUtils.getMessage(result.value));
                    clearImage();
                }
            }

            @Override
            public boolean isMainThreadCallback() {
                // The callbacks change views, so they are delivered on the main thread.
                return true;
            }

            @Override
            public void onError() {
                clearImage();
            }
        }, image, attachPath);
    }

    /**
     * Drops the attachment, clears the preview and hides the attachment area; nothing here stops
     * an upload already running, which is why onSuccess compares against the captured item.
     */
    public void clearImage() {
        pendingImage = null;
        imageUnit.setImageDrawable(null);
        ViewUtils.setVisibilityState(picLayout, false, false);
    }

    /**
     * Anchors the window full width at the bottom with its height wrapping the content. It also
     * applies cutout handling from API 28, makes the background and status bar transparent, and
     * sets a soft input mode that keeps the keyboard visible and pans the content above it.
     */
    public void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        Window editWindow = getWindow();
        if (editWindow != null) {
            // Keyboard open and close are detected from layout passes of the root view.
            editWindow.getDecorView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        }
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(params);
        }
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // The decor view is made focusable and takes focus so that the window can receive input
        // and the keyboard can appear.
        View decorView = window.getDecorView();
        decorView.setFocusable(true);
        decorView.setFocusableInTouchMode(true);
        decorView.requestFocus();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 弹出输入框；目标与上次相同时保留已输入的内容。
     */
    public void bind(ThreadReplyItemData replyInfo, CommentItemData commentInfo, boolean isComment,
                      boolean remindEnabled) {
        this.remindEnabled = remindEnabled;
        // Remind mode turns off typing and sending, and it is checked again on every bind.
        boolean shouldEnableInput = !remindEnabled;
        ViewUtils.setViewEnabled(sendButton, shouldEnableInput);
        ViewUtils.setViewEnabled(editText, shouldEnableInput);
        ViewUtils.setViewEnabled(switchButton, shouldEnableInput);
        // Same flags and the same object references as last time: the typed text and image are
        // kept, and the dialog is shown again with the keyboard. Example: bind(r, null, false,
        // false) twice keeps the draft the second time, while a following bind(r, c, false, false)
        // differs in commentData and clears it.
        if (replyToComment == isComment && replyData == replyInfo && commentData == commentInfo) {
            ViewUtils.setVisibilityState(emojiSelector, false, false);
            ViewUtils.showView(switchButton);
            DialogUtils.showSafely(this);
            InputUtils.showKeyboard(editText);
        } else {
            replyToComment = isComment;
            replyData = replyInfo;
            commentData = commentInfo;

            // Comment mode with a reply object prefills the field with that reply's content;
            // without a reply object it falls back to an empty draft.
            if (isComment) {
                if (replyInfo != null) {
                    editText.setText(replyInfo.content);
                    editText.setHint(this.remindEnabled
                            ? R.string.reply_edit_remind_enable
                            : hintResId);
                    ViewUtils.setVisibilityState(emojiSelector, false, false);
                    ViewUtils.showView(switchButton);
                    DialogUtils.showSafely(this);
                    InputUtils.showKeyboard(editText);
                } else {
                    clearReply();
                }
            } else if (commentInfo != null || replyInfo != null) {
                setCommentTarget(replyInfo, commentInfo != null ? commentInfo : null);
            } else {
                clearReply();
            }
        }
    }

    /**
     * Forgets the target and empties the draft and image, then shows the dialog with the keyboard.
     */
    public void clearReply() {
        replyData = null;
        commentData = null;
        replyToComment = false;
        clearImage();
        editText.setText(null);
        editText.setHint(remindEnabled ? R.string.reply_edit_remind_enable : hintResId);
        ViewUtils.setVisibilityState(emojiSelector, false, false);
        ViewUtils.showView(switchButton);
        DialogUtils.showSafely(this);
        InputUtils.showKeyboard(editText);
    }

    /**
     * Clears the same state as clearReply but dismisses the dialog, refreshes the send button and,
     * outside remind mode, shows reply_edit_remind instead of hintResId.
     */
    public void reset() {
        replyData = null;
        commentData = null;
        replyToComment = false;
        editText.setText(null);
        clearImage();
        editText.setHint(remindEnabled ? R.string.reply_edit_remind_enable : R.string.reply_edit_remind);
        ViewUtils.setVisibilityState(emojiSelector, false, false);
        ViewUtils.showView(switchButton);
        updateSendButton();
        DialogUtils.dismissSafely(this);
    }

    /**
     * 进入评论模式，提示中显示被回复者的昵称。
     */
    public void setCommentTarget(ThreadReplyItemData replyData, CommentItemData comment) {
        clearImage();
        editText.setText(null);
        if (remindEnabled) {
            editText.setHint(R.string.reply_edit_remind_enable);
        } else {
            // The comment's author is used when a comment is given; otherwise replyData must be
            // non-null because its user's nickname fills the hint.
            CommentItemData target = comment != null ? comment : null;
            String targetNick = target == null ? replyData.user.nickname : target.user.nickname;
            editText.setHint(AppContext.getFormattedString(R.string.dialog_comment_reply_hint_info, targetNick));
        }

        ViewUtils.setVisibilityState(emojiSelector, false, false);
        ViewUtils.showView(switchButton);

        DialogUtils.showSafely(this);
        InputUtils.showKeyboard(editText);
    }

    /**
     * Every path, the early returns included, ends with trackViewOnClick so each click is
     * recorded. real_reply shares this listener but matches no branch, so its taps are only
     * tracked.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            WindowUtils.readDisplayMetrics(getWindow());

            EditText et = editText;
            if (v == sendButton) {
                String text = StringUtils.toStringSafe(et.getText());
                // An empty draft shows a toast and nothing is sent.
                if (StringUtils.isEmptyString(text)) {
                    ToastUtils.showToast(R.string.dialog_reply_msg);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 图片仍在上传时拦截发送。
                if (pendingImage != null && pendingImage.selected) {
                    ToastUtils.showToast(R.string.msg_remind_publish_img_loading);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Code 1 hands the text to the listener; the dialog itself stays open and keeps
                // the draft.
                listener.onResult(ReplyDialog.this, text, 1);
            } else if (v == replyLayout) {
                DialogUtils.dismissSafely(ReplyDialog.this);
            } else if (v == deleteImageButton) {
                clearImage();
            } else if (v == addImageButton) {
                // 已有图片时不允许再次添加。
                if (pendingImage != null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                DialogListener<ReplyDialog, String> listener = ReplyDialog.this.listener;
                if (listener != null) {
                    // Code 2 asks the listener to supply an image; nothing is attached here.
                    listener.onResult(ReplyDialog.this, null, 2);
                }
            } else if (v == switchButton) {
                // Panel hidden: show it, switch to the keyboard icon and hide the keyboard. Panel
                // visible: restore the emoji icon, hide the panel and open the keyboard.
                // KeyboardLayoutListener then reacts to the keyboard change.
                EmojiSelectorView emojiView = emojiSelector;
                if (!ViewUtils.isViewVisible(emojiView)) {
                    ViewUtils.setVisibilityState(emojiView, true, false);
                    ((ImageView) v).setImageResource(R.mipmap.icon_swith_soft_new);
                    InputUtils.hideSoftInput(getWindow(), et);
                } else {
                    ((ImageView) v).setImageResource(R.mipmap.icon_add_emoji_new);
                    ViewUtils.setVisibilityState(emojiView, false, true);
                    InputUtils.showKeyboard(et);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void updateSendButton() {
        if (sendButton == null) {
            return;
        }
        EditText editText = this.editText;
        if (editText == null) {
            return;
        }
        boolean pendingImageSelected = pendingImage != null && pendingImage.selected;
        // Example: text "hi" with a selected pending image leaves send disabled; after clearImage
        // the same text enables it, unless remind mode is on.
        sendButton.setEnabled(!remindEnabled && !pendingImageSelected && !StringUtils.isEmptyText(editText.getText()));
    }

    /**
     * Stores the item even when it is null, in which case nothing else changes; otherwise it loads
     * a 104 dp square preview and shows the spinner. The attachment area becomes visible only in
     * uploadImage.
     */
    public void setImage(ImageUploadItem item) {
        pendingImage = item;
        if (item == null) {
            return;
        }
        ImageLoadUtils.loadWithBounds(getContext2(), item.path, ImageConfig.placeholderRes, ImageConfig.errorRes,
                DensityUtils.dp2px(104f), DensityUtils.dp2px(104f), imageUnit);
        ViewUtils.setViewVisibility(progressBar, View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Dismiss, cancel and show events are passed on to the DialogListener when one is set.
     */
    private final DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogListener<ReplyDialog, String> listener = ReplyDialog.this.listener;
            if (listener != null) {
                listener.onDismiss(ReplyDialog.this);
            }
        }
    };

    private final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            DialogListener<ReplyDialog, String> listener = ReplyDialog.this.listener;
            if (listener != null) {
                listener.onCancel(ReplyDialog.this);
            }
        }
    };

    private final DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // Window settings are applied again on each show, and the send button is refreshed
            // before the listener is told.
            setupWindow(getWindow());

            updateSendButton();

            DialogListener<ReplyDialog, String> listener = ReplyDialog.this.listener;
            if (listener != null) {
                listener.onShow(ReplyDialog.this);
            }
        }
    };
}
