package elvarex;

import dom.Node;

/**
 * Callbacks for NodeTraversor.walk. onEnter may remove or replace the current node, and the walker
 * adjusts. Depth is 0 for the root.
 */
public interface TreeVisitor {
    /**
     * Invoked when the traversor first reaches a node. Note that this means that the first time this is invoked, the root element is passed.
     * @param node currently visited node
     * @param depth depth of the visited node
     */
    void onEnter(Node node, int depth);

    /**
     * Invoked when a node traversal is completed.
     * @param node node since last enter call
     * @param depth depth of the visited node
     */
    void onExit(Node node, int depth);
}
