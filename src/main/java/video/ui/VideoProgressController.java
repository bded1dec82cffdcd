/*
 * Ties one player to its on-screen controls: it finds a TimeBar or SeekBar in the target view,
 * turns scrubs and drags into seeks, and pushes duration, position and buffer back to the bar and
 * to an optional ProgressListener. Player events drive updateProgress, which reposts a single
 * SeekUpdateTask on the video view every 100 or 500 ms while playing and stops when playback
 * stops. Playing changes also run an alpha animation whose FadeOutListener marks controls hidden,
 * and the first rendered frame posts a ControlsHideTask. Only the player read from videoView at
 * construction gets this listener.
 */
package video.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cymerio.bbs.R;
import com.leaf.exo_player.VideoPlayerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.video.VideoSize;

import app.video.player.SeekProgressListener;

public final class VideoProgressController implements Player.Listener, TimeBar.OnScrubListener {


    @Override
    public final void onScrubStart(TimeBar bar, long position) {
    }

    @Override
    public final void onScrubMove(TimeBar bar, long position) {
    }

    /**
     * Seeks only once the scrub stops and was not cancelled; start and move are ignored, so the
     * player is not seeked on every drag step. The position is on the TimeBar's scale, which
     * updateProgress sets from the player's duration in milliseconds.
     */
    @Override
    public final void onScrubStop(TimeBar bar, long position, boolean canceled) {
        if (!canceled) {
            Player player = this.player;
            if (player != null) {
                player.seekTo(player.getCurrentWindowIndex(), position);
            }
        }

    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        int minHeight = 0;

        int scaledHeight = (int) ((1.0F * (float) videoSize.height / (float) videoSize.width) * (float) 0);
        minHeight = Math.min(-1, scaledHeight);


        if (videoView != null
                && videoView.getLayoutParams() != null
                && minHeight > 0) {
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.height = minHeight;
            videoView.setLayoutParams(layoutParams);
        }


    }

    /**
     * On the first frame, controls are marked hidden and full opacity is restored before any fade.
     * Any pending progress refresh is dropped before posting the show callback, so the two do not
     * run twice in a row, and the progress is refreshed.
     */
    @Override
    public final void onRenderedFirstFrame() {
        PlayerLog.logLong("video onEvents------------------->1");
        if (videoView != null) {
            videoView.controlsVisible = false;
            videoView.setAlpha(1.0F);
        }
        if (this.videoView != null) {
            this.videoView.removeCallbacks(this.updateRunnable);
            this.videoView.post(new ControlsHideTask(this));
        }
        this.updateProgress();
    }

