/*
 * Handles the reply to a draw-count query and decides how the draw proceeds. On success, a count
 * from 1 to 9 first asks the user through a ConfirmDialog whose LuckyDrawCallbackAdapter starts
 * the draw, while any other count sends the luck.draw request straight away. Both routes end in
 * PrizeInfoCallback. On failure it toasts the server message and sets drawing back to 0.
 */
package app.prize;

import android.app.Activity;
import android.content.Context;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.remind.ConfirmDialog;
import app.remind.DialogUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.prize.LuckyDrawView;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.net.response.beans.LuckyDrawData;
import com.leaf.net.response.beans.base.ResponsBean;

import toast.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 幸运抽奖计数回调类
 */
public final class LuckyDrawCountCallback extends ResponseCallback<ResponsBean<LuckyDrawData.LuckyDrawCount>> {
    public final LuckyDrawView view;
    public final Activity activity;
    public final List<LuckyDrawData.LuckyDraw> list;

    public LuckyDrawCountCallback(LuckyDrawView view, Activity activity, List<? extends LuckyDrawData.LuckyDraw> list) {
        this.view = view;
        this.activity = activity;
        this.list = (List<LuckyDrawData.LuckyDraw>) list;
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<LuckyDrawData.LuckyDrawCount>> result) {
        int code = ResponseUtils.getCode(result != null ? result.value : null);
        if (code == 0) {
            int current = ((LuckyDrawData.LuckyDrawCount) ResponseUtils.getData(result != null ? result.value : null)).count;
            // For example, a count of 3 shows the confirmation dialog, while a count of 0 or 10
            // skips it and draws at once.
            boolean isInRange = 1 <= current && current < 10;
            // The dialog is created on the top activity from ActivityStackManager, not on the
            // stored activity.
            if (isInRange) {
                // 先弹出确认对话框，确认后再抽奖
                DialogUtils.showSafely(ConfirmDialog.create(ActivityStackManager.getTopActivity(),
                        R.string.dialog_msg_cobi_remind_for_luck_draw, R.string.dialog_btn_sure,
                        R.string.dialog_btn_cancle, new LuckyDrawCallbackAdapter(this.view, this.list)));
            } else {
                // This is the same request LuckyDrawCallbackAdapter.onOkClick makes, sent here
                // without asking the user.
                Context context = this.view.getContext();
                PrizeInfoCallback callback = new PrizeInfoCallback(this.view, this.list);
                String baseUrl = WhiteHostManager.baseUrl;
                HashMap map = new HashMap<>();
                ForumApi.request(context, WhiteHostManager.getUrl("luck.draw", null), map, false, callback);
            }
        } else {
            ToastUtils.showToast(ResponseUtils.getMessage(result != null ? result.value : null));
            this.view.drawing = 0;
        }
    }
}
