package app.util;

import app.text.DateUtils;

import java.util.TimeZone;

public final class TimeConstants {
    public static final long ONE_HOUR_MILLIS;

    static {
        // loads DateUtils before the constant is set
        TimeZone zone = DateUtils.GMT_ZONE;
        // 60 × 60 × 1000 = 3600000 ms.
        ONE_HOUR_MILLIS = 3600000L;
    }
}
