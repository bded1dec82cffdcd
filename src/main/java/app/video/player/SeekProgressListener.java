/*
 * Watches a seek bar tied to an ExoPlayer and, on each progress change, checks whether playback is
 * near its end, latching the first hit in seekReported. Ending a drag reports the seek bar to
 * Sensors Data analytics as a clicked view.
 */
package app.video.player;

import android.widget.SeekBar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayerManager owner;
    public final ExoPlayer player;
    /**
     * Becomes true the first time the near-end check passes; after that onProgressChanged skips
     * the check, and nothing in this class sets it back to false.
     */
    public boolean seekReported;

    public SeekProgressListener(VideoPlayerManager manager, SimpleExoPlayer player) {
        this.owner = manager;
        this.player = player;
        this.seekReported = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int seekPosition, boolean fromUser) {
        boolean nearEnd;
        Player player = this.player;
        if (player == null) {
            return;
        }
        long duration = player.getDuration();
        long position = player.getCurrentPosition();

        if (!this.seekReported) {
            // 接近结尾：短于 10 秒的视频已播放超过 95%，或剩余不足 1 秒
            float percent = (position * 100f) / duration;
            // Example: duration 8000 ms at position 7700 gives 96.25 percent, so nearEnd; duration
            // 60000 at 59500 passes the second test because 59500 > 59000.
            nearEnd = (duration < 10000 && percent > 95f) || position > duration - 1000;
            this.seekReported = nearEnd;
            if (nearEnd) {
                this.owner.getClass();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.owner.getClass();
    }


    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.getClass();
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
}
