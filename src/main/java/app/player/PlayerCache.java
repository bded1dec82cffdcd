package app.player;

import a3.e_2;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

import file.source.h0_2;
import file.source.j0_2;
import file.source.o_2;
import file.source.p_2;
import file.source.s_2;
import file.source.w_2;

import c5.t_2;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.rtsp.l_2;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import d5.u0_2;

import datasource.DataSourceProvider;
import datasource.RawResourceSourceFactory;
import datasource.VideoDiskCache;

import e3.h_2;

import e4.d0_2;
import e4.i0_2;

import app.video.player.VideoLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;

import o.f_2;

import y2.a3_2;
import y2.d3_2;
import y2.f1_2;
import y2.k_2;
import y2.m;
import y2.m1_2;
import y2.q_2;
import y2.r1_2;
import y2.r_2;
import y2.s2_2;
import y2.v0_2;
import y2.y2_2;

public final class PlayerCache {
    public final Context context;
    public final DataSourceProvider dataSourceFactory;
    public final VideoDiskCache diskCache;
    public static volatile PlayerCache instance;
    public final m renderersFactory;
    public final LinkedList<String> pendingKeys = new LinkedList<>();
    /**
     * Holds at most 2 players keyed by url; a third entry evicts the oldest one, which is released
     * here.
     */
    public final f_2 playerPool = new f_2<String, q_2>(2) {
        // once a pooled player leaves, a waiting url may take its slot
        @Override
        public final void a(boolean evicted, String key, q_2 oldPlayer, q_2 newPlayer) {
            if (evicted) {
                oldPlayer.release();
            }
            // Nothing to promote when no url is waiting or the pool is already full.
            if (PlayerCache.this.pendingKeys.isEmpty() || e() >= c()) {
                return;
            }
            String nextKey = PlayerCache.this.pendingKeys.poll();
            // Empty keys and urls that already own a pooled player are dropped, not put back.
            if (!TextUtils.isEmpty(nextKey) && PlayerCache.this.playerPool.b(nextKey) == null) {
                // Finds a second queued copy of the url just polled, so the duplicate can be
                // dropped once the player is created.
                int indexOf = PlayerCache.this.pendingKeys.indexOf(nextKey);
                boolean queued = indexOf != -1;
                if (PlayerCache.this.playerPool.e() < PlayerCache.this.playerPool.c()) {
                    PlayerCache.this.playerPool.d(nextKey, PlayerCache.this.createPlayer(nextKey, null));
                    // The size check guards remove(indexOf) in case the queue shrank between
                    // indexOf and remove.
                    if (queued && indexOf < PlayerCache.this.pendingKeys.size()) {
                        PlayerCache.this.pendingKeys.remove(indexOf);
                    }
                } else if (!queued) {
                    PlayerCache.this.pendingKeys.offer(nextKey);
                }
                f_2 pool = PlayerCache.this.playerPool;
                LinkedHashMap snapshot;
                // Copied under the pool's lock so releasePlayer can change the pool while this
                // loop runs.
                synchronized (pool) {
                    snapshot = new LinkedHashMap<>(pool.a);
                }
                for (a3_2 player : (Collection<a3_2>) snapshot.values()) {
                    // Players that have played 10000 ms or more are released, which again runs
                    // this callback for the next waiting url.
                    if (player != null && player.v() >= 10000) {
                        PlayerCache.this.releasePlayer(player);
                    }
                }
            }
        }
    };
    public final ArrayList reversedKeys = new ArrayList<>();

    public PlayerCache(Application application, File file) {
        o.b_2<String, String> headers = new o.b_2<>();
        headers.put("User-Agent", WebSettings.getDefaultUserAgent(application));
        Context applicationContext = application.getApplicationContext();
        this.context = applicationContext;
        m renderers = new m(applicationContext);
        // The decoder list hook lets urls in reversedKeys try their decoders in reverse order.
        renderers.c = 2;
        renderers.e = new TrackListProvider(this);
        renderers.d = true;
        this.renderersFactory = renderers;
        this.diskCache = new VideoDiskCache(this.context, file);
        this.dataSourceFactory = new DataSourceProvider(this.context, headers);
    }

