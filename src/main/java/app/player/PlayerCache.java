/*
 * Builds paused, looping ExoPlayer instances for video urls and keeps at most two of them in an
 * LRU pool keyed by url, so a video can buffer before it is shown. The constructor sets up the
 * renderer settings, disk cache and data source provider that each createPlayer call reuses.
 * createPlayer picks a media source from the url's scheme and inferred content type, and routes
 * reads through the disk cache when one exists. When a pooled entry leaves, the pool's removal
 * callback promotes the next url waiting in pendingKeys. releasePlayer finds a player's pool entry
 * by its media id, which createPlayer sets to the url.
 */
package app.player;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LruCache;
import android.webkit.WebSettings;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Ascii;

import datasource.DataSourceProvider;
import datasource.RawResourceSourceFactory;
import datasource.VideoDiskCache;

import app.video.player.VideoLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

public final class PlayerCache {
    public final Context context;
    public final DataSourceProvider dataSourceFactory;
    public final VideoDiskCache diskCache;
    public static volatile PlayerCache instance;
    public final DefaultRenderersFactory renderersFactory;
    /**
     * Urls waiting for a free pool slot; the same url can be queued more than once, and the
     * promotion step clears one such duplicate.
     */
    public final LinkedList<String> pendingKeys = new LinkedList<>();
    /**
     * Holds at most two players, since LruCache counts each entry as size 1 by default; a put
     * beyond that evicts the least recently used entry.
     */
    public final LruCache<String, ExoPlayer> playerPool = new LruCache<String, ExoPlayer>(2) {
        // once a pooled player leaves, a waiting url may take its slot
        @Override
        protected final void entryRemoved(boolean evicted, String key, ExoPlayer oldPlayer, ExoPlayer newPlayer) {
            // Only evictions release the player here; an explicit remove leaves release to the
            // caller.
            if (evicted) {
                oldPlayer.release();
            }
            // After an eviction the pool is back at its limit: with two slots, a third put evicts
            // one entry and size returns to 2, so nothing is promoted. A remove drops size to 1
            // and lets one queued url in.
            if (PlayerCache.this.pendingKeys.isEmpty() || size() >= maxSize()) {
                return;
            }
            String nextKey = PlayerCache.this.pendingKeys.poll();
            // get also marks the key as recently used; a url that is already pooled is simply
            // dropped, since it has been polled.
            if (!TextUtils.isEmpty(nextKey) && PlayerCache.this.playerPool.get(nextKey) == null) {
                // indexOf finds a second copy of the same url still in the queue, so that copy can
                // be cleared once a player exists.
                int indexOf = PlayerCache.this.pendingKeys.indexOf(nextKey);
                boolean queued = indexOf != -1;
                if (PlayerCache.this.playerPool.size() < PlayerCache.this.playerPool.maxSize()) {
                    // The promoted player has no load listener, so a decoder error on it triggers
                    // no rebinding.
                    PlayerCache.this.playerPool.put(nextKey, PlayerCache.this.createPlayer(nextKey, null));
                    // The bound check keeps remove(int) from throwing if the queue is shorter than
                    // the saved index.
                    if (queued && indexOf < PlayerCache.this.pendingKeys.size()) {
                        PlayerCache.this.pendingKeys.remove(indexOf);
                    }
                } else if (!queued) {
                    PlayerCache.this.pendingKeys.offer(nextKey);
                }
                // Players past 10000 ms of playback are released from a snapshot copy, because
                // releasePlayer removes from the pool and re-enters this callback while the loop
                // runs.
                Map<String, ExoPlayer> snapshot = PlayerCache.this.playerPool.snapshot();
                for (Player player : (Collection<ExoPlayer>) snapshot.values()) {
                    if (player != null && player.getCurrentPosition() >= 10000) {
                        PlayerCache.this.releasePlayer(player);
                    }
                }
            }
        }
    };
    public final ArrayList reversedKeys = new ArrayList<>();

