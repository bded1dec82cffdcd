/*
 * Toggles the live photo's liveImage view against playback. The view is hidden on onShow or when
 * visibility turns true. It is shown again on hide, on end, when visibility turns false, or on a
 * time update that reaches the duration.
 */
package app.ui.listener;

import com.cymerio.bbs.widgets.LivePhotoView;

import app.ui.ViewUtils;

import video.ui.VideoProgressController;

public class LivePhotoPlaybackListener implements VideoProgressController.ProgressListener {

    public final LivePhotoView livePhotoView;

    public LivePhotoPlaybackListener(LivePhotoView livePhotoView) {
        this.livePhotoView = livePhotoView;
    }

    @Override
    public void onShow() {
        ViewUtils.setVisibilityState(livePhotoView.liveImage, false, true);
    }

    @Override
    public void onHide() {
        ViewUtils.setVisibilityState(livePhotoView.liveImage, true, false);
    }

    @Override
    public void onTimeUpdate(long time, long duration) {
        // Needs exact equality, for example time 5000 with duration 5000; any earlier update
        // leaves liveImage as it is.
        if (time == duration) {
            ViewUtils.setVisibilityState(livePhotoView.liveImage, true, false);
        }
    }

    @Override
    public void onEnd() {
        ViewUtils.setVisibilityState(livePhotoView.liveImage, true, false);
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        if (visible) {
            ViewUtils.setVisibilityState(livePhotoView.liveImage, false, true);
        } else {
            ViewUtils.setVisibilityState(livePhotoView.liveImage, true, false);
        }
    }
}
