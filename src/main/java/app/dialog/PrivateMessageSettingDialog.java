/*
 * Presents a bottom sheet of four options and a cancel button, marking the option that matches the
 * user's private state when shown. Each option click passes its registered Integer tag to the
 * listener's onResult without dismissing, and cancel dismisses. The show callback reapplies the
 * window setup before telling the listener. show() reads user to set the selections, so user must
 * be assigned before show() for any option to appear selected.
 */
package app.dialog;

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
import compat.WindowCompat;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.ui.ViewUtils;
import message.ui.WindowStyleCallback;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.UserOfMine;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class PrivateMessageSettingDialog extends BaseDialog<PrivateMessageSettingDialog, Integer> {

    public final TextView btnDefault;
    public final TextView btnMyFollows;
    public final TextView btnMyFans;
    public final TextView btnMyFansFollows;

    /**
     * Read only in show(); when it is null the option buttons keep whatever selected states they
     * already had.
     */
    public UserOfMine user;

    public PrivateMessageSettingDialog(FragmentActivity activity) {
        super(activity);
        DialogInterface.OnDismissListener dismissListener = dialog -> {
            DialogListener<PrivateMessageSettingDialog, Integer> listener = this.listener;
            if (listener != null) {
                listener.onDismiss(this);
            }
        };
        DialogInterface.OnCancelListener cancelListener = dialog -> {
            DialogListener<PrivateMessageSettingDialog, Integer> listener = this.listener;
            if (listener != null) {
                listener.onCancel(this);
            }
        };
        DialogInterface.OnShowListener showListener = dialog -> {
            setupWindow(getWindow());
            DialogListener<PrivateMessageSettingDialog, Integer> listener = this.listener;
            if (listener != null) listener.onShow(this);
        };
        View.OnClickListener clickListener = v -> {
            final DialogListener<PrivateMessageSettingDialog, Integer> listener = this.listener;
            final PrivateMessageSettingDialog dialog = this;
            // The four option ids share one branch; the only other view wired to this listener is
            // cancel, which falls to default and dismisses.
            switch (v.getId()) {
            case R.id.btn_default:
            case R.id.btn_my_fans:
            case R.id.btn_my_fans_follows:
            case R.id.btn_my_follows:
                if (null != listener) {
                    // The tag cast to Integer is the value given to setClickListenerWithTag for
                    // that option, so the listener tells which option was picked from the result
                    // code.
                    listener.onResult(dialog, null, (Integer) ViewUtils.getViewTag(v));
                }
                break;
            default:
                DialogUtils.dismissSafely(dialog);
                break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_private_message_setting);
        this.setupWindow(this.getWindow());
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancle);
        TextView btnDefault = (TextView) findViewById(R.id.btn_default);
        TextView btnMyFollows = (TextView) findViewById(R.id.btn_my_follows);
        TextView btnMyFans = (TextView) findViewById(R.id.btn_my_fans);
        TextView btnMyFansFollows = (TextView) findViewById(R.id.btn_my_fans_follows);
        this.btnDefault = btnDefault;
        this.btnMyFollows = btnMyFollows;
        this.btnMyFans = btnMyFans;
        this.btnMyFansFollows = btnMyFansFollows;
        // Each option gets its own string resource id as tag; these ids are the result codes that
        // onResult receives.
        ViewUtils.setClickListenerWithTag(btnDefault, R.string.dialog_messeage_setting_state_default, clickListener);
        ViewUtils.setClickListenerWithTag(btnMyFollows, R.string.dialog_messeage_setting_state_my_follows, clickListener);
        ViewUtils.setClickListenerWithTag(btnMyFans, R.string.dialog_messeage_setting_state_my_fans, clickListener);
        ViewUtils.setClickListenerWithTag(btnMyFansFollows, R.string.dialog_messeage_setting_state_my_fans_follows, clickListener);
        ViewUtils.setClickListenerClearTag(btnCancel, clickListener);

        this.setOnDismissListener(dismissListener);
        this.setOnShowListener(showListener);
        this.setOnCancelListener(cancelListener);
    }

    /**
     * Same bottom-centred, full-size, transparent-status-bar setup as the constructor uses,
     * applied again from the show callback; it expects a non-null window and keeps the keyboard
     * hidden.
     */
    public final void setupWindow(final Window window) {
        window.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) WindowCompat.applyCutoutMode(params);
        WindowStyleCallback.applyWindowStyle(window, params, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Color.TRANSPARENT, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public final void show() {
        super.show();
        final UserOfMine user = this.user;
        if (null == user) return;
        // States 0 to 3 select default, my follows, my fans and fans-follows in turn, so state 2
        // selects only btnMyFans; any other value leaves all four deselected.
        int privateState = user.getPrivateState();
        this.btnDefault.setSelected(0 == privateState);
        this.btnMyFollows.setSelected(1 == privateState);
        this.btnMyFans.setSelected(2 == privateState);
        this.btnMyFansFollows.setSelected(3 == privateState);
    }

}
