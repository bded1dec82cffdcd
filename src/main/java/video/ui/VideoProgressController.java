package video.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cymerio.bbs.R;
import com.leaf.exo_player.VideoPlayerView;

import e5.a0_2;

import java.util.List;

import y2.a3_2;
import y2.p_2;
import y2.r1_2;
import y2.r3_2;
import y2.z1_2;
import y2.z2_2;

import z4.t_2;

import app.video.player.SeekProgressListener;

public final class VideoProgressController implements a3_2.c_2, com.google.android.exoplayer2.ui.b_2.a_2 {


    @Override
    public final void A(long position) {
    }

    @Override
    public final void C(long position) {
    }

    /**
     * Time bar scrub finished. A cancelled scrub leaves the position where it was.
     */
    @Override
    public final void D(long position, boolean canceled) {
        if (!canceled) {
            a3_2 a = this.player;
            if (a != null) {
                a.f(a.r(), position);
            }
        }

    }

    @Override
    public final void G(boolean flag) {
    }

    @Override
    public final void H(p_2 value) {
    }

    @Override
    public final void K(int value, boolean flag) {
    }

    @Override
    public final void L(a3_2.a_2 value) {
    }

    @Override
    public final void M(float value) {
    }

    @Override
    public final void N(int value) {
    }

    @Override
    public final void S(boolean flag) {
    }

    @Override
    public final void T(r3_2 value) {
    }

    @Override
    public final void U(z1_2 value) {
    }

    @Override
    public final void V(int value) {
    }

    @Override
    public final void Z(List list) {
    }

    /**
     * Only resizes the view when the computed height is positive and the view already has layout
     * params.
     */
    @Override
    public final void a(a0_2 videoSize) {
        int minHeight = 0;

        int scaledHeight = (int) ((1.0F * (float) videoSize.b / (float) videoSize.a) * (float) 0);
        minHeight = Math.min(-1, scaledHeight);


        if (videoView != null
                && videoView.getLayoutParams() != null
                && minHeight > 0) {
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.height = minHeight;
            videoView.setLayoutParams(layoutParams);
        }


    }

    @Override
    public final void a0(int value, a3_2.d_2 first, a3_2.d_2 second) {
    }

    @Override
    public final void c0(int value, boolean flag) {
    }

    @Override
    public final void e0(p_2 value) {
    }

    @Override
    public final void f0(int first, int second) {
    }

    @Override
    public final void h0(r1_2 item, int value) {
    }

