/*
 * Full-screen bottom sheet of actions on a selected main reply or nested comment. show fills the
 * title from the target's author and text and shows only the actions that the target's flags
 * allow; a set commentData takes precedence over replyData. Each action button carries its title
 * string resource as a tag, and a click sends that tag to the DialogListener as the result code.
 * Copy also sends the text, and cancel only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import convert.BoolUtils;
import compat.WindowCompat;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import message.ui.WindowStyleCallback;

/**
 * 主楼/楼中楼管理弹窗。
 *
 * @see DialogListener
 */
public final class ReplyManagerDialog extends BaseDialog<ReplyManagerDialog, Object> {

    public final TextView titleView;
    public final View topButton;
    public final View topCancelButton;
    public final View downButton;
    public final View downCancelButton;
    public final View deleteButton;
    /**
     * Set by the caller before show; show updates the views only when replyData is non-null, and a
     * non-null commentData switches them to comment mode.
     */
    public CommentItemData commentData;
    public ThreadReplyItemData replyData;

    public ReplyManagerDialog(FragmentActivity activity) {
        super((Context) activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reply_manager);
        // Called right after setContentView and again in onShow on every display.
        setupWindow(getWindow());

        titleView = findViewById(R.id.tv_reply_info);
        View subButton = findViewById(R.id.btn_sub_comment);
        View copyButton = findViewById(R.id.btn_copy);
        View reportButton = findViewById(R.id.btn_report);
        topButton = findViewById(R.id.btn_top);
        topCancelButton = findViewById(R.id.btn_top_cancle);
        downButton = findViewById(R.id.btn_down);
        downCancelButton = findViewById(R.id.btn_down_cancle);
        deleteButton = findViewById(R.id.btn_del);
        View cancelButton = findViewById(R.id.btn_cancle);
        // Each tag is the string resource of the action's title, and clickListener passes it back
        // through onResult as the action code.
        ViewUtils.setClickListenerWithTag(reportButton, R.string.dialog_reply_manager_title_report, clickListener);
        ViewUtils.setClickListenerWithTag(subButton, R.string.dialog_reply_manager_title_comment, clickListener);
        ViewUtils.setClickListenerWithTag(copyButton, R.string.dialog_reply_manager_title_copy, clickListener);
        ViewUtils.setClickListenerWithTag(topButton, R.string.dialog_reply_manager_title_top, clickListener);
        ViewUtils.setClickListenerWithTag(topCancelButton, R.string.dialog_reply_manager_title_top_cancle, clickListener);
        ViewUtils.setClickListenerWithTag(downButton, R.string.dialog_reply_manager_title_down, clickListener);
        ViewUtils.setClickListenerWithTag(downCancelButton, R.string.dialog_reply_manager_title_down_cancle, clickListener);
        ViewUtils.setClickListenerWithTag(deleteButton, R.string.dialog_reply_manager_title_del, clickListener);
        // The cancel button has no tag and falls through to the default branch, which dismisses.
        ViewUtils.setClickListenerClearTag(cancelButton, clickListener);

        setOnDismissListener(onDismissListener);
        setOnShowListener(onShowListener);
        setOnCancelListener(onCancelListener);
    }

