package com.cymerio.bbs.pages.auction;

import html.group.ElementFilter;

/**
 * ElementFilter that rejects every element and never reports loading.
 */
public final class EmptyPageStateCallback implements ElementFilter {

    @Override
    public boolean accept(String model) {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isLoading() {
        return false;
    }
}
