/*
 * Answers every ElementFilter query with a constant.
 */
package app.product;

import html.group.ElementFilter;

/**
 * A filter that stays enabled, matches no element and never stops. It is handed to the HTML parser
 * so that every text group is kept.
 */
public final class NoOpElementFilter implements ElementFilter {
    @Override
    public final boolean isFinished() {
        return false;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean hasTag(String str) {
        // Because this is false, RichTextParser.addText skips every emoji code it finds and leaves
        // it inside the surrounding text element.
        return false;
    }

    @Override
    public final boolean isTagOpen() {
        return false;
    }
}
