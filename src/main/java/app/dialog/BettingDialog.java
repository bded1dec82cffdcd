/*
 * Shows a centered, full-window transparent dialog in which the user steps count up and down and
 * sees unitPrice times count formatted into tvCobiValue. The constructor inflates the layout, sets
 * up the window, finds the four buttons and sends all their clicks through one listener: minus and
 * plus change count and refresh the text, sure calls onOkClick and cancel dismisses. Dismiss,
 * cancel and show events are passed on to whichever DialogListener is set when they fire. Callers
 * set unitPrice before show(), because show() recomputes the text only after the window is up.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import app.res.AppContext;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class BettingDialog extends BaseDialog<BettingDialog, Integer> {

    public final View btnSure;
    public final View btnCancel;
    public final View btnMinus;
    public final View btnPlus;
    public final TextView tvCobiValue;
    public long unitPrice = 0;// 单价
    /**
     * Minus never takes count below 1 and plus has no upper bound; the shown total is the long
     * product unitPrice * count, so unitPrice 50 with count 3 gives 150.
     */
    public int count = 1;// 数量

    public BettingDialog(FragmentActivity activity) {
        super(activity);
        // Each relay reads this.listener when the event fires rather than capturing it here, so a
        // listener assigned after construction still receives dismiss, cancel and show.
        DialogInterface.OnDismissListener dismissListener = dialog -> {
            DialogListener<BettingDialog, Integer> listener = this.listener;
            if (listener != null) {
                listener.onDismiss(this);
            }
        };
        DialogInterface.OnCancelListener cancelListener = dialog -> {
            DialogListener<BettingDialog, Integer> listener = this.listener;
            if (listener != null) {
                listener.onCancel(this);
            }
        };
        DialogInterface.OnShowListener showListener = dialog -> {
            DialogListener<BettingDialog, Integer> listener = this.listener;
            if (listener != null) {
                listener.onShow(this);
            }
        };
        // One listener serves all four buttons, told apart by identity; every click, whichever
        // branch runs, is then reported to SensorsDataAutoTrackHelper.
        View.OnClickListener clickListener = v -> {
            final DialogListener<BettingDialog, Integer> listener = this.listener;
            BettingDialog dialog = this;
            final View btnMinus = dialog.btnMinus;
            if (v == btnMinus) {
                // Keeps count at 1 or more: at count 2 a press gives 1 and deselects minus, and a
                // further press leaves it at 1 with the text unchanged.
                if (this.count > 1) {
                    this.count--;
                }
                // The selected state of minus shows whether another decrement would still change
                // count.
                btnMinus.setSelected(this.count > 1);
                this.updateCobiText();
            } else if (v == dialog.btnPlus) {
                this.count++;
                btnMinus.setSelected(this.count > 1);
                this.updateCobiText();
            } else if (v == dialog.btnSure) {
                // Sure does not dismiss the dialog; closing it is left to the listener.
                if (null != listener) listener.onOkClick(dialog);
            } else if (v == dialog.btnCancel) {
                DialogUtils.dismissSafely(dialog);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        // Android requires window features to be requested before setContentView installs the
        // content, so this order must stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_betting);
        final Window window = this.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        // Full width and height; the content layout positions itself inside
        // the transparent window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final WindowManager.LayoutParams params = window.getAttributes();
        // Cutout settings are applied only on Android P and later, where display-cutout attributes
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) WindowCompat.applyCutoutMode(params);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor on
        // the next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final View btnSure          = findViewById(R.id.btn_sure);
        final View btnCancel        = findViewById(R.id.btn_cancle);
        final View btnMinus         = findViewById(R.id.btn_minus);
        final View btnPlus          = findViewById(R.id.btn_plus);
        final TextView tvCobiValue  = (TextView) findViewById(R.id.tv_cobi_value);
        this.btnSure                = btnSure;
        this.btnCancel              = btnCancel;
        this.btnMinus               = btnMinus;
        this.btnPlus                = btnPlus;
        this.tvCobiValue            = tvCobiValue;
        // Matches the starting count of 1: minus is off because it cannot decrement yet, plus is
        // on.
        btnMinus.setSelected(false);
        btnPlus.setSelected(true);
        ViewUtils.setClickListenerClearTag(btnSure, clickListener);
        ViewUtils.setClickListenerClearTag(btnCancel, clickListener);
        ViewUtils.setClickListenerClearTag(btnMinus, clickListener);
        ViewUtils.setClickListenerClearTag(btnPlus, clickListener);

        this.setOnDismissListener(dismissListener);
        this.setOnShowListener(showListener);
        this.setOnCancelListener(cancelListener);
    }

    /**
     * Builds the label from the current unitPrice and count through a format string resource; the
     * null check skips the update when the layout has no tv_cobi_value view.
     */
    public final void updateCobiText() {
        final TextView tvCobiValue = this.tvCobiValue;
        if (null != tvCobiValue) {
            tvCobiValue.setText(AppContext.getFormattedString(R.string.msg_betting_cobi_count, this.unitPrice * this.count));
        }
    }

    @Override
    public final void show() {
        // The text is refreshed after super.show(), so unitPrice or count values set between
        // construction and show() appear in the first display.
        super.show();
        this.updateCobiText();
    }

}
