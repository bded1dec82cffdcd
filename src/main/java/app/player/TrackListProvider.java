package app.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import t3.t_2;
import t3.z_2;

/**
 * Supplies the decoder list for each mime type to the renderers.
 */
public final class TrackListProvider implements t_2 {
    public final PlayerCache cache;

    public TrackListProvider(PlayerCache playerCache) {
        this.cache = playerCache;
    }

    // decoders for mime types listed in the cache are tried in reverse order
    @Override
    public final List b(String mimeType, boolean secure, boolean tunneling) {
        List decoders = z_2.e(mimeType, secure, tunneling);
        // Mime types not in the list keep the order the lookup returned.
        if (this.cache.reversedKeys.contains(mimeType)) {
            ArrayList reversed = new ArrayList<>(decoders);
            Collections.reverse(reversed);
            decoders = reversed;
        }
        return decoders;
    }
}
