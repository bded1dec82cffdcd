package app.http2;

import he.a0_2;

public abstract class EmptyBodyRequest<T, R extends EmptyBodyRequest> extends BaseHttpRequest<T, R>
{
	@Override
	public final a0_2 buildBody()
	{
		// With no body, execute() calls buildRequest(null) and skips the progress wrapper.
		return null;
	}
	public EmptyBodyRequest(String url)
	{
		super(url);
	}
}
