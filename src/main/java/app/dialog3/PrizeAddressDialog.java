/*
 * Centered prize dialog with a title, reminder text, a tappable address block and confirm and
 * cancel buttons. The constructor inflates and wires the views and sizes the window to the screen
 * width minus 30 dp. Back and outside touches cannot cancel it. Which callback the confirm button
 * sends depends on the label it currently shows.
 */
package app.dialog3;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import density.DensityUtils;
import app.remind.BaseDialog;
import app.text.StringUtils;
import screen.ScreenUtils;

import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class PrizeAddressDialog extends BaseDialog<PrizeAddressDialog, Object> {

    public TextView cancelText;
    public TextView confirmText;
    public TextView remindText;
    public TextView titleText;

    public LinearLayout addressLayout;
    public TextView nameAndPhoneText;
    public TextView addressText;

    public PrizeAddressDialog(Activity context) {
        super(context);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When the confirm label is exactly "去填写地址", the tap is reported like an address
                // tap, as onResult with code 1. Any other label reports onOkClick.
                if (v == confirmText) {
                    if (listener != null) {
                        if (StringUtils.equalsNullSafe(confirmText.getText().toString(), "去填写地址")) {
                            listener.onResult(PrizeAddressDialog.this, "", 1);
                        } else {
                            listener.onOkClick(PrizeAddressDialog.this);
                        }
                    }
                } else if (v == addressLayout) {
                    // Tapping the address block always reports code 1, whatever the confirm label
                    // says.
                    if (listener != null) {
                        listener.onResult(PrizeAddressDialog.this, "", 1);
                    }
                } else if (v == cancelText) {
                    if (listener != null) {
                        listener.onCancelClick(PrizeAddressDialog.this);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_lucky_draw_prize);

        confirmText = (TextView) findViewById(R.id.tv_confirm);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        remindText = (TextView) findViewById(R.id.tv_remind);
        titleText = (TextView) findViewById(R.id.tv_title);

        confirmText.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);

        addressLayout = findViewById(R.id.ll_address);
        nameAndPhoneText = findViewById(R.id.tv_name_phone);
        addressText = findViewById(R.id.tv_address);

        addressLayout.setOnClickListener(clickListener);

        // Both settings together keep the dialog up until code dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setGravity(Gravity.CENTER);
        // The width is then overridden just below.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // For example, on a 1080 px screen where 30 dp is 90 px, the dialog is 990 px wide, which
        // leaves a margin on both sides.
        attributes.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F);
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_16dp_rect_dn_white);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
