/*
 * Builds one display line for a thread row by joining its parts through StringConcat.
 */
package com.cymerio.bbs.live_photo.v1;

/**
 * Text of a thread row as the list shows it.
 */
public final class ThreadTextUtils {

    private ThreadTextUtils() {
    }

    /**
     * Title and description on one line, two spaces apart, as the thread rows show them; null parts
     * are left out.
     */
    public static String joinTitleAndDesc(String title, String desc) {
        // Example: ("Hi", "there") gives "Hi  there". A null title gives "  there", and a null
        // desc keeps the trailing spaces: "Hi  ".
        return StringConcat.concat(StringConcat.concat(title, "  "), desc);
    }
}
