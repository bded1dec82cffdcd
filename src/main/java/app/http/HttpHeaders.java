/*
 * Carries headers in an insertion-ordered map and parses HTTP date strings into epoch
 * milliseconds.
 */
package app.http;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class HttpHeaders implements Serializable {

    public static final TimeZone gmtZone = TimeZone.getTimeZone("GMT");

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /**
     * Returns 0 for null or empty input; otherwise expects day name, day, month name, year, time
     * and a literal GMT, read in GMT with US names, and throws ParseException for any other shape.
     */
    public static long parseDate(String dateTime) throws ParseException {
        if (TextUtils.isEmpty(dateTime)) return 0;
        // A fresh formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between callers.
        DateFormat parser = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
        parser.setTimeZone(gmtZone);
        return parser.parse(dateTime).getTime();
    }

    @Override
    public String toString() {
        return "HfHttpHeaders{" +
                "headersMap=" + headersMap +
                '}';
    }
}