    /**
     * Playing changes fade the controls, errors hide them, and state, play, discontinuity,
     * parameter and timeline changes refresh the progress.
     */
    @Override
    public final void onEvents(Player player, Player.Events events) {
        if (events.contains(Player.EVENT_IS_PLAYING_CHANGED)) {
            PlayerLog.logLong("video onEvents------------------->2");
            boolean playing = false;
            // Reads the stored player rather than the callback argument; without a stored player
            // the listener is not told, yet the animation below can still run.
            if (this.player != null) {
                playing = this.player.isPlaying();
                if (this.listener != null) {
                    this.listener.onVisibilityChange(playing);
                }
            }
            if (videoView != null && this.videoView.controlsVisible) {
                // Keyframes 0, 0, 1 keep the view transparent for the first half and bring it to
                // full opacity in the second; the duration is four tap timeouts, e.g. 400 ms for a
                // 100 ms timeout.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(videoView, PropertyValuesHolder.ofFloat("alpha", 0, 0, 1));
                animator.setDuration(4 * ViewConfiguration.getTapTimeout());
                // A new animator is built on every playing change, and its FadeOutListener clears
                // controlsVisible at the end, so later changes skip this branch while the flag
                // stays false.
                animator.addListener(new FadeOutListener(videoView, animator));
                if (!animator.isRunning() || animator.isPaused()) {
                    animator.start();
                }

            }

        }

        // Errors hide the controls through the listener only when both a player and a listener
        // exist.
        if (events.contains(Player.EVENT_PLAYER_ERROR)
                && this.player != null && this.listener != null) {
            this.listener.onHide();
        }

        // Because updateProgress reposts only while playing, a pause or end arriving here stops
        // the refresh loop, and a resume restarts it.
        if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED, Player.EVENT_IS_PLAYING_CHANGED,
                Player.EVENT_POSITION_DISCONTINUITY, Player.EVENT_PLAYBACK_PARAMETERS_CHANGED, Player.EVENT_TIMELINE_CHANGED)) {
            this.updateProgress();
        }

        // Debug trace only: logs each event type present between start and end lines stamped with
        // this controller's index; no state changes.
        if (events.size() > 0) {
            int index = this.index;
            StringBuilder sb = new StringBuilder();
            sb.append("player--------------------------------------------------------->start");
            sb.append(index);
            PlayerLog.logLong(sb.toString());
            if (events.contains(Player.EVENT_TIMELINE_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_TIMELINE_CHANGED");
            }

            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                PlayerLog.logLong("player------------>EVENT_MEDIA_ITEM_TRANSITION");
            }

            if (events.contains(Player.EVENT_TRACKS_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_TRACKS_CHANGED");
            }

            if (events.contains(Player.EVENT_IS_LOADING_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_IS_LOADING_CHANGED");
            }

            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_PLAYBACK_STATE_CHANGED");
            }

            if (events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_PLAY_WHEN_READY_CHANGED");
            }

            if (events.contains(Player.EVENT_PLAYBACK_SUPPRESSION_REASON_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_PLAYBACK_SUPPRESSION_REASON_CHANGED");
            }

            if (events.contains(Player.EVENT_IS_PLAYING_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_IS_PLAYING_CHANGED");
            }

            if (events.contains(Player.EVENT_REPEAT_MODE_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_REPEAT_MODE_CHANGED");
            }

            if (events.contains(Player.EVENT_SHUFFLE_MODE_ENABLED_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_SHUFFLE_MODE_ENABLED_CHANGED");
            }

            if (events.contains(Player.EVENT_PLAYER_ERROR)) {
                PlayerLog.logLong("player------------>EVENT_PLAYER_ERROR");
            }

            if (events.contains(Player.EVENT_POSITION_DISCONTINUITY)) {
                PlayerLog.logLong("player------------>EVENT_POSITION_DISCONTINUITY");
            }

            if (events.contains(Player.EVENT_PLAYBACK_PARAMETERS_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_PLAYBACK_PARAMETERS_CHANGED");
            }

            if (events.contains(Player.EVENT_AVAILABLE_COMMANDS_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_AVAILABLE_COMMANDS_CHANGED");
            }

            if (events.contains(Player.EVENT_MEDIA_METADATA_CHANGED)) {
                PlayerLog.logLong("player------------>EVENT_MEDIA_METADATA_CHANGED");
            }

            StringBuilder endMessage = new StringBuilder();
            endMessage.append("player------------------------------------------------------------------------------------>end");
            endMessage.append(index);
            endMessage.append("\n");
            PlayerLog.logLong(endMessage.toString());
        }

    }

    /**
     * Callbacks from the controller: onShow from ControlsHideTask, onHide on player errors,
     * onTimeUpdate from updateProgress with duration and position in milliseconds (duration may be
     * C.TIME_UNSET), and onVisibilityChange with isPlaying after each playing change.
     */
    public interface ProgressListener {

        void onShow();

        void onHide();

        void onEnd();

        void onTimeUpdate(long duration, long position);

        void onVisibilityChange(boolean playWhenReady);


    }


    /**
     * Counts constructions across all instances and only ever grows; it supplies each controller's
     * index for the log trace.
     */
    public static int instanceCount;
    /**
     * One instance per controller, so removeCallbacks with it cancels the only pending refresh.
     */
    public final SeekUpdateTask updateRunnable;
    public int index = 0;
    /**
     * May be null; every use checks it first.
     */
    public final ProgressListener listener;

    public Player player;

    public TimeBar timeBar;

    public SeekBar seekBar;

    public VideoPlayerView videoView;

    /**
     * The seek bar is looked up in target while the player comes from videoView. If R.id.seek_bar
     * is missing or is neither bar type, no bar is wired and only the listener gets updates; if
     * videoView has no player yet, nothing is registered and updateProgress does nothing.
     */
    public VideoProgressController(VideoPlayerView target, VideoPlayerView videoView, VideoProgressController.ProgressListener listener, SeekProgressListener progressListener) {
        super();
        this.listener = listener;
        // The first controller gets 0, the next 1, and so on.
        this.index = instanceCount++;
        this.videoView = videoView;
        this.player = videoView.getPlayer();
        View seek = target.findViewById(R.id.seek_bar);
        if (seek instanceof TimeBar) {
            this.timeBar = (TimeBar) seek;
            this.timeBar.addListener(this);
        } else if (seek instanceof SeekBar) {
            this.seekBar = (SeekBar) seek;
            this.seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, progressListener));
        }
        this.updateRunnable = new SeekUpdateTask(this);
        Player current = this.player;
        if (current != null) {
            current.addListener(this);
        }

    }

    /**
     * Reads duration and position once, so the listener, the TimeBar and the SeekBar all show the
     * same snapshot before the next refresh is scheduled.
     */
    public final void updateProgress() {
        if (this.player != null) {
            long duration = this.player.getDuration();
            long position = this.player.getCurrentPosition();
            if (this.listener != null) {
                this.listener.onTimeUpdate(duration, position);
            }

            long bufferedPosition = this.player.getBufferedPosition();
            if (this.timeBar != null) {
                this.timeBar.setDuration(duration);
                this.timeBar.setPosition(position);
                this.timeBar.setBufferedPosition(bufferedPosition);
            }

            if (this.seekBar != null) {
                // Percent of duration, truncated: position 45999 of 180000 ms gives 25; the
                // buffered position maps to secondary progress the same way.
                int progress = (int) (position * (long) 100 / duration);
                this.seekBar.setProgress(progress);
                this.seekBar.setSecondaryProgress((int) (bufferedPosition * (long) 100 / duration));
            }

            if (this.videoView != null) {
                // Removing first keeps at most one refresh pending even when events and the task
                // both call this method.
                this.videoView.removeCallbacks(this.updateRunnable);
                // Refresh more slowly for videos longer than 30 seconds.
                long delay = (long) 100;
                // E.g. a 60000 ms video refreshes every 500 ms and one of exactly 30000 ms every
                // 100 ms; an unset duration is negative and uses 100 ms.
                if (duration > (long) 30000) {
                    delay = (long) 500;
                }

                // When not playing nothing is reposted, so the loop ends until a later event calls
                // this method again.
                if (this.player.isPlaying()) {
                    this.videoView.postDelayed(this.updateRunnable, delay);
                }
            }

        }
    }

}
