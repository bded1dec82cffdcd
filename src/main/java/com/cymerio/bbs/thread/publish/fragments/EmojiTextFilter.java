package com.cymerio.bbs.thread.publish.fragments;

import com.cymerio.bbs.utils.EmojiDatasUtil;

import html.group.ElementFilter;

import app.text.StringUtils;

/**
 * Parser filter that marks strings matching a known emoji code as special text; tags and links are
 * kept.
 */
public class EmojiTextFilter implements ElementFilter{

    @Override
    public boolean filterTags() {
        return false;
    }

    @Override
    public boolean isSpecialText(String str) {
        if (StringUtils.isEmptyString(str)) {
            return false;
        }
        return EmojiDatasUtil.getEmojiItem(str) != null;
    }

    @Override
    public boolean filterLinks() {
        return false;
    }

    @Override
    public void reset() {

    }
}
