/*
 * Base for requests without a body: buildBody always returns null, so execute passes null to
 * buildRequest.
 */
package app.http2;

import okhttp3.RequestBody;

public abstract class EmptyBodyRequest<T, R extends EmptyBodyRequest> extends BaseHttpRequest<T, R>
{
	@Override
	public final RequestBody buildBody()
	{
		return null;
	}
	public EmptyBodyRequest(String url)
	{
		super(url);
	}
}
