package app.net;

import app.http.DownloadProgress;
import app.http.HttpResult;
import app.text.DateUtils;
import okhttp3.Response;
import app.http2.BaseHttpRequest;
import net.norbevik.ResponseParser;
import convert.BoolUtils;
import app.api.JsonUtils;
import com.google.gson.stream.JsonReader;
import com.leaf.net.response.beans.base.ResponsBean;

import org.json.JSONException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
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

	/**
	 * Called with the request before it is sent; the subclasses know this hook as onPrepareRequest too.
	 */
	public void onStart(BaseHttpRequest<T, ? extends BaseHttpRequest> request) {
		onPrepareRequest(request);
		onStart();
	}

	public void onPrepareRequest(BaseHttpRequest<T, ? extends BaseHttpRequest> request) {
	}

	/**
	 * The dispatcher delivers a parsed response here. Subclasses override this or one of the
	 * other names of the success hook below; each of them gets the result.
	 */
	public void onResponse(HttpResult<T> result) {
		onSuccess(result);
		onResult(result);
		onSuccess200(result);
		onSuccessMatchCode(result);
		onDataLoaded(result);
		onUploadResponse(result);
		onUploadResult(result);
		handleResponse(result);
		success(result);
	}

	public void onSuccess(HttpResult<T> result) {}
	public void onResult(HttpResult<T> result) {}
	public void onSuccess200(HttpResult<T> result) {}
	public void onSuccessMatchCode(HttpResult<T> result) {}
	public void onDataLoaded(HttpResult<T> result) {}
	public void onUploadResponse(HttpResult<T> result) {}
	public void onUploadResult(HttpResult<T> result) {}
	public void handleResponse(HttpResult<T> result) {}
	public void success(HttpResult<T> result) {}

	/**
	 * The dispatcher delivers a failed request here. Every other name of the failure hook gets
	 * it; the hooks that take one flag are told whether it timed out, and only when it was not a
	 * connection error, as DefaultCallback does.
	 */
	public void onError(HttpResult<T> result, boolean timeout, boolean connectError) {
		onFailure(result, timeout, connectError);
		onFinish(result, timeout, connectError);
		onComplete(result, timeout, connectError);
		onFinished(result, timeout, connectError);
		onRequestError(result, timeout, connectError);
		onRequestFinished(result, timeout, connectError);
		onResult(result, timeout, connectError);
		failure(result, timeout, connectError);
		onError(result);
		onFailure(result);
		if (!connectError) {
			onFailure(timeout);
			onFinish(timeout);
			onComplete(timeout);
			onError(timeout);
			onDone(timeout);
			onFailed(timeout);
			onFinished(timeout);
			onRequestEnd(timeout);
			onRequestFailed(timeout);
			onRequestFinish(timeout);
			onRequestFinished(timeout);
			onRequestResult(timeout);
			onNetworkResult(timeout);
			onNetworkState(timeout);
			onFinishCallback(timeout);
		}
	}

	public void onFailure(HttpResult<T> result, boolean timeout, boolean connectError) {}
	public void onFinish(HttpResult<T> result, boolean timeout, boolean connectError) {}
	public void onComplete(HttpResult<T> result, boolean timeout, boolean connectError) {}
	public void onFinished(HttpResult<T> result, boolean timeout, boolean connectError) {}
	public void onRequestError(HttpResult<T> result, boolean timeout, boolean connectError) {}
	public void onRequestFinished(HttpResult<T> result, boolean timeout, boolean connectError) {}
	public void onResult(HttpResult<T> result, boolean timeout, boolean connectError) {}
	public void failure(HttpResult<T> result, boolean timeout, boolean connectError) {}
	public void onError(HttpResult<T> result) {}
	public void onFailure(HttpResult<T> result) {}
	public void onFailure(boolean timeout) {}
	public void onFinish(boolean timeout) {}
	public void onComplete(boolean timeout) {}
	public void onError(boolean timeout) {}
	public void onDone(boolean timeout) {}
	public void onFailed(boolean timeout) {}
	public void onFinished(boolean timeout) {}
	public void onRequestEnd(boolean timeout) {}
	public void onRequestFailed(boolean timeout) {}
	public void onRequestFinish(boolean timeout) {}
	public void onRequestFinished(boolean timeout) {}
	public void onRequestResult(boolean timeout) {}
	public void onNetworkResult(boolean timeout) {}
	public void onNetworkState(boolean timeout) {}
	public void onFinishCallback(boolean timeout) {}

	/**
	 * Failures that happen before a request is made (an upload whose file cannot be read).
	 */
	public void onError() {}
	public void onFailure() {}

	/**
	 * A cancelled request; its other names get it too.
	 */
	public void onCancel() {
		onCancelled();
		onUploadCancelled();
	}

	public void onCancelled() {}
	public void onUploadCancelled() {}

	public void onProgress(DownloadProgress progress) {
	}

	/**
	 * Called last, after success or failure; its other names get it too.
	 */
	public void onFinish() {
		onRequestEnd();
		onFinished();
		onComplete();
		onEnd();
		onFinally();
	}

	public void onRequestEnd() {}
	public void onFinished() {}
	public void onComplete() {}
	public void onEnd() {}
	public void onFinally() {}

	/**
	 * Options the subclasses turn on; all are off by default.
	 */
	public boolean isAsync() { return false; }
	public boolean isCancelable() { return false; }
	public boolean isEnabled() { return false; }
	public boolean isFinishOnError() { return false; }
	public boolean isMainThread() { return false; }
	public boolean isMainThreadCallback() { return false; }
	public boolean isQuiet() { return false; }
	public boolean isSilent() { return false; }
	public boolean isSilentRequest() { return false; }
	public boolean shouldReport() { return false; }
	public boolean shouldRetry() { return false; }
	public boolean shouldShowError() { return false; }
	public boolean shouldShowToast() { return false; }
	public boolean showLoading() { return false; }

	/**
	 * Runs on the network thread. The subclasses override it, or one of its other names
	 * (parseResponse, parseBody, parseJson, convert), and call super for the plain parse.
	 */
	@Override
	public Object parse(Response source) throws JSONException {
		return parseResponse(source);
	}

	public <R> R parseResponse(Response source) throws JSONException {
		return (R) parseBody(source);
	}

	public Object parseBody(Response source) throws JSONException {
		return parseJson(source);
	}

	public Object parseJson(Response source) throws JSONException {
		return convert(source);
	}

	/**
	 * Reads the body as JSON of the type this callback is declared with. A callback declared
	 * without one gets a ResponsBean.
	 */
	public Object convert(Response source) throws JSONException {
		return JsonUtils.fromJson(new JsonReader(source.body().charStream()), responseType());
	}

	private Type responseType() {
		Class<?> c = getClass();
		Type result = ResponsBean.class;
		java.util.Map<TypeVariable<?>, Type> bound = new java.util.HashMap<>();
		while (c != null && c != ResponseCallback.class) {
			Type sup = c.getGenericSuperclass();
			c = c.getSuperclass();
			if (!(sup instanceof ParameterizedType)) {
				bound.clear();
				continue;
			}
			Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
			TypeVariable<?>[] params = c.getTypeParameters();
			java.util.Map<TypeVariable<?>, Type> next = new java.util.HashMap<>();
			for (int i = 0; i < params.length; i++) {
				next.put(params[i], bound.containsKey(args[i]) ? bound.get(args[i]) : args[i]);
			}
			bound = next;
			if (c == ResponseCallback.class && !(bound.get(params[0]) instanceof TypeVariable)) {
				result = bound.get(params[0]);
			}
		}
		return result;
	}
	
	/**
	 * requestTime must be set before the request, on the same clock as
	 * DateUtils.currentTimeMillis.
	 */
	public final void syncServerTime(HttpResult result) {
		Response origin = result.origin;
		final String serverDate = origin == null ? null : origin.headers().get("date");
		final long requestTimestamp = requestTime;
		final long responseTimestamp = DateUtils.currentTimeMillis();

		// The server date is only trusted when the round trip took under a second
		final long elapsed = responseTimestamp - requestTimestamp;
		// Elapsed times outside 1 to 999 ms leave tickDiff unchanged.
		boolean shouldCheckServerTime = serverDate != null && elapsed > 0 && elapsed < 1000;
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
				return;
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
