/*
 * Bridges a plain SeekBar to the player: user drags seek the player by percentage, and every
 * callback is then forwarded to an optional delegate. Progress set by
 * VideoProgressController.updateProgress arrives with fromUser false, so it never seeks back into
 * the player.
 */
package video.ui;

import android.widget.SeekBar;

import app.video.player.SeekProgressListener;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar.OnSeekBarChangeListener delegate;
    public final VideoProgressController owner;

    public SeekBarProgressListener(VideoProgressController owner, SeekProgressListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            Player player = this.owner.player;
            if (player != null && player.getDuration() != C.TIME_UNSET) {
                // Progress is a percentage of the duration; e.g. 25 on a 200000 ms video seeks to
                // 50000 ms in the current window. TIME_UNSET is skipped because the duration is
                // unknown.
                player.seekTo(player.getCurrentWindowIndex(), (player.getDuration() * progress) / 100);
            }
        }

        if (this.delegate != null) {
            this.delegate.onProgressChanged(seekBar, progress, fromUser);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.delegate != null) {
            this.delegate.onStartTrackingTouch(seekBar);
        }

    }

    @Override
    @SensorsDataInstrumented
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.delegate != null) {
            this.delegate.onStopTrackingTouch(seekBar);
        }
        // Reports the end of a drag to the analytics helper as a click on the bar.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
}
