/*
 * Receives this lottery's prize records and shows them in a new PrizeRecordDialog. The dialog is
 * tied to the activity lifecycle when the activity is a BaseActionActivity. Taps inside it go to
 * PrizeRecordItemCallback. The list or the empty view is shown depending on the data, and long
 * lists are capped in height. A reply with a code other than 0 shows nothing.
 */
package com.cymerio.bbs.thread.thread_active;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ResponseUtils;
import app.display.SwipeDismissConfig;
import app.http.HttpResult;
import dialog.DialogLifecycleListener;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.net.response.beans.LotteryRecordAutoItem;
import com.leaf.net.response.beans.base.ResponsBean;
import app.net.ResponseCallback;

import java.util.List;

final class PrizeRecordCallback extends ResponseCallback<ResponsBean<List<LotteryRecordAutoItem>>> {
    public PrizeRecordCallback(LotteryAutoFragment fragment) {
        super();
        this.outer = fragment;
    }

    final LotteryAutoFragment outer;

    @Override
    public void onResponse(HttpResult<ResponsBean<List<LotteryRecordAutoItem>>> response) {
        if (ResponseUtils.getCode(response.value) == 0) {//只等于0可请求数据，否则不处理
            List<LotteryRecordAutoItem> infos = ResponseUtils.getData(response.value);


            FragmentActivity activity = outer.getActivity();
            // Receives this callback so item taps and the OK button can reach the fragment through
            // its outer field.
            DialogListener listener = new PrizeRecordItemCallback(this);
            PrizeRecordDialog dialog = new PrizeRecordDialog(activity);
            if (activity instanceof BaseActionActivity) {
                ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
            }
            dialog.listener = listener;
            RecyclerView ryc = dialog.recordList;//请求数据后才创建适配器
            // The dialog is new on every reply, so this check finds no adapter and creates one
            // each time. The adapter then shares the dialog's size and context callbacks.
            if (dialog.adapter == null) {
                dialog.adapter = dialog.new PrizeRecordAdapter();
                dialog.adapter.setSizeCallback(dialog.config);
                dialog.adapter.setTagForUICallback(dialog.contextProvider);
                ryc.setAdapter(dialog.adapter);
            }
            // A null or empty list hides the list and shows the empty view instead.
            if (CollectionUtils.isEmptyCollection(infos)) {
                ViewUtils.setVisibilityState(ryc, false, false);
                ViewUtils.setVisibilityState(dialog.emptyView, true, false);
            } else {
                ViewUtils.setVisibilityState(ryc, true, false);
                ViewUtils.setVisibilityState(dialog.emptyView, false, false);
                dialog.adapter.setData(infos, true, null);
                int itemCount = dialog.adapter.getItemCount();
                // With 7 or more rows the list is fixed at 380 dp and scrolls inside the dialog;
                // fewer rows wrap their content. For example, 5 records wrap, and 12 records get
                // 380 dp.
                ryc.getLayoutParams().height = itemCount >= 7 ? SwipeDismissConfig.dpToPxForContext(dialog.getContext(),380) : ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            DialogUtils.showSafely(dialog);
        }
    }


}
