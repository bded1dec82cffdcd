/*
 * Wraps a RequestBody so that writing it counts bytes. writeTo routes the delegate's output
 * through a ProgressSink, which updates a DownloadProgress on each write. Each update is posted to
 * the main handler, where ProgressPostTask passes it to the callback. Content type and length come
 * from the delegate.
 */
package app.http2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import app.api.CallCanceller;
import app.http.DownloadProgress;
import app.log.Logger;
import app.net.ResponseCallback;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class ProgressRequestBody<T> extends RequestBody
{
	public final RequestBody delegate;
	public final ResponseCallback progressCallback;

	public ProgressRequestBody(RequestBody delegate, ResponseCallback progressCallback)
	{
		this.delegate = delegate;
		this.progressCallback = progressCallback;
	}

	@Override
	public final MediaType contentType()
	{
		return delegate.contentType();
	}

	@Override
	public final long contentLength() throws IOException
	{
		try
		{
			return delegate.contentLength();
		}
		catch (IOException e)
		{
			Logger.logException(e);
		}
		// An IOException from the delegate is logged and reported as -1, the unknown-length value.
		return -1;
	}

	@Override
	public final void writeTo(BufferedSink sink) throws IOException
	{
		ProgressSink progressSink = new ProgressSink(sink);
		BufferedSink bufferedSink = Okio.buffer(progressSink);
		delegate.writeTo(bufferedSink);
		// Flushing pushes the buffered bytes through ProgressSink, so the last chunk is counted
		// before writeTo returns.
		bufferedSink.flush();
	}

	public final class ProgressSink extends ForwardingSink
	{
		public final DownloadProgress progress;

		public ProgressSink(Sink delegate) throws IOException
		{
			super(delegate);
			progress = new DownloadProgress();
			// The total is read once, when writeTo creates the sink.
			progress.totalSize = contentLength(); //指定需要上传的总长度
		}

		@Override
		public final void write(Buffer source, long byteCount) throws IOException
		{
			// Bytes are forwarded first, so progress is only updated for data already handed to
			// the underlying sink. The listener given to update posts each report to the main
			// thread.
			super.write(source, byteCount);
			DownloadProgress.Listener listener = new DownloadProgress.Listener()
			{
				@Override
				public final void onProgress(final DownloadProgress progress)
				{
					CallCanceller.getInstance().mainHandler.post(new ProgressPostTask(ProgressRequestBody.this, progress));
				}
			};
			DownloadProgress.update(progress, byteCount, listener);
		}
	}
}
