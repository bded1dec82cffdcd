/*
 * Shows a mobile authentication success dialog whose agree, cancel and close controls report to
 * the listener inherited from BaseDialog. Agree maps to onOkClick, while cancel and close both map
 * to onCancelClick. The layout is inflated and the window sized in the constructor, and the medal
 * image and context stay in public fields.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;

import app.remind.BaseDialog;
import screen.ScreenUtils;
import density.DensityUtils;

public final class MobileAuthSuccessDialog extends BaseDialog<MobileAuthSuccessDialog, Object> {
    public TextView agreeView;
    public TextView cancelView;
    public ImageView closeView;
    public Context context;
    public ImageView medalView;
    private final View.OnClickListener onClickListener = v -> {
        // Cancel and close share one path, so the callback cannot tell them apart. With no
        // listener set, taps do nothing here.
        if (v == cancelView || v == closeView) {
            if (listener != null) {
                listener.onCancelClick(MobileAuthSuccessDialog.this);
            }
        } else if(v==agreeView){
            if (listener != null) {
                listener.onOkClick(MobileAuthSuccessDialog.this);
            }
        }
    };

    public MobileAuthSuccessDialog(FragmentActivity activity) {
        super(activity);

        context = activity;
        setContentView(R.layout.dialog_mobile_auth_success);

        cancelView = findViewById(R.id.tv_cancel);
        agreeView = findViewById(R.id.tv_agree);
        closeView = findViewById(R.id.iv_close);
        medalView = findViewById(R.id.iv_medal);
        TextView contentView = findViewById(R.id.tv_content);

        agreeView.setOnClickListener(onClickListener);
        cancelView.setOnClickListener(onClickListener);
        closeView.setOnClickListener(onClickListener);


        // Outside touches do not cancel the dialog. Unlike AddressSelectDialog, setCancelable is
        // not called, so back key handling is whatever BaseDialog leaves.
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the screen width less 72 dp; a 1080 px screen at density 3 gives 1080 − 216
        // = 864 px.
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(72.0F);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_12dp_rect_dn_white_gray_20);
    }
}
