/*
 * Bottom-anchored confirmation sheet for redeeming a goods item. The constructor inflates the
 * layout, wires one shared click handler and styles the window, and it starts both address rows
 * and the IMEI row with a false visibility state. Callers must assign goodsDetail before calling
 * setAddress, which then chooses between the filled-in address row and the add-address row. Cancel
 * reports onCancelClick and exchange reports onResult with code 1, while either address row opens
 * the receive-address edit page directly instead of going through the listener.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.remind.BaseDialog;
import statusbar.StatusBarUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.GoodsDetailData;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ExchangeDialog extends BaseDialog<ExchangeDialog, Object> {

    public ImageView goodsImage;
    public TextView nameText;
    public TextView integralText;
    public RelativeLayout addAddressLayout;
    public RelativeLayout addressLayout;
    public TextView addressText;
    public TextView nameAndPhoneText;
    public RelativeLayout imeiLayout;
    public EditText imeiInput;
    public TextView exchangeButton;
    public TextView cancelButton;
    public Context context;
    public GoodsDetailData goodsDetail;
    public ReceiveAddressData receiveAddress;

    public ExchangeDialog(FragmentActivity context) {
        super(context);
        // One handler serves all four clickable views. It compares v against the fields when the
        // click happens, so it works even though the fields are assigned only after the handler is
        // built.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v == cancelButton) {
                    if (listener != null) {
                        listener.onCancelClick(ExchangeDialog.this);
                    }
                } else if (v == exchangeButton) {
                    if (listener != null) {
                        // Exchange is reported as a result with an empty payload and code 1, not
                        // as onOkClick, so the listener has to handle it in onResult.
                        listener.onResult(ExchangeDialog.this, "", 1);
                    }
                } else if (v == addAddressLayout || v == addressLayout) {
                    // 打开收货地址编辑页
                    Fragment fragment = contextProvider != null ? contextProvider.getFragment() : null;
                    // Page name and module are passed only when the hosting fragment passes this
                    // instanceof check. With no provider, no fragment or another fragment type,
                    // both arguments become null and the edit page still opens.
                    IQOOBaseFragment iqooBaseFragment = (fragment instanceof IQOOBaseFragment) ? (IQOOBaseFragment) fragment : null;
                    PageNavigator.openReceiveAddressEdit(ExchangeDialog.this.context, "", "",
                            iqooBaseFragment == null ? null : iqooBaseFragment.getTechPageName(),
                            iqooBaseFragment == null ? null : iqooBaseFragment.getPageModule());
                }
                // Runs after whichever branch matched, and also for clicks that match none of the
                // four views.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.view_goods_exchange);

        exchangeButton = (TextView) findViewById(R.id.tv_exchange);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        goodsImage = findViewById(R.id.iv_good);
        nameText = findViewById(R.id.tv_name);
        integralText = (TextView) findViewById(R.id.tv_integral_count);
        // The custom font is loaded from assets on every construction and is applied only to the
        // points count text.
        Typeface iqooFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iQOOtype.ttf");
        integralText.setTypeface(iqooFont);

        addAddressLayout = (RelativeLayout) findViewById(R.id.rl_add_address);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        addressText = (TextView) findViewById(R.id.tv_address);
        nameAndPhoneText = (TextView) findViewById(R.id.tv_name_phone);

        imeiLayout = (RelativeLayout) findViewById(R.id.rl_imei);
        imeiInput = (EditText) findViewById(R.id.et_imei);

        exchangeButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        addAddressLayout.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);

        // Dims the content behind the sheet more strongly in dark mode, 0.7 against 0.6.
        getWindow().getAttributes().dimAmount = StatusBarUtils.isDarkMode() ? 0.7f : 0.6f;
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero decor padding together with the transparent window background lets the layout's own
        // background reach the screen edges across the full width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawableResource(R.color.color_transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // All three optional rows start off. Only setAddress changes the address rows, and nothing
        // here ever changes the IMEI row.
        ViewUtils.setVisibilityState(addressLayout, false, false);
        ViewUtils.setVisibilityState(addAddressLayout, false, false);
        ViewUtils.setVisibilityState(imeiLayout, false, false);
    }

    /**
     * The address is stored even when the goods need none. goodsDetail is dereferenced without a
     * check, so it must be set first. Any is_need_address other than 1 leaves the rows in their
     * constructor state. Otherwise a null address switches on only the add-address row, and a
     * non-null one switches on only the address row and fills it.
     */
    public final void setAddress(ReceiveAddressData address) {
        receiveAddress = address;
        boolean isNeedAddress = goodsDetail.is_need_address == 1;
        if (!isNeedAddress) {
            return;
        }
        ViewUtils.setVisibilityState(addressLayout, address != null, false);
        ViewUtils.setVisibilityState(addAddressLayout, address == null, false);
        if (address == null) {
            return;
        }
        String addressString = address.detail_address;
        addressText.setText(addressString);
        // Name and phone are joined by a single space, so true_name "A" and phone "123" are shown
        // as "A 123".
        String nameAndPhoneTextString = address.true_name + " " + address.phone;
        nameAndPhoneText.setText(nameAndPhoneTextString);
    }
}
