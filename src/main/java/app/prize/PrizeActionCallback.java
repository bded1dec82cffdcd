package app.prize;

import android.app.Activity;

import app.dialog3.PrizeAddressDialog;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.prize.LuckyDrawView;
import com.leaf.base_app.activity.manager.BaseUIActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PrizeActionCallback extends DialogListener.SimpleDialogListener<PrizeAddressDialog, Object> {
    public final LuckyDrawView view;
    public final Activity activity;

    public PrizeActionCallback(LuckyDrawView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * 当确定按钮被点击时执行的回调方法
     *
     * @param baseDialog 奖品地址对话框
     */
    @Override
    public final void onOkClick(BaseDialog baseDialog) {
        DialogUtils.dismissSafely((PrizeAddressDialog) baseDialog);
        // score is the prize's parsed score; onDataUpdate runs only for a positive value and
        // only when the activity is a BaseUIActivity.
        int score = this.view.score;
        if (score > 0) {
            Activity activity = this.activity;
            if (activity instanceof BaseUIActivity) {
                ((BaseUIActivity) this.activity).onDataUpdate(score);
            }
        }
    }

    /**
     * 对话框结果返回时执行的回调方法
     *
     * @param baseDialog 奖品地址对话框
     * @param result     对话框结果
     * @param type       操作类型
     */
    @Override
    public final void onResult(BaseDialog baseDialog, Object result, int type) {
        PrizeAddressDialog dialog = (PrizeAddressDialog) baseDialog;
        // Only result type 1 opens the address editor, passing the record id and the order id.
        if (type == 1) {
            PageNavigator.openReceiveAddressEdit(this.view.getContext(), this.view.recordId, this.view.orderId, "", "");
        }
    }

    /**
     * 当取消按钮被点击时执行的回调方法
     *
     * @param baseDialog 奖品地址对话框
     */
    @Override
    public final void onCancelClick(BaseDialog baseDialog) {
        PrizeAddressDialog dialog = (PrizeAddressDialog) baseDialog;
        // Checks that the dialog is not null before it is dismissed.
        Intrinsics.checkNotNullParameter(dialog, "anchor");
        DialogUtils.dismissSafely(dialog);
    }
}
