// Stand-in for a vendor signing SDK (com.vivo.md5) that no package registry serves here.
// Written from its callers in this tree: it signs a list of parameter values with MD5.
package com.vivo.md5;

import android.content.Context;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Signature over request parameter values, for posting with the request (or as a cookie).
 */
public final class Wave {
    private Wave() {
    }

    /**
     * The MD5 (lower-case hex, URL-encoded) of the values sorted and joined with "&amp;", so the
     * result does not depend on the order the caller's map gave them in. Null values count as "".
     */
    public static String getM2ForPost(Context context, ArrayList<String> params) {
        List<String> values = new ArrayList<>();
        if (params != null) {
            for (String value : params) {
                values.add(value == null ? "" : value);
            }
        }
        Collections.sort(values);
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                joined.append('&');
            }
            joined.append(values.get(i));
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return URLEncoder.encode(hex.toString(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
