/*
 * Keeps post drafts in sp_thread_drafts, one key per formhash.
 */
package com.leaf.data_safe_save.sp;

import app.text.StringUtils;

/**
 * 草稿的SP记录
 *
 */
public final class ThreadDraftsSpAgent extends BaseSpAgent {


    private static final String KEY_DS_THREAD_LAST_CONTENT_PRE = "thread_last_draft_";

    public final String getAndRemoveDraft(String formhash) {
        // formhash must not be null, since concat throws on it; the key is removed even when
        // empty, and an empty draft comes back as null.
        String key = KEY_DS_THREAD_LAST_CONTENT_PRE.concat(formhash);
        final String draft = getString(key, null);
        final boolean isEmpty = StringUtils.isEmptyString(draft);
        remove(key);
        if (!isEmpty) {
            return draft;
        }
        return null;

    }

    public ThreadDraftsSpAgent() {
        super("sp_thread_drafts");
    }

    public final void saveDraft(String draft, String formhash) {
        // A null draft removes the key, since Editor.putString treats null as remove.
        putString(KEY_DS_THREAD_LAST_CONTENT_PRE.concat(formhash), draft);
    }

}
