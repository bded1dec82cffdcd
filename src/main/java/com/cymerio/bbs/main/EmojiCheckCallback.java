package com.cymerio.bbs.main;

import app.text.StringUtils;

import com.cymerio.bbs.utils.EmojiDatasUtil;

import filter.TextFilter;

public final class EmojiCheckCallback implements TextFilter {
    @Override
    public final boolean accept(String text) {
        // Empty text is rejected before the emoji lookup runs.
        if (StringUtils.isEmpty(text)) return false;
        return EmojiDatasUtil.findEmoji(text) != null;
    }

    @Override
    public final void reset() { }
}
