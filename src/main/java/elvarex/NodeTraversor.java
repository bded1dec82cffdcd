package elvarex;

import dom.Node;
import validation.Validation;

/**
 * Iterative depth-first walk, so deep trees do not grow the call stack.
 */
public final class NodeTraversor {

    /**
     * Start a depth-first traverse of the root and all of its descendants.
     *
     * @param visitor Node visitor.
     * @param root    the root node point to traverse.
     */
    public static void walk(final TreeVisitor visitor, final Node root) {
        Validation.notNull(root);

        Node node = root;
        int depth = 0;

        while (node != null) {
            // Parent, child count and next sibling are captured before onEnter, so the walk can
            // tell whether the visitor removed or replaced the node.
            final Node parent = node.parentNode;
            final int origSize = parent != null ? parent.childCount() : 0;
            final Node next = node.nextSibling();

            visitor.onEnter(node, depth);

            // The visitor detached this node during onEnter. A changed child count means it was
            // removed; an unchanged count means it was swapped in place.
            if (parent != null && node.parentNode == null) {
                // removed - jump to next sibling as outer loop will continue iterating current level
                if (origSize != parent.childCount())
                    if (next == null) {
                        node = parent;
                        // will pick up on next sibling
                        depth--;
                        continue;
                    } else {
                        node = next;
                        continue;
                    }
                // replaced. take its place.
                node = parent.childNodes().get(node.siblingIndex);
            }

            // Children are entered before any exit call on this node.
            if (node.childCount() > 0) { // descend
                node = node.childNodes().get(0);
                depth++;
                continue;
            }

            // Climbs while the current node is a last child, firing onExit for each. Depth 0 is
            // the root, so the climb never goes above it.
            while (node.nextSibling() == null && depth > 0) {
                visitor.onExit(node, depth);
                node = node.parentNode; // up
                depth--;
            }
            // Exit for the node that has a next sibling, or for the root itself.
            visitor.onExit(node, depth);
            // Stopping after the root's exit keeps the root's own siblings out of the walk.
            if (node == root)
                break;
            node = node.nextSibling();
        }
    }
}
