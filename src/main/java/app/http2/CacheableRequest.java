package app.http2;

import he.a0_2;
import he.n_2;
import he.q_2;
import he.s_2;
import he.t_2;
import he.w_2;

import app.api.WhiteHostManager;
import app.http.RequestParams;
import app.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The body is chosen in priority order: an explicit body, then raw content, then form or multipart
 * built from params.
 */
public abstract class CacheableRequest<T, R extends CacheableRequest> extends BaseHttpRequest<T, R>
{
	public transient s_2 mediaType;
	public String content;
	public a0_2 body;

	@Override
	public final a0_2 buildBody()
	{
		a0_2 body = this.body;
		// A preset body wins over content and params.
		if (body != null)
			return body;
		// Raw content needs both content and mediaType. With only one of them set, params are used
		// instead.
		if (content != null && mediaType != null)
			return a0_2.create(mediaType, content);
		String hostConfig = WhiteHostManager.privacyProtocolUrl;
		RequestParams params = this.params;
		// Without file parameters, every value becomes its own form field. A key with three values
		// is sent three times.
		if (params.fileParamsMap.isEmpty())
		{
			// 无文件参数时按表单编码提交
			n_2.a_2 formBuilder = new n_2.a_2();
			for (String key : params.queryParams.keySet())
			{
				for (String value : params.queryParams.get(key))
				{
					// Key and value are encoded with the same character set and appended together,
					// so both lists stay aligned by index.
					formBuilder.b.add(q_2.b_2.a(key, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, false, formBuilder.a, 83));
					formBuilder.c.add(q_2.b_2.a(value, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, false, formBuilder.a, 83));
				}
			}
			return new n_2(formBuilder.b, formBuilder.c);
		}
		// With files present, text params go in first as parts, then one part per file wrapper
		// under its key.
		t_2.a_2 multipartBuilder = new t_2.a_2();
		multipartBuilder.d(t_2.f);
		if (!params.queryParams.isEmpty())
		{
			for (Map.Entry<String, List<String>> entry : params.queryParams.entrySet())
			{
				for (String value : entry.getValue())
				{
					multipartBuilder.a(entry.getKey(), value);
				}
			}
		}
		for (Map.Entry<String, List<RequestParams.FileWrapper>> entry : params.fileParamsMap.entrySet())
		{
			for (RequestParams.FileWrapper fileWrapper : entry.getValue())
			{
				fileWrapper.getClass();
				a0_2 fileBody = a0_2.create((s_2) null, (File) null);
				multipartBuilder.b(entry.getKey(), null, fileBody);
			}
		}
		return multipartBuilder.c();
	}

	public CacheableRequest(String url)
	{
		super(url);
	}

	public CacheableRequest(String url, int flag)
	{
		super(url);
	}
	
	public final w_2.a_2 addContentLength(ProgressRequestBody progressRequestBody)
	{
		try
		{
			// ProgressRequestBody.contentLength returns -1 instead of throwing, so this header may
			// carry -1.
			addHeader("Content-Length", String.valueOf(progressRequestBody.contentLength()));
		}
		catch (IOException e)
		{
			Logger.logException(e);
		}
		w_2.a_2 mHeaders = new w_2.a_2();
		// Content-Length must be added before the header map is copied into the builder.
		WhiteHostManager.applyHeaders(mHeaders, headers);
		return mHeaders;
	}
}
