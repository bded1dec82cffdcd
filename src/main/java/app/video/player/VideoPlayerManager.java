/*
 * Owns one inflated player view and a lazily created ExoPlayer, moving that view between an inline
 * container and a full-screen container supplied by a FullScreenHost. The constructor inflates the
 * layout and routes the exit and full-screen buttons through one throttled click forwarder.
 * bindVideo attaches the view, builds the player from the shared PlayerCache plus a
 * VideoProgressController when none exists, and sets width and volume. resume and pause drive
 * playback, and release undoes full screen, detaches the controller and frees the player. Because
 * bindVideo builds a player only while player is null, release must run before a new video can get
 * a new player.
 */
package app.video.player;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.player.PlayerCache;
import app.click.ClickForwarder;
import app.display.DisplayUtils;
import app.res.AppContext;
import app.ui.ViewUtils;

import video.ui.FullScreenHost;
import video.ui.SharedPlayerHolder;
import video.ui.VideoProgressController;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.TimeBar;
import com.cymerio.bbs.R;
import com.leaf.exo_player.VideoActionButton;
import com.leaf.exo_player.VideoPlayerView;
import com.leaf.net.response.beans.Video;

import java.io.File;


public final class VideoPlayerManager {
    public final VideoPlayerView playerView;
    public final VideoActionButton playButton;
    public final ViewGroup layoutActionBar;
    public final ViewGroup bottomContainer;
    public final View breakView;
    public final ImageView coverImage;

    /**
     * The inline container the view returns to when leaving full screen.
     */
    public ViewGroup parentContainer;
    /**
     * Width used when re-adding the view inline; bindVideo updates it only after attaching, so the
     * first attach uses the previous value and the width is then fixed through layout params.
     */
    public int playerWidth;
    public SimpleExoPlayer player;
    public boolean fullScreen = false;
    public VideoProgressController fullScreenHelper;
    public Video video;

    public FullScreenHost<Video> fullScreenCallback;
    public final ImageView fullScreenButton;

    /**
     * Lets the play button ask this manager whether playback is running, so its icon follows
     * isPlaying.
     */
    public final VideoActionButton.PlayStateCallback actionCallback = new VideoActionButton.PlayStateCallback() {
        @Override
        public boolean isPlaying() {
            return VideoPlayerManager.this.isPlaying();
        }
    };

