/*
 * Supplies decoder lists to the renderers PlayerCache builds, reversing the platform's order for
 * mime types in the cache's reversedKeys. With decoder fallback on, the decoder normally listed
 * last is then tried first.
 */
package app.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

public final class TrackListProvider implements MediaCodecSelector {
    public final PlayerCache cache;

    public TrackListProvider(PlayerCache playerCache) {
        this.cache = playerCache;
    }

    // decoders for mime types listed in the cache are tried in reverse order
    @Override
    public final List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> decoders = MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling);
        // reversedKeys is read on each query, so a change to it affects later decoder lookups.
        if (this.cache.reversedKeys.contains(mimeType)) {
            // Reversed on a copy, leaving the list MediaCodecUtil returned untouched.
            ArrayList<MediaCodecInfo> reversed = new ArrayList<>(decoders);
            Collections.reverse(reversed);
            decoders = reversed;
        }
        return decoders;
    }
}
