/*
 * Splits a JPEG held in memory into its marker segments up to the start of scan, and finds the
 * APP1 segment whose data begins with the XMP namespace header. readXmpMeta parses the packet that
 * follows that header. writeXmpMeta rebuilds the file around a new packet: it writes SOI and the
 * kept segments with recomputed lengths, then copies everything from SOS on byte for byte. Both
 * directions first load the whole stream with readAll. parse and restOffset walk the markers the
 * same way, so the copied tail starts where the parsed segments stopped.
 */
package xmputil;

import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPMetaFactory;
import com.adobe.internal.xmp.options.SerializeOptions;

import util.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the XMP packet of a JPEG file: the APP1 segment whose data starts with the
 * XMP namespace header.
 */
public final class XmpIoHelper {

    private static final String TAG = "XmpIoHelper";
    /**
     * The header includes its trailing NUL and is 29 characters long. It is all ASCII, so its
     * String length equals its UTF-8 byte count, which readXmpMeta relies on when skipping it.
     */
    private static final String XMP_HEADER = "http://ns.adobe.com/xap/1.0/\0";
    /**
     * Largest serialized packet writeXmpMeta accepts. The packet plus the 29 header bytes and the
     * 2 length bytes comes to at most 65533, which fits the 16-bit segment length field.
     */
    private static final int MAX_XMP_BUFFER_SIZE = 65502;
    /**
     * Marker codes are the byte that follows 0xFF in the file.
     */
    private static final int M_SOI = 0xd8;
    private static final int M_APP1 = 0xe1;
    private static final int M_SOS = 0xda;

    /** One JPEG segment: its marker and its data without the marker and length bytes. */
    private static final class Section {
        final int marker;
        final byte[] data;

        Section(int marker, byte[] data) {
            this.marker = marker;
            this.data = data;
        }
    }

    /**
     * Returns the XMP metadata of the JPEG read from in, or null when it has none or it cannot
     * be parsed.
     */
    public static XMPMeta readXmpMeta(InputStream in) {
        // readAll returns null on a read error, which parse turns into null. With readOnlyXmp the
        // loop below finds the XMP segment as the last one parsed.
        List<Section> sections = parse(readAll(in), true);
        if (sections == null) {
            return null;
        }
        for (Section section : sections) {
            if (isXmp(section)) {
                int headerLength = XMP_HEADER.length();
                // isXmp has already proved the data is at least as long as the header, so this
                // size is never negative.
                byte[] buffer = new byte[section.data.length - headerLength];
                System.arraycopy(section.data, headerLength, buffer, 0, buffer.length);
                try {
                    // Only the first XMP segment is ever parsed. The method returns here whether
                    // parsing succeeds or fails.
                    return XMPMetaFactory.parseFromBuffer(buffer);
                } catch (XMPException e) {
                    XmpLogger.error(TAG, "readXmpMeta parse failed, e:" + e);
                    return null;
                }
            }
        }
        return null;
    }

    public static String toXmpString(XMPMeta meta) {
        try {
            return XMPMetaFactory.serializeToString(meta, new SerializeOptions().setUseCompactFormat(true)
                    .setOmitPacketWrapper(true));
        } catch (XMPException e) {
            // On a serialization error the exception's text is returned in place of XMP, so this
            // method never returns null from that path.
            return String.valueOf(e);
        }
    }

    /**
     * Writes the JPEG read from in to outputPath with its XMP packet replaced by meta. The whole
     * input is read before the output is opened, so outputPath may be the input file.
     */
    public static boolean writeXmpMeta(InputStream in, String outputPath, XMPMeta meta) {
        byte[] source = readAll(in);
        // Without readOnlyXmp, every segment before SOS is collected so that all of them can be
        // written back.
        List<Section> sections = parse(source, false);
        if (sections == null) {
            XmpLogger.error(TAG, "writeXmpMeta not a jpeg file");
            return false;
        }
        byte[] packet;
        try {
            packet = XMPMetaFactory.serializeToBuffer(meta, new SerializeOptions().setUseCompactFormat(true)
                    .setOmitPacketWrapper(true));
        } catch (XMPException e) {
            XmpLogger.error(TAG, "writeXmpMeta serialize failed, e:" + e);
            return false;
        }
        // A larger packet would overflow the segment length written below, so the file is left
        // untouched and false is returned.
        if (packet.length > MAX_XMP_BUFFER_SIZE) {
            XmpLogger.error(TAG, "writeXmpMeta xmp too large:" + packet.length);
            return false;
        }
        byte[] header = XMP_HEADER.getBytes(StandardCharsets.UTF_8);
        byte[] xmpData = new byte[header.length + packet.length];
        System.arraycopy(header, 0, xmpData, 0, header.length);
        System.arraycopy(packet, 0, xmpData, header.length, packet.length);
        Section xmpSection = new Section(M_APP1, xmpData);

        // The new packet goes after the leading APP0 / Exif segments, in place of any old one.
        List<Section> output = new ArrayList<>();
        boolean inserted = false;
        for (Section section : sections) {
            if (isXmp(section)) {
                continue;
            }
            // The new segment goes before the first segment that is neither APP0 (0xe0) nor an
            // Exif APP1. For example, APP0, Exif, old XMP, DQT becomes APP0, Exif, new XMP, DQT.
            // Old XMP segments are skipped wherever they stand.
            if (!inserted && section.marker != 0xe0 && !(section.marker == M_APP1 && isExif(section))) {
                output.add(xmpSection);
                inserted = true;
            }
            output.add(section);
        }
        // When every kept segment is APP0 or Exif, or there are none, the packet goes last, just
        // before the image data.
        if (!inserted) {
            output.add(xmpSection);
        }

        OutputStream out = null;
        try {
            // Opening the stream truncates the target. This is harmless only because source
            // already holds the entire input.
            out = new FileOutputStream(outputPath);
            out.write(0xff);
            out.write(M_SOI);
            for (Section section : output) {
                out.write(0xff);
                out.write(section.marker);
                // The length counts its own two bytes and is written big-endian, so 100 data bytes
                // give 102, written as 0x00 0x66.
                int length = section.data.length + 2;
                out.write((length >> 8) & 0xff);
                out.write(length & 0xff);
                out.write(section.data);
            }
            // The marker walk is repeated on the original bytes to find where the untouched tail
            // begins.
            int rest = restOffset(source);
            // the image data from SOS on is written as it was
            out.write(source, rest, source.length - rest);
            out.flush();
            return true;
        } catch (IOException e) {
            XmpLogger.error(TAG, "writeXmpMeta write failed, e:" + e);
            return false;
        } finally {
            IoUtil.closeQuietly(out);
        }
    }

