/*
 * Holds one video entry in the publish editor and drives it from a picked file to a playable
 * video. bindState shows the local thumbnail and, unless an upload is already in progress, wires
 * an UploadManager chain whose events come back through VideoUploadListener. Once a Video exists,
 * bindVideo sizes the container, attaches a VideoPlayerManager and registers an
 * ActivityLifecycleHandler that pauses and releases it. The delete icon cancels the upload task,
 * clears the upload state and releases the player before the listener is notified. The content
 * sent for the post is the video id as text.
 */
package app.publish.feedback;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.api.ForumApi;
import density.DensityUtils;
import video.upload.UploadManager;
import app.video.player.VideoPlayerManager;
import app.res.AppContext;
import activity.ActivityHelper;
import screen.ScreenUtils;
import app.ui.ViewUtils;
import app.upload.media.VideoUploadItem;
import video.ui.FullScreenHost;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.OssClientCreator;
import com.cymerio.bbs.utils.UploadTaskDelegate;
import com.cymerio.bbs.utils.VideoUploadPreparer;
import com.cymerio.bbs.utils.VideoUploader;
import com.leaf.base_app.activity.manager.BaseLifeActivity;
import com.leaf.net.response.beans.Video;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public final class VideoUnitViewHolder extends PublishItemView {

    public final ViewGroup container;
    public final ViewGroup loadingContainer;
    public final ViewGroup videoContainer;
    public final ImageView unitView;
    public final ImageView deleteView;
    public final ProgressBar progressBar;

    /**
     * uploadState tracks the picked file and its upload; video is the bound playable Video, and
     * getVideo prefers it over uploadState.video.
     */
    public VideoUploadItem uploadState;
    public FullScreenHost renderer;
    public Video video;
    public VideoPlayerManager player;
    /**
     * Filled by VideoUploadListener.onTaskCreated so deleteClick can cancel the running upload.
     */
    public OSSAsyncTask uploadTask;

    public VideoUnitViewHolder(ViewGroup parent) {
        super(1, parent, R.layout.view_pubish_unit_video);
        container = (ViewGroup) findViewById(R.id.v_container);

        loadingContainer = (ViewGroup) findViewById(R.id.l_loadding_container);

        videoContainer = (ViewGroup) findViewById(R.id.l_video_container);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        unitView = (ImageView) findViewById(R.id.iv_unit);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public final void onClick(View view) {
                VideoUnitViewHolder holder = VideoUnitViewHolder.this;
                PublishItemListener listener;
                // Delete runs deleteClick first, even with no listener, then reports
                // onItemLongClick and onContentEdited.
                if (view == holder.deleteView) {
                    deleteClick();
                    if ((listener = holder.listener) == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    listener.onItemLongClick(holder);
                    listener.onContentEdited();
                } else if (view == holder.unitView) {
                    if ((listener = holder.listener) == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    listener.onImageClick(holder);
                } else if (view == holder.container) {
                    if ((listener = holder.listener) == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        };

        ViewUtils.setClickListenerClearTag(deleteView, clickListener);
        ViewUtils.setClickListenerClearTag(unitView, clickListener);
        ViewUtils.setClickListenerClearTag(container, clickListener);
    }

    @Override
    public final String getSummary() {
        return getContent();
    }

    @Override
    public final String getContent() {
        // Expects video to be bound; the id becomes text by concatenation, so an id of 42 gives
        // "42".
        return video.id + "";
    }

    public final Video getVideo() {
        if (video != null) {
            return video;
        }

        VideoUploadItem st = uploadState;
        if (st != null) {
            return st.video;
        }
        return null;
    }

    public final void bindState(VideoUploadItem state) {
        this.uploadState = state;
        // A null state only clears the reference and leaves the views as they are.
        if (state == null) {
            return;
        }

        Video v = state.video;
        if (v != null) {
            // A video that is already uploaded goes straight to playback.
            bindVideo(v);
        } else {

            ImageLoadUtils.loadPlain(getContext(), state.path, unitView);
            // 是否已经压缩过
            ViewUtils.setVisibilityState(progressBar, true, false);
            // An upload already in progress returns here, after the thumbnail and progress bar are
            // shown, so no second upload starts for the same item.
            if (state.compressed) {
                return;
            }
            // 显示正在上传
            ViewUtils.setVisibilityState(loadingContainer, true, false);

            ViewUtils.setVisibilityState(videoContainer, false, false);

            // All four callbacks are set on the manager before beforePrepareInfoRequest starts the
            // chain; upload events reach this holder through the delegate-wrapped listener.
            VideoUploadListener listener = new VideoUploadListener(this, state);
            UploadManager uploadManager = new UploadManager();
            uploadManager.prepareCallback = new VideoUploadPreparer(state, uploadManager);
            uploadManager.sdkCallback = new OssClientCreator(uploadManager);
            uploadManager.taskCallback = new VideoUploader(uploadManager, state);
            uploadManager.listener = new UploadTaskDelegate(listener);
            uploadManager.beforePrepareInfoRequest();
        }
    }

    public final boolean isUploading() {
        // when uploading(compressing)
        return (uploadState != null && uploadState.compressed);
    }

    public final void bindVideo(Video video) {

        ViewUtils.setVisibilityState(progressBar, false, false);

        ViewUtils.setVisibilityState(loadingContainer, false, false);

        ViewUtils.setVisibilityState(videoContainer, true, false);

        // The current player and renderer are captured before video is replaced and then restored.
        // A player bound to a different video is released, which nulls player, so a fresh one is
        // created below.
        VideoPlayerManager oldPlayer = player;
        FullScreenHost oldRenderer = renderer;
        this.video = video;
        // Passing null only hides the progress and loading views and stores null.
        if (video == null) {
            return;
        }
        this.player = oldPlayer;
        this.renderer = oldRenderer;
        if (oldPlayer != null) {
            if (!Objects.equals(oldPlayer.video, video)) {
                releasePlayer();
            }
        }
        getItemWidth();
        DensityUtils.dpToPx(56.0F);
        ActivityHelper provider = sizeCallback;
        if (provider != null) {
            provider.getScreenWidth();
        } else {
            ScreenUtils.getScreenWidth();
        }
        // container height follows the video's aspect ratio, capped at 200dp
        int paddingHor = DensityUtils.dpToPx(15.0F);
        // With an item width of 360px and 15dp equal to 30px, videoWidth is 300. Then 300 /
        // 1.3269231 rounds to 226, and the smaller of 226 and the 200dp cap becomes the height.
        int videoWidth = getItemWidth() - paddingHor * 2;
        int maxSize = DensityUtils.dpToPx(200.0F);
        int videoHeight
                = Math.min(Math.round(videoWidth / 1.3269231F), maxSize);

        ViewGroup v = container;
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (marginParams == null) {
            marginParams = new ViewGroup.MarginLayoutParams(marginParams);
        }
        ViewGroup.LayoutParams params
                = (marginParams);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = videoHeight;
        v.setLayoutParams(params);
        // A new player is built on the application context when none is kept or the kept one has
        // no view.
        if (player == null || player.playerView == null) {
            player = new VideoPlayerManager((Application) AppContext.appContext);
        }
        getContext();
        // The video plays into videoContainer with the kept renderer, and the full screen button
        // is hidden afterwards.
        player.bindVideoDefault(video, -1, renderer, videoContainer, true, false);
        ViewUtils.setVisibilityState(player.fullScreenButton, false, false);

        // Each call registers another lifecycle handler when the host is a BaseLifeActivity.
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseLifeActivity) {
            ((BaseLifeActivity) activity).addLifecycleListener(
                    new ActivityLifecycleHandler(this));
        }
    }

    /**
     * Nulling player makes repeat calls do nothing and makes the next bindVideo build a new
     * player.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.pause();
            player.release();
        }
        player = null;
    }

    /**
     * The task is cancelled only if it exists and is not already cancelled. Clearing compressed
     * makes isUploading report false, and the upload state stops holding a video before the player
     * is released.
     */
    private void deleteClick() {
        ForumApi.setHttpClients(uploadState);
        if (uploadTask != null && !uploadTask.isCanceled()) {
            uploadTask.cancel();
        }
        uploadTask = null;

        if (uploadState != null) {
            uploadState.compressed = false;
            uploadState.video = null;
        }
        releasePlayer();
    }
}
