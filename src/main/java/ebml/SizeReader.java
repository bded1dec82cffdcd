/*
 * Reads an EBML variable-length size using peeks only, so the input's read position never moves.
 * bytesRead adds up the bytes peeked by every call, and nothing here resets it.
 */
package ebml;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * EBML Size Reader.
 */
@Deprecated
public final class SizeReader {

    public final ParsableByteArray buffer;

    public int bytesRead;

    /**
     * Constructs a new SizeReader.
     */
    public SizeReader() {
        buffer = new ParsableByteArray(8);
    }

    public final long readSize(ExtractorInput input) throws IOException {
        input.peekFully(buffer.getData(), 0, 1, false);
        long firstByte = (int) buffer.getData()[0] & 0xFF;
        // A zero first byte has no length marker bit and is reported as Long.MIN_VALUE.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 0x80;
        int length = 0;
        // Each leading zero bit adds one following byte: for a first byte of 0x40 the mask shifts
        // once, so length is 1.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            length++;
        }
        // Clears the marker bit so only value bits remain, e.g. 0x41 becomes 0x01.
        firstByte &= ~mask;
        input.peekFully(buffer.getData(), 1, length, false);
        // Appends the following bytes big-endian: 0x41 0x02 gives 0x01 << 8 + 2 = 258. The peek
        // writes at offset 1, and length is at most 7, which fits the 8-byte buffer.
        for (int i = 0; i < length; i++) {
            int unsignedByte = (int) buffer.getData()[i + 1] & 0xFF;
            firstByte = (firstByte << 8) + unsignedByte;
        }
        bytesRead = 1 + length + bytesRead;
        return firstByte;
    }
}
