/*
 * Shows an image with an optional looping video (a live photo) that plays when the live flag is
 * tapped, plus a voice toggle that mutes or unmutes it. All instances share one static
 * VideoPlayerManager. Tapping a flag releases whatever that player held and rebinds it into this
 * view's videoContainer, and setVideo(null) on any instance releases it too. setVideo decides
 * whether the flag and voice controls show, and refreshVoiceViews must run after voiceEnabled,
 * video or voiceOn change. The host should supply an ActivityProvider so that image loads and
 * lifecycle hooks can use the activity.
 */
package com.cymerio.bbs.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.leaf.base_app.activity.manager.BaseLifeActivity;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.Video;

import app.res.AppContext;
import attrs.StyleableAttrs;
import activity.ActivityHelper;
import app.activity.ActivityProvider;
import app.click.ClickForwarder;
import image.ImageConfig;
import app.ui.listener.LivePhotoActivityCallbacks;
import app.ui.listener.LivePhotoPlaybackListener;
import app.video.player.VideoPlayerManager;
import app.text.StringUtils;
import app.ui.ViewUtils;

import java.util.Objects;

public class LivePhotoView extends FrameLayout {

    /**
     * Static, so one player serves every LivePhotoView in the process, and whichever view last
     * started playback is the one shown in it.
     */
    public static VideoPlayerManager sharedPlayer;
    public final ViewGroup videoContainer;
    public final View liveFlag;
    public final View voiceView;
    public final View voiceCloseView;
    public final View voiceOpenView;
    public final ImageView liveImage;
    @LayoutRes
    public int layoutRes = R.layout.view_live_photo_player;
    public ActivityProvider uiCallback;
    public Video video;
    /**
     * Comes from index 0 of LIVE_PHOTO_VIEW or from setEnableVoice. The voice controls appear only
     * when this is true and a video is set.
     */
    public boolean voiceEnabled = false;
    /**
     * Starts muted. It is passed to bindVideo, so new playback starts at the chosen volume.
     */
    public boolean voiceOn = false;
    /**
     * One listener serves both the voice toggle and the live flag, which it tells apart by
     * comparing the clicked view's identity.
     */
    private final ClickForwarder.ThrottledClickListener throttledClickListener = new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            if (v == voiceView) {
                // Flips the mute state, swaps the open/close icons, then applies volume 1 or 0 at
                // once if a player already exists.
                voiceOn = !voiceOn;
                refreshVoiceViews();
                if (sharedPlayer != null) {
                    final SimpleExoPlayer player = sharedPlayer.player;
                    if (player != null) player.setVolume(voiceOn ? 1f : 0f);
                }
            } else if (v == liveFlag) {
                // Plays when this view has a video and either no player exists, the player holds a
                // different video, or the same video is paused. Example: the player is playing A;
                // if this view has A the result is false and nothing happens, and if it has B the
                // result is true.
                boolean shouldPlayVideo =
                        sharedPlayer == null ?
                                video != null :
                                video != null &&
                                        (!Objects.equals(sharedPlayer.video, video) ||
                                                !sharedPlayer.isPlaying());
                if (shouldPlayVideo) {
                    VideoPlayerManager manager = sharedPlayer;
                    // An existing manager is released and reused, so the static reference keeps
                    // pointing at the same object.
                    if (manager != null) manager.release();
                    if (manager == null) {
                        // The static manager is built from the application context, not from this
                        // view's context.
                        manager = new VideoPlayerManager((Application) AppContext.context);
                        sharedPlayer = manager;
                    }
                    getContext();
                    // Binds this view's video into its own container with the current mute state
                    // and a playback listener tied to this view.
                    manager.bindVideo(
                            video,
                            -1,
                            null,
                            new LivePhotoPlaybackListener(LivePhotoView.this),
                            videoContainer,
                            voiceOn,
                            false,
                            false
                    );
                    // Repeat-all makes the clip loop until it is released.
                    manager.player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    manager.playerView.setResizeMode(3);
                    // Hides the manager's bottom controls so only the video area is visible.
                    ViewUtils.setVisibilityState(manager.bottomContainer, false, false);
                    final ActivityProvider uiCallback = LivePhotoView.this.uiCallback;
                    final Activity activity = uiCallback == null ? null : uiCallback.getActivity();
                    // Lifecycle callbacks are registered only when the provider supplies a
                    // BaseLifeActivity. Without a provider, or with another activity type, none
                    // are added.
                    if (activity != null && activity instanceof BaseLifeActivity) {
                        ((BaseLifeActivity) activity).addLifecycleListener(
                                new LivePhotoActivityCallbacks(LivePhotoView.this));
                    }
                } else if (video == null) {
                    // A tap when this view has no video releases the shared player, whichever view
                    // it is currently serving.
                    if (sharedPlayer != null) sharedPlayer.release();
                }
            }
        }
    };

    public LivePhotoView(Context context, int layoutResId) {
        this(context, null, layoutResId);
    }

    public LivePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.view_live_photo_player);
    }

    public LivePhotoView(Context context, AttributeSet attrs, int defaultResId) {
        super(context, attrs, 0, 0);
        // With attributes, index 1 of LIVE_PHOTO_VIEW selects the layout and index 0 enables
        // voice. Without them, a defaultResId of 0 falls back to view_live_photo_player.
        if (attrs != null) {
            @SuppressLint("CustomViewStyleable")
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.LIVE_PHOTO_VIEW, 0, 0);
            layoutRes = ta.getResourceId(1, defaultResId);
            voiceEnabled = ta.getBoolean(0, false);
        } else {
            layoutRes = defaultResId == 0 ? R.layout.view_live_photo_player : defaultResId;
            voiceEnabled = false;
        }

        LayoutInflater.from(context).inflate(layoutRes, this);
        videoContainer = findViewById(R.id.v_video_live_container);
        liveImage = findViewById(R.id.iv_live_image);
        liveFlag = findViewById(R.id.v_live_flag);
        voiceView = findViewById(R.id.v_voice);
        voiceCloseView = findViewById(R.id.iv_voice_close);
        voiceOpenView = findViewById(R.id.iv_voice_open);
        refreshVoiceViews();
        ViewUtils.setClickListenerClearTag(liveFlag, throttledClickListener);
        ViewUtils.setClickListenerClearTag(voiceView, throttledClickListener);
        // Runs after the lookups because it touches the flag and voice views. As a side effect,
        // creating any LivePhotoView releases a shared player that is already playing.
        setVideo(null);
    }

    /**
     * When voice is enabled and a video is set, the toggle is shown and enabled, and exactly one
     * of the open/close icons is visible according to voiceOn. Otherwise the toggle is hidden and
     * disabled, and the icons are left as they were.
     */
    public final void refreshVoiceViews() {
        if (voiceEnabled && video != null) {
            ViewUtils.setVisibilityState(voiceView, true, false);
            ViewUtils.setViewEnabled(voiceView, true);
            ViewUtils.setVisibilityState(voiceOpenView, voiceOn, false);
            ViewUtils.setVisibilityState(voiceCloseView, !voiceOn, false);
        } else {
            ViewUtils.setVisibilityState(voiceView, false, false);
            ViewUtils.setViewEnabled(voiceView, false);
        }
    }

    /**
     * Loads the url only when it is recognised as a GIF, by StringUtils.isGifUrl or a .gif suffix,
     * and then returns true. Any other url loads nothing and returns false, leaving the load to
     * the caller.
     */
    public final boolean loadImage(int bitmapSide, String url) {
        final boolean isGifUrl = StringUtils.isGifUrl(url) || StringUtils.isSuffixOf(url, ".gif");
        if (isGifUrl) {
            final ActivityProvider uiCallback = this.uiCallback;
            // Uses the provider's activity as the load context when a provider is set, otherwise
            // this view's own context.
            final Context context = uiCallback == null ? getContext() : uiCallback.getActivity();
            ImageLoadUtils.loadWithSize(
                    context,
                    url,
                    ImageConfig.defaultPlaceholder,
                    ImageConfig.defaultError,
                    bitmapSide,
                    liveImage
            );
            return true;
        } else {
            return false;
        }
    }

    public final void loadStaticImage(int bitmapSide, String url) {
        final ActivityProvider uiCallback = this.uiCallback;
        final Context context = uiCallback == null ? getContext() : uiCallback.getActivity();
        // Unlike loadImage, there is no GIF check, so every url is loaded into liveImage.
        ImageLoadUtils.loadWithBoundsAndCallback(
                context,
                url,
                ImageConfig.defaultPlaceholder,
                ImageConfig.defaultError,
                bitmapSide,
                0,
                liveImage
        );
    }

    public void setEnableVoice(boolean enableVoice) {
        this.voiceEnabled = enableVoice;
        refreshVoiceViews();
    }

    public void setUiCallback(ActivityProvider uiCallback) {
        this.uiCallback = uiCallback;
    }

    public void setSizeCallback(ActivityHelper sizeCallback) {

    }

    /**
     * A null item, a non-live item and an empty liveUrl are all treated the same way: the video is
     * cleared and voice is switched off. Otherwise liveUrl is wrapped in a Video and voiceEnabled
     * keeps its previous value.
     */
    public void setImageForVideo(Image item) {
        if (item == null || !item.isLive || StringUtils.isEmptyString(item.liveUrl)) {
            setVideo(null);
            setEnableVoice(false);
        } else {
            final Video video = Video.create(item.liveUrl);
            setVideo(video);
        }
    }

    /**
     * The flag shows only while a video is set, and the voice controls are refreshed in both
     * branches. Clearing also releases the shared player, even when another view started it.
     */
    public void setVideo(Video video) {
        this.video = video;
        if (this.video != null) {
            ViewUtils.setVisibilityState(liveFlag, true, false);
            refreshVoiceViews();
        } else {
            ViewUtils.setVisibilityState(liveFlag, false, false);
            refreshVoiceViews();
            if (sharedPlayer != null) sharedPlayer.release();
        }
    }
}
