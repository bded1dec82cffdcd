/*
 * Centered dialog that reports the outcome of a redemption. The static create method builds it,
 * stores the listener and both flags, and fills the title, description, button label and image
 * from them. The constructor only inflates the layout, styles the window and wires the two
 * buttons. The sure button reports onOkClick, and the cancel button reports onResult with a null
 * payload and code 0.
 */
package app.dialog3;

import dialog.DialogLifecycleListener;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import compat.CutoutCompat;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import statusbar.StatusBarUtils;

import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ExchangeResultDialog extends BaseDialog<ExchangeResultDialog, Integer> {

    public final TextView titleText;
    public final TextView descText;
    public final TextView cancelButton;
    public final TextView sureButton;
    public final ImageView resultImage;

    /**
     * Set by create. success chooses between the success and failure texts, and hasGoods only
     * matters when success is true.
     */
    public boolean success;
    public boolean hasGoods;

    public ExchangeResultDialog(FragmentActivity context) {
        super((Context) context);

        // Compares against the final button fields when the click happens, by which time the
        // constructor has assigned them.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v == sureButton) {
                    if (listener != null) {
                        listener.onOkClick(ExchangeResultDialog.this);
                    }
                } else if (v == cancelButton) {
                    if (listener != null) {
                        listener.onResult(ExchangeResultDialog.this, null, 0);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        setContentView(R.layout.dialog_exchange_result);
        Window window = getWindow();
        // All window styling is skipped when there is no window, but the views below are still
        // looked up and wired.
        if (window != null) {
            getWindow().getAttributes().dimAmount = StatusBarUtils.isDarkMode() ? 0.7f : 0.6f;
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            // 设置刘海区域的显示模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CutoutCompat.setCutoutMode(lp);
            }
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 沉浸式状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            // Making the decor view focusable and requesting focus gives the window a focused view
            // as soon as it appears.
            decorView.setFocusable(true);
            decorView.setFocusableInTouchMode(true);
            decorView.requestFocus();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_desc);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        resultImage = (ImageView) findViewById(R.id.iv_result);

        sureButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * There are three outcomes. Success with goods says the item was obtained, success without
     * goods points to the details to see a draw result, and failure reports a low coin balance
     * whatever hasGoods is. The sure button reads view rewards on success and earn coins on
     * failure.
     */
    public static ExchangeResultDialog create(FragmentActivity context, boolean success, boolean hasGoods,
                                              DialogListener.SimpleDialogListener<ExchangeResultDialog, Integer> listener) {
        ExchangeResultDialog exchangeResultDialog = new ExchangeResultDialog(context);
        exchangeResultDialog.listener = listener;
        exchangeResultDialog.success = success;
        exchangeResultDialog.hasGoods = hasGoods;
        exchangeResultDialog.titleText.setText(success ? "兑换成功" : "兑换失败");

        String descStr;
        if (exchangeResultDialog.success) {
            if (exchangeResultDialog.hasGoods) {
                descStr = "您已获得本商品";
            } else {
                descStr = "点击“查看详情”，看看抽奖结果吧";
            }
        } else {
            descStr = "您的酷币余额不足";
        }
        exchangeResultDialog.descText.setText(descStr);

        String sureText = exchangeResultDialog.success ? "查看奖励" : "赚取酷币";
        exchangeResultDialog.sureButton.setText(sureText);

        int imageRes = exchangeResultDialog.success ? R.mipmap.ic_success_2024 : R.mipmap.ic_exchange_failed;
        exchangeResultDialog.resultImage.setBackgroundResource(imageRes);

        // Only BaseActionActivity hosts get a DialogLifecycleListener for the dialog. Other
        // activities receive it without one.
        if (context instanceof BaseActionActivity) {
            ((BaseActionActivity) context).addLifecycleListener(new DialogLifecycleListener(exchangeResultDialog));
        }
        return exchangeResultDialog;
    }
}
