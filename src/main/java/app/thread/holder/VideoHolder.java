/*
 * Shows a thread's video in a list row through a VideoPlayerManager. bind stores the item and
 * listener, keeps the passed player only if it already holds the same video, sizes the container
 * to a fixed aspect ratio, creates a player when needed, removes stale views and binds the video.
 * It also keeps the screen on and, for BaseLifeActivity hosts, registers a lifecycle listener that
 * pauses playback on activity pause and releases the player on destroy.
 */
package app.thread.holder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AppContext;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseLifeActivity;
import com.leaf.net.response.beans.Video;
import video.ui.FullScreenHost;
import app.lifecycle.ActivityCallbacks;
import app.listener.ThreadCallbacks;
import app.thread.ThreadDetailsState;
import app.video.player.VideoPlayerManager;

import java.util.Objects;

public final class VideoHolder extends ReplyItemHolder {
    /**
     * Player bound to this row; set only by bind when a video is given, and read by the lifecycle
     * listener each time a callback fires.
     */
    public VideoPlayerManager player;

    public final ViewGroup container;

    public VideoHolder(@NonNull RecyclerView parent) {
        super(R.layout.item_view_thread_host_video_holder, parent, 0);
        container = findViewById(R.id.l_container);
    }

    /**
     * Drops views that an earlier player left in the container; the current player's view stays,
     * so the manager does not need to attach it again.
     */
    private void prepareContainer() {
        View keep = player != null ? player.playerView : null;
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) != keep) {
                container.removeViewAt(i);
            }
        }
    }

    /**
     * When video is null only the item data and listener are updated; the current player is left
     * as it was.
     */
    public final void bind(VideoPlayerManager player, ThreadDetailsState itemData
            , Video video, ThreadCallbacks listener, FullScreenHost fullScreenHost) {
        this.itemData = itemData;
        this.listener = listener;

        if (video == null) {
            return;
        }
        this.player = player;
        // A player holding a different video is released and dropped, so a fresh player is created
        // below.
        if (player != null && !Objects.equals(player.video, video)) {
            VideoPlayerManager mPlayer = this.player;
            if (mPlayer != null) {
                mPlayer.release();
            }
            this.player = null;
        }

        //按固定宽高比计算视频区域高度
        View itemView = this.itemView;
        int horizontal = itemView.getPaddingLeft() + itemView.getPaddingRight();
        int width = getItemWidth() - horizontal;
        // Height is the content width divided by 1.7736843, rounded; a 1080 px content width gives
        // 608.9, so 609 px.
        int height = Math.round((float) width / 1.7736843F);
        ViewGroup container = this.container;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(params);
        }
        // -1 is MATCH_PARENT, so the container spans the row's width.
        params.width = -1;
        params.height = height;
        container.setLayoutParams(params);

        VideoPlayerManager current = this.player;
        // A new player is also made when the reused one has no player view, since nothing could be
        // shown in the container without it.
        if (current == null || current.playerView == null) {
            current = this.player = new VideoPlayerManager((Application) AppContext.appContext);
        }

        prepareContainer();
        current.bindVideoDefault(video, -1, fullScreenHost, container, true, false);

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseLifeActivity) {
            BaseLifeActivity baseLifeActivity = (BaseLifeActivity) activity;
            // The callbacks read VideoHolder.this.player when they fire, so they act on whichever
            // player is bound at that moment; only pause and destroy do anything.
            baseLifeActivity.addLifecycleListener(new ActivityCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {
                    VideoPlayerManager mPlayer = VideoHolder.this.player;
                    if (mPlayer != null) {
                        StyledPlayerView mPlayerView = mPlayer.playerView;
                        if (mPlayerView != null) {
                            mPlayerView.onPause();
                        }

                        // Both the view and the underlying player are paused, so playback stops
                        // along with the view.
                        com.google.android.exoplayer2.Player mExoPlayer = VideoHolder.this.player.player;
                        if (mExoPlayer != null) {
                            mExoPlayer.pause();
                        }
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    VideoPlayerManager mPlayer = VideoHolder.this.player;
                    if (mPlayer != null) {
                        mPlayer.release();
                    }
                }
            });
        }
    }
}
