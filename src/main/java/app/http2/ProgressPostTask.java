/*
 * Runnable posted to the main handler that forwards one upload progress snapshot to the body's
 * callback, and does nothing when that callback is null.
 */
package app.http2;

import app.http.DownloadProgress;
import app.net.ResponseCallback;

public final class ProgressPostTask implements Runnable
{
	public final ProgressRequestBody requestBody;
	public final DownloadProgress progress;

	public ProgressPostTask(ProgressRequestBody requestBody, DownloadProgress progress)
	{
		this.requestBody = requestBody;
		this.progress = progress;
	}

	@Override
	public final void run()
	{
		ResponseCallback progressCallback = requestBody.progressCallback;
		if (progressCallback != null)
		{
			progressCallback.onProgress(progress);
		}
	}
}
