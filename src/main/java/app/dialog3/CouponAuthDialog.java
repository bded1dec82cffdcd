/*
 * Builds a centred dialog that an outside tap can't close, with one confirm button and a reminder
 * text the caller fills. Tapping confirm forwards an OK click to the BaseDialog listener when one
 * is set. All window sizing happens in the constructor, so callers only set the text and show the
 * dialog.
 */
package app.dialog3;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;

import app.remind.BaseDialog;
import screen.ScreenUtils;
import density.DensityUtils;

/**
 * 认证权益领取成功弹窗: callers fill remindText; the confirm button reports an OK click.
 */
public final class CouponAuthDialog extends BaseDialog<CouponAuthDialog, Object> {

    public TextView confirmView;
    public TextView remindText;

    /**
     * Checks which view was tapped before acting. When no listener is set, a tap does nothing.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (v == confirmView) {
            if (listener != null) {
                listener.onOkClick(this);
            }
        }
    };

    public CouponAuthDialog(FragmentActivity activity) {
        super(activity);
        // Requested before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_auth_coupon);
        confirmView = findViewById(R.id.tv_confirm);
        remindText = findViewById(R.id.tv_remind);
        confirmView.setOnClickListener(onClickListener);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Screen width minus 72dp leaves 36dp on each side under centre gravity. For example, a
        // 1080px-wide screen at density 3 gives 1080 - 216 = 864px.
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(72.0F);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_16dp_rect_dn_white);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
