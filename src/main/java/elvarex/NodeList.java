package elvarex;

import dom.HtmlElement;
import dom.Node;
import text.BuilderPool;

import java.util.ArrayList;

/**
 * List of elements that clones entry by entry and renders itself as HTML.
 */
public final class NodeList extends ArrayList<HtmlElement> {

    /**
     * Creates a new, empty <code>NodeList</code>.
     */
    public NodeList() {
    }

    /**
     * Creates a new <code>NodeList</code>.
     * @param capacity the created <code>ArrayList</code> with the specified capacity.
     */
    public NodeList(final int capacity) {
        super(capacity);
    }

    /**
     * @return A deep clone of this list.
     */
    @Override
    public Object clone() {
        // The clone is presized to the source size. Each entry is replaced by elt.copy() rather
        // than shared by reference.
        final NodeList clone = new NodeList(this.size());
        for (final HtmlElement elt: this) {
            clone.add(elt.copy());
        }
        return clone;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // The builder comes from a pool and must go back through release, which also returns the
        // built string.
        final StringBuilder sb = BuilderPool.obtain();
        for (final Node element : this) {
            // Newlines go only between entries, with none leading or trailing; two elements give
            // "a\nb".
            if (sb.length() != 0) {
                sb.append("\n");
            }
            sb.append(element.toHtml());
        }
        return BuilderPool.release(sb);
    }
}
