package com.cymerio.bbs.thread.publish.fragments;

import com.cymerio.bbs.utils.EmojiDatasUtil;

import app.text.StringUtils;
import html.group.ElementFilter;

/**
 * Parser filter for draft HTML: keeps empty groups and untrimmed text.
 */
public final class EmojiTextFilter implements ElementFilter {
    @Override
    public boolean skipEmptyGroups() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isEmojiText(String text) {
        // Text counts as emoji only when it is non-empty and a known emoji code.
        return !StringUtils.isEmptyString(text) && EmojiDatasUtil.getEmojiItem(text) != null;
    }

    @Override
    public boolean trimText() {
        return false;
    }
}
