/*
 * Listener for the confirmation dialog shown before a lucky draw. Confirming dismisses the dialog
 * and sends the luck.draw request, whose reply PrizeInfoCallback turns into the draw animation.
 * Cancelling dismisses the dialog and clears the view's drawing state. The view and prize list are
 * handed on unchanged to PrizeInfoCallback.
 */
package app.prize;

import android.content.Context;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.remind.ConfirmDialog;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

import com.cymerio.bbs.widgets.prize.LuckyDrawView;
import com.leaf.net.response.beans.LuckyDrawData;

import java.util.HashMap;
import java.util.List;

/**
 * 抽奖确认对话框回调类
 */
public final class LuckyDrawCallbackAdapter extends DialogListener.SimpleDialogListener<ConfirmDialog, Object> {
    public final LuckyDrawView view;
    public final List<LuckyDrawData.LuckyDraw> prizeList;

    /**
     * 构造函数
     *
     * @param view      幸运抽奖视图
     * @param prizeList 抽奖数据列表
     */
    public LuckyDrawCallbackAdapter(LuckyDrawView view, List<? extends LuckyDrawData.LuckyDraw> prizeList) {
        this.view = view;
        this.prizeList = (List<LuckyDrawData.LuckyDraw>) prizeList;
    }

    /**
     * 关闭对话框并发起抽奖请求
     *
     * @param dialog 基础对话框
     */
    @Override
    public final void onOkClick(BaseDialog dialog) {
        DialogUtils.dismissSafely((ConfirmDialog) dialog);
        Context context = this.view.getContext();
        PrizeInfoCallback callback = new PrizeInfoCallback(this.view, this.prizeList);
        String baseUrl = WhiteHostManager.baseUrl;
        HashMap map = new HashMap<>();
        // The request carries an empty parameter map, the same call LuckyDrawCountCallback makes
        // when no confirmation is needed.
        ForumApi.request(context, WhiteHostManager.getUrl("luck.draw", null), map, false, callback);
    }

    /**
     * 当对话框取消按钮点击时触发
     *
     * @param dialog 基础对话框
     */
    @Override
    public final void onCancelClick(BaseDialog dialog) {
        DialogUtils.dismissSafely((ConfirmDialog) dialog);
        // Since no draw will happen, drawing goes back to 0 and child 4 returns to full alpha, as
        // on PrizeInfoCallback's failure path.
        this.view.drawing = 0;
        this.view.getChildAt(4).setAlpha(1.0F);
    }
}
