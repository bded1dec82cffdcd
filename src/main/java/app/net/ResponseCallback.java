package app.net;

import app.http.DownloadProgress;
import app.http.HttpResult;
import app.text.DateUtils;
import okhttp3.Response;
import app.http2.BaseHttpRequest;
import net.norbevik.ResponseParser;
import convert.BoolUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class ResponseCallback<T> implements ResponseParser<Object> {
	public long	requestTime;

	public ResponseCallback() {

	}
	
	/**
	 * Start, progress and finish are optional: by default they do nothing.
	 */
	public void onStart() {
	}

	public abstract void onResponse(HttpResult result);
	public abstract void onSuccess(BaseHttpRequest<T, ? extends BaseHttpRequest> response);
	public abstract void onError(HttpResult<T> result, boolean timeout, boolean connectError);
	public void onProgress(DownloadProgress progress) {
	}

	public void onFinish() {
	}
	
	/**
	 * requestTime must be set before the request, on the same clock as
	 * DateUtils.currentTimeMillis.
	 */
	public final void syncServerTime(HttpResult result) {
		Response ji = result.origin;
		final String serverDate = (ji == null ? null : ji.headers()).get("date");
		final long requestTimestamp = requestTime;
		final long responseTimestamp = DateUtils.currentTimeMillis();

		// The server date is only trusted when the round trip took under a second
		final long elapsed = responseTimestamp - requestTimestamp;
		// Elapsed times outside 1 to 999 ms leave tickDiff unchanged.
		boolean shouldCheckServerTime = elapsed > 0 && elapsed < 1000;
		if (shouldCheckServerTime) {
			long deliverTimestamp = 0;
			// Parses the HTTP date header in US locale and GMT.
			final SimpleDateFormat receiveFormat = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
			receiveFormat.setTimeZone(DateUtils.GMT_ZONE);
			try {
				final Date date = receiveFormat.parse(serverDate);
				if (date != null) {
					deliverTimestamp = date.getTime();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// With request 1000 and response 1500: server 1200 gives 0, server 1800 gives 300,
			// server 900 gives -100.
			if (deliverTimestamp >= requestTimestamp) {
				if (deliverTimestamp <= responseTimestamp) {
					BoolUtils.tickDiff = 0;
				} else {
					BoolUtils.tickDiff = deliverTimestamp - responseTimestamp;
				}
			} else {
				BoolUtils.tickDiff = deliverTimestamp - requestTimestamp;
			}
		}
	}
}
