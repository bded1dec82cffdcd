/*
 * Small string helpers: one joins a prefix and a flag, the other adds four strings to a set.
 */
package com.cymerio.bbs.live_photo.v1;

import java.util.HashSet;

public final class StringSetUtils {

    public static String concat(String pathPrefix, String imageBlurFlag) {
        // Plain concatenation, so a null argument appears as "null".
        return pathPrefix + imageBlurFlag;
    }

    public static void addAllToSet(HashSet imageRemoveDuplicate,
                            String blur,
                            String state,
                            String stateBlur,
                            String imageColorFlag) {
        // The set drops any of the four that equal each other or an entry already present.
        imageRemoveDuplicate.add(blur);
        imageRemoveDuplicate.add(state);
        imageRemoveDuplicate.add(stateBlur);
        imageRemoveDuplicate.add(imageColorFlag);
    }

}
