/*
 * Builds a bottom-anchored, full-window reminder dialog whose OK button text depends on whether a
 * valid login token exists when the dialog is shown. The constructor creates four listeners,
 * inflates the layout, configures the window, looks up the three views and only then registers the
 * listeners, so every callback runs after the final fields are set. Dismiss, cancel and show
 * events, plus OK clicks, are forwarded to the inherited listener when one is set. The close icon
 * dismisses the dialog through DialogUtils instead.
 */
package app.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.login.LoginTokenManager;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import compat.WindowCompat;
import app.res.AppContext;
import statusbar.StatusBarUtils;
import app.ui.ViewUtils;

public final class GameRemindDialog extends BaseDialog<GameRemindDialog, Object> {

    /**
     * Assigned from the dialog_game_remind layout in the constructor; nothing in this class sets
     * messageView's text.
     */
    public final TextView messageView;
    public final View closeIcon;
    public final TextView okButton;

    public GameRemindDialog(Activity activity) {
        super(activity);

        // default dismiss listener
        final DialogInterface.OnDismissListener dismissDefaultListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                final BaseDialog dialog = GameRemindDialog.this;
                if (dialog.listener != null) {
                    dialog.listener.onDismiss(dialog);
                }
            }
        };
        // default cancel listener
        final DialogInterface.OnCancelListener cancelDefaultListener = new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                final BaseDialog dialog = GameRemindDialog.this;
                if (dialog.listener != null) {
                    dialog.listener.onCancel(dialog);
                }
            }
        };
        // show listener
        final DialogInterface.OnShowListener showDefaultListener = new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                final GameRemindDialog dialog = GameRemindDialog.this;
                // The label is chosen again on every show, so a login or logout between two shows
                // switches the button between the join prompt and the login prompt.
                dialog.okButton.setText(LoginTokenManager.hasValidToken()
                        ? R.string.dialog_msg_remind_game_to_join
                        : R.string.dialog_msg_remind_game_to_login);

                if (dialog.listener != null) {
                    dialog.listener.onShow(dialog);
                }
            }
        };
        // custom click listener
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                final GameRemindDialog dialog = GameRemindDialog.this;
                final DialogListener<GameRemindDialog, Object> listener = dialog.listener;

                // OK does not dismiss the dialog here; closing after OK is left to the inherited
                // listener's onOkClick, and nothing happens when no listener is set.
                if (view == dialog.okButton) {
                    if (listener != null) {
                        listener.onOkClick(dialog);
                    }
                } else if (view == dialog.closeIcon) {
                    DialogUtils.dismissSafely(dialog);
                }
                // The analytics click record runs for both views, after the click has been
                // handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        // The content must be set before the findViewById calls below, or the lookups find no
        // views and the final fields would hold null.
        this.setContentView(R.layout.dialog_game_remind);

        Window window = this.getWindow();

        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams params = window.getAttributes();

        // applyCutoutMode is called only on API 28 and later, where display cutout modes exist;
        // the edited params take effect only through setAttributes below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(params);
        }

        window.setAttributes(params);

        // The light status bar flag is set only when the app's status bar is not already light.
        int flags = StatusBarUtils.isLightStatusBar() ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        // setSystemUiVisibility replaces the whole flag set, so any other visibility flags on the
        // decor view are cleared here.
        window.getDecorView().setSystemUiVisibility(flags);
        window.setBackgroundDrawable(AppContext.getColorDrawable(R.color.color_black_traspb3));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setNavigationBarColor(AppContext.getColor2(R.color.color_dn_white_black));
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setNavigationBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        this.messageView = (TextView) this.findViewById(R.id.tv_msg);
        this.closeIcon = this.findViewById(R.id.icon_close);
        this.okButton = (TextView) this.findViewById(R.id.btn_ok);
        ViewUtils.setClickListenerClearTag(closeIcon, clickListener);
        ViewUtils.setClickListenerClearTag(okButton, clickListener);

        this.setOnDismissListener(dismissDefaultListener);
        this.setOnShowListener(showDefaultListener);
        this.setOnCancelListener(cancelDefaultListener);
    }
}
