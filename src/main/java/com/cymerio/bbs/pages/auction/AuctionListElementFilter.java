/*
 * Holds no state: hasTag is false for any input, reset does nothing, isFinished is always true and
 * isTagOpen always false, so every call repeats the same answer.
 */
package com.cymerio.bbs.pages.auction;

import html.group.ElementFilter;

/**
 * ElementFilter that accepts nothing, is always enabled and never loading.
 */
public final class AuctionListElementFilter implements ElementFilter {

    @Override
    public boolean hasTag(String model) {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public boolean isTagOpen() {
        return false;
    }
}
