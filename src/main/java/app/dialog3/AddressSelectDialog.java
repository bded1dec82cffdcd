/*
 * Builds a centered address selection dialog that back presses and outside touches cannot cancel.
 * Its confirm and cancel text views forward taps to the listener inherited from BaseDialog as
 * onOkClick or onCancelClick. All window setup happens once in the constructor, so the layout must
 * contain both button ids for the listener binding to work.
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
 * 选择地址弹窗
 */
public final class AddressSelectDialog extends BaseDialog<AddressSelectDialog, Object> {

    public TextView cancelView;
    public TextView confirmView;
    /**
     * One shared listener tells the two buttons apart by view identity, and taps on any other view
     * do nothing. With no listener set, nothing is forwarded.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (v == confirmView) {
            if (listener != null) {
                listener.onOkClick(AddressSelectDialog.this);
            }
        } else if(v==cancelView) {
            if (listener != null) {
                listener.onCancelClick(AddressSelectDialog.this);
            }
        }
    };

    public AddressSelectDialog(FragmentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_select_address);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView.setOnClickListener(onClickListener);
        cancelView.setOnClickListener(onClickListener);
        // Back presses and outside touches do not cancel the dialog, so closing it is left to code
        // reacting to the button callbacks.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setGravity( Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the screen width less 50 dp, which overrides the MATCH_PARENT width set
        // above and keeps the WRAP_CONTENT height. For example, a 1080 px screen at density 3
        // gives 1080 − 150 = 930 px.
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(50.0F);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_12dp_rect_dn_white_gray_20);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
