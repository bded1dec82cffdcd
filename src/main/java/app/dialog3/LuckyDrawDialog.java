/*
 * Shows one prize in a centred card and turns a confirm tap into a result for the BaseDialog
 * listener, choosing the result code by the flag passed with the prize. The close icon reports a
 * cancel. The constructor wires the views and the window, and showPrize supplies the prize and the
 * flag. Until showPrize runs, isKuke is false, so a confirm tap reports result 2.
 */
package app.dialog3;

import android.widget.ImageView;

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

import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.LuckyDrawData;

/**
 * 认证专属权益弹窗: shows one prize. A Kuke claims it (result 1 with the prize id); anyone else is
 * sent to phone certification first (result 2). The close button reports a cancel click.
 */
public final class LuckyDrawDialog extends BaseDialog<LuckyDrawDialog, Object> {

    public TextView titleView;
    public TextView introduceView;
    public ImageView prizeImage;
    public TextView confirmView;
    public View closeView;
    public LuckyDrawData.LuckyDraw prize;
    public boolean isKuke;

    /**
     * Returns early without a listener, so taps then do nothing at all, not even on close.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (listener == null) {
            return;
        }
        if (v == confirmView) {
            if (isKuke) {
                // Code 1 carries the prize id, or null if no prize has been set; code 2 carries no
                // data.
                listener.onResult(this, prize != null ? prize.id : null, 1);
            } else {
                listener.onResult(this, null, 2);
            }
        } else if (v == closeView) {
            listener.onCancelClick(this);
        }
    };

    public LuckyDrawDialog(FragmentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_auth_lucky_draw);
        titleView = findViewById(R.id.tv_title);
        introduceView = findViewById(R.id.tv_remind);
        prizeImage = findViewById(R.id.iv_prize);
        confirmView = findViewById(R.id.tv_confirm);
        closeView = findViewById(R.id.iv_close);
        confirmView.setOnClickListener(onClickListener);
        closeView.setOnClickListener(onClickListener);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 72dp of horizontal margin in total, which the centre gravity splits evenly between the
        // two sides.
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(72.0F);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_16dp_rect_dn_white);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Stores the prize and the flag that the click listener reads later, then fills the views. The
     * prize must not be null, because its fields are read here without a check.
     */
    public void showPrize(LuckyDrawData.LuckyDraw prize, boolean isKuke) {
        this.prize = prize;
        this.isKuke = isKuke;
        titleView.setText(prize.prize_name);
        introduceView.setText(prize.introduce);
        ImageLoadUtils.loadPlain(getContext(), prize.prize_pic, prizeImage);
        // The button text follows the same flag that decides the result code on a tap.
        confirmView.setText(isKuke ? "立即领取" : "去认证");
    }
}
