/*
 * An ElementFilter with no state and fixed answers: hasTag is false for every string, isTagOpen is
 * always false, isFinished is always true, and reset has nothing to clear.
 */
package com.cymerio.bbs.pages.new_product;

import html.group.ElementFilter;

/**
 * Parser filter for the rule HTML: text is accepted, no src is skipped, and nothing is treated as
 * inside a link.
 */
public final class RuleElementFilter implements ElementFilter {

    public RuleElementFilter() {
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean hasTag(String src) {
        return false;
    }

    @Override
    public boolean isTagOpen() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

}
