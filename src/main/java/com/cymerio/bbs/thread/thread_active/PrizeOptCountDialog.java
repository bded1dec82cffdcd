/*
 * Shows a centered reminder dialog about prize opportunity counts. The constructor inflates the
 * reminder layout, applies the same window setup as the other dialogs here and forwards show,
 * cancel and dismiss to the inherited listener. It sets no text itself; the caller fills
 * optCountView.
 */
package com.cymerio.bbs.thread.thread_active;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.res.AppContext;
import com.cymerio.bbs.R;
import compat.CutoutCompat;
import statusbar.StatusBarUtils;

/**
 * Remind dialog showing the prize opportunity count.
 */
public final class PrizeOptCountDialog extends BaseDialog {
    /**
     * Filled by the caller; the constructor only looks it up in the inflated layout.
     */
    public final TextView optCountView;

    /**
     * Extends the raw BaseDialog, so these listener calls carry no generic types. There are no
     * click handlers; the dialog closes by back press or an outside tap.
     */
    public PrizeOptCountDialog(Context context) {
        super(context);
        final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final PrizeOptCountDialog that = PrizeOptCountDialog.this;
                final DialogListener listener = that.listener;
                if (listener != null) {
                    listener.onDismiss(that);
                }
            }
        };
        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                final PrizeOptCountDialog that = PrizeOptCountDialog.this;
                final DialogListener listener = that.listener;
                if (listener != null) {
                    listener.onCancel(that);
                }
            }
        };
        final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final PrizeOptCountDialog that = PrizeOptCountDialog.this;
                final DialogListener listener = that.listener;
                if (listener != null) {
                    listener.onShow(that);
                }
            }
        };
        // excute set dialog layout
        this.setContentView(R.layout.toast_thread_active_prize_opt_count_getted_remind);
        // init window
        final Window window = this.getWindow();
        // Centered, full screen width and only as tall as the content.
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Cutout mode is set only on API 28 and above; the changed attributes are then applied
        // with setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CutoutCompat.applyCutoutMode(attributes);
        }
        window.setAttributes(attributes);
        // Outside dark mode the light status bar flag is requested; dark mode passes 0, which
        // clears every system UI flag on the decor view.
        final int flags = StatusBarUtils.isDarkMode() ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setDimAmount(0.4f);
        // A transparent background lets only the layout's own shape show over the 0.4 dim.
        window.setBackgroundDrawable(AppContext.getColorDrawable(R.color.color_transparent));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setNavigationBarColor(AppContext.getColor(R.color.color_dn_white_black));
        // Needed for the navigation bar color set above to be drawn by the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // init view id
        final TextView titleView = (TextView) this.findViewById(R.id.dialog_title);
        // init view
        this.optCountView = (TextView) this.findViewById(R.id.tv_opt_count);
        // init cancel behavior
        this.setCancelable(true);
        // Both cancel paths report onCancel and then onDismiss to the listener.
        this.setCanceledOnTouchOutside(true);
        // init dialog listener
        this.setOnDismissListener(dismissListener);
        this.setOnShowListener(showListener);
        this.setOnCancelListener(cancelListener);
    }
}
