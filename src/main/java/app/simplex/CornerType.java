package app.simplex;

/**
 * Maps the 1-based constants stored as ints to their 0-based ordinal (the index of a switch).
 * 0 is no constant.
 */
public final class CornerType {

    public static int ordinal(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static int indexOf(int value) {
        return ordinal(value);
    }

    public static int toResultCode(int value) {
        return ordinal(value);
    }

    public static int a(int value) {
        return ordinal(value);
    }
}
