/*
 * Lowers the vote count of SendVoteDialog by one, never below 1, then recolours both step buttons
 * and shows the new count.
 */
package app.vote.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.ui.ViewUtils;

public final class VoteNumDownClick implements View.OnClickListener {
    public final SendVoteDialog dialog;
    public final Context context;

    public VoteNumDownClick(SendVoteDialog dialog, FragmentActivity context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // At 1 the count is pinned and the down button turns light grey; after a real step it
        // stays dark.
        if (dialog.voteCount <= 1) {
            dialog.voteCount = 1;
            ViewUtils.setTextColorRes(dialog.numDownTv, R.color.color_gray_a7a9ac);
        } else {
            dialog.voteCount -= 1;
            ViewUtils.setTextColorRes(dialog.numDownTv, R.color.color_gray_26);
        }

        TextView numUpTv = this.dialog.numUpTv;
        // The up button is dark while the count is within maxVotes; for example, with maxVotes 4 a
        // count of 3 turns it dark.
        int color = this.dialog.voteCount <= this.dialog.maxVotes ? R.color.color_gray_26 : R.color.color_gray_a7a9ac;
        numUpTv.setTextColor(ContextCompat.getColor(context, color));

        dialog.numCountTv.setText(String.valueOf(dialog.voteCount));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