    /**
     * The numbers passed to events.b match the names logged below. For example, 26 is first frame
     * rendered, 7 is playing changed and 10 is player error.
     */
    @Override
    public final void i0(a3_2 player, a3_2.b_2 events) {
        // On the first frame, controls are marked hidden and full opacity is restored before any
        // fade.
        if (events.b(26)) {
            PlayerLog.logLong("video onEvents------------------->1");
            if (videoView != null) {
                videoView.controlsVisible = false;
                videoView.setAlpha(1.0F);
            }
        }
        if (events.b(7)) {
            PlayerLog.logLong("video onEvents------------------->2");
            // The listener is only told when a player exists, and it receives the current playing
            // state.
            boolean playing = false;
            if (this.player != null) {
                playing = this.player.z();
                if (this.listener != null) {
                    this.listener.onVisibilityChange(playing);
                }
            }
            if (videoView != null && this.videoView.controlsVisible) {
                // The alpha stays at 0 for most of the animation, then rises to 1. It runs for
                // four tap timeouts, and FadeOutListener resets the view when it ends.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(videoView, PropertyValuesHolder.ofFloat("alpha", 0, 0, 1));
                animator.setDuration(4 * ViewConfiguration.getTapTimeout());
                animator.addListener(new FadeOutListener(videoView, animator));
                if (!animator.isRunning() || animator.isPaused()) {
                    animator.start();
                }

            }

        }

        // Drops any pending progress refresh before posting the show callback, so the two do not
        // run twice in a row.
        if (events.b(26) && this.videoView != null) {
            this.videoView.removeCallbacks(this.updateRunnable);
            this.videoView.post(new ControlsHideTask(this));

        }

        if (events.b(10)
                && this.player != null && this.listener != null) {
            this.listener.onHide();
        }

        // Progress is refreshed for state, play, discontinuity and parameter changes, timeline
        // changes and the first frame.
        if (events.b(4, 5, 6, 7, 8, 12, 11, 0, 26)) {
            this.updateProgress();
        }

        // Debug trace only. Every flag that is set is logged between start and end markers tagged
        // with this controller's index.
        if (events.a.b() > 0) {
            int index = this.index;
            StringBuilder sb = new StringBuilder();
            sb.append("player--------------------------------------------------------->start");
            sb.append(index);
            PlayerLog.logLong(sb.toString());
            if (events.a(0)) {
                PlayerLog.logLong("player------------>EVENT_TIMELINE_CHANGED");
            }

            if (events.a(1)) {
                PlayerLog.logLong("player------------>EVENT_MEDIA_ITEM_TRANSITION");
            }

            if (events.a(2)) {
                PlayerLog.logLong("player------------>EVENT_TRACKS_CHANGED");
            }

            if (events.a(3)) {
                PlayerLog.logLong("player------------>EVENT_IS_LOADING_CHANGED");
            }

            if (events.a(4)) {
                PlayerLog.logLong("player------------>EVENT_PLAYBACK_STATE_CHANGED");
            }

            if (events.a(5)) {
                PlayerLog.logLong("player------------>EVENT_PLAY_WHEN_READY_CHANGED");
            }

            if (events.a(6)) {
                PlayerLog.logLong("player------------>EVENT_PLAYBACK_SUPPRESSION_REASON_CHANGED");
            }

            if (events.a(7)) {
                PlayerLog.logLong("player------------>EVENT_IS_PLAYING_CHANGED");
            }

            if (events.a(8)) {
                PlayerLog.logLong("player------------>EVENT_REPEAT_MODE_CHANGED");
            }

            if (events.a(9)) {
                PlayerLog.logLong("player------------>EVENT_SHUFFLE_MODE_ENABLED_CHANGED");
            }

            if (events.a(10)) {
                PlayerLog.logLong("player------------>EVENT_PLAYER_ERROR");
            }

            if (events.a(11)) {
                PlayerLog.logLong("player------------>EVENT_POSITION_DISCONTINUITY");
            }

            if (events.a(12)) {
                PlayerLog.logLong("player------------>EVENT_PLAYBACK_PARAMETERS_CHANGED");
            }

            if (events.a(13)) {
                PlayerLog.logLong("player------------>EVENT_AVAILABLE_COMMANDS_CHANGED");
            }

            if (events.a(14)) {
                PlayerLog.logLong("player------------>EVENT_MEDIA_METADATA_CHANGED");
            }

            if (events.a(15)) {
                PlayerLog.logLong("player------------>EVENT_PLAYLIST_METADATA_CHANGED");
            }

            if (events.a(16)) {
                PlayerLog.logLong("player------------>EVENT_SEEK_BACK_INCREMENT_CHANGED");
            }

            if (events.a(17)) {
                PlayerLog.logLong("player------------>EVENT_SEEK_FORWARD_INCREMENT_CHANGED");
            }

            if (events.a(18)) {
                PlayerLog.logLong("player------------>EVENT_MAX_SEEK_TO_PREVIOUS_POSITION_CHANGED");
            }

            if (events.a(19)) {
                PlayerLog.logLong("player------------>EVENT_TRACK_SELECTION_PARAMETERS_CHANGED");
            }

            if (events.a(20)) {
                PlayerLog.logLong("player------------>EVENT_AUDIO_ATTRIBUTES_CHANGED");
            }

            if (events.a(21)) {
                PlayerLog.logLong("player------------>EVENT_AUDIO_SESSION_ID");
            }

            if (events.a(22)) {
                PlayerLog.logLong("player------------>EVENT_VOLUME_CHANGED");
            }

            if (events.a(23)) {
                PlayerLog.logLong("player------------>EVENT_SKIP_SILENCE_ENABLED_CHANGED");
            }

            if (events.a(24)) {
                PlayerLog.logLong("player------------>EVENT_SURFACE_SIZE_CHANGED");
            }

            if (events.a(25)) {
                PlayerLog.logLong("player------------>EVENT_VIDEO_SIZE_CHANGED");
            }

            if (events.a(26)) {
                PlayerLog.logLong("player------------>EVENT_RENDERED_FIRST_FRAME");
            }

            if (events.a(27)) {
                PlayerLog.logLong("player------------>EVENT_CUES");
            }

            if (events.a(28)) {
                PlayerLog.logLong("player------------>EVENT_METADATA");
            }

            if (events.a(29)) {
                PlayerLog.logLong("player------------>EVENT_DEVICE_INFO_CHANGED");
            }

            if (events.a(30)) {
                PlayerLog.logLong("player------------>EVENT_DEVICE_VOLUME_CHANGED");
            }

            StringBuilder endMessage = new StringBuilder();
            endMessage.append("player------------------------------------------------------------------------------------>end");
            endMessage.append(index);
            endMessage.append("\n");
            PlayerLog.logLong(endMessage.toString());
        }

    }

