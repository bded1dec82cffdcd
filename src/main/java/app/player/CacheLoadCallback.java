package app.player;

/**
 * Told about a player built by PlayerCache; PlayerEventListener retries a failed load through it.
 */
public interface CacheLoadCallback {
}
