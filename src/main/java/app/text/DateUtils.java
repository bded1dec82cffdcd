/*
 * Formats and parses times with a new SimpleDateFormat on each call in the default locale, so no
 * formatter is shared between threads. Parsing funnels into parseDateWithPattern and formatting
 * into formatTimeWithPattern; the other names only fix a pattern or delegate. The chat and
 * relative labels compare day strings, or elapsed milliseconds, against the current clock.
 */
package app.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing and formatting in the device's time zone. The server sends times as
 * "yyyy-MM-dd HH:mm:ss"; a text that does not parse gives 0.
 */
public final class DateUtils {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long DAY_TIME = 24L * 60 * 60 * 1000;

    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    private DateUtils() {
    }

    /**
     * The local clock; ResponseCallback measures request round trips on it.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long parseDateWithPattern(String text, String pattern) {
        // null and empty text both give 0, the same value as a failed parse, so 0 also stands for
        // missing text.
        if (text == null || text.length() == 0) {
            return 0;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as a month of 13
            // roll over instead of failing. An invalid pattern throws IllegalArgumentException,
            // which is caught below and returns 0.
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException | IllegalArgumentException e) {
            return 0;
        }
    }

    public static long parseTime(String text, String pattern) {
        return parseDateWithPattern(text, pattern);
    }

    public static long parseDateTime(String text) {
        return parseDateWithPattern(text, "yyyy-MM-dd HH:mm:ss");
    }

    public static long parseTime(String text) {
        return parseDateTime(text);
    }

    public static long parseMinuteDate(String text) {
        return parseDateWithPattern(text, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimeWithPattern(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String format(long time, String pattern) {
        return formatTimeWithPattern(time, pattern);
    }

    public static String formatTime(long time, String pattern) {
        return formatTimeWithPattern(time, pattern);
    }

    /**
     * The day of time as "yyyy-MM-dd".
     */
    public static String formatDate(long time) {
        return formatTimeWithPattern(time, "yyyy-MM-dd");
    }

    public static String today() {
        return formatDate(System.currentTimeMillis());
    }

    public static String formatYear(long time) {
        return formatTimeWithPattern(time, "yyyy");
    }

    public static String currentYear() {
        return formatYear(System.currentTimeMillis());
    }

    /**
     * The day the given number of days before today, as "yyyy-MM-dd".
     */
    public static String getDateDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // A negative DAY_OF_YEAR offset rolls back across month and year ends, and a negative days
        // value moves forward.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return formatDate(calendar.getTimeInMillis());
    }

    /**
     * "yyyy.MM.dd-MM.dd" when both days are in one year, else "yyyy.MM.dd-yyyy.MM.dd".
     */
    public static String formatDateRange(Date begin, Date end) {
        if (begin == null || end == null) {
            return "";
        }
        String beginText = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(begin);
        // Only the formatted years are compared, so a range that crosses a year boundary repeats
        // the year on the end date.
        String endPattern = formatYear(begin.getTime()).equals(formatYear(end.getTime())) ? "MM.dd" : "yyyy.MM.dd";
        return beginText + "-" + new SimpleDateFormat(endPattern, Locale.getDefault()).format(end);
    }

    /**
     * The label of a chat message sent at time, seen at now: "HH:mm" today, "昨天 HH:mm"
     * yesterday, "MM-dd HH:mm" this year and "yyyy-MM-dd HH:mm" before.
     */
    public static String formatChatTime(long now, long time) {
        // Compares whole day strings rather than a millisecond gap, so 23:59 and 00:01 the next
        // morning count as different days.
        if (formatDate(now).equals(formatDate(time))) {
            return formatTimeWithPattern(time, "HH:mm");
        }
        // Yesterday is the day string of now minus DAY_TIME. A future time that is not today falls
        // through to the year checks.
        if (formatDate(now - DAY_TIME).equals(formatDate(time))) {
            return "昨天 " + formatTimeWithPattern(time, "HH:mm");
        }
        if (formatYear(now).equals(formatYear(time))) {
            return formatTimeWithPattern(time, "MM-dd HH:mm");
        }
        return formatTimeWithPattern(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A duration in whole minutes and hours, e.g. 300000 ms gives "5分钟" and 5400000 ms
     * "1小时30分钟".
     */
    public static String formatDuration(long millis) {
        // Integer division drops the seconds, e.g. 119999 ms gives 1 minute. Negative durations
        // clamp to 0 and give "0分钟".
        long minutes = Math.max(0, millis / 60000L);
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours == 0) {
            return minutes + "分钟";
        }
        // For 3600000 ms, minutes is 60, so hours is 1 and minutes is 0, giving "1小时".
        return minutes == 0 ? hours + "小时" : hours + "小时" + minutes + "分钟";
    }

    /**
     * How long ago time was: "刚刚" under a minute, then "N分钟前", "N小时前" and "N天前" up
     * to a week; older times as "MM-dd", or "yyyy-MM-dd" when withYear is set.
     */
    public static String formatRelativeTime(long time, boolean withYear) {
        // A time in the future gives a negative elapsed value and is reported as "刚刚".
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed < 60000L) {
            return "刚刚";
        }
        if (elapsed < 3600000L) {
            return elapsed / 60000L + "分钟前";
        }
        if (elapsed < DAY_TIME) {
            return elapsed / 3600000L + "小时前";
        }
        if (elapsed < 7 * DAY_TIME) {
            // The divisions round down: 47 hours elapsed gives 169200000 / 86400000 = 1, so "1天前".
            // From 7 days on, the date itself is shown.
            return elapsed / DAY_TIME + "天前";
        }
        return formatTimeWithPattern(time, withYear ? "yyyy-MM-dd" : "MM-dd");
    }
}