    @Override
    public final void k() {
    }

    @Override
    public final void k0(z2_2 value) {
    }

    @Override
    public final void l0(boolean flag) {
    }

    @Override
    public final void m() {
    }

    @Override
    public final void n(boolean flag) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void p(p4.c_2 value) {
    }

    @Override
    public final void r() {
    }

    @Override
    public final void u(u3.a_2 value) {
    }

    @Override
    public final void w(int value) {
    }

    @Override
    public final void x(t_2 deviceInfo) {
    }

    public interface ProgressListener {

        void onShow();

        void onHide();

        void onEnd();

        void onTimeUpdate(long duration, long position);

        void onVisibilityChange(boolean playWhenReady);


    }


    /**
     * Counts constructed controllers. It is only used to give each one a distinct index for the
     * logs.
     */
    public static int instanceCount;
    public final SeekUpdateTask updateRunnable;
    public int index = 0;
    public final ProgressListener listener;

    public a3_2 player;

    public com.google.android.exoplayer2.ui.b_2 timeBar;

    public SeekBar seekBar;

    public VideoPlayerView videoView;

    /**
     * target is searched for the seek bar and videoView supplies the player. The view is wired
     * either as an ExoPlayer time bar or as a plain SeekBar, never both. The player listener is
     * only added when the view already has a player.
     */
    public VideoProgressController(VideoPlayerView target, VideoPlayerView videoView, VideoProgressController.ProgressListener listener, SeekProgressListener progressListener) {
        super();
        this.listener = listener;
        this.index = instanceCount++;
        this.videoView = videoView;
        this.player = videoView.getPlayer();
        View seek = target.findViewById(R.id.seek_bar);
        if (seek instanceof com.google.android.exoplayer2.ui.b_2) {
            this.timeBar = (com.google.android.exoplayer2.ui.b_2) seek;
            this.timeBar.c(this);
        } else if (seek instanceof SeekBar) {
            this.seekBar = (SeekBar) seek;
            this.seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, progressListener));
        }
        this.updateRunnable = new SeekUpdateTask(this);
        a3_2 current = this.player;
        if (current != null) {
            current.A(this);
        }

    }

    /**
     * Pushes duration, position and buffered position to the listener and to whichever bar is
     * attached. It reschedules itself only while playing, so it stops on pause until an event
     * restarts it.
     */
    public final void updateProgress() {
        if (this.player != null) {
            long duration = this.player.getDuration();
            long position = this.player.u();
            if (this.listener != null) {
                this.listener.onTimeUpdate(duration, position);
            }

            long bufferedPosition = this.player.P();
            if (this.timeBar != null) {
                this.timeBar.setDuration(duration);
                this.timeBar.setPosition(position);
                this.timeBar.setBufferedPosition(bufferedPosition);
            }

            if (this.seekBar != null) {
                // A plain SeekBar shows a percentage. For example, position 15000 of 60000 ms
                // gives 25.
                int progress = (int) (position * (long) 100 / duration);
                this.seekBar.setProgress(progress);
                this.seekBar.setSecondaryProgress((int) (bufferedPosition * (long) 100 / duration));
            }

            if (this.videoView != null) {
                // The pending refresh is removed first, so repeated calls keep a single update
                // scheduled.
                this.videoView.removeCallbacks(this.updateRunnable);
                // Refresh more slowly for videos longer than 30 seconds.
                long delay = (long) 100;
                // For example, a 45000 ms video refreshes every 500 ms, while a 20000 ms one
                // refreshes every 100 ms.
                if (duration > (long) 30000) {
                    delay = (long) 500;
                }

                if (this.player.z()) {
                    this.videoView.postDelayed(this.updateRunnable, delay);
                }
            }

        }
    }

}
