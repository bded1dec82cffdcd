/*
 * A dialog anchored to the bottom of the screen, with three text buttons that share one click
 * listener. Cancel reports onCancelClick and does not close the dialog. Upload-again reports
 * onResult with code 2 and closes it, and change-image reports code 1 and closes it. The buttons
 * are looked up right after setContentView in the constructor, so the view fields are ready once
 * construction returns. The change-image button starts out hidden.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.remind.BaseDialog;
import app.remind.DialogUtils;
import app.ui.ViewUtils;

/**
 * 重试弹框
 */
public final class RetryUploadDialog extends BaseDialog<RetryUploadDialog, Object> {

    /**
     * In every branch the listener is called before the dismiss, so the callback still sees the
     * dialog showing. A null listener only skips the callback.
     */
    private final View.OnClickListener clickListener = v -> {
        // Cancel never dismisses the dialog itself, so closing it is left to the listener.
        if (v == this.cancelView) {//取消
            if (listener != null) {
                listener.onCancelClick(this);
            }
        } else if (v == this.uploadAgainView) {//再次上传
            if (listener != null) {
                listener.onResult(this, "", 2);
            }
            DialogUtils.dismissSafely(this);
        } else if (v == this.updateCreateView) {//更换形象
            if (listener != null) {
                listener.onResult(this, "", 1);
            }
            DialogUtils.dismissSafely(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    public RetryUploadDialog(FragmentActivity activity) {
        super((Context) activity);

        // The window feature has to be requested before setContentView, as the platform requires
        // for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_new_sixth_retry_dialog);

        uploadAgainView = findViewById(R.id.tv_upload_again);
        updateCreateView = findViewById(R.id.tv_update_create);

        cancelView = findViewById(R.id.tv_cancel);

        uploadAgainView.setOnClickListener(clickListener);
        updateCreateView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        // Hiding this button leaves only upload-again and cancel visible.
        ViewUtils.setVisibilityState(updateCreateView, false, false);
        ViewUtils.setVisibilityState(updateCreateView, false, false);

        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#363738")));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }


    /**
     * 再次上传
     */
    public TextView uploadAgainView;//再次上传
    public TextView updateCreateView;
    /**
     * 取消
     */
    public TextView cancelView;


}
