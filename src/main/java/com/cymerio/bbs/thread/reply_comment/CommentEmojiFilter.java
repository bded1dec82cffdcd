/*
 * Element filter that treats content as a tag only when it is non-empty and matches a known emoji
 * item. It keeps no state, so reset does nothing, and it never reports an open or finished tag.
 */
package com.cymerio.bbs.thread.reply_comment;

import com.cymerio.bbs.utils.EmojiDatasUtil;

import html.group.ElementFilter;
import app.text.StringUtils;

public final class CommentEmojiFilter implements ElementFilter {

    @Override
    public final void reset() {
    }

    @Override
    public final boolean hasTag(String content) {
        if (StringUtils.isEmptyString(content)) {
            return false;
        } else if (EmojiDatasUtil.getEmojiItem(content) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean isFinished() {
        return false;
    }

    @Override
    public final boolean isTagOpen() {
        return false;
    }
}
