/*
 * Shows a centered, cancelable dialog announcing a granted reward, built in two steps. The
 * constructor inflates the layout, sets up the window, finds the views and wires click, show,
 * dismiss and cancel handlers. The static show factory then stores the listener, provider and
 * config and fills the views from the grant result. The handlers read the listener field when each
 * event fires, so assigning it after construction still works. The factory does not call
 * Dialog.show(), so the caller must display the returned dialog, which then scales its container
 * in from zero.
 */
package com.cymerio.bbs.thread.thread_active;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.net.response.beans.LotteryRecordAutoHalf;
import app.click.ClickForwarder;
import app.remind.BaseDialog;
import dialog.DialogLifecycleListener;
import app.remind.DialogListener;
import app.res.AppContext;
import app.ui.ViewUtils;
import activity.ActivityHelper;
import app.activity.ActivityProvider;
import compat.WindowCompat;
import statusbar.StatusBarUtils;

public final class GrantResultDialog extends BaseDialog<GrantResultDialog, LotteryRecordAutoHalf.GrantResult> {
    public final View containerView;
    public final TextView tagView;
    public final ImageView giftIconView;
    public final TextView titleView;
    public final TextView remindMsgView;
    public final TextView sureButton;
    /**
     * Set only by the factory and may be null, in which case the views keep whatever the layout
     * defines.
     */
    public LotteryRecordAutoHalf.GrantResult grantResult;

    public static GrantResultDialog show(FragmentActivity fragment, LotteryRecordAutoHalf.GrantResult award,
                                         ActivityProvider.CommentCallback callback,
                                         ActivityHelper.DialogSizeCallback config,
                                         DialogListener.SimpleDialogListener<GrantResultDialog, LotteryRecordAutoHalf.GrantResult> listener) {
        // The constructor has already found every view, so the text and image calls below have
        // targets.
        GrantResultDialog dialog = new GrantResultDialog(fragment);

        // Only hosts that are BaseActionActivity get the dialog registered as a lifecycle
        // listener; any other FragmentActivity gets no such hook.
        if (fragment instanceof BaseActionActivity) {
            BaseActionActivity actionActivity = (BaseActionActivity) fragment;
            actionActivity.addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.listener = listener;
        dialog.contextProvider = callback;
        dialog.config = config;
        dialog.grantResult = award;
        // A null award skips all view filling but the dialog is still returned, showing the
        // layout's default contents.
        if (award != null) {
            ImageLoadUtils.loadPlain(dialog.getContext2(), dialog.grantResult.icon, dialog.giftIconView);
            // The title wraps the score between two fixed phrases, so a score of 50 puts "50"
            // between them.
            String title = "赠送你" + dialog.grantResult.score + "酷币";
            dialog.titleView.setText(title);
            String msg = dialog.grantResult.desc;
            dialog.remindMsgView.setText(msg);
            dialog.tagView.setText("已到账");
            dialog.sureButton.setText("确认");
        }
        return dialog;
    }


    public GrantResultDialog(@NonNull FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_lottery_grant_result);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();


        // Cutout mode is applied only on API 28 (P) and above, and setAttributes below writes the
        // edited params back to the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.setCutoutMode(params);
        }

        window.setAttributes(params);
        int mode;
        // A value of 0 clears every system UI visibility flag on the decor view; otherwise only
        // the light-status-bar flag is requested.
        if (StatusBarUtils.isLightStatusBarEnabled()) {
            mode = 0;
        } else {
            mode = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        Window dialogWindow = getWindow();
        View decorView = dialogWindow.getDecorView();
        decorView.setSystemUiVisibility(mode);
        // A dim of 0.4 darkens the content behind by 40%, and the transparent window background
        // leaves the layout's own shape as the only visible frame.
        window.setDimAmount(0.4f);
        window.setBackgroundDrawable(AppContext.getColorDrawable(R.color.color_transparent));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setNavigationBarColor(AppContext.getColor(R.color.color_dn_white_black));
        window.addFlags(Integer.MIN_VALUE);
        containerView = findViewById(R.id.v_container);
        tagView = findViewById(R.id.tv_tag);
        giftIconView = findViewById(R.id.iv_icon_gift);
        titleView = findViewById(R.id.dialog_title);
        remindMsgView = findViewById(R.id.remind_msg);
        sureButton = findViewById(R.id.btn_sure);
        // Back press and outside touch both cancel the dialog, which fires the cancel listener and
        // then the dismiss listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The throttled forwarder drops rapid repeat taps. Only the confirm button is handled, and
        // the dialog does not dismiss itself here, so closing is up to onOkClick.
        ClickForwarder.ThrottledClickForwarder clickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (view == sureButton) {
                    if (listener != null) {
                        listener.onOkClick(GrantResultDialog.this);
                    }
                }
            }
        });
        ViewUtils.setClickListenerClearTag(sureButton, clickListener);

        // This runs for every way the dialog closes, so onDismiss follows onOkClick-driven
        // dismissals as well as cancels.
        setOnDismissListener(dialogInterface -> {
            if (listener != null) {
                listener.onDismiss(this);
            }
        });
        // On show, the container scales on both axes from 0 to 1 over 500 ms around its pivot, and
        // the listener's onShow is called right after the animation starts.
        setOnShowListener(dialog -> {
            if (containerView != null) {
                PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
                PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
                ObjectAnimator animatorV = ObjectAnimator.ofPropertyValuesHolder(containerView, scaleXHolder, scaleYHolder).setDuration(500);
                animatorV.addListener(new SimpleAnimatorListener());
                animatorV.start();
            }
            if (listener != null) {
                listener.onShow(this);
            }
        });
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel(this);
            }
        });
    }
}
