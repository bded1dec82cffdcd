/*
 * Throttled click handler that starts the free-vote collect request when the clicked view is the
 * confirm button; clicks on any other view are ignored.
 */
package app.vote.dialog;

import android.view.View;

import com.cymerio.bbs.R;

import app.click.ClickForwarder;

public final class FreeVoteButtonListener extends ClickForwarder.ThrottledClickListener {
    public final FreeVoteDialog dialog;

    public FreeVoteButtonListener(FreeVoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottledClick(View view) {
        if (view.getId() == R.id.confirm_btn) {
            this.dialog.collectFreeVote();
        }
    }
}