    public VideoPlayerManager(Application context) {
        ClickForwarder.ThrottledClickForwarder forwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The break view acts only in full screen, and does so by clicking the full-screen
                // button, so exiting reuses the toggle branch below.
                if (view == breakView) {
                    if (fullScreen) {
                        fullScreenButton.performClick();
                    }
                } else if (view == fullScreenButton) {
                    // The flag flips first; every line after it reads the new state.
                    fullScreen = !fullScreen;

                    fullScreenButton.setContentDescription(fullScreen ? "收起全屏按钮" : "打开全屏");

                    // Full screen uses 24 dp sides and 48 dp top and bottom; inline uses 8 dp and
                    // 16 dp.
                    int paddingX = DisplayUtils.dpToPx(fullScreen ? 24f : 8f);
                    int paddingY = DisplayUtils.dpToPx(fullScreen ? 48f : 16f);
                    bottomContainer.setPadding(paddingX, paddingY, paddingX, paddingY);
                    layoutActionBar.setVisibility(fullScreen ? View.VISIBLE : View.GONE);

                    // Without a host only padding, action bar and description change; the view
                    // stays where it is and the icon is not swapped.
                    if (null != fullScreenCallback) {
                        ViewGroup videoFullScreenContainer = fullScreenCallback.getVideoFullScreenContainer();
                        if (fullScreen) {
                            fullScreenButton.setImageResource(R.mipmap.ic_to_exit_fullscreen);
                            if (null != videoFullScreenContainer) {
                                parentContainer.removeView(playerView);
                                // -1 is MATCH_PARENT, so the view fills the full-screen container.
                                videoFullScreenContainer.addView(playerView, -1, -1);
                            }
                        } else {
                            fullScreenButton.setImageResource(R.mipmap.ic_to_fullscreen);
                            if (null != videoFullScreenContainer) {
                                videoFullScreenContainer.removeView(playerView);
                                // Returns inline at playerWidth wide and MATCH_PARENT high.
                                parentContainer.addView(playerView, playerWidth, -1);
                            }
                        }

                        // The host is told after the view has moved, passing the currently bound
                        // video.
                        fullScreenCallback.toChangeFullScreenState(video, fullScreen);
                    }
                }
            }
        });

        // Inflated with no parent, so its layout params come from whichever addView attaches it.
        playerView = (VideoPlayerView) LayoutInflater.from(context).inflate(R.layout.view_thread_video_player, null);
        playButton = playerView.findViewById(R.id.exo_play_pause);
        playButton.setFocusable(true);
        playButton.setContentDescription("播放");

        bottomContainer = playerView.findViewById(R.id.l_bottom_container);
        layoutActionBar = playerView.findViewById(R.id.layout_actionbar);
        layoutActionBar.setVisibility(fullScreen ? View.VISIBLE : View.GONE);

        breakView = playerView.findViewById(R.id.noedit_break);
        breakView.setContentDescription("退出全屏按钮");

        coverImage = playerView.findViewById(R.id.iv_video);
        fullScreenButton = playerView.findViewById(R.id.btn_fullScreen);

        playerView.findViewById(R.id.exo_play_pause);
        this.fullScreenButton.setContentDescription(fullScreen ? "收起全屏按钮" : "打开全屏");

        ViewUtils.setClickListenerClearTag(breakView, forwarder);
        ViewUtils.setClickListenerClearTag(this.fullScreenButton, forwarder);
    }

    public void bindVideo(Video video, int width, FullScreenHost<Video> fullScreenCallback, VideoProgressController.ProgressListener progressListener, ViewGroup containerParam, boolean mute, boolean autoPlay, boolean repeat) {
        this.fullScreenCallback = fullScreenCallback;
        // Callback and video are stored before the null check, so a null video replaces the
        // binding but leaves the view and player as they were.
        this.video = video;

        if (null == video) {
            return;
        }

        playButton.setPlayStateCallback(actionCallback);
        coverImage.setVisibility(View.VISIBLE);
        layoutActionBar.setVisibility(fullScreen ? View.VISIBLE : View.GONE);

        // Re-parents only when the container changed, and skips addView if the view already sits
        // inside the new container.
        if (containerParam != parentContainer) {
            this.parentContainer = containerParam;
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if (parent != containerParam) {
                if (null != parent) {
                    parent.removeView(playerView);
                }

                containerParam.addView(playerView, playerWidth, -1);
            }
        }

        playerView.setVisibility(View.VISIBLE);

        final VideoPlayerView playerView = this.playerView;

        final Video boundVideo = this.video;
        if (null != boundVideo) {

            // Auto-play binds use ossVideoUrl, others use url.
            String playUrl = autoPlay ? boundVideo.ossVideoUrl : boundVideo.url;

            // A later bind while a player exists reuses it; playUrl is only used here, at
            // creation.
            if (null == this.player) {
                VideoLoadListener listener = new VideoLoadListener(this, autoPlay, boundVideo, playerView);
                Application app = (Application) AppContext.appContext;
                // 共享缓存尚未创建时，在外部缓存目录下创建
                if ((SharedPlayerHolder.playerCache = PlayerCache.instance) == null) {
                    File cacheDir = new File(app.getApplicationContext().getExternalCacheDir(), "ExoCacheLoader");
                    if (PlayerCache.instance == null) {
                        synchronized (PlayerCache.class) {
                            if (PlayerCache.instance == null) {
                                PlayerCache.instance = new PlayerCache(app, cacheDir);
                            }
                        }
                    }
                    SharedPlayerHolder.playerCache = PlayerCache.instance;
                }
                SimpleExoPlayer player = SharedPlayerHolder.playerCache.createPlayer(playUrl, listener);
                // 2：全部循环，0：不循环
                player.setRepeatMode(repeat ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
                playerView.setPlayer(player);
                // The controller watches this view and player and gets a SeekProgressListener for
                // the same player; release later tears it down.
                this.fullScreenHelper = new VideoProgressController(playerView, playerView, progressListener, new SeekProgressListener(this, player));
                this.player = player;
            }
        }

        // Overrides the width given at attach time, then records it for later inline re-adds.
        playerView.getLayoutParams().width = width;
        this.playerWidth = width;

        // Volume is only touched on non-auto-play binds, and only when a controller still holds a
        // player.
        if (!autoPlay) {
            VideoProgressController progressController = this.fullScreenHelper;
            if (progressController != null) {
                Player controllerPlayer = progressController.player;
                if (null != controllerPlayer) {
                    ((SimpleExoPlayer) controllerPlayer).setVolume(mute ? 1.0f : 0.0f);
                }
            }
        }
    }


    /**
     * Binds without a progress listener and with repeat on.
     */
    public void bindVideoDefault(Video video, int width, FullScreenHost<Video> fullScreenCallback, ViewGroup containerParam, boolean mute, boolean autoPlay) {
        bindVideo(video, width, fullScreenCallback, null, containerParam, mute, autoPlay, true);
    }

    public void release() {
        // Undoes full screen the same way the toggle does, but moves the view only when its
        // current parent is not parentContainer.
        if (fullScreen) {
            ViewGroup currentParent = (ViewGroup) this.playerView.getParent();
            if (null != currentParent && null != parentContainer && currentParent != parentContainer) {
                currentParent.removeView(this.playerView);
                parentContainer.addView(this.playerView, playerWidth, -1);
            }
            fullScreenButton.setImageResource(R.mipmap.ic_to_fullscreen);
            fullScreenButton.setContentDescription("打开全屏");
            int paddingX = DisplayUtils.dpToPx(8f);
            int paddingY = DisplayUtils.dpToPx(16f);
            bottomContainer.setPadding(paddingX, paddingY, paddingX, paddingY);
            layoutActionBar.setVisibility(View.GONE);
            if (null != fullScreenCallback) {
                fullScreenCallback.toChangeFullScreenState(video, false);
            }
        }
        // Cleared even when not in full screen, so the next toggle always enters full screen.
        fullScreen = false;

        // 1. 释放 progressController
        if (null != this.fullScreenHelper) {
            VideoProgressController fullScreenHelper = this.fullScreenHelper;
            VideoProgressController.ProgressListener progressListener = fullScreenHelper.listener;
            if (null != progressListener) {
                // The progress listener hears onEnd before the controller is detached.
                progressListener.onEnd();
            }
            View videoView = fullScreenHelper.videoView;
            if (null != videoView) {
                // Stops any pending progress update before the controller's references are
                // cleared.
                videoView.removeCallbacks(fullScreenHelper.updateRunnable);
                TimeBar timeBar = fullScreenHelper.timeBar;
                if (null != timeBar) {
                    timeBar.removeListener(fullScreenHelper);
                }
                SeekBar seekBar = fullScreenHelper.seekBar;
                if (null != seekBar) {
                    seekBar.setOnSeekBarChangeListener(null);
                }
                // These references are cleared only when the controller still had a video view.
                fullScreenHelper.player = null;
                fullScreenHelper.videoView = null;
                fullScreenHelper.timeBar = null;
                fullScreenHelper.seekBar = null;
            }
            this.fullScreenHelper = null;
        }

        // 2. 释放 playerView
        VideoPlayerView playerView = this.playerView;
        if (null != playerView) {
            playerView.setVisibility(View.GONE);
            // The view lets go of the player before the player is released.
            playerView.setPlayer(null);
        }

        // 3. 释放 player 实例
        SimpleExoPlayer player = this.player;
        if (null != player) {
            player.release();
            // Nulling it lets the next bindVideo build a fresh player.
            this.player = null;
        }

        // 4. 释放 playButton
        VideoActionButton playButton = this.playButton;
        if (null != playButton) {
            // Drops the play button's link back to this manager.
            playButton.setPlayStateCallback(null);
        }
    }


    /**
     * Counts as playing only when the state is neither 4 (ended) nor 1 (idle) and play-when-ready is set.
     */
    public boolean isPlaying() {
        SimpleExoPlayer player = this.player;
        if (null == player) {
            return false;
        } else {
            // 4：播放结束，1：空闲
            return (player.getPlaybackState() != Player.STATE_ENDED)
                    && (player.getPlaybackState() != Player.STATE_IDLE)
                    && player.getPlayWhenReady();
        }
    }

    public void resume() {
        if (!isPlaying()) {
            StyledPlayerView playerView = this.playerView;
            if (null != playerView) {
                View surfaceView = playerView.getVideoSurfaceView();
                // A GL surface must be resumed itself, or it will not draw frames when playback
                // resumes.
                if (surfaceView instanceof GLSurfaceView) {
                    ((GLSurfaceView) surfaceView).onResume();
                }
            }

            SimpleExoPlayer player = this.player;
            if (null != player) {
                // An ended clip with repeat off is not restarted, though the GL surface above has
                // already been resumed.
                if (player.getRepeatMode() == Player.REPEAT_MODE_OFF && player.getPlaybackState() == Player.STATE_ENDED) {
                    return;
                }
                player.play();
            }
        }
    }

    public void pause() {
        // isPlaying is true only with a non-null player, so the player calls below cannot see
        // null.
        if (!isPlaying()) {
            return;
        }
        StyledPlayerView playerView = this.playerView;
        if (null != playerView) {
            // Pauses the view, which also pauses its surface.
            playerView.onPause();
        }
        SimpleExoPlayer player = this.player;
        if (player.getPlaybackState() != Player.STATE_ENDED) {
            player.pause();
        }
    }

}
