package app.product;

import html.group.ElementFilter;

/**
 * A filter that stays enabled, matches no element and never stops. It is handed to the HTML parser
 * so that every text group is kept.
 */
public final class NoOpCallback implements ElementFilter {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean matches(String str) {
        return false;
    }

    @Override
    public final boolean isStopped() {
        return false;
    }
}
