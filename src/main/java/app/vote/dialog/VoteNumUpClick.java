/*
 * Raises the vote count of SendVoteDialog by one within two caps, the daily per-person limit and
 * the remaining votes. When a cap is hit it shows a toast and greys the up button. It then shows
 * the count.
 */
package app.vote.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import toast.ToastUtils;
import app.ui.ViewUtils;

public final class VoteNumUpClick implements View.OnClickListener {
    public final SendVoteDialog dialog;
    public final Context context;

    public VoteNumUpClick(SendVoteDialog dialog, FragmentActivity context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        TextView textView;
        // A per-person limit of 0 means only the remaining votes cap the count
        if (dialog.perPersonLimit == 0) {
            // With no per-person cap, only maxVotes stops the step; the down button is darkened
            // either way.
            if (dialog.voteCount >= dialog.maxVotes) {
                ToastUtils.show("余票不足了");
                textView = dialog.numUpTv;
                ViewUtils.setTextColorRes(textView, R.color.color_gray_a7a9ac);
            } else {
                dialog.voteCount += 1;
            }
            textView = dialog.numDownTv;
            ViewUtils.setTextColorRes(textView, R.color.color_gray_26);
        } else if (dialog.voteCount >= dialog.perPersonLimit) {
            ToastUtils.show("每人每天最多只能投" + dialog.perPersonLimit + "票");
            textView = dialog.numDownTv;
            ViewUtils.setTextColorRes(textView, R.color.color_gray_26);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        } else if (dialog.voteCount >= dialog.maxVotes) {
            // The count is clamped to maxVotes, or to 1 when no votes remain; for example, a limit
            // of 5 with maxVotes 0 and a count of 1 leaves 1.
            dialog.voteCount = ((dialog.maxVotes != 0) ? dialog.maxVotes : 1);
            textView = dialog.numUpTv;
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_a7a9ac));
            ToastUtils.show("余票不足了");
            textView = dialog.numUpTv;
            ViewUtils.setTextColorRes(textView, R.color.color_gray_a7a9ac);
        } else {
            // For example, with a limit of 5, maxVotes 10 and a count of 2, the count becomes 3
            // and the down button turns dark.
            dialog.voteCount += 1;
            textView = dialog.numDownTv;
            ViewUtils.setTextColorRes(textView, R.color.color_gray_26);
        }
        textView = dialog.numCountTv;
        textView.setText(String.valueOf(dialog.voteCount));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
