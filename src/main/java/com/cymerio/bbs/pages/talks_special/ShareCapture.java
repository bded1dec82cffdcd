/*
 * A pair of a row holder and the thread item it shows. Both references are fixed at construction,
 * and nothing here checks them for null.
 */
package com.cymerio.bbs.pages.talks_special;

import com.leaf.net.response.beans.IListThreadItem;

import ui.holder.BaseFragmentHolder;

/**
 * The row being shared and its thread, kept until the server has counted the share.
 */
public final class ShareCapture {
    public final BaseFragmentHolder holder;
    public final IListThreadItem threadItem;

    public ShareCapture(BaseFragmentHolder holder, IListThreadItem threadItem) {
        this.holder = holder;
        this.threadItem = threadItem;
    }
}
