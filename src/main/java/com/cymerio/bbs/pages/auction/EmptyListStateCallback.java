package com.cymerio.bbs.pages.auction;

import html.group.ElementFilter;

/**
 * ElementFilter that accepts nothing, is always enabled and never loading.
 */
public final class EmptyListStateCallback implements ElementFilter {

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
