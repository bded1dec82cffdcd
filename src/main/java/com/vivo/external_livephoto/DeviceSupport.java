/*
 * Decides whether the running device supports live photos. The static block reads a numeric
 * support flag and an upper-cased model code once. deviceSupportLivePhoto lets the flag force the
 * answer and otherwise looks the model up in a fixed set of codes.
 */
package com.vivo.external_livephoto;

import android.util.Log;

import androidx.annotation.Keep;

import com.cymerio.bbs.live_photo.v1.StringSetUtils;

import app.text.RichTextParser;

import java.util.HashSet;
import java.util.Set;

@Keep
class DeviceSupport {
    private static final String TAG = "DeviceSupport";
    /**
     * Filled only in the static block, with upper-case codes. It is consulted only when SUPPORT is
     * neither 1 nor 2.
     */
    private static final Set<String> SUPPORT_SET = new HashSet<>();
    /**
     * Ends up 0 when the returned string is not an integer, and otherwise holds the parsed value.
     */
    private static final int SUPPORT;
    private static final String PRODUCT;

    static {
        int support = 0;
        try {
            support = Integer.parseInt(RichTextParser.getSystemProperty("ro.vivo.camera.livephoto.support", Integer.toString(0)));
        } catch (Exception e) {
            // not a number: keep 0
        }
        SUPPORT = support;
        // Upper-cased so that a lower-case model value still matches the upper-case entries in
        // SUPPORT_SET.
        PRODUCT = RichTextParser.getSystemProperty("ro.product.model.bbk", "").toUpperCase();
        // Each call adds four codes, so nine calls add 36 entries. A HashSet silently ignores any
        // repeated code.
        StringSetUtils.addAllToSet((HashSet) SUPPORT_SET, "PD2203", "PD2190", "PD2207", "PD2244");
        StringSetUtils.addAllToSet((HashSet) SUPPORT_SET, "PD2239", "PD2245", "PD2282", "PD2283");
        StringSetUtils.addAllToSet((HashSet) SUPPORT_SET, "PD2285", "PD2284", "PD2323", "PD2334");
        StringSetUtils.addAllToSet((HashSet) SUPPORT_SET, "PD2344", "PD2241", "PD2242", "PD2227");
        StringSetUtils.addAllToSet((HashSet) SUPPORT_SET, "PD2309", "PD2324", "PD2324HA", "PD2359");
        StringSetUtils.addAllToSet((HashSet) SUPPORT_SET, "PD2366", "PD2303", "PD2337", "PD2307");
        StringSetUtils.addAllToSet((HashSet) SUPPORT_SET, "PD2329", "PD2362", "PD2364", "PD2406");
        StringSetUtils.addAllToSet((HashSet) SUPPORT_SET, "PD2405", "PD2415", "PD2419", "PD2266");
        StringSetUtils.addAllToSet((HashSet) SUPPORT_SET, "PD2338", "PD2339", "PD2339FA", "PD2403");
    }

    public DeviceSupport() {
    }

    /**
     * Reads only the values fixed at class initialization and logs them on every call. For
     * example, SUPPORT 1 returns true for any model, and SUPPORT 2 returns false even for
     * "PD2203". Any other value returns true only when PRODUCT exactly equals an entry, so
     * "PD2339FA" matches but "PD2339FB" does not.
     */
    public static boolean deviceSupportLivePhoto() {
        Log.d(TAG, String.format("PRODUCT:%s, SUPPORT:%s", PRODUCT, SUPPORT));
        long start = System.currentTimeMillis();
        boolean result;
        if (SUPPORT == 1) {
            result = true;
        } else if (SUPPORT == 2) {
            result = false;
        } else {
            result = SUPPORT_SET.contains(PRODUCT);
        }
        return result;
    }
}
