/*
 * Two static stream helpers that keep no state of their own.
 */
package util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: close without throwing, and copy one stream into another.
 */
public final class IoUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; runtime exceptions from close still propagate.
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do when closing fails
        }
    }

    /**
     * Copies the rest of in to out and returns the number of bytes copied.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        // Reads 8 KB chunks until read returns -1; neither stream is closed here, and an
        // IOException stops the copy partway.
        byte[] buffer = new byte[8192];
        // A long total keeps copies larger than 2 GB from overflowing the count.
        long total = 0L;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        out.flush();
        return total;
    }
}
