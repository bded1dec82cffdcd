/*
 * Holds the four muxer result codes, and describe turns a code into text for logs.
 */
package errorcode;

/**
 * Result codes of the live photo muxer, and their names for logs and messages.
 */
public final class ErrorCodes {
    public static final int SUCCESS = 1;
    public static final int INVALID_PARAMETERS = 5;
    public static final int WRITE_XMP_FAILED = 6;
    public static final int WRITE_VIDEO_FAILED = 7;

    /**
     * The private constructor prevents instances; only the constants and the static method are
     * used.
     */
    private ErrorCodes() {
    }

    /**
     * The code followed by its name, e.g. "5(invalid parameters)"; an unknown code is given as is.
     */
    public static String describe(int code) {
        // describe(6) gives "6(write xmp failed)"; 0 or any other code outside the four gives just
        // its digits, such as "0".
        switch (code) {
            case SUCCESS:
                return code + "(success)";
            case INVALID_PARAMETERS:
                return code + "(invalid parameters)";
            case WRITE_XMP_FAILED:
                return code + "(write xmp failed)";
            case WRITE_VIDEO_FAILED:
                return code + "(write video failed)";
            default:
                return String.valueOf(code);
        }
    }
}
