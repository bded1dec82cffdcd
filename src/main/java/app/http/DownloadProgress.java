/*
 * Holds the state of one download and turns per-chunk byte counts into throttled progress reports.
 * A new object starts with totalSize at -1 and its sampling clock at the moment of construction.
 * Each call to update with a chunk's byte count adds to the running counts. At most once per 300
 * ms, or when the total is reached, update recomputes fraction and a speed averaged over recent
 * samples, then invokes the listener. Equality and hashing depend on the tag alone.
 */
package app.http;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.ArrayList;

/** <p>描    述：下载的数据 */
public final class DownloadProgress implements Serializable {
    /**
     * Invoked synchronously inside update, on the caller's thread, with the same progress object
     * each time.
     */
    public interface Listener {
        void onProgress(DownloadProgress progress);
    }

    public float fraction;

    public long totalSize;

    public long currentSize;

    /**
     * Bytes per second, averaged over the retained samples; transient, so Java serialization skips
     * it.
     */
    public transient long speed;

    public String tag;

    public int status;

    public String filePath;

    public String fileName;

    public String url;

    /**
     * Sampling state for update: elapsed-realtime millis of the last report, bytes counted since
     * then, and up to ten recent speeds.
     */
    public transient long lastSampleTime;
    public transient long bytesSinceSample;
    public final transient ArrayList<Long> speedSamples;

    public DownloadProgress() {
        lastSampleTime = SystemClock.elapsedRealtime();
        totalSize = -1;
        speedSamples = new ArrayList<>();
    }

    public static void update(DownloadProgress progress, long downloadedBytes, Listener listener) {
        final long totalSize = progress.totalSize;
        progress.totalSize = totalSize;
        progress.currentSize += downloadedBytes;
        progress.bytesSinceSample += downloadedBytes;
        final long now = SystemClock.elapsedRealtime();
        final long sampleInterval = now - progress.lastSampleTime;

        // Reports at most once per 300 ms, but reaching totalSize exactly forces a final report
        // even inside that interval.
        final boolean shouldUpdate = sampleInterval >= 300
                || progress.currentSize == totalSize;
        if (shouldUpdate) {
            long timeSinceLastMs = sampleInterval;
            // Prevents division by zero when a forced final report lands in the same millisecond
            // as the previous one.
            if (timeSinceLastMs == 0L) {
                timeSinceLastMs = 1L;
            }
            progress.fraction = progress.currentSize * 1.0f / totalSize;

            // For example, 60000 bytes over 300 ms gives 60000*1000/300 = 200000 bytes per second.
            final long currentSpeed = (progress.bytesSinceSample * 1000L) / timeSinceLastMs;
            final ArrayList<Long> speedSamples = progress.speedSamples;
            speedSamples.add(currentSpeed);
            // Keeps a sliding window of the ten newest samples by dropping the oldest one.
            if (speedSamples.size() > 10) {
                speedSamples.remove(0);
            }

            // Summed in float precision, then averaged as long.
            long totalSpeed = 0L;
            for (final Long s : speedSamples) {
                totalSpeed += (float) s.longValue();
            }
            progress.speed = totalSpeed / speedSamples.size();

            // Resetting here starts the next interval, so only bytes after this report count
            // toward the next speed.
            progress.lastSampleTime = now;
            progress.bytesSinceSample = 0L;

            listener.onProgress(progress);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DownloadProgress.class != o.getClass()) return false;
        DownloadProgress that = (DownloadProgress) o;
        // Only the tag is compared, so two objects with the same tag are equal whatever their
        // counts.
        return tag != null ? tag.equals(that.tag) : that.tag == null;
    }

    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "HfProgress{" +
                "fraction=" + fraction +
                ", totalSize=" + totalSize +
                ", currentSize=" + currentSize +
                ", speed=" + speed +
                ", status=" + status +
                ", priority=0" +
                ", folder=null" +
                ", filePath=" + filePath +
                ", fileName=" + fileName +
                ", tag=" + tag +
                ", url=" + url +
                '}';
    }

}
