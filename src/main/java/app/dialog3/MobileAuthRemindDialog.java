/*
 * A centered confirm/cancel prompt whose message and confirm label come from the caller. The
 * static show factory builds it, attaches a listener and, for BaseActionActivity hosts, ties its
 * lifetime to the activity. showRemind then fills in the text. Both buttons only forward to the
 * listener, which decides whether to dismiss.
 */
package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.lifecycle.ActivityCallbacks;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

import screen.ScreenUtils;
import density.DensityUtils;

import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class MobileAuthRemindDialog extends BaseDialog<MobileAuthRemindDialog, Object> {

    public TextView titleText;
    public TextView agreeButton;
    public TextView cancelButton;
    public TextView contentText;

    /**
     * This factory creates and wires the dialog but never calls show on it, so the caller must
     * display it. Hosts that are not a BaseActionActivity get no destroy hook, which leaves
     * dismissal and releasing the listener to the caller.
     */
    public static MobileAuthRemindDialog show(final Activity activity, DialogListener.SimpleDialogListener<MobileAuthRemindDialog, Object> listener) {
        final MobileAuthRemindDialog dialog = new MobileAuthRemindDialog(activity);
        dialog.listener = listener;
        if (activity instanceof BaseActionActivity) {
            // Dismiss and release the listener when the host activity is destroyed
            ((BaseActionActivity) activity).addLifecycleListener(new ActivityCallbacks() {
                @Override
                public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public final void onActivityStarted(Activity activity) {
                }

                @Override
                public final void onActivityResumed(Activity activity) {
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                }

                @Override
                public final void onActivityStopped(Activity activity) {
                }

                @Override
                public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                    // Dropping the listener after dismissal stops the dialog from holding or
                    // calling into the destroyed activity's callbacks.
                    DialogUtils.dismissSafely(dialog);
                    dialog.listener = null;
                }
            });
        }
        return dialog;
    }

    public MobileAuthRemindDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_mobile_auth_remind);

        titleText = findViewById(R.id.tv_title);
        cancelButton = findViewById(R.id.tv_cancel);
        agreeButton = findViewById(R.id.tv_agree);
        contentText = findViewById(R.id.tv_content);

        // clickListener is declared below the constructor, but field initializers run before the
        // constructor body, so it is already set here.
        agreeButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // setLayout first makes the width match the parent, and the attributes then override it to
        // the screen width minus 50dp. For example, 1080px less 150px at density 3 gives 930px,
        // which leaves a side margin. The height stays wrap-content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dp(50);
        dialogWindow.setAttributes(lp);

        // With a transparent window background, only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Only the message and the confirm label vary; the title and the cancel label are fixed.
     */
    public final void showRemind(String msg, String btnText) {
        titleText.setText("温馨提示");
        contentText.setText(msg);
        cancelButton.setText("取消");
        agreeButton.setText(btnText);
    }

    /**
     * Neither button dismisses here, so a listener that wants the prompt closed must dismiss it in
     * onCancelClick or onOkClick.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v == cancelButton) {
                if (listener != null) {
                    listener.onCancelClick(MobileAuthRemindDialog.this);
                }
            } else if (v == agreeButton) {
                if (listener != null) {
                    listener.onOkClick(MobileAuthRemindDialog.this);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
