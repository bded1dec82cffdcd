/*
 * Starts the free-vote collect request of FreeVoteDialog on every click, with no throttling, then
 * reports the click to the auto-track helper.
 */
package app.vote.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class FreeVoteCollectClick implements View.OnClickListener {
    public final FreeVoteDialog dialog;

    public FreeVoteCollectClick(FreeVoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.collectFreeVote();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
