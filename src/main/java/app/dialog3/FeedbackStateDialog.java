/*
 * Full-screen feedback picker with a tag flow layout and cancel and confirm buttons. The
 * constructor inflates the layout, looks up the views, wires one click handler to both buttons and
 * styles the window. Cancel reports onCancelClick and confirm reports onOkClick. Neither one
 * dismisses the dialog here, and nothing here fills or reads tagLayout.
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

public final class FeedbackStateDialog extends BaseDialog<FeedbackStateDialog, Object> {
    public TagFlowLayout tagLayout;
    public TextView cancelView;
    public TextView sureView;

    public FeedbackStateDialog(FragmentActivity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_feedback_state_dlg);
        tagLayout =  findViewById(R.id.flowlayout);
        // The ids tv_cancle and tv_sure must exist in view_feedback_state_dlg, because the click
        // handler is attached to these views right after lookup.
        cancelView =  findViewById(R.id.tv_cancle);
        sureView =  findViewById(R.id.tv_sure);

        // Reads cancelView and sureView when a click happens. A click on any other view only
        // reaches the tracking call.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v == cancelView) {
                    if (listener != null) {
                        listener.onCancelClick(FeedbackStateDialog.this);
                    }
                } else if (v == sureView) {
                    if (listener != null) {
                        listener.onOkClick(FeedbackStateDialog.this);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        ViewUtils.setClickListenerClearTag(sureView, clickListener);
        ViewUtils.setClickListenerClearTag(cancelView, clickListener);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Filling both dimensions lets the translucent window background cover the whole screen
        // behind the bottom-anchored content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置刘海区域的显示模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CutoutCompat.setCutoutMode(lp);
        }
        window.setAttributes(lp);
        // LAYOUT_STABLE keeps the content layout from shifting when system bars are shown or
        // hidden.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setBackgroundDrawable(AppContext.getDrawable2(R.color.color_black_trasp80));

        // 沉浸式状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The transparent color applies because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added on the
        // line before.
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
