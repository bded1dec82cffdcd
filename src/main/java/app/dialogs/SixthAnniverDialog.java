/*
 * A full-screen dialog that shows a cover image over a see-through backdrop, and closes on a tap
 * on the cover, on back, or on a touch outside. Its own dismiss, cancel and show listeners pass
 * each event on to the BaseDialog listener when one is set. The constructor sets up the window:
 * bottom gravity, full size, cutout mode on Android P and later, status-bar icons chosen by dark
 * mode, and a navigation-bar colour.
 */
package app.dialogs;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import compat.CutoutCompat;
import app.remind.BaseDialog;
import app.remind.DialogUtils;
import app.res.AppContext;
import statusbar.StatusBarUtils;
import app.ui.ViewUtils;

public final class SixthAnniverDialog extends BaseDialog<SixthAnniverDialog, Object> {

    /**
     * This relay is installed in the constructor. A Dialog keeps only one dismiss listener, so
     * calling setOnDismissListener again replaces it and cuts off listener.onDismiss.
     */
    private final OnDismissListener onDismissListener = (dialog) -> {
        if (this.listener != null) {
            this.listener.onDismiss(this);
        }
    };

    private final OnCancelListener onCancelListener = (dialog) -> {
        if (this.listener != null) {
            this.listener.onCancel(this);
        }
    };

    private final OnShowListener onShowListener = (dialog) -> {
        if (this.listener != null) {
            this.listener.onShow(this);
        }
    };

    /**
     * Only taps on the cover close the dialog. Other views that share this listener only get click
     * tracking.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (v == SixthAnniverDialog.this.coverView) {
            DialogUtils.dismissSafely(SixthAnniverDialog.this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    public SixthAnniverDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_sixth_anniver_demo);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        //设置大小
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //设置全屏
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The cutout mode is applied only on Android P and later; older versions keep the default
        // attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CutoutCompat.applyCutoutMode(attributes);
        }
        window.setAttributes(attributes);

        // The light-status-bar flag is set only outside dark mode, so the icons stay readable.
        // This call also replaces any other system UI flags on the decor view.
        int uiFlags = StatusBarUtils.isDarkMode() ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(uiFlags);
        window.setBackgroundDrawable(AppContext.getColorDrawable(R.color.color_black_traspb3));

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setNavigationBarColor(AppContext.getColor2(R.color.color_dn_white_black));

        // This flag makes the window draw the system bar backgrounds, which the navigation-bar
        // colour set above depends on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        setCancelable(true);
        // A touch outside cancels the dialog, which reaches both the onCancel and the onDismiss
        // relays.
        setCanceledOnTouchOutside(true);

        coverView = findViewById(R.id.iv_cover);

        // A tap on the cover closes the dialog through dismissSafely, so only onDismiss fires and
        // onCancel does not.
        ViewUtils.setClickListenerClearTag(coverView, onClickListener);

        setOnDismissListener(onDismissListener);
        setOnCancelListener(onCancelListener);
        setOnShowListener(onShowListener);
    }

    public final ImageView coverView;//蒙版

}
