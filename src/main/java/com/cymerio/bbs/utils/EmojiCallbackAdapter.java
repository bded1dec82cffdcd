/*
 * Wraps an emoji update listener as a fetch listener. EmojiGroupsCallback casts back to this type
 * to reach the wrapped listener.
 */
package com.cymerio.bbs.utils;

public final class EmojiCallbackAdapter implements EmojiDatasUtil.EmojiFetchListener {
    public final EmojiDatasUtil.EmojiUpdateListener listener;

    public EmojiCallbackAdapter(EmojiDatasUtil.EmojiUpdateListener listener) {
        this.listener = listener;
    }
}
