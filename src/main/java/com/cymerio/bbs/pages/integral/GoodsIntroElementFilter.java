/*
 * An ElementFilter with fixed answers: no tag is ever open, hasTag is false for every string,
 * isFinished is always true, and reset has nothing to clear because there is no state.
 */
package com.cymerio.bbs.pages.integral;

import html.group.ElementFilter;

/**
 * Filter that accepts no string, is always enabled and is never required.
 */
public final class GoodsIntroElementFilter implements ElementFilter {
    @Override
    public final boolean isTagOpen() {
        return false;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean hasTag(String s) {
        return false;
    }

    @Override
    public final boolean isFinished() {
        return true;
    }
}