    private static boolean isXmp(Section section) {
        return section.marker == M_APP1 && startsWith(section.data, XMP_HEADER);
    }

    private static boolean isExif(Section section) {
        return startsWith(section.data, "Exif\0");
    }

    /**
     * Compares raw bytes against the prefix's UTF-8 encoding, so no charset decoding of the
     * segment data takes place.
     */
    private static boolean startsWith(byte[] data, String prefix) {
        byte[] bytes = prefix.getBytes(StandardCharsets.UTF_8);
        if (data.length < bytes.length) {
            return false;
        }
        for (int i = 0; i < bytes.length; i++) {
            if (data[i] != bytes[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null instead of throwing on a read error, and the callers pass that null on to
     * parse.
     */
    private static byte[] readAll(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            IoUtil.copy(in, out);
        } catch (IOException e) {
            XmpLogger.error(TAG, "read failed, e:" + e);
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The segments from after SOI up to, not including, SOS; null when the data is not a JPEG.
     * With readOnlyXmp the parse stops at the first XMP segment.
     */
    private static List<Section> parse(byte[] data, boolean readOnlyXmp) {
        // At least 4 bytes are needed, and the data must start with 0xFF 0xD8.
        if (data == null || data.length < 4 || (data[0] & 0xff) != 0xff || (data[1] & 0xff) != M_SOI) {
            return null;
        }
        List<Section> sections = new ArrayList<>();
        int offset = 2;
        // Each segment header is 4 bytes: 0xFF, the marker, and a 2-byte length.
        while (offset + 4 <= data.length) {
            // A byte other than 0xFF where a marker belongs ends the parse, keeping the segments
            // already found.
            if ((data[offset] & 0xff) != 0xff) {
                return sections;
            }
            int marker = data[offset + 1] & 0xff;
            // 0xFF fill bytes are skipped one at a time until a real marker code appears.
            if (marker == 0xff) {
                offset++;
                continue;
            }
            if (marker == M_SOS) {
                return sections;
            }
            // The length is big-endian and includes its own 2 bytes. A length of 16 at offset 2
            // gives a 14-byte body copied from offset 6, and the next marker is at 20.
            int length = ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
            // A length that is impossible or that runs past the data ends the parse rather than
            // throwing.
            if (length < 2 || offset + 2 + length > data.length) {
                return sections;
            }
            byte[] body = new byte[length - 2];
            System.arraycopy(data, offset + 4, body, 0, body.length);
            Section section = new Section(marker, body);
            sections.add(section);
            if (readOnlyXmp && isXmp(section)) {
                return sections;
            }
            offset += 2 + length;
        }
        return sections;
    }

    /** Offset of the SOS marker, where the copied-through image data starts. */
    private static int restOffset(byte[] data) {
        // The walk is the same as in parse, but segment lengths are not checked against the data.
        // If the walk passes the end, the result is clamped to data.length, and the final write in
        // writeXmpMeta then copies no bytes.
        int offset = 2;
        while (offset + 4 <= data.length) {
            if ((data[offset] & 0xff) != 0xff) {
                return offset;
            }
            int marker = data[offset + 1] & 0xff;
            if (marker == 0xff) {
                offset++;
                continue;
            }
            if (marker == M_SOS) {
                return offset;
            }
            int length = ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
            offset += 2 + length;
        }
        return Math.min(offset, data.length);
    }
}
