/*
 * Dismisses a VoteRulesDialog when its cancel control is tapped, then reports the click to the
 * auto-track helper.
 */
package app.vote.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class VoteDialogCancelClick implements View.OnClickListener {
    public final VoteRulesDialog dialog;

    public VoteDialogCancelClick(VoteRulesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
