/*
 * Converts stored 1-based corner constants to 0-based indexes and to names; four methods share one
 * conversion.
 */
package app.simplex;

/**
 * Maps the 1-based constants stored as ints to their 0-based ordinal (the index of a switch).
 * 0 is no constant.
 */
public final class CornerType {

    /**
     * Subtracts one, so 1 becomes 0 and 9 becomes 8. 0 throws NullPointerException through throw
     * null. Other values pass unchecked, e.g. 10 gives 9 and -1 gives -2.
     */
    public static int ordinal(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    /**
     * indexOf, toResultCode and a all return ordinal(value) unchanged.
     */
    public static int indexOf(int value) {
        return ordinal(value);
    }

    public static int toResultCode(int value) {
        return ordinal(value);
    }

    public static int a(int value) {
        return ordinal(value);
    }

    /**
     * 将位置类型整数值转换为对应的字符串名称
     */
    public static String cornerName(int corner) {
        // Maps 1 to 9 to names; any other value throws NullPointerException through throw null.
        if (corner == 1) {
            return "ALL";
        } else if (corner == 2) {
            return "TOP";
        } else if (corner == 3) {
            return "LEFT";
        } else if (corner == 4) {
            return "RIGHT";
        } else if (corner == 5) {
            return "BOTTOM";
        } else if (corner == 6) {
            return "TOP_LEFT";
        } else if (corner == 7) {
            return "TOP_RIGHT";
        } else if (corner == 8) {
            return "BOTTOM_LEFT";
        } else if (corner == 9) {
            return "BOTTOM_RIGHT";
        } else {
            throw null;
        }
    }
}
