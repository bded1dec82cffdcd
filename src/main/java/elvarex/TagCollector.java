/*
 * Gathers, into a list the caller supplies, every HtmlElement whose tag name equals the selector's
 * name, in the order a tree traversal enters them; text and other non-element nodes are skipped.
 */
package elvarex;

import dom.HtmlElement;
import dom.Node;

public final class TagCollector implements TreeVisitor {

    public final Selector tag;

    public final NodeList results;

    public TagCollector(final Selector.NameSelector tag, final HtmlElement window, final NodeList results) {
        this.tag = tag;
        this.results = results;
    }

    @Override
    public void onEnter(final Node node, final int depth) {
        if (!(node instanceof HtmlElement))
            return;

        final HtmlElement element = (HtmlElement) node;
        // The constructor accepts only a NameSelector and the field is final, so this cast holds.
        final Selector.NameSelector nameSelector = (Selector.NameSelector) this.tag;
        if (element.tag.name.equals(nameSelector.name))
                this.results.add(element);
    }

    @Override
    public void onExit(final Node node, final int depth) { }
}
