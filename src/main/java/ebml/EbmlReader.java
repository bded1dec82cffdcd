/*
 * Groups the mutable fields of an EBML element reader: an event processor, a parse state, a
 * pending count, a stream position, an eight-byte scratch buffer, a stack of elements and a varint
 * reader; the class defines only fields and the nested Element.
 */
package ebml;

import com.google.android.exoplayer2.extractor.mkv.EbmlProcessor;

import java.util.ArrayDeque;

@Deprecated
public final class EbmlReader implements ElementListener{

    public EbmlProcessor processor;
    public int state;
    public int pending;
    public long position;
    public final byte[] scratch = new byte[8];
    public final ArrayDeque<Element> stack = new ArrayDeque<>();
    public final VarintReader varintReader = new VarintReader();

    /**
     * An element's id paired with its size, both fixed once constructed.
     */
    public static final class Element {

        public final int id;
        public final long size;

        public Element(int id, long size) {
            this.id = id;
            this.size = size;
        }
    }
}
