/*
 * Request base that sends a body. buildBody returns a preset RequestBody first, then raw content
 * with its media type, then the parameters as a URL-encoded form. Once any file parameter exists,
 * the parameters go as a multipart form instead. addContentLength records the body length as a
 * header and returns a Request.Builder carrying all headers.
 */
package app.http2;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.api.WhiteHostManager;
import app.http.RequestParams;
import app.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class CacheableRequest<T, R extends CacheableRequest> extends BaseHttpRequest<T, R>
{
	public transient MediaType mediaType;
	public String content;
	public RequestBody body;

	@Override
	public final RequestBody buildBody()
	{
		// A preset body wins over content, and content is used only when mediaType is also set.
		RequestBody body = this.body;
		if (body != null)
			return body;
		if (content != null && mediaType != null)
			return RequestBody.create(mediaType, content);
		String hostConfig = WhiteHostManager.privacyProtocolUrl;
		RequestParams params = this.params;
		if (params.fileParamsMap.isEmpty())
		{
			// 无文件参数时按表单编码提交
			FormBody.Builder formBuilder = new FormBody.Builder();
			for (String key : params.queryParams.keySet())
			{
				for (String value : params.queryParams.get(key))
				{
					formBuilder.add(key, value);
				}
			}
			return formBuilder.build();
		}
		// The multipart form holds every query parameter as a text part, then each file as a part
		// with its file name and content type. A key with several values yields one part per
		// value.
		MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
		multipartBuilder.setType(MultipartBody.FORM);
		if (!params.queryParams.isEmpty())
		{
			for (Map.Entry<String, List<String>> entry : params.queryParams.entrySet())
			{
				for (String value : entry.getValue())
				{
					multipartBuilder.addFormDataPart(entry.getKey(), value);
				}
			}
		}
		for (Map.Entry<String, List<RequestParams.FileWrapper>> entry : params.fileParamsMap.entrySet())
		{
			for (RequestParams.FileWrapper fileWrapper : entry.getValue())
			{
				fileWrapper.getClass();
				RequestBody fileBody = RequestBody.create(fileWrapper.contentType, fileWrapper.file);
				multipartBuilder.addFormDataPart(entry.getKey(), fileWrapper.fileName, fileBody);
			}
		}
		return multipartBuilder.build();
	}

	public CacheableRequest(String url)
	{
		super(url);
	}

	public CacheableRequest(String url, int flag)
	{
		super(url);
	}
	
	public final Request.Builder addContentLength(ProgressRequestBody progressRequestBody)
	{
		try
		{
			// The length comes from the wrapped body, and is -1 when it is unknown or fails to
			// compute, since ProgressRequestBody.contentLength returns -1 on IOException.
			addHeader("Content-Length", String.valueOf(progressRequestBody.contentLength()));
		}
		catch (IOException e)
		{
			Logger.logException(e);
		}
		Request.Builder builder = new Request.Builder();
		// Headers are applied after Content-Length is added, so the builder includes it.
		WhiteHostManager.applyHeaders(builder, headers);
		return builder;
	}
}
