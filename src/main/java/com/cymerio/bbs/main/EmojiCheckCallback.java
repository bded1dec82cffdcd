/*
 * ElementFilter that treats a text as a tag only when it is non-empty and EmojiDatasUtil finds an
 * emoji item for it; it holds no state, so reset has nothing to clear.
 */
package com.cymerio.bbs.main;

import app.text.StringUtils;

import com.cymerio.bbs.utils.EmojiDatasUtil;

import html.group.ElementFilter;

public final class EmojiCheckCallback implements ElementFilter {
    @Override
    public final boolean hasTag(String text) {
        // Empty text is rejected before any emoji lookup is tried.
        if (StringUtils.isEmpty(text)) return false;
        return EmojiDatasUtil.getEmojiItem(text) != null;
    }

    @Override
    public final void reset() { }

    @Override
    public final boolean isFinished() {
        return false;
    }

    @Override
    public final boolean isTagOpen() {
        return false;
    }
}
