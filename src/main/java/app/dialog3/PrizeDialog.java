/*
 * Shows a centered prize notice that can't be cancelled, with a title, reminder text, a prize
 * image and one confirm button. A confirm click picks its callback from the button's current text.
 * When the text equals one fixed label, the listener gets onResult with an empty value and code 1;
 * otherwise it gets onOkClick. A PrizeDialogDismissListener forwards dismissal to the same
 * listener.
 */
package app.dialog3;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymerio.bbs.R;

import density.DensityUtils;
import app.remind.BaseDialog;
import screen.ScreenUtils;
import app.text.StringUtils;

public final class PrizeDialog extends BaseDialog<PrizeDialog, Object> {

    public TextView confirmView;
    public TextView remindView;
    public TextView titleView;

    public ImageView prizeImage;

    public PrizeDialog(Activity context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.view_new_lucky_draw_prize);

        this.confirmView = this.findViewById(R.id.tv_confirm);
        this.remindView = this.findViewById(R.id.tv_remind);
        this.titleView = this.findViewById(R.id.tv_title);
        this.prizeImage = this.findViewById(R.id.iv_prize);

        final View.OnClickListener clickListener = v -> {
            if (v == PrizeDialog.this.confirmView) {
                if (PrizeDialog.this.listener != null) {
                    // The text is read at click time, so whatever code sets the button label also
                    // decides which callback fires.
                    final String remindText = this.confirmView.getText().toString();
                    if(StringUtils.equalsNullSafe(remindText, "去确认收货信息")) {
                        PrizeDialog.this.listener.onResult(this, "", 1);
                    } else {
                        PrizeDialog.this.listener.onOkClick(this);
                    }
                }
            }
        };

        this.confirmView.setOnClickListener(clickListener);

        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LayoutParams lp = this.getWindow().getAttributes();
        // The width is the screen width less 75 dp, replacing the full width set just above. For
        // example, if 75 dp is 225 px on a 1080 px screen, the dialog is 855 px wide.
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPxGlobal(75.f);
        this.getWindow().setAttributes(lp);

        Window window = this.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims the content behind the dialog at an amount of 0.8.
            window.setDimAmount(.8F);
        }

        this.getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_16dp_rect_dn_white);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.setOnDismissListener(new PrizeDialogDismissListener(this));
    }
}
