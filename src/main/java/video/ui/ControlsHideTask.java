/*
 * Runnable posted by VideoProgressController.onRenderedFirstFrame that calls the owner's listener
 * onShow when it runs, and does nothing if the listener is null.
 */
package video.ui;

public final class ControlsHideTask implements Runnable {
    public ControlsHideTask(VideoProgressController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VideoProgressController.ProgressListener listener = owner.listener;
        if (listener != null) {
            listener.onShow();
        }

    }

    public final VideoProgressController owner;
}
