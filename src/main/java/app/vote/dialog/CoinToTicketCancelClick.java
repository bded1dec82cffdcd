/*
 * Closes the coin-to-ticket dialog when its cancel button is tapped, then reports the click to the
 * auto-track helper; the ticket count and coin total are left as they were.
 */
package app.vote.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class CoinToTicketCancelClick implements View.OnClickListener {
    public final CoinToTicketDialog dialog;

    public CoinToTicketCancelClick(CoinToTicketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
