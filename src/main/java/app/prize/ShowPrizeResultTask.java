/*
 * Posted by PrizeAnimationEndListener to show the draw result. It builds a PrizeAddressDialog
 * wired to PrizeActionCallback, ties the dialog to the activity lifecycle when it can, and stores
 * it on the view. The tips text and the buttons then depend on prizeType and on the address that
 * PrizeInfoCallback stored. Type 2 asks the user to confirm or enter an address, type 4 is a
 * consolation message, and other types show a single confirm button.
 */
package app.prize;

import android.app.Activity;
import android.view.View;

import com.cymerio.bbs.widgets.prize.LuckyDrawView;
import com.leaf.base_app.activity.manager.BaseActionActivity;

import kotlin.jvm.internal.Intrinsics;
import app.dialog3.PrizeAddressDialog;
import dialog.DialogLifecycleListener;
import app.remind.DialogUtils;
import app.text.StringUtils;

/**
 * 显示抽奖结果任务
 */
public final class ShowPrizeResultTask implements Runnable {
    public final LuckyDrawView view;
    public final Activity activity;

    public ShowPrizeResultTask(LuckyDrawView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }


    /**
     * 显示抽奖结果任务
     *
     * 显示抽奖结果任务用于显示用户抽奖的结果，包括显示中奖信息、领取奖品等操作。
     * 该任务通过弹出对话框显示中奖结果，并提供相关操作选项。
     */
    @Override
    public final void run() {
        String tips = "";
        String prizeType = this.view.prizeType;
        PrizeActionCallback listener = new PrizeActionCallback(this.view, this.activity);
        PrizeAddressDialog dialog = new PrizeAddressDialog(this.activity);
        dialog.listener = listener;
        Activity activity = this.activity;
        // Only a BaseActionActivity gets a DialogLifecycleListener for the dialog; with any other
        // activity the dialog is shown without one.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity)this.activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }

        this.view.prizeDialog = dialog;
        // Throws NullPointerException if prizeType is null, because switch on a String calls
        // hashCode.
        switch (prizeType) {
            case "1":
                tips = "Hi!酷客，恭喜获得" + this.view.prizeName + "！\n你就是今天的锦鲤！";
                break;
            case "2":
                tips = "Hi!酷客，恭喜获得" + this.view.prizeName + "！\n快填写收货地址领取奖品吧!";
                break;
            case "3":
                tips = "Hi，酷客！恭喜获得" + this.view.prizeName + "！" + "\n可在我的奖品中查看";
                break;
            case "4":
                tips = "谢谢参与！别灰心！\n再抽一次试试吧~";
                break;
            // Any other prize type leaves tips empty.
            default:
                break;
        }
        PrizeAddressDialog aDialog = this.view.prizeDialog;
        if (aDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
        }
        String address = this.view.address;
        String nameAndPhone = this.view.nameAndPhone;
        aDialog.remindText.setText(tips);
        // For type 2 both buttons are shown. With a stored address the dialog asks to confirm it
        // and shows it with the name and phone. With an empty address it hides the address block
        // and offers to fill it in now or later.
        if (StringUtils.isEqual(prizeType, "2")) {
            aDialog.titleText.setText("温馨提示");
            aDialog.cancelText.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(address)) {
                aDialog.confirmText.setText("确定地址");
                aDialog.cancelText.setText("取消");
                aDialog.addressLayout.setVisibility(View.VISIBLE);
                aDialog.addressText.setText(address);
                aDialog.nameAndPhoneText.setText(nameAndPhone);
            } else {
                aDialog.confirmText.setText("去填写地址");
                aDialog.cancelText.setText("稍后再填");
                aDialog.addressLayout.setVisibility(View.GONE);
            }
        } else {
            // Types 1, 3 and unknown types get the 中奖啦！ title; only type 4 gets 温馨提示.
            if (StringUtils.isEqual(prizeType, "4")) {
                aDialog.titleText.setText("温馨提示");
            } else {
                aDialog.titleText.setText("中奖啦！");
            }
            aDialog.cancelText.setVisibility(View.GONE);
            aDialog.confirmText.setText("确定");
            aDialog.addressLayout.setVisibility(View.GONE);
        }
        aDialog = this.view.prizeDialog;
        if (aDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
        }
        DialogUtils.showSafely(aDialog);
        // Child 4 returns to full alpha only after the dialog has been shown.
        this.view.getChildAt(4).setAlpha(1.0F);
    }
}
