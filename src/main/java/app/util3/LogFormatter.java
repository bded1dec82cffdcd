/*
 * Provides two static logging helpers. log writes a fine-level line made of the source's tag, the
 * message padded on the right to at least 22 characters, and the event's message. formatDuration
 * renders a nanosecond count, rounded to the nearest whole µs, ms or s, right-aligned in six
 * characters.
 */
package app.util3;

import java.util.Arrays;

import logging.LogEvent;
import logging.LogHolder;
import logging.LogSource;

public final class LogFormatter {
    public static final void log(LogEvent logEvent, LogSource logSource, String message) {
        // "%-22s" pads shorter messages on the right so the columns line up; longer messages are
        // not truncated.
        String paddedMessage = String.format("%-22s", Arrays.copyOf(new Object[]{message}, 1));
        LogHolder.logger.fine(((Object) logSource.tag) + ' ' + paddedMessage + ": " + ((Object) logEvent.message));
    }

    // Rounds to the nearest unit and right-aligns the result in six characters.
    public static final String formatDuration(long duration) {
        StringBuilder sb;
        String unit;
        // Thresholds sit at 999.5 units so rounding never yields 1000 of a smaller unit. For
        // example, 999,499 gives (999,499 + 500) / 1000 = 999 µs, while 999,500 moves to ms as
        // (999,500 + 500,000) / 1,000,000 = 1 ms, printed as "  1 ms". Negative values subtract
        // the half instead, because integer division truncates toward zero, so they round away
        // from zero in the same way. Zero lands in a µs branch as "0 µs".
        if (duration <= -999500000) {
            sb = new StringBuilder();
            sb.append((duration - 500000000) / 1000000000);
            unit = " s ";
        } else if (duration <= -999500) {
            sb = new StringBuilder();
            sb.append((duration - 500000) / 1000000);
            unit = " ms";
        } else if (duration <= 0) {
            sb = new StringBuilder();
            sb.append((duration - 500) / 1000);
            unit = " \u00b5s";
        } else if (duration < 999500) {
            sb = new StringBuilder();
            sb.append((duration + 500) / 1000);
            unit = " \u00b5s";
        } else if (duration < 999500000) {
            sb = new StringBuilder();
            sb.append((duration + 500000) / 1000000);
            unit = " ms";
        } else {
            sb = new StringBuilder();
            sb.append((duration + 500000000) / 1000000000);
            unit = " s ";
        }
        sb.append(unit);
        String text = sb.toString();
        String format = String.format("%6s", Arrays.copyOf(new Object[]{text}, 1));
        return format;
    }
}
