/*
 * Holds the apiKey cached for one package in PushSettings.cache.
 */
package app.privacy;

/**
 * What the push client caches for one package.
 */
public final class PushCacheEntry {
    public String apiKey;
}
