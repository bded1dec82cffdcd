/*
 * Holds no state: hasTag is false for any input, reset does nothing, isFinished is always true and
 * isTagOpen always false, so every call repeats the same answer.
 */
package com.cymerio.bbs.pages.auction;

import html.group.ElementFilter;

/**
 * ElementFilter that rejects every element and never reports loading.
 */
public final class AuctionDetailElementFilter implements ElementFilter {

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
