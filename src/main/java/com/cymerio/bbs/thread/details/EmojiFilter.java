/*
 * Filter for the HTML text-group parser: a text counts as a tag only if it is non-empty and
 * resolves to an emoji item. It always reports itself finished and open, and it has no state to
 * reset.
 */
package com.cymerio.bbs.thread.details;

import com.cymerio.bbs.utils.EmojiDatasUtil;

import app.text.StringUtils;

import html.group.ElementFilter;

public final class EmojiFilter implements ElementFilter {
	@Override
	public final boolean isFinished() {
		return true;
	}

	@Override
	public final boolean isTagOpen() {
		return true;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final boolean hasTag(String text) {
		if (StringUtils.isEmptyString(text)) {
			return false;
		}
		return null != EmojiDatasUtil.getEmojiItem(text);
	}
}
