/*
 * Reads an EBML variable-length integer in two steps whose progress is kept in state. The first
 * byte's highest set bit fixes the total length, then the remaining bytes are read and joined
 * big-endian. State 1 means the first byte was consumed and the rest was not yet read. A call
 * repeated after the second read throws therefore resumes from buffer and length instead of
 * reading a new first byte.
 */
package ebml;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

/**
 * EBML varint reader.
 */
@Deprecated
public final class VarintReader {

    /**
     * Index i holds the marker bit for a varint of i + 1 bytes.
     */
    public static final long[] lengthMasks = {
            0x80L,
            0x40L,
            0x20L,
            0x10L,
            0x08L,
            0x04L,
            0x02L,
            0x01L
    };

    public final byte[] buffer = new byte[8];

    public int length;
    public int state;

    /**
     * Returns -1 when readFully reports no first byte, and -2 when the length exceeds maxLength;
     * otherwise it returns the assembled value.
     */
    public final long readVarint(ExtractorInput input, boolean allowDiscontinuity,
                                 boolean removeLengthMask, int maxLength) throws IOException {
        if (state == 0) {
            if (!input.readFully(buffer, 0, 1, allowDiscontinuity)) {
                return -1L;
            }
            int first = buffer[0] & 0xFF;
            int match = -1;
            // The first set bit from the top gives the length: a first byte of 0x20 matches at i =
            // 2, so length is 3.
            for (int i = 0; i < 8; i++) {
                if ((first & lengthMasks[i]) != 0L) {
                    match = i + 1;
                    break;
                }
            }
            length = match;
            // Only a zero first byte reaches this throw, since any other byte has a set bit.
            if (length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            state = 1;
        }
        // State is reset so the next call reads a fresh first byte; the bytes after it are left
        // unread in the input.
        if (length > maxLength) {
            state = 0;
            return -2L;
        }
        if (length != 1) {
            input.readFully(buffer, 1, length - 1, false);
        }
        state = 0;
        return assemble(buffer, length, removeLengthMask);
    }

    /**
     * With removeLengthMask, the single byte 0x81 yields 0x81 & ~0x80 = 1; without it, the result
     * is 129.
     */
    public static long assemble(byte[] buffer, int length, boolean removeLengthMask) {
        long result = buffer[0] & 0xFFL;
        if (removeLengthMask) {
            result &= ~lengthMasks[length - 1];
        }
        for (int i = 1; i < length; i++) {
            result = (result << 8) | (buffer[i] & 0xFFL);
        }
        return result;
    }
}
