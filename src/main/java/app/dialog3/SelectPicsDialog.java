/*
 * Bottom sheet for choosing a media source: camera, gallery or video, plus cancel. The constructor
 * picks a day or night layout, wires one click handler and starts the video entry off.
 * setUploadText relabels the gallery entry. Each source tap reports onResult with code 1 for
 * camera, 2 for gallery or 3 for video, and then dismisses through DialogUtils.dismissSafely.
 * Cancel only reports onCancelClick. The static create method attaches the listener.
 */
package app.dialog3;

import dialog.DialogLifecycleListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class SelectPicsDialog extends BaseDialog<SelectPicsDialog, Object> {

    public TextView cameraText;
    public TextView galleryText;
    public TextView videoText;
    public TextView cancelText;

    public View videoView;

    public SelectPicsDialog(FragmentActivity context, boolean night) {
        super(context);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v == cancelText) {
                    if (listener != null) {
                        listener.onCancelClick(SelectPicsDialog.this);
                    }
                } else if (v == cameraText) {
                    if (listener != null) {
                        listener.onResult(SelectPicsDialog.this, "", 1);
                    }
                    // The dismissal comes after the callback, so the listener runs while the
                    // dialog is still showing.
                    DialogUtils.dismissSafely(SelectPicsDialog.this);
                } else if (v == galleryText) {
                    if (listener != null) {
                        listener.onResult(SelectPicsDialog.this, "", 2);
                    }
                    DialogUtils.dismissSafely(SelectPicsDialog.this);
                } else if (v == videoText) {
                    if (listener != null) {
                        listener.onResult(SelectPicsDialog.this, "", 3);
                    }
                    DialogUtils.dismissSafely(SelectPicsDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        // night selects the dark layout here and the solid dark window background below, so the
        // two stay in step.
        int layoutId = night ? R.layout.view_new_select_pics_dark : R.layout.view_new_select_pics;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);

        cameraText = (TextView) findViewById(R.id.tv_camera);
        galleryText = (TextView) findViewById(R.id.tv_gallery);
        videoText = (TextView) findViewById(R.id.tv_video);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        videoView = findViewById(R.id.view_video);

        cameraText.setOnClickListener(clickListener);
        galleryText.setOnClickListener(clickListener);
        videoText.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);

        // The video entry and its view_video companion start with a false visibility state. No
        // code here turns them back on.
        ViewUtils.setVisibilityState(videoText, false, false);
        ViewUtils.setVisibilityState(videoView, false, false);

        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // -1 is MATCH_PARENT, so the sheet spans the full width.
        getWindow().getAttributes().width = -1;
        // Both branches below replace this background, so only night decides the final one.
        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_4dp_top_rect_dn_ff_20);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Window window = getWindow();
        if (night) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#363738")));
        } else {
            window.setBackgroundDrawableResource(R.drawable.shape_cornor_4dp_rect_top_dn_white_gray_12);
        }
    }

    /**
     * Changes only the gallery label, to "上传图片", and applies the false visibility state to the
     * video entry again. It relies on the views looked up in the constructor.
     */
    public final void setUploadText() {
        galleryText.setText("上传图片");
        ViewUtils.setVisibilityState(videoText, false, false);
        ViewUtils.setVisibilityState(videoView, false, false);
    }

    public static SelectPicsDialog create(FragmentActivity context, boolean night,
                                          DialogListener.SimpleDialogListener<SelectPicsDialog, Object> listener) {
        SelectPicsDialog selectDialog = new SelectPicsDialog(context, night);
        selectDialog.listener = listener;
        // Only BaseActionActivity hosts get the lifecycle listener registered.
        if (context instanceof BaseActionActivity) {
            ((BaseActionActivity) context).addLifecycleListener(new DialogLifecycleListener(selectDialog));
        }
        return selectDialog;
    }
}
