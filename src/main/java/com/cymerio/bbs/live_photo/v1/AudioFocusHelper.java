/*
 * Gives up audio focus taken with an AudioFocusRequest, an API available from Android 8.0.
 */
package com.cymerio.bbs.live_photo.v1;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class AudioFocusHelper {

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest audioRequest) {
        audioManager.abandonAudioFocusRequest(audioRequest);
    }

}
