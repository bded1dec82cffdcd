/*
 * Groups the push client's stored preferences, its config and a cache of per-package entries. The
 * cache is static and concurrent, so every PushSettings instance shares it and it can be used
 * across threads.
 */
package app.privacy;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import command.worker.AppConfig;
import push.util.PushPreferences;

/**
 * The push client's settings: its stored preferences, the config given to configure and the
 * per-package cache.
 */
public final class PushSettings {

    /**
     * Cached values keyed by package name.
     */
    public static final ConcurrentHashMap<String, PushCacheEntry> cache = new ConcurrentHashMap<>();

    public final PushPreferences preferences;

    /**
     * Null until it is set. Until then getAppConfig builds fresh defaults on every call rather
     * than storing them.
     */
    public AppConfig appConfig;

    public PushSettings(Context context) {
        preferences = new PushPreferences(context);
    }

    /**
     * The config given to configure; until then the defaults, push on and logging off.
     */
    public final AppConfig getAppConfig() {
        return appConfig != null ? appConfig : new AppConfig(new AppConfig.PushConfigBuilder());
    }

    public final String getPushToken() {
        // An empty string, not null, means no token has been stored under APP_TOKEN.
        return preferences.getString("APP_TOKEN", "");
    }
}
