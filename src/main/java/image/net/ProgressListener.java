/*
 * Callbacks that a download polls for cancellation and uses to report progress or failure.
 */
package image.net;

public interface ProgressListener {

    boolean isCancelled();

    void onProgress(boolean isComplete);

    void onError();
}
