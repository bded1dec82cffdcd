/*
 * Builds the feedback filter sheet: six tag flow layouts that callers fill and read, plus cancel
 * and confirm buttons whose taps reach the BaseDialog listener as cancel or OK clicks. The
 * constructor inflates the layout, wires both buttons to one shared listener, and then sets up the
 * window. The window covers the whole screen with a translucent dark background and a transparent
 * status bar, and from API 28 it applies the cutout mode set through CutoutCompat. The selections
 * are not read here; the listener takes them from the public layouts.
 */
package app.dialog3;

import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import compat.CutoutCompat;
import app.remind.BaseDialog;
import app.res.AppContext;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.TagFlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Full-screen translucent sheet of the feedback list filters (type, time, state, phone model,
 * module and child module), set up the same way as FeedbackTypeDialog.
 */
public final class FilterDialog extends BaseDialog<FilterDialog, Object> {
    public TagFlowLayout typeFlowLayout;
    public TagFlowLayout timeFlowLayout;
    public TagFlowLayout statusFlowLayout;
    public TagFlowLayout mobileFlowLayout;
    public TagFlowLayout moduleFlowLayout;
    public TagFlowLayout childModuleFlowLayout;
    public TextView cancelView;
    public TextView sureView;

    public FilterDialog(FragmentActivity context) {
        super(context);
        // One listener serves both buttons and tells them apart by identity. Each tap is reported
        // to the analytics SDK after the callback, whether or not a listener is set.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v == cancelView) {
                    if (listener != null) {
                        listener.onCancelClick(FilterDialog.this);
                    }
                } else if (v == sureView) {
                    if (listener != null) {
                        listener.onOkClick(FilterDialog.this);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // Must come before setContentView, or requesting the feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_feedback_filter_dlg);
        typeFlowLayout = findViewById(R.id.flowlayout_type);
        timeFlowLayout = findViewById(R.id.flowlayout_time);
        statusFlowLayout = findViewById(R.id.flowlayout_state);
        mobileFlowLayout = findViewById(R.id.flowlayout_mobile);
        moduleFlowLayout = findViewById(R.id.flowlayout_module);
        childModuleFlowLayout = findViewById(R.id.flowlayout_child_module);
        cancelView =  findViewById(R.id.tv_cancle);
        sureView =  findViewById(R.id.tv_sure);
        ViewUtils.setClickListenerClearTag(sureView, clickListener);
        ViewUtils.setClickListenerClearTag(cancelView, clickListener);

        Window window = getWindow();
        // With the window made full size below, this gravity keeps the sheet's content anchored to
        // the bottom centre.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Full-screen size lets the translucent background cover everything behind the bottom
        // content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置刘海区域的显示模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CutoutCompat.setCutoutMode(lp);
        }
        // Edits to the attributes object take effect only once it is passed back through
        // setAttributes.
        window.setAttributes(lp);
        // LAYOUT_STABLE with the transparent status bar keeps the layout from jumping when system
        // bars change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The translucent black colour resource is the window background, so it shades whatever
        // lies behind the sheet across the full-screen window.
        window.setBackgroundDrawable(AppContext.getDrawable2(R.color.color_black_trasp80));

        // 沉浸式状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Setting the status bar colour only has an effect once the window draws the system bar
        // backgrounds, which is why that flag is added first.
        window.setStatusBarColor(Color.TRANSPARENT);
        // Keeps the soft keyboard hidden when the sheet opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
