/*
 * Static slot for a shared PlayerCache; null until assigned.
 */
package video.ui;

import app.player.PlayerCache;

public final class SharedPlayerHolder {
    public static PlayerCache playerCache;
}