    public final v0_2 createPlayer(String url, VideoLoadListener videoLoadListener) {
        q_2.b_2 builder = new q_2.b_2(this.context, this.renderersFactory);
        e_2 audioAttributes = e_2.g;
        d5.a_2.d(!builder.u);
        builder.j = audioAttributes;
        builder.k = true;
        // Each check requires the first value to be at least the second, so these mirror the
        // buffer values passed to the load control below.
        k_2.j(1000, 0, "bufferForPlaybackMs", "0");
        k_2.j(2000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        k_2.j(3000, 1000, "minBufferMs", "bufferForPlaybackMs");
        k_2.j(3000, 2000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        k_2.j(10000, 3000, "maxBufferMs", "minBufferMs");
        k_2.j(3000, 0, "backBufferDurationMs", "0");
        // Buffers 3000 to 10000 ms, starts after 1000 ms, or 2000 ms after a rebuffer, and keeps
        // 3000 ms of back buffer.
        k_2 loadControl = new k_2(new p_2(), 3000, 10000, 1000, 2000, -1, false, 3000, false);
        d5.a_2.d(!builder.u);
        builder.f = new r_2(loadControl);
        d5.a_2.d(!builder.u);
        // Marks the builder as used, so the checks above fail if it is changed again after this.
        builder.u = true;
        v0_2 player = new v0_2(builder);
        // A null url becomes an empty Uri rather than failing in Uri.parse.
        if (url == null) {
            url = "";
        }
        DataSourceProvider sourceProvider = this.dataSourceFactory;
        t_2 cache = this.diskCache.cache;
        Uri uri = Uri.parse(url);
        r1_2.b_2 itemBuilder = new r1_2.b_2();
        itemBuilder.b = uri;
        r1_2 mediaItem = itemBuilder.a();
        Uri contentUri = Uri.parse(url);
        String scheme = contentUri.getScheme();
        // 14 marks rtmp, the rest is the content type inferred from the url
        int contentType = (scheme == null || !f2.d_2.d("rtmp", scheme)) ? TextUtils.isEmpty(null) ? u0_2.G(contentUri) : u0_2.G(Uri.parse("file:///null")) : 14;
        Map map = sourceProvider.headers;
        String userAgent = map == null ? "" : (String) map.get("User-Agent");
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "ExoPlayerLib/2.18.0";
        }
        Context sourceContext = sourceProvider.context;
        r1_2.g_2 localConfiguration = mediaItem.b;
        e4.a_2 mediaSource;
        // App resources are read from the package itself and never pass through the disk cache or
        // the network.
        if ("android.resource".equals(uri.getScheme())) {
            o_2 dataSpec = new o_2(uri);
            j0_2 rawSource = new j0_2(sourceContext);
            try {
                // An open failure is only logged; the source is still built and the player reports
                // the error later.
                rawSource.a(dataSpec);
            } catch (j0_2.a_2 exception) {
                exception.printStackTrace();
            }
            RawResourceSourceFactory rawFactory = new RawResourceSourceFactory(rawSource);
            h3.f_2 extractorsFactory = new h3.f_2();
            y.f_2 progressiveFactory = new y.f_2(extractorsFactory);
            Object lock = new Object();
            w_2 errorPolicy = new w_2();
            r1_2.e_2 drmConfiguration = mediaItem.b.c;
            e3.r_2 drmManager;
            // DRM sessions are only set up when the item carries a DRM configuration and the API
            // level is 18 or higher.
            if (drmConfiguration != null && u0_2.a >= 18) {
                synchronized (lock) {
                    e3.d_2 sessionManager = null;
                    if (!u0_2.a(drmConfiguration, null)) {
                        sessionManager = h_2.a(drmConfiguration);
                    }
                    drmManager = sessionManager;
                }
            } else {
                drmManager = e3.r_2.a;
            }
            mediaSource = new d0_2(mediaItem, rawFactory, progressiveFactory, drmManager, errorPolicy, 1048576);
        } else {
            b5.k_2.a_2 upstreamFactory;
            // RTMP streams use their own data source and skip the disk cache.
            if (14 == contentType) {
                upstreamFactory = new g3.a_2.a_3();
            } else if (cache != null) {
                c5.c_2.a_2 cacheFactory = new c5.c_2.a_2();
                cacheFactory.a = cache;
                // Flag value 2 passed to the cache data source factory.
                cacheFactory.d = 2;
                cacheFactory.c = sourceProvider.createDataSourceFactory(sourceContext, userAgent);
                upstreamFactory = cacheFactory;
            } else {
                upstreamFactory = sourceProvider.createDataSourceFactory(sourceContext, userAgent);
            }
            if (contentType == 0) {
                com.google.android.exoplayer2.source.dash.c_2.a_2 chunkSourceFactory = new com.google.android.exoplayer2.source.dash.c_2.a_2(upstreamFactory);
                // Manifests come straight from the network, while media chunks may come through
                // the disk cache.
                s_2.a_2 manifestSourceFactory = sourceProvider.createDataSourceFactory(sourceContext, userAgent);
                DashMediaSource.Factory factory = new DashMediaSource.Factory(chunkSourceFactory, manifestSourceFactory);
                i4.d_2 dashParser = new i4.d_2();
                List streamKeys = localConfiguration.e;
                // When stream keys are given, the parser output is filtered to those streams only.
                h0_2.a_2 manifestParser = !streamKeys.isEmpty() ? new d4.b_2<>(dashParser, streamKeys) : dashParser;
                e4.h_2 compositeFactory = factory.b;
                e3.r_2 drmManager = factory.a.b(mediaItem);
                w_2 errorPolicy = factory.c;
                long targetLiveOffsetMs = factory.d;
                long minLiveStartPositionUs = factory.e;
                mediaSource = new DashMediaSource(mediaItem, manifestSourceFactory, manifestParser, chunkSourceFactory, compositeFactory, drmManager, errorPolicy, targetLiveOffsetMs, minLiveStartPositionUs);
            } else if (contentType == 1) {
                com.google.android.exoplayer2.source.smoothstreaming.a_2.a_3 chunkSourceFactory = new com.google.android.exoplayer2.source.smoothstreaming.a_2.a_3(upstreamFactory);
                s_2.a_2 manifestSourceFactory = sourceProvider.createDataSourceFactory(sourceContext, userAgent);
                SsMediaSource.Factory factory = new SsMediaSource.Factory(chunkSourceFactory, manifestSourceFactory);
                o4.b_2 ssParser = new o4.b_2();
                List streamKeys = localConfiguration.e;
                h0_2.a_2 manifestParser = !streamKeys.isEmpty() ? new d4.b_2<>(ssParser, streamKeys) : ssParser;
                e4.h_2 compositeFactory = factory.a;
                e3.r_2 drmManager = factory.b.b(mediaItem);
                w_2 errorPolicy = factory.c;
                long livePresentationDelayMs = factory.d;
                mediaSource = new SsMediaSource(mediaItem, manifestSourceFactory, manifestParser, chunkSourceFactory, compositeFactory, drmManager, errorPolicy, livePresentationDelayMs);
            } else if (contentType == 2) {
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(upstreamFactory);
                k4.a_2 playlistParserFactory = factory.c;
                List<d4.c_2> streamKeys = localConfiguration.e;
                k4.h_2 parserFactory = !streamKeys.isEmpty() ? new k4.c_2(playlistParserFactory, streamKeys) : playlistParserFactory;
                j4.h_2 hlsSourceFactory = factory.a;
                j4.d_2 extractorFactory = factory.b;
                e4.h_2 compositeFactory = factory.e;
                e3.r_2 drmManager = factory.f.b(mediaItem);
                w_2 errorPolicy = factory.g;
                k4.b_2 playlistTracker = new k4.b_2(factory.a, errorPolicy, parserFactory);
                long elapsedRealtimeOffsetMs = factory.j;
                boolean allowChunklessPreparation = factory.h;
                int metadataType = factory.i;
                mediaSource = new HlsMediaSource(mediaItem, hlsSourceFactory, extractorFactory, compositeFactory, drmManager, errorPolicy, playlistTracker, elapsedRealtimeOffsetMs, allowChunklessPreparation, metadataType);
            } else if (contentType == 3) {
                RtspMediaSource.Factory factory = new RtspMediaSource.Factory();
                // RTSP sends the same User-Agent that HTTP requests send.
                factory.b = userAgent;
                long timeoutMs = factory.a;
                l_2 rtspFactory = new l_2(timeoutMs);
                String agent = factory.b;
                SocketFactory socketFactory = factory.c;
                mediaSource = new RtspMediaSource(mediaItem, rtspFactory, agent, socketFactory);
            } else {
                h3.f_2 extractorsFactory = new h3.f_2();
                y.f_2 progressiveFactory = new y.f_2(extractorsFactory);
                Object lock = new Object();
                w_2 errorPolicy = new w_2();
                r1_2.e_2 drmConfiguration = mediaItem.b.c;
                e3.r_2 drmManager;
                if (drmConfiguration != null && u0_2.a >= 18) {
                    synchronized (lock) {
                        e3.d_2 sessionManager = null;
                        if (!u0_2.a(drmConfiguration, null)) {
                            sessionManager = h_2.a(drmConfiguration);
                        }
                        drmManager = sessionManager;
                    }
                } else {
                    drmManager = e3.r_2.a;
                }
                // 1048576 bytes, which is 1 MiB, is the per-extractor read interval for
                // progressive media.
                mediaSource = new d0_2(mediaItem, upstreamFactory, progressiveFactory, drmManager, errorPolicy, 1048576);
            }
        }
        PlayerEventListener playerEventListener = new PlayerEventListener(this, videoLoadListener);
        // Registered before preparing so load errors and the play-time release reach the listener.
        player.l.a(playerEventListener);
        // replaces the player's playlist with the single source
        player.y0();
        List sources = Collections.singletonList(mediaSource);
        player.y0();
        player.y0();
        player.k0(player.f0);
        player.V();
        // Counts a pending operation until the internal player takes the update sent below.
        player.G++;
        ArrayList holders = player.o;
        if (!holders.isEmpty()) {
            int size = holders.size();
            // Removed back to front, so earlier indices stay valid while the list shrinks.
            for (int index = size - 1; index >= 0; index--) {
                holders.remove(index);
            }
            player.L = player.L.b(size);
        }
        ArrayList holderList = new ArrayList<>();
        for (int index = 0; index < sources.size(); index++) {
            e4.s_2 source = (e4.s_2) sources.get(index);
            s2_2.c_2 holder = new s2_2.c_2(source, player.p);
            holderList.add(holder);
            Object uid = holder.b;
            e4.o_2.a_2 timelineSource = holder.a.s;
            holders.add(index, new v0_2.d_2(timelineSource, uid));
        }
        player.L = player.L.e(holderList.size());
        i0_2 shuffleOrder = player.L;
        d3_2 timeline = new d3_2(holders, shuffleOrder);
        boolean empty = timeline.p();
        int windowCount = timeline.f;
        // A non-empty timeline with a window count below zero is rejected.
        if (!empty && -1 >= windowCount) {
            throw new m1_2();
        }
        int startIndex = timeline.a(player.F);
        y2_2 playbackInfo = player.m0(player.f0, timeline, player.n0(timeline, startIndex, -9223372036854775807L));
        int state = playbackInfo.e;
        // The new state is ready-to-load (2) if the start window exists, otherwise ended (4); idle
        // (1) stays idle.
        if (startIndex != -1 && state != 1) {
            if (!timeline.p() && startIndex < windowCount) {
                state = 2;
            } else {
                state = 4;
            }
        }
        y2_2 newPlaybackInfo = playbackInfo.g(state);
        // The time-unset value leaves the start position to the timeline's default.
        long startPositionUs = u0_2.M(-9223372036854775807L);
        i0_2 currentShuffleOrder = player.L;
        f1_2 internalPlayer = player.k;
        f1_2.a_2 update = new f1_2.a_2(holderList, currentShuffleOrder, startIndex, startPositionUs);
        // Message 17 hands the new source list to the playback thread.
        internalPlayer.h.j(17, update).a();
        player.w0(newPlaybackInfo, 0, 1, !player.f0.b.a.equals(newPlaybackInfo.b.a) && !player.f0.a.p(), 4, player.j0(newPlaybackInfo), -1, false);
        player.prepare();
        // Repeat mode 2 loops the whole playlist, here one video, without end.
        player.setRepeatMode(2);
        // Prepared paused, so a pooled player buffers in advance but does not play.
        player.s0(false);
        return player;
    }

    public final void releasePlayer(a3_2 player) {
        // Players with no media item or an empty item id cannot be matched to a pool key and are
        // left alone.
        if (player.h() == null || TextUtils.isEmpty(player.h().a)) {
            return;
        }
        f_2 pool = this.playerPool;
        String key = player.h().a;
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        Object removed = null;
        // Removed under the pool's lock, and the size is only lowered when an entry was actually
        // there.
        synchronized (pool) {
            Object remove = pool.a.remove(key);
            if (remove != null) {
                pool.b--;
                removed = remove;
            }
        }
        if (removed != null) {
            // Called with evicted false, so the callback does not release the player; that happens
            // below, once.
            pool.a(false, key, removed, null);
        }
        a3_2 removedPlayer = (a3_2) removed;
        if (removedPlayer != null) {
            removedPlayer.release();
        }
    }
}
