/*
 * Runnable for VideoProgressController's refresh loop: each run calls updateProgress, which posts
 * this same task again while playing.
 */
package video.ui;

public final class SeekUpdateTask implements Runnable {
    public final VideoProgressController owner;

    public SeekUpdateTask(VideoProgressController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.updateProgress();
    }
}
