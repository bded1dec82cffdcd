/*
 * Filter handed to the HTML group parser when draft text is rendered. A tag counts as recognised
 * only when it is non-empty and the emoji table has an entry for it. The filter keeps no state, so
 * reset does nothing, and it never reports itself finished or a tag open.
 */
package com.cymerio.bbs.thread.publish.fragments;

import com.cymerio.bbs.utils.EmojiDatasUtil;

import html.group.ElementFilter;

import app.text.StringUtils;

public class EmojiTextFilter implements ElementFilter{

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public boolean hasTag(String tag) {
        if (StringUtils.isEmptyString(tag)) {
            return false;
        }
        return EmojiDatasUtil.getEmojiItem(tag) != null;
    }

    @Override
    public boolean isTagOpen() {
        return false;
    }

    @Override
    public void reset() {

    }

    public boolean skipEmptyGroups() {
        return false;
    }

    public boolean isEmojiText(String text) {
        return !StringUtils.isEmptyString(text) && EmojiDatasUtil.getEmojiItem(text) != null;
    }

    public boolean trimText() {
        return false;
    }
}
