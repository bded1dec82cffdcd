package com.cymerio.bbs.utils;

import com.cymerio.bbs.widgets.EmojiGroupsView;

/**
 * Holds the view to notify when emoji groups arrive. EmojiGroupsCallback casts its listener back
 * to this type.
 */
public final class EmojiCallbackAdapter implements EmojiDatasUtil.EmojiFetchListener {
    public final EmojiDatasUtil.EmojiUpdateListener listener;

    public EmojiCallbackAdapter(EmojiGroupsView listener) {
        this.listener = listener;
    }
}
