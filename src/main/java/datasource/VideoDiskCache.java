/*
 * Opens an ExoPlayer SimpleCache in dir, with its index kept in the app database, evicting least
 * recently used content once 512 MB is exceeded.
 */
package datasource;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The disk cache of played video data, kept in the given folder.
 */
public final class VideoDiskCache {
    public final SimpleCache cache;

    public VideoDiskCache(Context context, File dir) {
        // SimpleCache locks its folder, so only one instance per dir may exist in the process;
        // 512L keeps the size a long.
        this.cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024), new ExoDatabaseProvider(context));
    }
}
