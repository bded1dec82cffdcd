/*
 * Passes soreType to BaseVoteDefultSortFragment and keeps its own copy. Its onSureSelected
 * override does nothing with either flag.
 */
package com.cymerio.bbs.pages.votes.frags.items;

public final class VoteDefultSortFragment extends BaseVoteDefultSortFragment {

    private final int soreType;

    public VoteDefultSortFragment(int soreType) {
        super(soreType);
        this.soreType = soreType;
    }

    @Override
    public void onSureSelected(boolean dismiss, boolean refreshList) {
    }
}
