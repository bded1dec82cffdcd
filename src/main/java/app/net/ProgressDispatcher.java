/*
 * Runnable that, when run (here from the main-thread handler), passes one progress snapshot to the
 * listener of the writer it was built with.
 */
package app.net;

import app.http.DownloadProgress;

public final class ProgressDispatcher implements Runnable {

	public final DownloadTask.DownloadWriter	writer;
	public final DownloadProgress				progress;

	public ProgressDispatcher(final DownloadTask.DownloadWriter writer, final DownloadProgress progress) {
		this.writer = writer;
		this.progress = progress;
	}

	@Override
	public final void run() {
		writer.listener.onProgress(progress);
	}
}