    /**
     * file is handed to VideoDiskCache, whose cache createPlayer uses for non-RTMP network reads.
     */
    public PlayerCache(Application application, File file) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The header map carries the WebView default User-Agent into the data source provider.
        headers.put("User-Agent", WebSettings.getDefaultUserAgent(application));
        Context applicationContext = application.getApplicationContext();
        this.context = applicationContext;
        DefaultRenderersFactory renderers = new DefaultRenderersFactory(applicationContext);
        // Extension renderers, when bundled, are preferred over platform ones; with decoder
        // fallback on, a decoder that fails to initialise is skipped for the next one in
        // TrackListProvider's order.
        renderers.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        renderers.setMediaCodecSelector(new TrackListProvider(this));
        renderers.setEnableDecoderFallback(true);
        this.renderersFactory = renderers;
        this.diskCache = new VideoDiskCache(this.context, file);
        this.dataSourceFactory = new DataSourceProvider(this.context, headers);
    }

    /**
     * Builds, prepares and returns a new player for url but does not add it to the pool; the pool
     * callback does that itself. videoLoadListener may be null, in which case decoder errors cause
     * no rebinding.
     */
    public final SimpleExoPlayer createPlayer(String url, VideoLoadListener videoLoadListener) {
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this.context, this.renderersFactory);
        builder.setAudioAttributes(AudioAttributes.DEFAULT, true);
        // Buffers at least 3000 ms and at most 10000 ms ahead, starts once 1000 ms is buffered,
        // resumes after a stall at 2000 ms, and keeps 3000 ms behind the position for short seeks
        // back.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(3000, 10000, 1000, 2000)
                .setBackBuffer(3000, false)
                .build();
        builder.setLoadControl(loadControl);
        SimpleExoPlayer player = builder.build();
        if (url == null) {
            url = "";
        }
        DataSourceProvider sourceProvider = this.dataSourceFactory;
        SimpleCache cache = this.diskCache.cache;
        Uri uri = Uri.parse(url);
        // The media id is the url, which releasePlayer later uses as the pool key.
        MediaItem mediaItem = new MediaItem.Builder().setMediaId(url).setUri(uri).build();
        Uri contentUri = Uri.parse(url);
        String scheme = contentUri.getScheme();
        // 14 marks rtmp, the rest is the content type inferred from the url
        int contentType = (scheme == null || !Ascii.equalsIgnoreCase("rtmp", scheme)) ? Util.inferContentType(contentUri, null) : 14;
        Map map = sourceProvider.headers;
        // A null map or an empty header falls back to the library's own agent string.
        String userAgent = map == null ? "" : (String) map.get("User-Agent");
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "ExoPlayerLib/2.18.0";
        }
        Context sourceContext = sourceProvider.context;
        MediaSource mediaSource;
        // Bundled raw resources skip both RTMP and the disk cache and are read through an already
        // opened RawResourceDataSource; an open failure is only logged, so the player still gets a
        // source.
        if ("android.resource".equals(uri.getScheme())) {
            DataSpec dataSpec = new DataSpec(uri);
            RawResourceDataSource rawSource = new RawResourceDataSource(sourceContext);
            try {
                rawSource.open(dataSpec);
            } catch (RawResourceDataSource.RawResourceDataSourceException exception) {
                exception.printStackTrace();
            }
            RawResourceSourceFactory rawFactory = new RawResourceSourceFactory(rawSource);
            mediaSource = new ProgressiveMediaSource.Factory(rawFactory, new DefaultExtractorsFactory()).createMediaSource(mediaItem);
        } else {
            DataSource.Factory upstreamFactory;
            // RTMP streams bypass the disk cache.
            if (14 == contentType) {
                upstreamFactory = new RtmpDataSourceFactory();
            } else if (cache != null) {
                CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory();
                cacheFactory.setCache(cache);
                // With this flag a cache error makes reads bypass the cache and go upstream
                // instead of failing the load.
                cacheFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
                cacheFactory.setUpstreamDataSourceFactory(sourceProvider.createDataSourceFactory(sourceContext, userAgent));
                upstreamFactory = cacheFactory;
            } else {
                upstreamFactory = sourceProvider.createDataSourceFactory(sourceContext, userAgent);
            }
            // inferContentType yields 0 for DASH, 1 for SmoothStreaming, 2 for HLS and 3 for RTSP;
            // a path ending in .m3u8 gives 2 and goes to HlsMediaSource, and anything unrecognised
            // falls to the progressive branch.
            if (contentType == 0) {
                DefaultDashChunkSource.Factory chunkSourceFactory = new DefaultDashChunkSource.Factory(upstreamFactory);
                // The manifest is fetched uncached; only segments go through upstreamFactory and
                // so through the cache.
                DataSource.Factory manifestSourceFactory = sourceProvider.createDataSourceFactory(sourceContext, userAgent);
                mediaSource = new DashMediaSource.Factory(chunkSourceFactory, manifestSourceFactory).createMediaSource(mediaItem);
            } else if (contentType == 1) {
                DefaultSsChunkSource.Factory chunkSourceFactory = new DefaultSsChunkSource.Factory(upstreamFactory);
                DataSource.Factory manifestSourceFactory = sourceProvider.createDataSourceFactory(sourceContext, userAgent);
                mediaSource = new SsMediaSource.Factory(chunkSourceFactory, manifestSourceFactory).createMediaSource(mediaItem);
            } else if (contentType == 2) {
                mediaSource = new HlsMediaSource.Factory(upstreamFactory).createMediaSource(mediaItem);
            } else if (contentType == 3) {
                // RTSP uses its own transport, so neither the cache nor the provider's factory
                // applies, only the User-Agent.
                RtspMediaSource.Factory factory = new RtspMediaSource.Factory();
                factory.setUserAgent(userAgent);
                mediaSource = factory.createMediaSource(mediaItem);
            } else {
                // Progressive media is read through the cache when present, checking whether to
                // keep loading every 1048576 bytes (1 MiB).
                mediaSource = new ProgressiveMediaSource.Factory(upstreamFactory, new DefaultExtractorsFactory())
                        .setContinueLoadingCheckIntervalBytes(1048576)
                        .createMediaSource(mediaItem);
            }
        }
        // The listener releases this player from the pool on errors and after 10000 ms of
        // playback.
        PlayerEventListener playerEventListener = new PlayerEventListener(this, videoLoadListener);
        player.addListener(playerEventListener);
        // replaces the player's playlist with the single source
        player.setMediaSource(mediaSource);
        player.prepare();
        // REPEAT_MODE_ALL loops the single item; with playWhenReady false the player buffers but
        // stays paused until a caller starts it.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(false);
        return player;
    }

    /**
     * Releases the pooled player stored under player's media id; a player without a media item,
     * with an empty id, or whose id is not a pool key is left as is.
     */
    public final void releasePlayer(Player player) {
        if (player.getCurrentMediaItem() == null || TextUtils.isEmpty(player.getCurrentMediaItem().mediaId)) {
            return;
        }
        LruCache<String, ExoPlayer> pool = this.playerPool;
        String key = player.getCurrentMediaItem().mediaId;
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        // Removed under the pool's lock; the callback then runs with evicted false, so it does not
        // release the player; that happens below, once.
        Player removedPlayer = pool.remove(key);
        // The player released is the one stored under that key, not necessarily the argument
        // itself.
        if (removedPlayer != null) {
            removedPlayer.release();
        }
    }
}
