/*
 * Base for HTTP requests. The constructor stamps authorization and device headers and copies retry
 * and cache defaults from the shared CallCanceller. enqueue signs requests to whitelisted hosts,
 * picks a cache policy, looks up and vets a cached entry, then hands off to the policy's
 * requestAsync. execute turns the subclass's body and request builders into an OkHttp Call.
 * Subclasses supply method, buildBody and buildRequest. execute reads the callback that enqueue
 * stores, so calling it before enqueue wraps the body with a null progress callback.
 */
package app.http2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import app.text.StringUtils;
import app.api.ApiSign;
import app.api.CallCanceller;
import app.api.WhiteHostManager;
import app.cache.CacheEntryDao;
import app.cache.TableBase;
import com.google.common.base.Preconditions;
import app.entity.CacheEntry;
import app.http.HttpHeaders;
import app.http.RequestParams;
import app.log.Logger;
import app.net.ResponseCallback;
import app.policy.BaseCachePolicy;
import app.policy.DefaultCachePolicy;
import app.policy.FirstCacheRequestPolicy;
import app.policy.NoCachePolicy;
import app.policy.NoneCacheRequestPolicy;
import app.policy.RequestFailedCachePolicy;
import app.request.HttpMethod;
import app.request.PostRequest;
import app.res.AppContext;
import app.res.MainThreadDispatcher;
import app.simplex.CornerType;

