/*
 * Presents a full-screen, bottom-anchored moderation menu of thread actions, most of which come
 * paired with a matching cancel variant, plus a cancel button. The constructor wires every action
 * button to one shared click handler and gives each a string resource id as its tag. A click on
 * any action passes that id to the listener's onResult as the result code, so the caller tells
 * actions apart by that id. Any other click, such as cancel, dismisses the dialog. This class
 * never changes button visibility.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.ui.ViewUtils;
import compat.WindowCompat;
import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import message.ui.WindowStyleCallback;

/**
 * 帖子管理
 */
public final class ThreadManagerDialog extends BaseDialog<ThreadManagerDialog, Object> {

    // 编辑
    public final TextView editButton;
    // 置顶
    public final TextView topButton;
    // 置顶-取消
    public final TextView topCancelButton;
    /**
     * Another action pair, wired like the others, with its own result codes.
     */
    public final TextView downButton;
    public final TextView downCancelButton;
    // 删除
    public final TextView deleteButton;

    // 精华
    public final TextView refinementButton;
    // 精华-取消
    public final TextView refinementCancelButton;
    // 热帖
    public final TextView hotButton;
    // 热帖-取消
    public final TextView hotCancelButton;
    // 屏蔽
    public final TextView shieldButton;
    // 屏蔽-取消
    public final TextView shieldCancelButton;
    // 推荐
    public final TextView recommendButton;
    // 推荐-取消
    public final TextView recommendCancelButton;

    /**
     * Two reply actions and the hide/unhide pair, each reporting its own result code.
     */
    public final TextView replyEnableButton;
    public final TextView replyAbleButton;
    public final TextView hideButton;
    public final TextView unhideButton;
    /**
     * Looked up during construction but given no listener or text in this class.
     */
    public final TextView hostInfoText;


