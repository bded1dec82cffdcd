/*
 * Treats a piece of text as a tag exactly when EmojiDatasUtil returns an emoji item for it, and
 * empty text never matches. It keeps no state, so it never finishes, never opens a tag, and reset
 * does nothing.
 */
package com.cymerio.bbs.thread.publish.fragments;

import com.cymerio.bbs.utils.EmojiDatasUtil;

import html.group.ElementFilter;
import app.text.StringUtils;

public final class EmojiTextChecker implements ElementFilter {
    public EmojiTextChecker() {
    }

    @Override
    public final boolean isFinished() {
        return false;
    }

    @Override
    public final boolean isTagOpen() {
        return false;
    }

    @Override
    public final boolean hasTag(String text) {
        boolean matched = false;
        if (StringUtils.isEmptyString(text)) {
            matched = false;
        } else if (EmojiDatasUtil.getEmojiItem(text) != null) {
            matched = true;
        }

        return matched;
    }

    @Override
    public final void reset() {
    }
}