import com.leaf.data_safe_save.sp.SecureSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.data_safe_save.sp.SystemSpAgent;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class BaseHttpRequest<T, R extends BaseHttpRequest> implements Serializable
{
	/// 基本属性
	public final String baseUrl;
	/**
	 * url is the value read for host whitelisting and signing in enqueue, while baseUrl keeps the
	 * constructor value and is what the cache key is built from.
	 */
	public String url;
	/// 参数仓库
	public final RequestParams params = new RequestParams();
	public final HttpHeaders headers = new HttpHeaders();
	/**
	 * Transient fields such as client, callback and okRequest are dropped on Java serialization. A
	 * deserialized request gets client again from CallCanceller in execute, and callback only when
	 * enqueue runs.
	 */
	public transient OkHttpClient client;

	public transient ResponseCallback callback;
	public transient Object tag;
	public transient Request okRequest;
	public int cacheMode;
	/**
	 * Stays null until enqueue fills it with baseUrl plus the query parameters; a key set
	 * beforehand is kept as it is.
	 */
	public String cacheKey;
	public final int retryCount;
	public transient ResponseCallback fallbackCallback;
	public final long cacheTime;

	/**
	 * Receives the wrapped progress body, or null when buildBody returned null, and must produce
	 * the final OkHttp Request.
	 */
	public abstract Request buildRequest(ProgressRequestBody requestBody);

	public abstract HttpMethod method();

	public abstract RequestBody buildBody();

	/**
	 * Header values come from the stored token and from Build fields. addHeader drops any null
	 * value, so a missing visitor id or brand yields no header, while a null release becomes
	 * UNKNOWN. Authorization is added only when a non-empty token exists.
	 */
	public BaseHttpRequest(String url)
	{
		this.url = url;
		baseUrl = url;
		CallCanceller config = CallCanceller.getInstance();
		//default param
		String localToken = MainThreadDispatcher.application.getToken();
		if (!StringUtils.isEmptyString(localToken))
		{
			addHeader("Authorization", "Bearer " + localToken);
		}

		addHeader("X-Platform", "app");
		addHeader("X-Visitor", SpManager.getAgents().getVisitorId());
		addHeader("X-Version", "" + AppContext.getVersionCode());

		String brand = Build.BRAND;
		addHeader("brand", brand);
		String manufacturer = Build.MANUFACTURER;
		addHeader("manufacturer", manufacturer);
		String model = Build.MODEL;
		addHeader("model", model);
		addHeader("os", "ANDROID");
		String version = Build.VERSION.RELEASE;
		addHeader("os_version", version == null ? "UNKNOWN" : version);
		addHeader("channel_source", "1");

		addHeader("platform_name", "app");
		addHeader("device_brand", brand);
		addHeader("device_manufacturer", manufacturer);
		addHeader("device_model", model);
		addHeader("device_os", "ANDROID");
		addHeader("device_os_version", version == null ? "UNKNOWN" : version);

		// Retry count, cache mode and cache time are copied once here, so changing CallCanceller
		// afterwards does not affect requests already built.
		retryCount = config.retryCount;
		cacheMode = config.cacheMode;
		cacheTime = config.cacheTime;
	}

	public final void addHeader(String key, String value)
	{
		headers.getClass();
		// Null keys or values are ignored rather than stored.
		if (key == null || value == null)
			return;
		headers.headersMap.put(key, value);
	}

	public final void enqueue(ResponseCallback callback)
	{
		/** 白名单主机的请求需要签名 */
		String path = url;
		if (WhiteHostManager.isTokenWhiteHost(path))
		{
			Map<String, String> maps = new HashMap<String, String>();
			// The timestamp is in whole seconds, e.g. 12345678 ms gives 12345, and the same value
			// goes into both the sign base and the SIGN header.
			final long timestamp = System.currentTimeMillis() / 1000;
			String signBase;
			int ordinal = method().ordinal();
			// Only ordinal 2 builds the sign base here, from method, path, the URL's query and the
			// PostRequest content. That path needs this object to be a PostRequest or the cast
			// throws. Every other method delegates to Signer.sign.
			if (ordinal != 1 && ordinal == 2)
			{
				String httpMethod = method().name().toUpperCase();
				String requestPath = ApiSign.toRequestPath(path);
				// An empty request path yields an empty sign base, which later skips the SIGN
				// header entirely.
				if (StringUtils.isEmptyString(requestPath))
				{
					signBase = "";
				}
				else
				{
					/// 取出所有请求参数，包括QueryString和x-www-form-urlencoded的Body中的参数
					Map<String, String> queryParam = ApiSign.Signer.parseQuery(path);
					/// 构造格式化请求参数，需要按Key的字母顺序排序
					StringBuffer queryString = new StringBuffer();
					boolean first = true;
					// Each pair is URI-encoded and joined with & in the iteration order of the map
					// parseQuery returns, e.g. key a with value x y gives a=x%20y.
					for (Map.Entry<String, String> item : queryParam.entrySet())
					{
						String key = item.getKey();
						String value = item.getValue();
						key = Uri.encode(key, "UTF-8");
						value = Uri.encode(value, "UTF-8");
						queryString.append(first ? "" : "&").append(key).append("=").append(value);
						first = false;
					}
					// The posted content, passed through toStringSafe, joins method, path, query,
					// appId and timestamp in the sign base.
					String bodyContent = StringUtils.toStringSafe(((PostRequest) this).content);
					signBase = ApiSign.Signer.buildSignBase(httpMethod, requestPath, queryString.toString(), bodyContent, ApiSign.Signer.appId, timestamp);
				}
			}
			else
			{
				signBase = ApiSign.Signer.sign(this, timestamp);
			}
			// With an empty sign base no SIGN header is produced and maps stays empty.
			if (!StringUtils.isEmptyString(signBase))
			{
				// signKey is loaded from secure preferences only while the static field is empty.
				// Later requests reuse it.
				if (StringUtils.isEmptyString(ApiSign.signKey))
				{
					SpManager agents = SpManager.getInstance();
					if (agents.systemSafeSave == null)
						agents.systemSafeSave = new SystemSpAgent();
					SecureSpAgent secureSP = agents.systemSafeSave;
					String lastSignKey = secureSP.decryptValue("api_sign_key_product");
					secureSP.putEncryptedValue("api_sign_key_product", lastSignKey);
					ApiSign.signKey = lastSignKey;
				}
				byte[] hashBytes;
				try
				{
					byte[] keyBytes = ApiSign.signKey.getBytes("UTF-8");
					SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "HmacSHA256");
					Mac mac = Mac.getInstance("HmacSHA256");
					mac.init(secretKey);
					// HMAC-SHA256 keyed by signKey over the sign base, with both encoded as UTF-8.
					hashBytes = mac.doFinal(signBase.getBytes("UTF-8"));
				}
				catch (Exception e)
				{
					// If building the key or the MAC fails, the error is logged and an empty hash
					// is used, so the header still goes out with an empty Base64 signature.
					Logger.logError(e.getMessage());
					hashBytes = new byte[0];
				}

				// NO_WRAP keeps the Base64 signature on one line so it can sit inside a single
				// header value.
				String signature = Base64.encodeToString(hashBytes, Base64.NO_WRAP);
				maps.put("SIGN", new StringBuffer("EXAMPLE-HMAC-SHA256 appid=").append(ApiSign.Signer.appId).append(",timestamp=").append(timestamp).append(",signature=").append(signature).append("").toString());
			}
			// The collected entries are copied into the request headers before the callback is
			// stored and the policy is chosen.
			for (Map.Entry<String, String> item : maps.entrySet())
			{
				addHeader(item.getKey(), item.getValue());
			}
		}

		/** 完成请求流程 */
		if (callback == null)
			throw new NullPointerException("mCallback == null");
		// The callback is kept on the request so execute can hand it to ProgressRequestBody for
		// upload progress.
		this.callback = callback;
		
		BaseCachePolicy requestCall;
		// cacheMode selects the cache policy. An index outside 0 to 4 leaves null, which
		// checkNotNull rejects.
		switch (CornerType.indexOf(cacheMode))
		{
			case 0:
				requestCall = new DefaultCachePolicy<>(this);
				break;
			case 1:
				requestCall = new NoCachePolicy<>(this);
				break;
			case 2:
				requestCall = new RequestFailedCachePolicy<>(this);
				break;
			case 3:
				requestCall = new FirstCacheRequestPolicy<>(this);
				break;
			case 4:
				requestCall = new NoneCacheRequestPolicy<>(this);
				break;
			default:
				requestCall = null;
		}
		
		BaseHttpRequest wrapper;
		
		// A policy is required. From here on, the policy's own request object is the one used for
		// every cache step.
		Preconditions.checkNotNull(requestCall, "policy == null");
		wrapper = requestCall.request;
		// The cache key is baseUrl with the query parameters appended by appendQuery; a null
		// result aborts with NullPointerException.
		if (wrapper.cacheKey == null)
		{
			LinkedHashMap<String, List<String>> paramsMap = wrapper.params.queryParams;
			String requestUrl = WhiteHostManager.appendQuery(wrapper.baseUrl, paramsMap);
			
			if (requestUrl == null)
			{
				throw new NullPointerException("cacheKey == null");
			}
			wrapper.cacheKey = requestUrl;
		}

		// Mode 0 is rewritten to 2 after the policy has already been chosen from the original
		// value. In mode 2 nothing is read from the cache database.
		if (wrapper.cacheMode == 0)
			wrapper.cacheMode = 2;
		int mode = wrapper.cacheMode;
		if (mode != 2)
		{
			// The DAO lock is held across the whole transaction, so lookups on the shared database
			// run one at a time. Every row with this key is parsed, but only the first is used.
			CacheEntryDao dao = CacheEntryDao.Holder.instance;
			String key = wrapper.cacheKey;
			dao.getClass();
			CacheEntry cacheEntry;
			if (key != null)
			{
				String[] selectionArgs = {key};
				SQLiteDatabase database = dao.database;
				long startTime = System.currentTimeMillis();
				ReentrantLock lock = dao.lock;
				lock.lock();
				ArrayList entries = new ArrayList<>();
				Cursor cursor = null;
				try
				{
					database.beginTransaction();
					cursor = dao.database.query("cache", null, "key=?", selectionArgs, null, null, null, null);
					while (!cursor.isClosed() && cursor.moveToNext())
					{
						entries.add(dao.parseCursor(cursor));
					}
					database.setTransactionSuccessful();
				}
				catch (Exception e)
				{
					// A failed query is logged, and the lookup continues with whatever rows were
					// parsed before the failure.
					Logger.logException(e);
				}
				finally
				{
					// Cursor, transaction and lock are released in that order even after an
					// exception, and the elapsed milliseconds are logged.
					TableBase.closeQuietly(cursor);
					database.endTransaction();
					lock.unlock();
					Logger.logDebug(TableBase.TAG, System.currentTimeMillis() - startTime + " query");
				}
				if (entries.size() > 0)
					cacheEntry = (CacheEntry) entries.get(0);
				else
					cacheEntry = null;
			}
			else
			{
				cacheEntry = null;
			}
			requestCall.cacheEntry = cacheEntry;
			// Only mode 1 turns the cached response's ETag and Last-Modified into conditional
			// headers, letting the server report that the cached copy is still current.
			if (cacheEntry != null && mode == 1)
			{
				HttpHeaders responseHeaders = cacheEntry.responseHeaders;
				if (responseHeaders != null)
				{
					String eTag = responseHeaders.headersMap.get("ETag");
					if (eTag != null)
						wrapper.addHeader("If-None-Match", eTag);
					String lastModified = responseHeaders.headersMap.get("Last-Modified");
					long lastModifiedDate = 0;
					try
					{
						// A Last-Modified value that fails to parse leaves the date at 0, so no
						// If-Modified-Since header is sent.
						lastModifiedDate = HttpHeaders.parseDate(lastModified);
					}
					catch (ParseException e)
					{
					}
					if (lastModifiedDate > 0)
					{
						Date date = new Date(lastModifiedDate);
						// Re-formats the parsed time as an HTTP date with US English day and month
						// names in GMT.
						SimpleDateFormat webGmtDateFormat = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
						webGmtDateFormat.setTimeZone(HttpHeaders.gmtZone);
						String formatDate = webGmtDateFormat.format(date);
						wrapper.addHeader("If-Modified-Since", formatDate);
					}
				}
			}
			CacheEntry cached = requestCall.cacheEntry;
			if (cached != null)
			{
				long now = System.currentTimeMillis();
				boolean isExpire;
				// In mode 1, timestamp is treated as the expiry time. Otherwise it is the save
				// time plus cacheTime, and -1 never expires. For example, timestamp 1000 plus
				// cacheTime 500 is expired at now 1600.
				if (mode == 1)
				{
					isExpire = cached.localExpire < now;
				}
				else
				{
					long cacheTime = wrapper.cacheTime;
					isExpire = cacheTime != -1L && cached.localExpire + cacheTime < now;
				}
				if (isExpire)
					requestCall.cacheEntry.expired = true;
			}
		}
		if (requestCall.cacheEntry != null)
		{
			/*
			 缓存只有同时满足以下条件才可使用
			 1.未过期
			 2.缓存数据存在
			 3.缓存响应头存在
			 */
			if (requestCall.cacheEntry.expired || requestCall.cacheEntry.data == null || requestCall.cacheEntry.responseHeaders == null)
			{
				requestCall.cacheEntry = null;
			}
		}
		
		// The entry passed on is null whenever no usable cache entry survived the checks above.
		requestCall.requestAsync(requestCall.cacheEntry, callback);
	}

	/**
	 * Builds the OkHttp call without running it. A body from buildBody is wrapped so upload
	 * progress reaches callback, and a null body, as from EmptyBodyRequest, goes straight to
	 * buildRequest. okRequest is rebuilt on every call.
	 */
	public final Call execute()
	{
		RequestBody requestBody = buildBody();
		if (requestBody != null)
		{
			ProgressRequestBody mProgressRequestBody = new ProgressRequestBody<>(requestBody, callback);
			okRequest = buildRequest(mProgressRequestBody);
		}
		else
			okRequest = buildRequest(null);

		// A request without its own client takes the shared one from CallCanceller, which must
		// have been configured first or checkNotNull throws.
		if (client == null)
		{
			CallCanceller config = CallCanceller.getInstance();
			Preconditions.checkNotNull(config.httpClient, "please call HttpRequest.getInstance().setOkHttpClient() first in application!");
			client = config.httpClient;
		}
		return client.newCall(okRequest);
	}
}