    public ThreadManagerDialog(FragmentActivity context) {
        super(context);

        // Each event handler reads the listener field when the event fires, so a listener set
        // after construction still receives the event.
        final DialogInterface.OnDismissListener dismissListener = dialog -> {
            DialogListener<ThreadManagerDialog, Object> listener = this.listener;
            if (listener != null) {
                listener.onDismiss(ThreadManagerDialog.this);
            }
        };
        final DialogInterface.OnCancelListener cancelListener = dialog -> {
            DialogListener<ThreadManagerDialog, Object> listener = this.listener;
            if (listener != null) {
                listener.onCancel(ThreadManagerDialog.this);
            }
        };
        final DialogInterface.OnShowListener showListener = dialog -> {
            DialogListener<ThreadManagerDialog, Object> listener = this.listener;
            if (listener != null) {
                listener.onShow(ThreadManagerDialog.this);
            }
        };

        final View.OnClickListener clickListener = v -> {
            // Dispatch is by view id, and the eighteen action ids share one branch. The result
            // code is read from the view's tag with ViewUtils.getViewTag and cast to Integer, so
            // every id listed here must be wired below with an Integer tag.
            switch (v.getId()) {
                case R.id.btn_edit:
                case R.id.btn_top:
                case R.id.btn_top_cancle:
                case R.id.btn_down:
                case R.id.btn_down_cancle:
                case R.id.btn_del:
                case R.id.btn_refinement:
                case R.id.btn_refinement_cancle:
                case R.id.btn_hot:
                case R.id.btn_hot_cancle:
                case R.id.btn_shield:
                case R.id.btn_shield_cancle:
                case R.id.btn_recomend:
                case R.id.btn_recomend_cancle:
                case R.id.btn_reply_enable:
                case R.id.btn_reply_able:
                case R.id.btn_hide:
                case R.id.btn_unhide:
                    // The data argument is null, so the action is carried only by the result code;
                    // the dialog stays open after the call.
                    DialogListener<ThreadManagerDialog, Object> listener = this.listener;
                    if (listener != null) {
                        listener.onResult(ThreadManagerDialog.this, null, (Integer) ViewUtils.getViewTag(v));
                    }
                    break;

                // Ids outside the list, including the cancel button, dismiss the dialog. A new
                // action button must be added to the case list, or a tap on it dismisses instead
                // of reporting.
                default:
                    DialogUtils.dismissSafely(ThreadManagerDialog.this);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };

        // The feature request comes before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_thread_manager);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Cutout mode is applied only from Android P. The style helper then sets stable layout, a
        // transparent color and system bar background drawing; no soft input mode is set here.
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT >= VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(lp);
        }
        WindowStyleCallback.applyWindowStyle(window, lp,
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                Color.TRANSPARENT,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        hostInfoText = findViewById(R.id.tv_host_info);

        // 编辑
        editButton = findViewById(R.id.btn_edit);
        // 置顶
        topButton = findViewById(R.id.btn_top);
        topCancelButton = findViewById(R.id.btn_top_cancle);
        downButton = findViewById(R.id.btn_down);
        downCancelButton = findViewById(R.id.btn_down_cancle);
        // 删除
        deleteButton = findViewById(R.id.btn_del);
        // 精华
        refinementButton = findViewById(R.id.btn_refinement);
        refinementCancelButton = findViewById(R.id.btn_refinement_cancle);
        // 热帖
        hotButton = findViewById(R.id.btn_hot);
        hotCancelButton = findViewById(R.id.btn_hot_cancle);
        //屏蔽
        shieldButton = findViewById(R.id.btn_shield);
        shieldCancelButton = findViewById(R.id.btn_shield_cancle);
        //推荐
        recommendButton = findViewById(R.id.btn_recomend);
        recommendCancelButton = findViewById(R.id.btn_recomend_cancle);

        // The cancel button is kept local and is handled only through the click handler's default
        // branch.
        TextView cancelButton = findViewById(R.id.btn_cancle);
        replyEnableButton = findViewById(R.id.btn_reply_enable);
        replyAbleButton = findViewById(R.id.btn_reply_able);
        hideButton = findViewById(R.id.btn_hide);
        unhideButton = findViewById(R.id.btn_unhide);

        // 编辑
        ViewUtils.setClickListenerWithTag(editButton, R.string.dialog_thread_manager_title_edit, clickListener);
        // 置顶
        ViewUtils.setClickListenerWithTag(topButton, R.string.dialog_thread_manager_title_top, clickListener);
        // 开启回复
        ViewUtils.setClickListenerWithTag(replyEnableButton, R.string.dialog_thread_manager_title_reply_enable, clickListener);
        // As with each call in this block, the tag is a string resource id that the click handler
        // later passes to onResult as the result code. For example, a tap on this button reports
        // R.string.dialog_thread_manager_title_reply_able.
        ViewUtils.setClickListenerWithTag(replyAbleButton, R.string.dialog_thread_manager_title_reply_able, clickListener);
        // 隐藏
        ViewUtils.setClickListenerWithTag(hideButton, R.string.dialog_thread_manager_title_hide, clickListener);
        // 取消隐藏
        ViewUtils.setClickListenerWithTag(unhideButton, R.string.dialog_thread_manager_title_unhide, clickListener);
        // 置顶-取消
        ViewUtils.setClickListenerWithTag(topCancelButton, R.string.dialog_thread_manager_title_top_cancle, clickListener);
        // 删除
        ViewUtils.setClickListenerWithTag(deleteButton, R.string.dialog_thread_manager_title_del, clickListener);
        ViewUtils.setClickListenerWithTag(downButton, R.string.dialog_thread_manager_title_down, clickListener);
        ViewUtils.setClickListenerWithTag(downCancelButton, R.string.dialog_thread_manager_title_down_cancle, clickListener);
        // 精华
        ViewUtils.setClickListenerWithTag(refinementButton, R.string.dialog_thread_manager_title_refinement, clickListener);
        ViewUtils.setClickListenerWithTag(refinementCancelButton, R.string.dialog_thread_manager_title_refinement_cancle, clickListener);
        // 热帖
        ViewUtils.setClickListenerWithTag(hotButton, R.string.dialog_thread_manager_title_hot, clickListener);
        ViewUtils.setClickListenerWithTag(hotCancelButton, R.string.dialog_thread_manager_title_hot_cancle, clickListener);
        //屏蔽
        ViewUtils.setClickListenerWithTag(shieldButton, R.string.dialog_thread_manager_title_shield, clickListener);
        ViewUtils.setClickListenerWithTag(shieldCancelButton, R.string.dialog_thread_manager_title_shield_cancle, clickListener);
        //推荐
        ViewUtils.setClickListenerWithTag(recommendButton, R.string.dialog_thread_manager_title_recomend, clickListener);
        ViewUtils.setClickListenerWithTag(recommendCancelButton, R.string.dialog_thread_manager_title_recomend_cancle, clickListener);

        // Wired with its tag cleared; the default branch handles it, not a result code.
        ViewUtils.setClickListenerClearTag(cancelButton, clickListener);

        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);
    }

}
