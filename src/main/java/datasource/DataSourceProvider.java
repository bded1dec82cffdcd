/*
 * Creates ExoPlayer data source factories whose HTTP requests use the given user agent, follow
 * redirects between http and https, and carry the headers given at construction.
 * DefaultDataSourceFactory serves non-HTTP URIs with its other sources.
 */
package datasource;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Map;

/**
 * Builds the data sources of the players: http requests carry the given headers.
 */
public final class DataSourceProvider {
    public final Context context;
    public final Map<String, String> headers;

    public DataSourceProvider(Context context, Map<String, String> headers) {
        this.context = context;
        this.headers = headers;
    }

    public final DefaultDataSourceFactory createDataSourceFactory(Context context, String userAgent) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        httpFactory.setUserAgent(userAgent);
        httpFactory.setAllowCrossProtocolRedirects(true);
        // With null headers the HTTP factory keeps its default request properties.
        if (headers != null) {
            httpFactory.setDefaultRequestProperties(headers);
        }
        // The context argument is used here, not the stored context field.
        return new DefaultDataSourceFactory(context, httpFactory);
    }
}
