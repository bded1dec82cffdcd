package ebml;

import d5.h0_2;
import h3.e_2;

import java.io.IOException;

/**
 * EBML Size Reader.
 */
@Deprecated
public final class SizeReader {

    public final h0_2 buffer;

    public int bytesRead;

    /**
     * Constructs a new SizeReader.
     */
    public SizeReader() {
        buffer = new h0_2(8);
    }

    /**
     * Reads one size. The leading zero bits of the first byte give the number of extra bytes. For
     * example, 0x40 0x05 means 1 extra byte and a size of 5.
     */
    public final long readSize(e_2 input) throws IOException {
        input.g(buffer.a, 0, 1, false);
        int firstByte = (int) buffer.a[0] & 0xFF;
        // A zero first byte has no marker bit, so Long.MIN_VALUE is returned and bytesRead stays
        // unchanged.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 0x80;
        int length = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            length++;
        }
        firstByte &= ~mask;
        input.g(buffer.a, 1, length, false);
        for (int i = 0; i < length; i++) {
            int unsignedByte = (int) buffer.a[i + 1] & 0xFF;
            firstByte = (firstByte << 8) + unsignedByte;
        }
        // bytesRead accumulates across calls and is never reset here.
        bytesRead = 1 + length + bytesRead;
        return firstByte;
    }
}