    /**
     * Anchors the window at the bottom with cutout handling from API 28, and passes a
     * layout-stable system UI flag, a transparent colour and drawn system-bar backgrounds to
     * WindowStyleCallback. It expects a non-null window.
     */
    public void setupWindow(Window window) {
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Fills the whole screen, with the keyboard always hidden.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(params);
        }
        WindowStyleCallback.applyWindowStyle(window, params, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Color.TRANSPARENT, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void show() {
        // Content is applied after super.show, from the fields set before this call.
        super.show();
        if (titleView != null && replyData != null) {
            CommentItemData comment = this.commentData;
            View delButton = this.deleteButton;
            View downCancelButton = this.downCancelButton;
            View downButton = this.downButton;
            View topCancelButton = this.topCancelButton;
            View topButton = this.topButton;
            if (comment != null) {
                // Plain text is preferred and the raw content is used when plainText is empty.
                // Example: nickname "nick" and plainText "hello" give the title "nick:hello".
                CharSequence identifyText = StringUtils.isEmptyString(comment.plainText) ? commentData.content : comment.plainText;
                titleView.setText(commentData.user.nickname + ":" + StringUtils.toStringSafe(identifyText));

                // Nested comments have no pin or sink actions, so all four of those buttons are
                // hidden; delete depends on canHide.
                ViewUtils.setViewVisibility(topButton, View.GONE);
                ViewUtils.setViewVisibility(topCancelButton, View.GONE);
                ViewUtils.setViewVisibility(downButton, View.GONE);
                ViewUtils.setViewVisibility(downCancelButton, View.GONE);
                ViewUtils.setViewVisibility(delButton, commentData.canHide ? View.VISIBLE : View.GONE);

            } else {
                CharSequence identifyText = StringUtils.isEmptyString(replyData.plainText) ? replyData.content : replyData.plainText;
                titleView.setText(replyData.user.nickname + ":" + StringUtils.toStringSafe(identifyText));

                // Each pair shows at most one button: the action when it is permitted and not yet
                // applied, its cancel when it is permitted and applied. Example: canSticky true
                // and isSticky true hide top and show top-cancel, while canSticky false hides
                // both.
                ViewUtils.setVisibilityState(topButton, replyData.canSticky && !BoolUtils.isTrue(replyData.isSticky), false);
                ViewUtils.setVisibilityState(topCancelButton, replyData.canSticky && BoolUtils.isTrue(replyData.isSticky), false);
                ViewUtils.setVisibilityState(downButton, replyData.canSink && !BoolUtils.isTrue(replyData.isSink), false);
                ViewUtils.setVisibilityState(downCancelButton, replyData.canSink && BoolUtils.isTrue(replyData.isSink), false);
                ViewUtils.setViewVisibility(delButton, replyData.canHide ? View.VISIBLE : View.GONE);

            }
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            DialogListener<ReplyManagerDialog, Object> listener = ReplyManagerDialog.this.listener;

            // The branch is chosen by view id. The seven action ids forward their tag as the
            // result code with no payload and leave the dialog open.
            switch (v.getId()) {
                case R.id.btn_report:
                case R.id.btn_sub_comment:
                case R.id.btn_top:
                case R.id.btn_top_cancle:
                case R.id.btn_down:
                case R.id.btn_down_cancle:
                case R.id.btn_del:
                    if (listener != null) {
                        listener.onResult(ReplyManagerDialog.this, null, (Integer) ViewUtils.getViewTag(v));
                    }
                    break;
                // Copy sends the text as payload, preferring plain text as the title does;
                // replyData must be set when commentData is null.
                case R.id.btn_copy: {
                    CharSequence postMsg;
                    if (commentData != null) {
                        postMsg = StringUtils.isEmptyString(commentData.plainText) ?
                                commentData.content : commentData.plainText;
                    } else {
                        postMsg = StringUtils.isEmptyString(replyData.plainText) ?
                                replyData.content : replyData.plainText;
                    }
                    if (listener != null) {
                        listener.onResult(ReplyManagerDialog.this, postMsg, (Integer) ViewUtils.getViewTag(v));
                    }
                    break;
                }
                // Any other id, here only the cancel button, dismisses the dialog.
                default:
                    DialogUtils.dismissSafely(ReplyManagerDialog.this);
                    break;
            }

            // Reached from every branch, so each click is recorded.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private final DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogListener<ReplyManagerDialog, Object> listener = ReplyManagerDialog.this.listener;
            if (listener != null) {
                listener.onDismiss(ReplyManagerDialog.this);
            }
        }
    };

    private final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            DialogListener<ReplyManagerDialog, Object> listener = ReplyManagerDialog.this.listener;
            if (listener != null) {
                listener.onCancel(ReplyManagerDialog.this);
            }
        }
    };

    private final DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // Window settings are applied again on every show before the listener is told.
            setupWindow(getWindow());
            DialogListener<ReplyManagerDialog, Object> listener = ReplyManagerDialog.this.listener;
            if (listener != null) {
                listener.onShow(ReplyManagerDialog.this);
            }
        }
    };
}
