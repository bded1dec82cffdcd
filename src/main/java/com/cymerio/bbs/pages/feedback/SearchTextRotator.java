/*
 * Cycles the search bar text through hot keywords. Each run shows keywords[idx % size], increments
 * the fragment's idx and reposts itself after four seconds, so with three keywords and idx 4 it
 * shows the second one.
 */
package com.cymerio.bbs.pages.feedback;

import java.util.ArrayList;
import java.util.List;

public final class SearchTextRotator implements Runnable {
    public final HotSearchCallback owner;
    public final List keywords;

    public SearchTextRotator(HotSearchCallback owner, ArrayList list) {
        this.owner = owner;
        this.keywords = list;
    }

    @Override
    public final void run() {
        final HotSearchCallback owner = this.owner;
        owner.fragment.search_head.setEditText((String) keywords.get(owner.fragment.idx % keywords.size()));
        owner.fragment.idx++;
        owner.fragment.handler.postDelayed(this, 4000L);
    }
}
